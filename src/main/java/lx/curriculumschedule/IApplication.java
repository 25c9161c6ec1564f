/*
 * Process-wide helpers kept on the Application object. It stores the application context and a
 * WeChat API handle in static fields. It registers itself on the default EventBus, so Runnables
 * posted through postRunnable run on the main thread. The static styling helpers read the "夜间模式"
 * preference and theme attributes to choose a theme, status-bar colours and icon tints for an
 * activity. onCreate must run first, because the helpers build SPUtils and the WeChat API from the
 * stored context.
 */
package lx.curriculumschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lx.curriculumschedule.utils.ColorUtils;
import lx.curriculumschedule.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static IWXAPI api;

    /**
     * Callable from any thread. The event reaches Do only after onCreate has registered this
     * instance, so anything posted earlier is never run.
     */
    public static void postRunnable(Runnable run) {
        EventBus.getDefault().post(run);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        initWeChat();
        EventBus.getDefault().register(this);
    }
    /**
     * Returns the cached handle, creating and registering it through initWeChat when none exists
     * yet.
     */
    public static IWXAPI getApi()
    {
        if (api!=null)
        {
            return api;
        }
        else
        {
            return  initWeChat();
        }

    }
    /**
     * ThreadMode.MAIN makes EventBus deliver here on the main thread, so code passed to
     * postRunnable may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Do(Runnable run) {
        run.run();
    }

    public static void initToolBar(final Activity activity, Toolbar toolbar) {
    TypedArray tArray = activity.getTheme().obtainStyledAttributes(new int[] {
                R.attr.colorBackground,
                R.attr.colorTextColor,
                android.R.attr.colorPrimary,
                android.R.attr.colorPrimaryDark,
                android.R.attr.colorAccent
        });
        // Index 1 of the requested array is colorTextColor; the literal is used only when the
        // theme leaves that attribute unset.
        int Tcolor = tArray.getColor(1, 16711935);
        tArray.recycle();
    Drawable drawable;
    SPUtils spUtils = new SPUtils(context, "info");
        drawable = activity.getDrawable(R.mipmap.fanhui);
    if (spUtils.getBoolean("夜间模式", false))
        DrawableCompat.setTint(drawable,Tcolor);
    else
        DrawableCompat.setTint(drawable,Tcolor);
    toolbar.setNavigationIcon(drawable);
    // The back arrow finishes the activity unless it is already finishing, so finish is not called
    // twice.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!activity.isFinishing())
            activity.finish();
        }
    });
    }

    public static Drawable colorationDrawable(Activity activity, int drawableId) {
        TypedArray tArray = activity.getTheme().obtainStyledAttributes(new int[] {
                R.attr.colorBackground,
                R.attr.colorTextColor,
                android.R.attr.colorPrimary,
                android.R.attr.colorPrimaryDark,
                android.R.attr.colorAccent
        });
        // Index 4 is colorAccent; if the theme does not define it, the app's own colorAccent
        // resource is used instead.
        int cPrimaryA = tArray.getColor(4, activity.getResources().getColor(R.color.colorAccent));
        tArray.recycle();
        Drawable drawable;
        SPUtils spUtils = new SPUtils(context, "info");
        drawable = activity.getDrawable(drawableId);
        if (spUtils.getBoolean("夜间模式", false))
            DrawableCompat.setTint(drawable,cPrimaryA);
        else
            DrawableCompat.setTint(drawable,cPrimaryA);
        return drawable;
    }

    public static Drawable colorationDrawableRandom(Activity activity, int drawableId) {
        // mutate gives this drawable its own state, so the tint does not reach earlier ones
        Drawable drawable = activity.getDrawable(drawableId).mutate();
        // Each call takes a fresh colour from ColorUtils, so several icons built from the same
        // resource can differ.
        DrawableCompat.setTint(drawable, ColorUtils.getRandomColor(activity));
        return drawable;
    }
    private static IWXAPI initWeChat() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //将应用的appId注册到微信
        return api;
    }

    public static void setThme(Activity activity) {
        SPUtils spUtils = new SPUtils(context, "info");
        // Night mode gets NightTheme with a dark status bar. Otherwise the bar is white and the
        // light-status-bar flag makes its icons draw dark.
        if (spUtils.getBoolean("夜间模式", false)) {
            activity.setTheme(R.style.NightTheme);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.color3A3A3A));
        } else {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorFFFFFF));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.setTheme(R.style.AppTheme);
        }
        // This check runs last, so the "少女粉" style overrides night mode and forces AppTheme with
        // the white bar. setTheme only takes effect before the activity inflates its content,
        // which is why WelcomeActivity calls this before setContentView.
        if (spUtils.getString("主题风格").equals("少女粉")) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorFFFFFF));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.setTheme(R.style.AppTheme);
        }
    }


    public static Context getContext() {
        return context;
    }
}
