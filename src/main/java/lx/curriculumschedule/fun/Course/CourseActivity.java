/*
 * Activity that, when created, only inflates the activity_course layout; it holds no state and
 * handles no input.
 */
package lx.curriculumschedule.fun.Course;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lx.curriculumschedule.R;

public class CourseActivity extends AppCompatActivity {


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

    }
}
