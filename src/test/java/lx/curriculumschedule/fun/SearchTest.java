/*
 * Robolectric test of Fragment_Search inside HomeActivity: a query with matches fills the
 * RecyclerView and shows a count, and a query with none empties the list and shows a not-found
 * message.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Book.Fragment_Search;
import lx.curriculumschedule.fun.home.HomeActivity;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    @Test
    public void searchListsTheBooksOrSaysNothingWasFound() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        View search = fragmentView(home, Fragment_Search.class);
        ((EditText) search.findViewById(R.id.edSearch)).setText("Java");
        search.findViewById(R.id.btSearch).performClick();
        // waitForText searches the whole activity, so it also waits for the request to finish.
        waitForText(home, "共找到4本");
        RecyclerView rec = search.findViewById(R.id.rec);
        assertEquals(4, rec.getAdapter().getItemCount());
        // Each row is the title, then author, publisher and year, then call number and star
        // rating, on three lines.
        assertEquals("Java程序设计教程\n作者:陈建平编著  出版社:清华大学出版社 2015\n索书号:TP312JA/C512  星级:4", rowText(rec, 0));
        assertEquals("Java核心技术与案例\n作者:王海峰编著  出版社:电子工业出版社 2019\n索书号:TP312JA/W112  星级:0", rowText(rec, 1));

        ((EditText) search.findViewById(R.id.edSearch)).setText("量子力学");
        search.findViewById(R.id.btSearch).performClick();
        waitForText(home, "没有找到相关图书");
        // The same list is now empty, so old results are cleared rather than kept.
        assertEquals(0, rec.getAdapter().getItemCount());
    }
}
