/*
 * Screen whose onCreate only inflates the activity_hou_qing layout, with no other behavior or
 * state.
 */
package lx.curriculumschedule.fun.HouQing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lx.curriculumschedule.R;

public class HouQingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hou_qing);
    }
}
