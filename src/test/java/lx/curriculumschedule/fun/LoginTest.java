/*
 * Robolectric tests of the teaching-system login screen, Login222Activity, driven through
 * AppTestBase helpers. Each test launches the screen or logs in, clicks views, and then polls with
 * waitUntil or waitForText, since results come back later. The first test checks what a successful
 * login leaves behind: the "info" preferences, the user read by MessageUtils and the WebView
 * cookie. It also checks that a fresh HTTP client can still fetch scores. The second test walks
 * the failure messages in a fixed order, and the third covers guest mode and the agreement dialog.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.fun.Login.Login222Activity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.MessageUtils;
import lx.curriculumschedule.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * The application whose "info" preferences and saved user the assertions read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginSavesTheStudentAndTheSession() throws Exception {
        login("201605140101", "gdpt2016");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The session is kept in the "info" preferences under Chinese keys for account, password,
        // name and a logged-in flag.
        SPUtils info = new SPUtils(app, "info");
        assertEquals("201605140101", info.getString("账号"));
        assertEquals("gdpt2016", info.getString("密码"));
        assertEquals("陈思远", info.getString("姓名"));
        // The default false means a missing flag counts as not logged in.
        assertTrue(info.getBoolean("登录", false));
        User user = MessageUtils.getUser(app);
        assertEquals("201605140101", user.getId());
        assertEquals("陈思远", user.getName());
        // the WebView shares the teaching system's session
        assertTrue(CookieManager.getInstance().getCookie("http://61.142.209.20:9090/xscj_gc.aspx").contains("ASP.NET_SessionId"));

        // a new client, as after a restart, loads the saved session: the score page still answers
        resetHttpClient();
        // After resetHttpClient the request must rebuild its session from what login saved, and a
        // course title in the reply shows the score page itself came back.
        assertTrue(new GDPApi(app).getScoreToHtml("2018-2019", "1").contains("Java程序设计"));
    }

    @Test
    public void eachFailureShowsItsMessage() throws Exception {
        final Login222Activity login = openLogin();
        type(login, R.id.username, "201605140101");
        type(login, R.id.password, "gdpt2016");
        // Username and password are valid here, so the empty code is the only reason this click
        // can fail.
        type(login, R.id.ed_yzm, "");
        login.findViewById(R.id.login).performClick();
        waitForText(login, "验证码不能为空");

        final String shown = standIns.checkCode();
        // This picks a code that cannot match the one shown: if checkCode() gives 0000 the test
        // types 1111, and for any other code it types 0000.
        type(login, R.id.ed_yzm, shown.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login).performClick();
        waitForText(login, "验证码不正确");
        // a wrong code loads a new image
        waitUntil("a new code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality with the code captured before the click means the image has not been
                // reloaded yet.
                return !shown.equals(standIns.checkCode());
            }
        });

        // The password field still holds the valid password, so with an unknown number and the
        // current code only the username check can fail.
        type(login, R.id.username, "201699999999");
        // The code is read again because the wrong code above produced a new one.
        type(login, R.id.ed_yzm, standIns.checkCode());
        login.findViewById(R.id.login).performClick();
        waitForText(login, "用户名不存在或未按照要求参加教学活动");

        // a tap on the image loads a new code; the form state stays valid
        final String used = standIns.checkCode();
        login.findViewById(R.id.img_yzm).performClick();
        waitUntil("a new code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !used.equals(standIns.checkCode());
            }
        });
        // Last case: known number, wrong password and current code, so only the password check
        // fails.
        type(login, R.id.username, "201605140101");
        type(login, R.id.password, "wrong");
        type(login, R.id.ed_yzm, standIns.checkCode());
        login.findViewById(R.id.login).performClick();
        waitForText(login, "密码错误，如忘记密码，请与教务处联系");
        // None of the failures may set the logged-in flag.
        assertFalse(new SPUtils(app, "info").getBoolean("登录", false));
    }

    @Test
    public void guestModeAndTheAgreement() throws Exception {
        Login222Activity login = launch(Login222Activity.class, null);
        login.findViewById(R.id.tvYkms).performClick();
        // The guest link opens HomeActivity while the login screen stays open underneath.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tvxieyi).performClick();
        // The cast needs the latest dialog to be a framework AlertDialog or a subclass of it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the queued button handling before the dialog state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Agreeing only closes the dialog; the screen stays.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tvxieyi).performClick();
        // The dialog is fetched again instead of reusing the first reference, since the second tap
        // may show a new instance.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining finishes the login screen and leaves the refusal toast as the latest one.
        assertTrue(login.isFinishing());
        assertEquals("您必须同意使用协议才能使用!", ShadowToast.getTextOfLatestToast());
    }
}
