/*
 * Inflates a fixed layout and returns it. It keeps no state and loads no data.
 */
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
public class Fragment_News extends BaseFragment {



    /**
     * Gives the framework a public no-argument constructor for recreating the fragment.
     */
    public Fragment_News() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_fragment__news, container, false);
    }

}
