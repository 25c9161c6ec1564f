/*
 * Hosts the navigation fragment in R.id.fl, uses its Toolbar as the action bar and inflates
 * menu_home. The Toolbar and the xq menu item are kept in static fields so other classes can reach
 * them through the two static getters. Each field holds whatever the most recently created
 * activity set. Each is null before onCreate or onCreateOptionsMenu has run.
 */
package lx.curriculumschedule.fun.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Course.Fragment_Course;
import lx.curriculumschedule.fun.Daohang.Fragment_Daohang;

/**
 * Home screen: its Toolbar is the action bar, the navigation fragment fills the rest.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Silences lint's warning about a static View; the static field keeps holding the toolbar
     * after its activity is gone.
     */
    @SuppressLint("StaticFieldLeak")
    private static Toolbar toolbar;
    private static MenuItem menuItem_xq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the other screens here also do.
        IApplication.setThme(this);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("首页");
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, new Fragment_Daohang()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menuItem_xq = menu.findItem(R.id.xq);
        return true;
    }

    /**
     * xq is shown on the timetable tab only; it lets the timetable choose another term.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.xq) {
            // The timetable sits one level down, so this searches the child fragments of whatever
            // fragment fills R.id.fl, which must exist by then; every Fragment_Course found gets
            // chooseTerm.
            for (Fragment fragment : getSupportFragmentManager().findFragmentById(R.id.fl).getChildFragmentManager().getFragments()) {
                if (fragment instanceof Fragment_Course) {
                    ((Fragment_Course) fragment).chooseTerm();
                }
            }
            // The click counts as handled even when no Fragment_Course is present.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static Toolbar getToolBar() {
        return toolbar;
    }

    public static MenuItem getMenuItem_xq() {
        return menuItem_xq;
    }
}
