/*
 * Writes an info-level log line under the fixed tag LogUtilss.
 */
package lx.curriculumschedule.utils;

import android.util.Log;

public class LogUtilss {
    public static void i(String msg) {
        Log.i("LogUtilss", msg);
    }
}
