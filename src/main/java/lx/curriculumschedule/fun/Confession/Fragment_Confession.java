/*
 * Inflates the confession tab's layout and fills the view, activity and preferences fields it
 * inherits from BaseFragment, with preferences stored under the name "confession"; it adds no
 * behaviour of its own.
 */
package lx.curriculumschedule.fun.Confession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.utils.SPUtils;

public class Fragment_Confession extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment__confession, container, false);
        activity = getActivity();
        spUtils = new SPUtils(activity, "confession");
        return view;
    }
}
