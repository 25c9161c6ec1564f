/*
 * Base for the app's fragments: Fragment_Search and Fragment_Course fill view, activity and gdpApi
 * in onCreateView, and nothing here assigns any field.
 */
package lx.curriculumschedule.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.utils.SPUtils;

public class BaseFragment extends Fragment {
    protected View view;
    protected FragmentActivity activity;
    protected SPUtils spUtils;
    protected GDPApi gdpApi;
}
