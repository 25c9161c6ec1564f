package lx.curriculumschedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import lx.curriculumschedule.fun.Login.Login222Activity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.server.StandIns;
import lx.curriculumschedule.utils.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs against freshly started stand-ins, with a new HttpUtils client (as in a new
 * process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandIns standIns;

    @Before
    public void startStandIns() throws Exception {
        resetHttpClient();
        standIns = StandIns.start();
    }

    @After
    public void stopStandIns() throws Exception {
        // the application object of this test leaves the process-wide EventBus
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        standIns.stop();
    }

    /** What a restart does to HttpUtils: its client is built again, from the saved cookies. */
    protected static void resetHttpClient() throws Exception {
        Field field = HttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets background work that is expected to change nothing run for half a second. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login screen once its form state and code image arrived. */
    protected Login222Activity openLogin() throws Exception {
        final Login222Activity login = launch(Login222Activity.class, null);
        waitUntil("the code image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) login.findViewById(R.id.img_yzm)).getDrawable() != null;
            }
        });
        return login;
    }

    /** Waits until a visible TextView of the activity (snackbars and dialogs included) shows text. */
    protected static void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil("the text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the activity's fragment of that type, or of a fragment's child (the home screen's tabs). */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row the list's adapter binds at that position, as the screen shows it. */
    protected static View row(RecyclerView rec, int position) {
        RecyclerView.Adapter adapter = rec.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rec, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String rowText(RecyclerView rec, int position) {
        return ((TextView) row(rec, position)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen, as a student does; HomeActivity opens. */
    protected void login(String id, String password) throws Exception {
        Login222Activity login = openLogin();
        type(login, R.id.username, id);
        type(login, R.id.password, password);
        type(login, R.id.ed_yzm, standIns.checkCode());
        login.findViewById(R.id.login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
