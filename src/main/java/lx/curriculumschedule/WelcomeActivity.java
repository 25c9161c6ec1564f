/*
 * Splash screen that applies the saved theme and waits about 200 ms on a background thread. It
 * then returns to the UI thread and opens HomeActivity when the "登录" preference is true, or
 * Login222Activity otherwise. In both cases it finishes itself.
 */
package lx.curriculumschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;

import lx.curriculumschedule.base.CrashHandler;
import lx.curriculumschedule.fun.Login.Login222Activity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.HttpUtils;
import lx.curriculumschedule.utils.SPUtils;

public class WelcomeActivity extends AppCompatActivity {

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        IApplication.setThme(this);
        setContentView(R.layout.activity_welcome);
        // Called only for its side effect; the returned client is not kept.
        HttpUtils.getOkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pause runs off the UI thread, so the welcome layout stays visible;
                    // starting the next activity has to go back through runOnUiThread.
                    Thread.sleep(200);
                    WelcomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (new SPUtils(context, "info").getBoolean("登录", false)) {
                                // Scales up from a zero-size rectangle at the decor view's
                                // top-left corner. The finish() that follows removes the splash,
                                // so Back does not return to it.
                                ActivityOptionsCompat compats = ActivityOptionsCompat.makeScaleUpAnimation(getWindow().getDecorView(), 0, 0, 0, 0);
                                Intent intent = new Intent(context, HomeActivity.class);
                                startActivity(intent, compats.toBundle());
                                finish();
                            } else {
                                Intent intent = new Intent(context, Login222Activity.class);
                                ActivityOptionsCompat compats = ActivityOptionsCompat.makeScaleUpAnimation(getWindow().getDecorView(), 0, 0, 0, 0);
                                startActivity(intent, compats.toBundle());
                                finish();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
