/*
 * Robolectric tests of the Fragment_My view inside HomeActivity. myTab stores a student number and
 * password in the "info" preferences and then launches, so the fragment loads that student's photo
 * and class. The first test follows the photo into PhotoBrowserActivity and counts the grid
 * entries. The second checks that an unknown number leaves the photo and class empty.
 */
package lx.curriculumschedule.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.fun.Daohang.Fragment_My;
import lx.curriculumschedule.fun.PhotoBrowser.PhotoBrowserActivity;
import lx.curriculumschedule.fun.home.HomeActivity;
import lx.curriculumschedule.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyTest extends AppTestBase {

    /** The tab of a student who logged in to the teaching system with that password. */
    private View myTab(String id, String password) {
        // The account and password are stored before launch, because the fragment is created
        // during launch.
        new SPUtils(RuntimeEnvironment.getApplication(), "info").putString("账号", id);
        new SPUtils(RuntimeEnvironment.getApplication(), "info").putString("密码", password);
        return fragmentView(launch(HomeActivity.class, null), Fragment_My.class);
    }

    @Test
    public void studentPageShowsPhotoAndClass() throws Exception {
        final View my = myTab("201605140101", "gdpt2016");
        waitUntil("the photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photo arrives later, so the test polls until the ImageView has a drawable.
                return ((ImageView) my.findViewById(R.id.bgtx)).getDrawable() != null;
            }
        });
        assertEquals("软件技术软件1601班", ((TextView) my.findViewById(R.id.tvBj)).getText().toString());
        // the photo the stand-in holds for this student is blue (4F81BD)
        my.findViewById(R.id.bgtx).performClick();
        // The click passes the bitmap itself as the "bitmap" extra of the intent.
        Intent browse = nextStarted();
        assertEquals(PhotoBrowserActivity.class.getName(), browse.getComponent().getClassName());
        Bitmap photo = browse.getParcelableExtra("bitmap");
        // getPixel returns ARGB, so full alpha plus that colour gives 0xFF4F81BD.
        assertEquals(0xFF4F81BD, photo.getPixel(1, 1));
        PhotoBrowserActivity browser = launch(PhotoBrowserActivity.class, browse);
        // One photo gives a pager with exactly one page.
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.vp)).getAdapter().getCount());

        // the grid shows its four entries
        assertEquals(4, ((RecyclerView) my.findViewById(R.id.rec)).getAdapter().getItemCount());
    }

    @Test
    public void unknownNumberShowsNoPhoto() throws Exception {
        View my = myTab("201699999999", "gdpt2016");
        // No view changes here to poll for, so settle lets pending work finish before the absence
        // is checked.
        settle();
        assertNull(((ImageView) my.findViewById(R.id.bgtx)).getDrawable());
        // The class label stays an empty string rather than holding any placeholder.
        assertEquals("", ((TextView) my.findViewById(R.id.tvBj)).getText().toString());
    }
}
