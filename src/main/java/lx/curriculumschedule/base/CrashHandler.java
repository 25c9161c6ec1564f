package lx.curriculumschedule.base;

import android.content.Context;
import android.util.Log;

/**
 * Records an uncaught failure in the log, then hands it to the handler that was the default
 * before, as the system would.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        while (defaultHandler instanceof CrashHandler) {
            defaultHandler = ((CrashHandler) defaultHandler).defaultHandler;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", context.getClass().getName() + " " + t.getName(), e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
