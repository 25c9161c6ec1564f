/*
 * Tests HomeActivity without a login. The poem line must match a row of the server's poem file,
 * and the pager, bottom navigation, toolbar title and term menu item must stay in step. A
 * recreated activity must hold one timetable, the four entries must open their screens, and with
 * the servers stopped a failure text must appear.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Confession.ConfessionActivity;
import lx.curriculumschedule.fun.HouQing.HouQingActivity;
import lx.curriculumschedule.fun.Score.ScoreActivity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.fun.news.NewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsAPoemAndFollowsTheTabs() throws Exception {
        final HomeActivity home = launch(HomeActivity.class, null);
        final TextView line = home.findViewById(R.id.tvGushi);
        waitUntil("the poem", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The line shows a loading text until the request answers, so any other text means
                // the poem arrived.
                return !line.getText().toString().startsWith("加载中");
            }
        });
        // the line and its source belong to one poem of the stand-in's data
        String source = ((TextView) home.findViewById(R.id.tvGushiTitle)).getText().toString();
        boolean found = false;
        // Each line of the file is tab-separated; a match needs five fields, a fifth field that
        // starts with the shown line, and a source built from the fourth and second fields.
        for (String poem : Files.readAllLines(Paths.get("stubs/server/data/poems.tsv"), StandardCharsets.UTF_8)) {
            String[] f = poem.split("\t");
            found |= f.length == 5 && f[4].startsWith(line.getText().toString())
                    && source.equals("——" + f[3] + "《" + f[1] + "》");
        }
        assertTrue(line.getText() + " " + source, found);

        assertEquals("首页", HomeActivity.getToolBar().getTitle());
        // swiping to the timetable shows its term menu
        ViewPager vp = home.findViewById(R.id.vp);
        // Switching without smooth scrolling changes the page at once, so the tab and menu checks
        // below see the change.
        vp.setCurrentItem(1, false);
        waitForText(home, "广职课程表");
        BottomNavigationView bnv = home.findViewById(R.id.bnv);
        assertEquals(R.id.tab_two, bnv.getSelectedItemId());
        // The statically held term menu item shows on the timetable page and hides again on the
        // library page below.
        assertTrue(HomeActivity.getMenuItem_xq().isVisible());
        // the bottom navigation
        bnv.setSelectedItemId(R.id.tab_4);
        waitForText(home, "我的");
        assertEquals(3, vp.getCurrentItem());
        vp.setCurrentItem(2, false);
        assertEquals("图书馆", HomeActivity.getToolBar().getTitle());
        assertEquals(R.id.tab_three, bnv.getSelectedItemId());
        assertFalse(HomeActivity.getMenuItem_xq().isVisible());
    }

    @Test
    public void recreatedHomeHasOneTimetable() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Robolectric starts each test with an empty list of shown dialogs, so the single entry
        // counted below comes from the menu tap.
        controller.recreate();
        shadowOf(controller.get()).clickMenuItem(R.id.xq);
        // the term menu asks once, for the one timetable
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        int[] entries = {R.id.tvNews, R.id.tvScore, R.id.tvConfession, R.id.tvHouqing};
        Class<?>[] screens = {NewsActivity.class, ScoreActivity.class, ConfessionActivity.class, HouQingActivity.class};
        // Entries and screens pair by index, and each started intent is taken from the queue
        // before the next tap.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aFailedPoemSaysSo() throws Exception {
        // Stopping the servers before the launch makes the poem request fail, and the screen must
        // then show the failure text.
        standIns.stop();
        HomeActivity home = launch(HomeActivity.class, null);
        waitForText(home, "古诗加载失败了");
    }
}
