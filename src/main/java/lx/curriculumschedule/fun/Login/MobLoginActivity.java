/*
 * Phone-number and password login through UMSSDK. A successful login sets the logged-in flag in
 * the "info" preferences and replaces this screen with HomeActivity. A separate guest button opens
 * HomeActivity without logging in. The sign-up button passes whatever is typed in both fields to
 * RegisterActivity, so that form opens already filled in.
 */
package lx.curriculumschedule.fun.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mob.ums.OperationCallback;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;

import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.LogUtilss;
import lx.curriculumschedule.utils.SPUtils;

public class MobLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatButton btn_login;
    private EditText input_username;
    private EditText input_password;
    private AppCompatButton btn_signup;
    /**
     * Set when the object is constructed, so anonymous listeners and callbacks can use this
     * activity as their Context.
     */
    private Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color2196F3));
        setContentView(R.layout.activity_mob_login);
        initView();
        // Guest entry opens HomeActivity and finishes this screen, so Back does not return here;
        // no preference flag is written on this path.
        findViewById(R.id.btn_ykms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        });
    }

    private void initView() {
        input_username = findViewById(R.id.input_username);
        input_password = findViewById(R.id.input_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_signup = findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_signup:
                String name = input_username.getText().toString();
                String pass = input_password.getText().toString();
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("pass", pass);
                // Request code 111; the scale-up animation grows from a zero-size rectangle at the
                // sign-up button's top-left corner.
                startActivityForResult(intent, 111, ActivityOptionsCompat.makeScaleUpAnimation(btn_signup, 0, 0, 0, 0).toBundle());
                break;
        }
    }

    /**
     * Sends the raw text of both fields, with "86" as the country code argument; empty input is
     * not checked here and is passed on unchanged.
     */
    private void login() {
        String phone = input_username.getText().toString();
        String pass = input_password.getText().toString();

        UMSSDK.loginWithPhoneNumber("86", phone, pass, new OperationCallback<User>() {
            @Override
            public void onSuccess(User user) {
                super.onSuccess(user);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(btn_login, 0, 0, 0, 0);
                Toast.makeText(MobLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                SPUtils spUtils = new SPUtils(context, "info");
                // Same "info" preferences and logged-in key that LoginModel writes, so either
                // login path marks the user as logged in.
                spUtils.putBoolean("登录", true);
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent, compat.toBundle());
                // Finishing after startActivity removes this screen from the back stack once
                // HomeActivity opens.
                finish();
                // Logs the returned user's custom field "stuid" after the screen has begun
                // closing.
                LogUtilss.i(user.getCustomField("stuid").value() + "");
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                Toast.makeText(MobLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
