/*
 * Shows a timetable as a five-column grid of text cells and reloads it for a chosen year and term.
 * onCreateView builds the grid and starts a load of the current term. loadCourses fetches on a new
 * thread and swaps the list on the main thread. chooseTerm, reached from HomeActivity's menu,
 * walks through two dialogs and then starts another load. Cells map to the list by position alone,
 * so the list must hold five entries per row, with field-less Course objects for free slots.
 */
package lx.curriculumschedule.fun.Course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;
import lx.curriculumschedule.bean.Course;
import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.utils.LogUtils;

/**
 * 课程表: five columns, Monday to Friday, one cell per Course in the order the list gives
 */
public class Fragment_Course extends BaseFragment {
    private List<Course> courses = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course, container, false);
        activity = getActivity();
        gdpApi = new GDPApi(activity);
        RecyclerView rec = view.findViewById(R.id.rec);
        // GridLayoutManager fills rows left to right, so list index i lands in row i / 5, column i
        // % 5; index 7 is row 1, column 2.
        rec.setLayoutManager(new GridLayoutManager(activity, 5));
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_course, viewGroup, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                Course course = courses.get(i);
                TextView tvCourse = (TextView) viewHolder.itemView;
                // Concatenation binds tighter than the conditional, so a null name gives empty
                // text and otherwise the trimmed name and address go on two lines; a set name with
                // a null address throws.
                tvCourse.setText(course.getName() == null ? "" : course.getName().trim() + "\n" + course.getAddress().trim());
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        };
        rec.setAdapter(adapter);
        // Both nulls select GDPApi.getCourses, the current term's timetable.
        loadCourses(null, null);
        return view;
    }

    /**
     * This term's timetable when year is null, else that year's and term's.
     */
    private void loadCourses(final String year, final String term) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Course> list = new ArrayList<>();
                try {
                    // term is read only when year is non-null.
                    list = year == null ? gdpApi.getCourses() : gdpApi.getCoursesFromTerm(year, term);
                } catch (Exception e) {
                    // Any failure is only logged and list stays the empty one created above, so
                    // the grid is cleared rather than left showing old cells.
                    LogUtils.Logi(e.toString());
                }
                // Final copy so the main-thread Runnable can capture it, since list is reassigned
                // above.
                final List<Course> result = list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaced on the main thread, where the adapter reads it.
                        courses = result;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Asks for a year, then a term, with the score screen's choices, and reloads the grid.
     */
    public void chooseTerm() {
        // Both arrays come from the score screen's resources; the dialogs pass the chosen strings
        // to loadCourses, not their indexes.
        final String[] years = getResources().getStringArray(R.array.score_year);
        final String[] terms = getResources().getStringArray(R.array.score_term);
        new AlertDialog.Builder(activity).setTitle("学年").setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int year) {
                new AlertDialog.Builder(activity).setTitle("学期").setItems(terms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int term) {
                        // year is the index picked in the first dialog and is captured as a final
                        // parameter; picking the second entry in both dialogs loads years[1] with
                        // terms[1].
                        loadCourses(years[year], terms[term]);
                    }
                }).show();
            }
        }).show();
    }
}
