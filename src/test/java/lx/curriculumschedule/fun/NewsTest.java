/*
 * Robolectric tests of NewsActivity, whose six tabs each hold a fragment with a RecyclerView
 * filled page by page. The first test checks paging and that a doubled load-more appends only
 * once. It then checks pull-to-refresh and that opening a title shows the article in WebActivity.
 * It fires the private scroll and refresh listeners directly by reflection. The second test checks
 * that a recreated activity reloads the first column.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.news.Fragment_Journalism;
import lx.curriculumschedule.fun.news.NewsActivity;
import lx.curriculumschedule.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsTest extends AppTestBase {

    private static void waitForCount(final RecyclerView rec, final int count) throws Exception {
        waitUntil(count + " titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not ready, so the wait also covers the time before the
                // list is set up; the count must match exactly, not at least.
                return rec.getAdapter() != null && rec.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void listPagesRefreshAndArticle() throws Exception {
        NewsActivity news = launch(NewsActivity.class, null);
        TabLayout tab = news.findViewById(R.id.tab);
        assertEquals(6, tab.getTabCount());
        assertEquals("广职要闻", tab.getTabAt(0).getText());
        assertEquals("人才招聘", tab.getTabAt(5).getText());
        RecyclerView[] lists = new RecyclerView[6];
        int i = 0;
        // This relies on getFragments() returning the six column fragments in tab order, each with
        // its view already created.
        for (Fragment fragment : news.getSupportFragmentManager().getFragments()) {
            lists[i++] = fragment.getView().findViewById(R.id.rec);
        }
        // page 1, then page 2 right after it, each once
        final RecyclerView rec = lists[0];
        waitForCount(rec, 20);
        assertEquals("1.我院举办2018年秋季学期开学典礼", rowText(rec, 0));
        // Rows are numbered in their titles, so row 10 carrying "11." shows page two follows page
        // one in order, ten rows each.
        assertEquals("11.学院举办“互联网+”创新创业大赛校内选拔赛", rowText(rec, 10));
        // a column without items stays empty
        waitUntil("the empty column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lists[5].getAdapter() != null;
            }
        });
        // The last column gets an adapter, but with zero items.
        assertEquals(0, lists[5].getAdapter().getItemCount());

        // reaching the end twice before page 3 arrives appends it once
        rec.scrollToPosition(19);
        // Idling lets the layout reach the last row before the end-of-list listener is fired.
        shadowOf(Looper.getMainLooper()).idle();
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // The first scroll listener is taken to be the fragment's load-more listener.
        RecyclerView.OnScrollListener end = ((List<RecyclerView.OnScrollListener>) listeners.get(rec)).get(0);
        // Higher latency keeps page three pending while both events below arrive.
        standIns.latency = 300;
        end.onScrollStateChanged(rec, RecyclerView.SCROLL_STATE_IDLE);
        end.onScrollStateChanged(rec, RecyclerView.SCROLL_STATE_IDLE);
        // 20 rows plus the three of page three make 23.
        waitForCount(rec, 23);
        // Settling after the count is reached gives a second append time to show up; the count
        // must still be 23.
        settle();
        // Latency is reset so the refresh and article steps below are not slowed.
        standIns.latency = 0;
        assertEquals(23, rec.getAdapter().getItemCount());
        assertEquals("23.学院召开年度安全稳定工作会议", rowText(rec, 22));

        // pulling down reloads from page 1
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refresh layout comes from Fragment_Journalism, taken to be the fragment of the first
        // column checked above.
        SwipeRefreshLayout qref = fragmentView(news, Fragment_Journalism.class).findViewById(R.id.qref);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(qref)).onRefresh();
        // Ten rows means the list was replaced by page one alone, not appended to.
        waitForCount(rec, 10);

        // a title opens its article
        RecyclerView.ViewHolder first = rec.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        Intent article = nextStarted();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        final WebActivity web = launch(WebActivity.class, article);
        waitUntil("the article", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shadow records the last loadDataWithBaseURL call, and it stays null until
                // the article is loaded.
                return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("9月10日上午"));
        waitForText(web, "我院举办2018年秋季学期开学典礼");
    }

    @Test
    public void recreatedListKeepsItsColumn() throws Exception {
        // setup drives the activity through create, start, resume and visible.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        controller.recreate();
        // The list is looked up again from controller.get(), because recreate builds a new
        // activity and new fragments.
        waitForCount((RecyclerView) fragmentView(controller.get(), Fragment_Journalism.class).findViewById(R.id.rec), 20);
        assertEquals("1.我院举办2018年秋季学期开学典礼", rowText((RecyclerView) fragmentView(controller.get(), Fragment_Journalism.class).findViewById(R.id.rec), 0));
    }
}
