/*
 * Phone-number registration through UMSSDK, filled in from the name and password extras that
 * MobLoginActivity sends. The verify-code button asks UMSSDK to send a code to the typed number.
 * When that succeeds, a background thread counts down and keeps the button disabled for about
 * sixty seconds, sharing the volatile time counter with updates made on the UI thread. The sign-up
 * button sends the number, code and password behind a progress dialog that cannot be cancelled,
 * and closes the screen once registration succeeds.
 */
package lx.curriculumschedule.fun.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mob.ums.OperationCallback;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_username;
    private EditText input_password;
    private AppCompatButton btn_signup;
    private String vcode;
    private EditText input_vcode;
    private AppCompatButton btn_vcode;
    private ProgressDialog dialog;
    private QMUISpanTouchFixTextView tvxieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // context and activity are fields inherited from BaseActivity. They are set before
        // initView and the dialog are created, because the dialog uses context.
        context = this;
        activity = this;
        initView();
        dialog = new ProgressDialog(context);
        // Cannot be cancelled, so it stays up until one of sign's callbacks dismisses it.
        dialog.setCancelable(false);

        // If the screen is opened without these extras, getStringExtra returns null, and setText
        // with null leaves the field empty.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String pass = intent.getStringExtra("pass");
        input_username.setText(name);
        input_password.setText(pass);
        QMUITouchableSpan span = new QMUITouchableSpan(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent)) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onSpanClick(View widget) {
            }
        };
    }

    private void initView() {
        input_username = findViewById(R.id.input_username);
        input_password = findViewById(R.id.input_password);
        btn_signup = findViewById(R.id.btn_signup);
        tvxieyi = findViewById(R.id.tvxieyi);
        btn_signup.setOnClickListener(this);
        input_vcode = findViewById(R.id.input_vcode);
        input_vcode.setOnClickListener(this);
        btn_vcode = findViewById(R.id.btn_vcode);
        btn_vcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signup:
                sign();
                break;
            case R.id.btn_vcode:
                String phone = input_username.getText().toString();
                // Asks for a registration code with "86" as the country code. The countdown starts
                // only in onSuccess, so a failed request leaves the button enabled and a new
                // request can be made at once.
                UMSSDK.sendVerifyCodeForRegitser("86",
                        phone,
                        new OperationCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                super.onSuccess(result);
                                // Countdown on the button until a new code may be requested
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Trace with time at 60: each pass shows the current value
                                        // and then lowers it, so the button reads 60秒 down to 1秒.
                                        // The pass that sees 0 sets time back to 60, re-enables
                                        // the button and leaves the loop. If the activity is
                                        // finishing, the loop takes the same reset-and-exit path.
                                        while (true) {
                                            try {
                                                if (time == 0 || isFinishing()) {
                                                    time = 60;
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            btn_vcode.setEnabled(true);
                                                            btn_vcode.setText("获取验证码");
                                                        }
                                                    });
                                                    break;
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        btn_vcode.setEnabled(false);
                                                        btn_vcode.setText(time + "秒");
                                                        // The counter is lowered inside the UI runnable, not
                                                        // on the countdown thread; because time is volatile,
                                                        // the loop's zero check sees the values written on
                                                        // the UI thread.
                                                        time--;
                                                    }
                                                });
                                                Thread.sleep(1000);
                                            } catch (final InterruptedException e) {
                                                time = 60;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        btn_vcode.setEnabled(true);
                                                        btn_vcode.setText("获取验证码");
                                                    }
                                                });
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();


                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                super.onFailed(throwable);
                                // Shows the SDK's error message; no countdown runs, so the button
                                // stays usable.
                                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * Seconds left before another code may be requested; 60 when no countdown is running. It is
     * written by the countdown thread and by the UI thread, hence volatile.
     */
    volatile int time = 60;

    /**
     * Shows the progress dialog first, and each of the three UMSSDK outcomes dismisses it; any new
     * branch added here must also dismiss it.
     */
    private void sign() {
        dialog.show();
        String phone = input_username.getText().toString();
        String pass = input_password.getText().toString();
        String vcode = input_vcode.getText().toString();

        //注册用户，设置用户系统原本的字段和自定义字段
        UMSSDK.registerWithPhoneNumber("86",
                phone,
                vcode,
                //用户系统的原本字段
                pass,
                //自定义字段
                new User(),
                new OperationCallback<User>() {
                    // Success only dismisses the dialog, shows a toast and finishes; unlike a
                    // login, it writes nothing to the preferences.
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        dialog.dismiss();
                        Toast.makeText(context, "注册成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Failure keeps the screen open and shows the SDK's message, so the user
                        // can correct the input and submit again.
                        super.onFailed(throwable);
                        Toast.makeText(RegisterActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only dismisses the dialog, with no message.
                        super.onCancel();
                        dialog.dismiss();
                    }
                });
    }

}
