/*
 * Runs the app under Robolectric against the servers that StandIns.start brings up, waits for the
 * activity WelcomeActivity launches, builds that screen and prints its visible texts, inputs,
 * image states and the latest toast. Control passes from the welcome screen through the shadow
 * application's queue of started intents to a second built activity, and then through a recursive
 * walk of its views. The servers are stopped in finally, even when a step throws.
 */
package lx.curriculumschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lx.curriculumschedule.server.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: starts the server stand-ins, launches the app as Android does (IApplication,
 * then WelcomeActivity), follows to the screen WelcomeActivity opens and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns standIns = StandIns.start();
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            Intent next = null;
            // Polls up to 100 times, about 5 s, for the intent WelcomeActivity starts; if none
            // arrives, next stays null and the following line throws.
            for (int i = 0; i < 100 && next == null; i++) {
                idle(50);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Idles about 3 s more so the screen's background loads can post their results before
            // anything is printed.
            for (int i = 0; i < 60; i++) {
                idle(50);
            }
            StringBuilder out = new StringBuilder("\n=== " + screen.getName() + " ===\n");
            print(activity.getWindow().getDecorView(), out);
            if (ShadowToast.getLatestToast() != null) {
                out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.println(out);
        } finally {
            standIns.stop();
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Robolectric's paused main looper runs posted tasks only when idled, and the sleep lets
        // background threads move on between idles.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    private static void print(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is a subclass; empty TextViews and images
        // without a description print nothing.
        if (view instanceof EditText) {
            out.append("[").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append("[").append(view.getContentDescription()).append(((ImageView) view).getDrawable() == null ? ": none" : ": image shown").append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
