/*
 * Logs in, opens HomeActivity and reads the Fragment_Course timetable as a grid of 25 cells, then
 * changes the term through the menu's two dialogs and waits until the grid reloads.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Course.Fragment_Course;
import lx.curriculumschedule.fun.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CourseTest extends AppTestBase {

    /**
     * Taps an item in the latest AlertDialog's list, then idles so its click handler runs and any
     * following dialog appears.
     */
    private static void choose(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timetableOfThisTermAndOfAnother() throws Exception {
        login("201605140101", "gdpt2016");
        HomeActivity home = launch(HomeActivity.class, null);
        final RecyclerView rec = fragmentView(home, Fragment_Course.class).findViewById(R.id.rec);
        waitUntil("the timetable", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rec.getAdapter().getItemCount() > 0;
            }
        });
        // five lesson pairs, Monday to Friday; the weekend is not shown
        assertEquals(25, rec.getAdapter().getItemCount());
        // A cell is the course name, a newline, and then the room, or the teacher and room, as the
        // term's data gives them; a free slot is an empty string.
        assertEquals("Java程序设计\n实训楼B305", rowText(rec, 0));
        assertEquals("", rowText(rec, 1));
        assertEquals("数据库原理与应用\n实训楼B402", rowText(rec, 6));
        // a lesson without a room
        assertEquals("心理健康教育\n", rowText(rec, 7));
        assertEquals("体育Ⅲ\n田径场", rowText(rec, 18));

        // 学期: 2017-2018, term 2
        shadowOf(home).clickMenuItem(R.id.xq);
        // Two dialogs follow one after the other, and both are answered with index 1 to reach the
        // term named above.
        choose(1);
        choose(1);
        // The first cell held a lesson in the old term, so when it turns empty the new term's grid
        // has arrived.
        waitUntil("the other term", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowText(rec, 0).isEmpty();
            }
        });
        assertEquals("C语言程序设计\n陈国栋 实训楼B301", rowText(rec, 5));
        assertEquals("高等数学Ⅱ\n刘振华 教学楼A105", rowText(rec, 4));
    }
}
