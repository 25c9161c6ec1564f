/*
 * Builds a loading progress dialog that back presses cannot dismiss, so the caller must show it
 * and dismiss it in code.
 */
package lx.curriculumschedule.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingUtils {
    public static ProgressDialog getDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        return dialog;
    }
}
