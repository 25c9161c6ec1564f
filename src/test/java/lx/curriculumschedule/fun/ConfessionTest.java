/*
 * Tests the confession wall: ConfessionActivity loads records key by key until one is missing,
 * lists their text, shares pictures through a dialog, sends the round button to a survey page and
 * opens PhotoBrowser2Activity on a tapped picture, which must keep its page when recreated. A
 * second test points the HTTP proxy at a MockWebServer whose empty answer must leave no records.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Confession.BiaoBaiUtils;
import lx.curriculumschedule.fun.Confession.ConfessionActivity;
import lx.curriculumschedule.fun.Confession.PhotoBrowser2Activity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.qmuiteam.qmui.widget.QMUIViewPager;

public class ConfessionTest extends AppTestBase {

    @Test
    public void wallListsRecordsInKeyOrderAndOpensTheImages() throws Exception {
        ConfessionActivity wall = launch(ConfessionActivity.class, null);
        final RecyclerView rec = wall.findViewById(R.id.rec);
        waitUntil("three records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can still be unset while the first load runs, so it is checked
                // before the count.
                return rec.getAdapter() != null && rec.getAdapter().getItemCount() == 3;
            }
        });
        // key 4 is missing, so record 5 never comes
        settle();
        assertEquals(3, rec.getAdapter().getItemCount());
        // row binds a fresh holder through the adapter, so the text is number, name, class and
        // message joined as the screen shows them.
        assertEquals("编号:1   陈同学  软件1601班  表白图书馆三楼靠窗的你，每天都在认真看书，想认识你。",
                ((TextView) row(rec, 0).findViewById(R.id.tvneirong)).getText().toString());
        assertEquals("编号:3   阿杰  电商1701班  吐槽宿舍楼下的自行车能不能停整齐一点！",
                ((TextView) row(rec, 2).findViewById(R.id.tvneirong)).getText().toString());

        // sharing hands the shown picture to the WeChat SDK
        final ImageView shown = rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // Sharing uses the shown picture, so the test first waits for the first row's image to
        // load.
        waitUntil("the picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getDrawable() != null;
            }
        });
        rec.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgfenxiang).performClick();
        // Both share buttons are pressed on the latest dialog, which the tap just above opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.sharewx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sharepyq).performClick();
        // record 3 has no picture to share: its buttons do nothing
        row(rec, 2).findViewById(R.id.imgfenxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sharewx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sharepyq).performClick();

        // the round button: a hint on the first tap, the survey in the browser on a long press
        wall.findViewById(R.id.fab).performClick();
        // waitForText searches the whole decor view, so it also finds the hint in a snackbar.
        waitForText(wall, "长按前往浏览器卖舍友");
        wall.findViewById(R.id.fab).performLongClick();
        Intent survey = nextStarted();
        // A long press hands the survey address to the system browser as a plain view intent.
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertEquals("https://survey.example/confession/", survey.getDataString());

        row(rec, 1).findViewById(R.id.img).performClick();
        Intent browse = nextStarted();
        // The browser opens on all three records' pictures, at index 1 for the tapped second row.
        assertEquals(PhotoBrowser2Activity.class.getName(), browse.getComponent().getClassName());
        ActivityController<PhotoBrowser2Activity> browser = Robolectric.buildActivity(PhotoBrowser2Activity.class, browse).setup();
        QMUIViewPager vp = browser.get().findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());

        // turned, the viewer shows the same picture again
        browser.recreate();
        // Recreation builds a new activity, so the pager is looked up again; its count and
        // position must survive.
        final QMUIViewPager turned = browser.get().findViewById(R.id.vp);
        assertEquals(3, turned.getAdapter().getCount());
        assertEquals(1, turned.getCurrentItem());
        waitUntil("the picture after turning", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only pages the pager has created are its children, so any one of them with a
                // loaded photo is enough.
                for (int i = 0; i < turned.getChildCount(); i++) {
                    if (((ImageView) turned.getChildAt(i).findViewById(R.id.photoview)).getDrawable() != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void anEmptyAnswerEndsTheRecords() throws Exception {
        MockWebServer cache = new MockWebServer();
        cache.enqueue(new MockResponse().setBody(""));
        cache.start();
        // Setting http.proxyHost and http.proxyPort sends plain HTTP requests that use the default
        // proxy selection through this server, whose single queued empty body then answers the
        // query.
        System.setProperty("http.proxyHost", cache.getHostName());
        System.setProperty("http.proxyPort", "" + cache.getPort());
        try {
            assertEquals(0, BiaoBaiUtils.query().size());
        } finally {
            cache.shutdown();
        }
    }
}
