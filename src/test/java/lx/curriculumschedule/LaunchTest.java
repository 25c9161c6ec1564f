/*
 * Checks how WelcomeActivity routes on the boolean stored under 登录 in the info preferences: while
 * it is unset, the login screen opens; once it is true, HomeActivity opens, and its bottom
 * navigation must hold four items.
 */
package lx.curriculumschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import lx.curriculumschedule.fun.Login.Login222Activity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Idles the main looper and polls the queue of started intents up to 200 times with 50 ms
     * sleeps, about 10 s, before failing.
     */
    private Intent started() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void launch() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(Login222Activity.class.getName(), started().getComponent().getClassName());

        // apply has already updated the in-memory preferences, so the second WelcomeActivity reads
        // true.
        new SPUtils(RuntimeEnvironment.getApplication(), "info").putBoolean("登录", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Robolectric only records started intents, so the home intent is built into a real
        // activity here.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView bnv = activity.findViewById(R.id.bnv);
        assertNotNull(bnv);
        assertEquals(4, bnv.getMenu().size());
    }
}
