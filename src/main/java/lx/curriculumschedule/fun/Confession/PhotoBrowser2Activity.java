/*
 * Full-screen pager of record images that opens at a chosen index. Callers pass the list and index
 * through setData, which stores them in static fields, and then start the activity. onCreate
 * builds one Fragment_Image per record from getImg() and opens the pager at that index. onDestroy
 * clears the static list once the activity is finishing.
 */
package lx.curriculumschedule.fun.Confession;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.CrashHandler;
import lx.curriculumschedule.fun.PhotoBrowser.Fragment_Image;

public class PhotoBrowser2Activity extends AppCompatActivity {
    private PhotoView mImg;
    private Context context = this;
    private static ArrayList<ConfessionBean> list;
    private static int i;
    private QMUIViewPager mVp;

    /**
     * Must run before the activity starts; onCreate calls list.size(), which throws if the list is
     * null.
     */
    public static void setData(ArrayList<ConfessionBean> list, int i) {
        PhotoBrowser2Activity.list = list;
        PhotoBrowser2Activity.i = i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for uncaught exceptions on every thread in the process, not
        // only on this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // requestWindowFeature has to come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_browser);
        initView();
        final List<Fragment> fragmentList = new ArrayList<>();
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mVp.setAdapter(adapter);

        // This loop's i shadows the static index, so setCurrentItem below still gets the index
        // passed to setData.
        for (int i = 0; i < list.size(); i++) {
            fragmentList.add(new Fragment_Image(list.get(i).getImg()));
            adapter.notifyDataSetChanged();
        }
        mVp.setCurrentItem(i);
    }

    private void initView() {
        mVp = findViewById(R.id.vp);
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the list is not held after the viewer closes. A viewer
        // that is only recreated, on rotation for example, keeps it.
        if (isFinishing()) {
            list = null;
        }
        super.onDestroy();
    }
}
