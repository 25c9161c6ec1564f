/*
 * Base activity that declares context, activity and spUtils for subclasses; nothing here assigns
 * them, so each starts null.
 */
package lx.curriculumschedule.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import lx.curriculumschedule.utils.SPUtils;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Activity activity;
    protected SPUtils spUtils;
}
