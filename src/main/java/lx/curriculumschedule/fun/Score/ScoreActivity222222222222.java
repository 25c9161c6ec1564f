/*
 * The same score screen, but it calls GDPApi itself on a plain worker thread instead of going
 * through ScorePresenter. getScoreToHtml turns the reply into an HTML page for WebActivity, and
 * getScore fetches a list of Score objects for ScoreResultActivity. Both show the shared progress
 * dialog and run the blocking call off the main thread. Both post every UI change back with
 * runOnUiThread and dismiss the dialog in finally.
 */
package lx.curriculumschedule.fun.Score;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.util.ArrayList;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.base.Score;
import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.ui.WebActivity;
import lx.curriculumschedule.utils.LogUtils;
import lx.curriculumschedule.utils.ToastUtils;

public class ScoreActivity222222222222 extends AppCompatActivity implements View.OnClickListener {
    private Context context = this;

    private Toolbar toolbar;
    private AppCompatButton btCheck;

    private Spinner spinner1, spinner2;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_score);
        // Created once and reused by every query, unlike ScoreActivity, which builds one per tap.
        dialog = new ProgressDialog(this);
        dialog.setTitle("查询中...");
        tipDialog = new QMUITipDialog.Builder(context)
                .setTipWord("查询中")
                .create();

        initView();

        IApplication.initToolBar(this, toolbar);
        toolbar.setTitle("查成绩");

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        btCheck = findViewById(R.id.btCheck);
        btCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btCheck) {
            getScoreToHtml();
        }
    }

    private void getScoreToHtml() {
        // Shown before the thread starts and hidden only by the runnable posted from finally.
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GDPApi gdpApi = new GDPApi(context);
                    // A blocking network call, which is why it runs on the worker thread. An
                    // IOException jumps to the catch below.
                    final String scoreToHtml = gdpApi.getScoreToHtml(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A null reply, or one of at most 100 characters, counts as an expired
                            // session. A 100-character reply shows the message; a 101-character
                            // one opens the page.
                            if (scoreToHtml != null && scoreToHtml.length() > 100) {
                                Intent intent = new Intent(context, WebActivity.class);
                                // Two stylesheet link lines with relative paths are prepended to
                                // the returned markup before it is passed on.
                                intent.putExtra("score_html", "\t<link rel=\"stylesheet\" href=\"style/base/jw.css\" type=\"text/css\" media=\"all\">\n" +
                                        "\t\t\t<link rel=\"stylesheet\" href=\"style/standard/jw.css\" type=\"text/css\" media=\"all\">\n" + scoreToHtml);
                                startActivity(intent);
                            } else {
                                new ToastUtils(ScoreActivity222222222222.this).showSnackbar("登陆失效了,右上角点击注销重新登陆试试!\n\n");

                            }
                        }
                    });

                } catch (final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the exception text itself to the user.
                            new ToastUtils(ScoreActivity222222222222.this).showSnackbar("出错了!" + e.toString() + "\n\n");
                        }
                    });
                    e.printStackTrace();
                } finally {

                    // Posted last, so it runs on the main thread after the result or error
                    // runnable queued above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });

                }
            }
        }).start();
    }

    QMUITipDialog tipDialog;

    private void getScore() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GDPApi gdpApi = new GDPApi(context);
                    // Same blocking pattern, but the API returns parsed Score objects instead of
                    // markup.
                    final ArrayList<Score> scoreList = gdpApi.getScore(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty list is read as an expired login, the same as a short reply
                            // in getScoreToHtml.
                            if (scoreList.size() > 0) {
                                Intent intent = new Intent(context, ScoreResultActivity.class);
                                // ArrayList is Serializable, so this uses the Serializable
                                // putExtra overload under the key "result".
                                intent.putExtra("result", scoreList);
                                startActivity(intent);
                                // Besides opening the result screen, the list's toString is
                                // toasted and logged.
                                Toast.makeText(context, "" + scoreList.toString(), Toast.LENGTH_SHORT).show();
                                LogUtils.Logi(scoreList.toString());
                            } else {
                                new ToastUtils(ScoreActivity222222222222.this).showSnackbar("登陆失效了,右上角点击注销重新登陆试试!\n\n");

                            }
                        }
                    });

                } catch (final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(ScoreActivity222222222222.this).showSnackbar("出错了!" + e.toString() + "\n\n");
                        }
                    });
                    e.printStackTrace();
                } finally {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });

                }
            }
        }).start();
    }
}
