/*
 * Shows each Score from the "result" extra as one text row in a ListView, using the platform's
 * single-line item layout. The toolbar is set up through IApplication before its title is set.
 */
package lx.curriculumschedule.fun.Score;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.base.Score;

/**
 * Lists the score rows it is given under "result".
 */
public class ScoreResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_score_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        IApplication.initToolBar(this, toolbar);
        toolbar.setTitle("成绩");
        // The extra must be present and must be an ArrayList of Score; a missing extra leaves
        // scores null and the loop below throws.
        ArrayList<Score> scores = (ArrayList<Score>) getIntent().getSerializableExtra("result");
        List<String> rows = new ArrayList<>();
        for (Score score : scores) {
            // getKcmc "A", getXf "4" and getCj "85" give "A  学分:4  成绩:85"; null fields print as
            // null.
            rows.add(score.getKcmc() + "  学分:" + score.getXf() + "  成绩:" + score.getCj());
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
