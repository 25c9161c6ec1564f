/*
 * Writes an info-level log line under the fixed tag LogUtils.
 */
package lx.curriculumschedule.utils;

import android.util.Log;

public class LogUtils {
    public static void Logi(String msg) {
        Log.i("LogUtils", msg);
    }
}
