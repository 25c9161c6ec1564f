/*
 * Login screen that fills in the saved account and password, then shows a loading dialog while
 * LoginPresenter fetches two string tokens and an image. The tokens are kept in fields and later
 * passed unchanged to onLogin, along with the typed username, password and ed_yzm text. On success
 * the screen opens HomeActivity and closes itself; on an errorCode reply it reloads the image; on
 * a plain failure it shows a snackbar. Other taps refresh the image, open MobLoginActivity, open
 * HomeActivity without logging in, or show a usage agreement dialog.
 */
package lx.curriculumschedule.fun.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.LoadingUtils;
import lx.curriculumschedule.utils.SPUtils;
import lx.curriculumschedule.utils.ToastUtils;

public class Login222Activity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatEditText username;
    private AppCompatEditText password;
    private AppCompatEditText ed_yzm;
    private ImageView img_yzm;
    private AppCompatButton login;
    /**
     * Kept so the anonymous callbacks below can reach the activity, since inside them this refers
     * to the callback object.
     */
    private Activity activity = this;
    private TextView tvzc;
    /**
     * Set only by the first success callback in onCreate; until that runs, both tokens are null
     * and onLogin receives null.
     */
    String IVIEWSTATE;
    String IEVENTVALIDATION;
    private LoginPresenter presenter;
    private TextView tvxieyi;
    private byte[] ibyte;
    private ProgressDialog dialog;
    private TextView tvYkms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_login);
        initView();
        // Reads the "info" preferences file; the values under the two keys prefill the username
        // and password fields before any request starts.
        SPUtils spUtils = new SPUtils(this, "info");
        username.setText(spUtils.getString("账号"));
        password.setText(spUtils.getString("密码"));
        // The dialog is shown before the request, and both callback branches dismiss it, so it
        // closes on either outcome.
        dialog = LoadingUtils.getDialog(this);
        dialog.show();
        presenter = new LoginPresenter();
        presenter.getVIEWSTATE_EVENTVALIDATION(new VIEWSTATE_EVENTVALIDATION_CallBack() {
            @Override
            public void success(String VIEWSTATE, String EVENTVALIDATION, byte[] bytes) {
                IVIEWSTATE = VIEWSTATE;
                IEVENTVALIDATION = EVENTVALIDATION;
                ibyte = bytes;
                dialog.dismiss();
                // Glide decodes the byte array returned with the tokens and displays it in
                // img_yzm.
                Glide.with(activity)
                        .load(bytes)
                        .into(img_yzm);
            }

            @Override
            public void failed(String msg) {
                dialog.dismiss();
                // Concatenating with "" turns a null msg into the text "null" instead of passing
                // null to makeText.
                Toast.makeText(activity, msg + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        ed_yzm = findViewById(R.id.ed_yzm);
        img_yzm = findViewById(R.id.img_yzm);
        login = findViewById(R.id.login);
        tvzc = findViewById(R.id.tvzc);
        tvYkms = findViewById(R.id.tvYkms);
        tvxieyi = findViewById(R.id.tvxieyi);

        // All five views share this activity's onClick, which dispatches on the view id.
        tvzc.setOnClickListener(this);
        tvYkms.setOnClickListener(this);
        img_yzm.setOnClickListener(this);
        tvxieyi.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five ids registered in initView reach this switch; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_yzm:
                // Tapping the image fetches only a new image; the stored tokens stay the same.
                presenter.getCode(new CodeCallBack() {
                    @Override
                    public void success(byte[] bytes) {
                        Glide.with(activity)
                                .load(bytes)
                                .into(img_yzm);
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.login:
                // Field text is read at click time, so edits made after the page loaded are sent.
                presenter.onLogin(IVIEWSTATE, IEVENTVALIDATION, username.getText().toString(), password.getText().toString()
                        , ed_yzm.getText().toString(), new LoginCallBack() {
                            @Override
                            public void success(User user) {
                                Intent intent = new Intent(activity, HomeActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen, so Back from HomeActivity
                                // does not return to it.
                                finish();
                                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void failed(String Mag) {
                                new ToastUtils(activity).showSnackbar(Mag);
                            }

                            @Override
                            public void errorCode(String Code) {
                                // The Code argument is ignored; the handler only reloads the image
                                // so the user can enter fresh ed_yzm text and retry with the same
                                // tokens.
                                presenter.getCode(new CodeCallBack() {
                                    @Override
                                    public void success(byte[] bytes) {
                                        Glide.with(activity)
                                                .load(bytes)
                                                .into(img_yzm);
                                    }

                                    @Override
                                    public void failed(String msg) {
                                        Toast.makeText(Login222Activity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                break;
            case R.id.tvzc:
                startActivity(new Intent(this, MobLoginActivity.class));
                break;
            case R.id.tvYkms:
                // Opens HomeActivity without calling onLogin and without finishing, so Back
                // returns to this screen.
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.tvxieyi:
                // Agreeing only closes the dialog; declining closes the whole login screen.
                new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("使用协议")
                        .setMessage("   本应用仅供浏览阅读广职院官网以及教务系统的信息.切勿用于非法用途,一切因使用本软件所产生的后果皆不与本软件有关,作者不对使用该软件产生的任何直接或间接损失负责.\n" +
                                " 继续使用表面你已同意并知晓该协议!")
                        .addAction("同意使用", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("不同意", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The toast still shows after finish because it uses the activity
                                // context, which stays valid during this call.
                                finish();
                                Toast.makeText(activity, "您必须同意使用协议才能使用!", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
                break;
        }
    }
}
