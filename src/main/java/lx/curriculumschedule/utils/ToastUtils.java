/*
 * Shows short toasts and long snackbars on the one activity passed at construction.
 */
package lx.curriculumschedule.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

public class ToastUtils {
    private Activity activity;

    public ToastUtils(Activity activity) {
        this.activity = activity;
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbar(String msg) {
        // The snackbar anchors to the activity's content root, so the activity's layout must
        // already be set.
        Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }
}
