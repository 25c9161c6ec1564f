/*
 * Activity built on BaseActivity that, when created, only inflates the activity_dao_hang layout
 * and adds nothing else.
 */
package lx.curriculumschedule.fun.Daohang;

import android.os.Bundle;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseActivity;

public class DaoHangActivity extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_hang);
    }
}
