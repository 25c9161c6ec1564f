package lx.curriculumschedule.fun.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Meiti extends BaseFragment {



    /**
     * Shows only the inflated layout. It loads no data and keeps no state.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fragment__meiti, container, false);
    }

}
