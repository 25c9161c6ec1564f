/*
 * Robolectric tests of ScoreActivity's score query. query sets both spinners, clicks btCheck and
 * captures the progress dialog and the WebActivity intent. It then waits for the dialog to close
 * and returns the "score_html" extra. The tests cover a logged-in query and a query after
 * standIns.stop(). The third is a query with stored credentials but no session, which goes through
 * the re-login dialog and its code check.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Score.ScoreActivity;
import lx.curriculumschedule.ui.WebActivity;
import lx.curriculumschedule.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScoreTest extends AppTestBase {

    /** Queries 2018-2019 term 1 and returns the html WebActivity is opened with. */
    private String query(ScoreActivity score) throws Exception {
        ((Spinner) score.findViewById(R.id.spinner1)).setSelection(2);
        ((Spinner) score.findViewById(R.id.spinner2)).setSelection(0);
        score.findViewById(R.id.btCheck).performClick();
        // The dialog is read right after the click, before any wait, so it is the progress dialog
        // and not a later one.
        final Dialog progress = ShadowDialog.getLatestDialog();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        waitUntil("the progress dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        return web.getStringExtra("score_html");
    }

    @Test
    public void loggedInQueryShowsThatTermsScores() throws Exception {
        login("201605140101", "gdpt2016");
        String html = query(launch(ScoreActivity.class, null));
        assertTrue(html.contains("Datagrid1"));
        assertTrue(html.contains("数据库原理与应用"));
        // A course missing from the result shows the reply is limited to the chosen term.
        assertFalse(html.contains("C语言程序设计"));
    }

    @Test
    public void queryThatCannotReachTheSystemAsksToLogInAgain() throws Exception {
        ScoreActivity score = launch(ScoreActivity.class, null);
        // Stopping after launch keeps the activity's start-up unaffected; only the click fails to
        // reach the system.
        standIns.stop();
        score.findViewById(R.id.btCheck).performClick();
        waitUntil("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast looks at every toast shown so far, not only the latest.
                return ShadowToast.showedToast("登录身份失效了,您需要重新登录!");
            }
        });
    }

    @Test
    public void queryWithoutSessionLogsInAgainThroughTheDialog() throws Exception {
        SPUtils info = new SPUtils(RuntimeEnvironment.getApplication(), "info");
        // Credentials are stored without a login, so there is no session for the query to use.
        info.putString("账号", "201605140226");
        info.putString("密码", "lxw@0226");
        ScoreActivity score = launch(ScoreActivity.class, null);
        score.findViewById(R.id.btCheck).performClick();
        waitUntil("the re-login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The AppCompat AlertDialog check tells the re-login dialog apart from the
                // progress dialog, which is also a Dialog.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("登录身份失效了,您需要重新登录!", ShadowToast.getTextOfLatestToast());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // a wrong code keeps the dialog, with a new image and the message
        final String code = standIns.checkCode();
        ((EditText) dialog.findViewById(R.id.ed)).setText(code.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.btn_login).performClick();
        waitUntil("a new code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !code.equals(standIns.checkCode());
            }
        });
        // The expected text includes the exclamation marks and trailing newline exactly.
        assertEquals("验证码不正确!!!\n", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.ed)).setText(standIns.checkCode());
        dialog.findViewById(R.id.btn_login).performClick();
        waitUntil("the dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // The same activity now queries with the new session and gets this student's scores.
        assertTrue(query(score).contains("Linux服务器配置"));
    }
}
