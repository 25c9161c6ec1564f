/*
 * Score query screen: the button sends the two spinner selections through ScorePresenter, and a
 * returned HTML fragment opens WebActivity under the "score_html" extra. Any error starts an
 * inline re-login. LoginPresenter fetches V, E and a captcha image, and a dialog shows the captcha
 * with an input box; tapping the image reloads it. The login button calls onLogin with the stored
 * account and password plus the typed code. The progress dialog opened for each tap is closed by
 * onFinally, whatever the outcome.
 */
package lx.curriculumschedule.fun.Score;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.fun.Login.CodeCallBack;
import lx.curriculumschedule.fun.Login.LoginCallBack;
import lx.curriculumschedule.fun.Login.LoginPresenter;
import lx.curriculumschedule.fun.Login.VIEWSTATE_EVENTVALIDATION_CallBack;
import lx.curriculumschedule.ui.WebActivity;
import lx.curriculumschedule.utils.SPUtils;
import lx.curriculumschedule.utils.ToastUtils;

public class ScoreActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context = this;

    private Toolbar toolbar;
    private AppCompatButton btCheck;

    private Spinner spinner1, spinner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_score);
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

            // A new dialog is made for each tap and captured by the callback, so onFinally closes
            // this exact instance.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("查询中...");
            dialog.show();

            ScorePresenter scorePresenter = new ScorePresenter();
            // Each spinner's selected item is passed as its toString text.
            scorePresenter.getData(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString(), new ScoreCallBack() {
                @Override
                public void success(String html) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("score_html", html);
                    startActivity(intent);
                }

                @Override
                public void error(String t) {
                    // Whatever the error text, this handler treats it as an expired login and
                    // starts a fresh login flow.
                    new ToastUtils(ScoreActivity.this).showToast("登录身份失效了,您需要重新登录!");

                    final LoginPresenter presenter = new LoginPresenter();
                    // V and E are kept for the login call below. code holds the captcha image
                    // bytes, which Glide loads directly.
                    presenter.getVIEWSTATE_EVENTVALIDATION(new VIEWSTATE_EVENTVALIDATION_CallBack() {
                        @Override
                        public void success(final String V, final String E, byte[] code) {

                            View view = LayoutInflater.from(ScoreActivity.this).inflate(R.layout.dialog_score_onlogin, null, false);

                            final TextInputEditText ed = view.findViewById(R.id.ed);
                            final ImageView img = view.findViewById(R.id.img);
                            final AppCompatButton btn_login = view.findViewById(R.id.btn_login);


                            Glide.with(ScoreActivity.this).load(code).into(img);
                            // show() returns the dialog, which is kept so a successful login can
                            // dismiss it.
                            final AlertDialog show = new AlertDialog.Builder(ScoreActivity.this).setView(view).show();
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Tapping the captcha requests a new one into the same
                                    // ImageView. A failed request leaves the old image and shows
                                    // nothing.
                                    presenter.getCode(new CodeCallBack() {
                                        @Override
                                        public void success(byte[] code) {
                                            Glide.with(ScoreActivity.this).load(code).into(img);
                                        }

                                        @Override
                                        public void failed(String msg) {

                                        }
                                    });
                                }
                            });


                            btn_login.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Account and password are read from the "info" preferences on
                                    // each tap. Retries reuse the V and E fetched when the dialog
                                    // opened; only the captcha changes.
                                    presenter.onLogin(V, E, new SPUtils(IApplication.getContext(), "info").
                                                    getString("账号")
                                            , new SPUtils(IApplication.getContext(), "info").
                                                    getString("密码"), ed.getText().toString(), new LoginCallBack() {
                                                @Override
                                                public void success(User user) {
                                                    // Shows a toast and closes the dialog only. The
                                                    // score query is not repeated, so the user taps the
                                                    // button again.
                                                    new ToastUtils(ScoreActivity.this).showToast("登录成功!");
                                                    show.dismiss();
                                                }

                                                @Override
                                                public void failed(String msg) {

                                                    // A failed login loads a fresh captcha into the
                                                    // image, then shows msg.
                                                    presenter.getCode(new CodeCallBack() {
                                                        @Override
                                                        public void success(byte[] code) {
                                                            Glide.with(ScoreActivity.this).load(code).into(img);
                                                        }

                                                        @Override
                                                        public void failed(String msg) {
                                                        }
                                                    });
                                                    new ToastUtils(ScoreActivity.this).showToast(msg);
                                                }

                                                @Override
                                                public void errorCode(String msg) {
                                                    new ToastUtils(ScoreActivity.this).showToast(msg);
                                                }
                                            }


                                    );

                                }
                            });
                        }

                        @Override
                        public void failed(String msg) {
                            // If the tokens and captcha cannot be fetched, only a toast appears
                            // and no login dialog opens.
                            new ToastUtils(ScoreActivity.this).showToast(msg);
                        }
                    });
                }

                @Override
                public void onFinally() {
                    // Closes the query's progress dialog only; the login dialog has its own
                    // lifetime.
                    dialog.dismiss();
                }
            });

        }
    }
}
