/*
 * Robolectric tests of phone-number sign-up and login against the in-process com.mob.ums UMSSDK.
 * requestCode swaps System.out for a buffer, taps btn_vcode, waits for the countdown label and
 * pulls out the four-digit code the SDK printed. toast polls until a given text is the latest
 * toast. UMSSDK keeps accounts in static maps and refuses to register a number twice, so the two
 * tests use different numbers. registerThenLogIn goes from Login222Activity through
 * MobLoginActivity to RegisterActivity and back, while the other test starts RegisterActivity
 * directly with "name" and "pass" extras.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Login.Login222Activity;
import lx.curriculumschedule.fun.Login.MobLoginActivity;
import lx.curriculumschedule.fun.Login.RegisterActivity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MobLoginTest extends AppTestBase {

    /** Taps 获取验证码 and reads the code the sign-in service printed. */
    private String requestCode(final RegisterActivity register) throws Exception {
        // The real console is kept so the finally block can restore it, even when the wait below
        // times out.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on and the encoding is UTF-8, matching the toString("UTF-8") reads below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            register.findViewById(R.id.btn_vcode).performClick();
            waitUntil("the countdown", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The test takes a label ending in 秒 as the sign that the request went out and
                    // the code was printed.
                    return ((Button) register.findViewById(R.id.btn_vcode)).getText().toString().endsWith("秒");
                }
            });
        } finally {
            System.setOut(console);
        }
        // The pattern matches the ": " before the code at the end of the SDK's line, so "...
        // 13800000001: 4821" gives group "4821"; the SDK's 1000 to 9999 range always yields four
        // digits.
        Matcher code = Pattern.compile(": (\\d{4})").matcher(printed.toString("UTF-8"));
        // On failure, the captured output is shown as the assertion message.
        assertTrue(printed.toString("UTF-8"), code.find());
        return code.group(1);
    }

    private void toast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast already replaced by a later one is
                // never seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Login222Activity login = launch(Login222Activity.class, null);
        login.findViewById(R.id.tvzc).performClick();
        Intent mob = nextStarted();
        assertEquals(MobLoginActivity.class.getName(), mob.getComponent().getClassName());
        MobLoginActivity mobLogin = launch(MobLoginActivity.class, mob);
        type(mobLogin, R.id.input_username, "13800000001");
        type(mobLogin, R.id.input_password, "secret1");
        // btn_signup starts RegisterActivity; the second test shows that the number and password
        // travel as "name" and "pass" extras.
        mobLogin.findViewById(R.id.btn_signup).performClick();

        RegisterActivity register = launch(RegisterActivity.class, nextStarted());
        String code = requestCode(register);
        // The button stays disabled while the countdown runs.
        assertFalse(register.findViewById(R.id.btn_vcode).isEnabled());
        type(register, R.id.input_vcode, code);
        register.findViewById(R.id.btn_signup).performClick();
        toast("注册成功!");
        // A successful registration finishes RegisterActivity.
        assertTrue(register.isFinishing());

        // This is the same MobLoginActivity, whose fields still hold the number and password just
        // registered.
        mobLogin.findViewById(R.id.btn_login).performClick();
        toast("登录成功");
        assertTrue(new SPUtils(RuntimeEnvironment.getApplication(), "info").getBoolean("登录", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndWrongPasswordFail() throws Exception {
        // The intent is built by hand with the extras RegisterActivity reads, skipping the two
        // screens before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("name", "13800000002").putExtra("pass", "secret2");
        RegisterActivity register = launch(RegisterActivity.class, intent);
        String code = requestCode(register);
        // This types a code that cannot be the one sent: 2222 if the sent code is 1111, and 1111
        // otherwise.
        type(register, R.id.input_vcode, code.equals("1111") ? "2222" : "1111");
        register.findViewById(R.id.btn_signup).performClick();
        toast("验证码错误");
        assertFalse(register.isFinishing());

        // The right code still works after a failure, because UMSSDK removes a code only when
        // registration succeeds.
        type(register, R.id.input_vcode, code);
        register.findViewById(R.id.btn_signup).performClick();
        toast("注册成功!");

        // This fresh screen is opened without extras; the number is registered, but the password
        // differs, so loginWithPhoneNumber reports failure.
        MobLoginActivity mobLogin = launch(MobLoginActivity.class, null);
        type(mobLogin, R.id.input_username, "13800000002");
        type(mobLogin, R.id.input_password, "wrong");
        mobLogin.findViewById(R.id.btn_login).performClick();
        toast("登录失败");
        // Idling runs anything posted after the toast before the test checks that the screen stays
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mobLogin.isFinishing());
    }
}
