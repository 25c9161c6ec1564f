/*
 * Calls GDPApi and BiaoBaiUtils directly against the servers the base class starts, checking
 * parsed scores, a photo, news and notice pages, a poem title and confession records. The score
 * test logs in first, then passes the parsed rows to ScoreResultActivity and drives
 * ScoreActivity222222222222 through to WebActivity.
 */
package lx.curriculumschedule.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lx.curriculumschedule.AppTestBase;
import lx.curriculumschedule.R;
import lx.curriculumschedule.base.Score;
import lx.curriculumschedule.bean.Journalism;
import lx.curriculumschedule.fun.Confession.BiaoBaiUtils;
import lx.curriculumschedule.fun.Confession.ConfessionBean;
import lx.curriculumschedule.fun.Score.ScoreActivity222222222222;
import lx.curriculumschedule.fun.Score.ScoreResultActivity;
import lx.curriculumschedule.ui.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The public calls that no screen uses yet, against the stand-ins.
 */
public class GDPApiTest extends AppTestBase {
    /**
     * Robolectric's application for the current test, used as the context of each GDPApi.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scoresAsRowsAndTheirScreens() throws Exception {
        login("201605140101", "gdpt2016");
        // Year and term select the rows; toString joins year, term, course and mark.
        ArrayList<Score> scores = new GDPApi(app).getScore("2018-2019", "1");
        assertEquals(4, scores.size());
        assertEquals("2018-2019 1 Java程序设计 85", scores.get(0).toString());
        assertEquals("4.0", scores.get(0).getXf());

        // An ArrayList is Serializable, so the rows travel through the Serializable putExtra
        // overload under the key result.
        Intent rows = new Intent(app, ScoreResultActivity.class).putExtra("result", scores);
        ListView list = launch(ScoreResultActivity.class, rows).findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        // Each adapter item is a ready-made string of course, credit and mark; this one is the
        // second row.
        assertEquals("数据库原理与应用  学分:3.5  成绩:88", list.getAdapter().getItem(1));

        // Choosing index 1 on both spinners and tapping check must start WebActivity with the
        // result page's HTML under score_html.
        ScoreActivity222222222222 score = launch(ScoreActivity222222222222.class, null);
        ((Spinner) score.findViewById(R.id.spinner1)).setSelection(1);
        ((Spinner) score.findViewById(R.id.spinner2)).setSelection(1);
        score.findViewById(R.id.btCheck).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("score_html").contains("高等数学Ⅱ"));
        WebActivity page = launch(WebActivity.class, web);
        // The web screen loads that HTML with a base URL, and the last data it loaded must contain
        // another course from the page.
        assertTrue(org.robolectric.Shadows.shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("C语言程序设计"));
    }

    @Test
    public void photoById() throws Exception {
        // Fetches the photo bytes for one numeric id and compares the decoded top-left pixel with
        // an exact ARGB value.
        byte[] photo = new GDPApi(app).getTouXiang(30842);
        assertEquals(0xFFC0504D, BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0));
    }

    @Test
    public void newsWithTheirParagraphsAndNotices() throws Exception {
        List<Journalism> news = new GDPApi(app).getJournalismAndInfo("1");
        assertEquals(10, news.size());
        Journalism first = news.get(0);
        assertEquals("我院举办2018年秋季学期开学典礼", first.getTitle());
        // three paragraphs, each once; the second is the picture
        assertEquals(3, first.getMessages().size());
        assertTrue(first.getMessages().get(0).getMsoNormal().startsWith("9月10日上午"));
        assertTrue(first.getMessages().get(1).getImagePath().endsWith(".png"));
        // page 3 holds a link item, whose page has no article body
        List<Journalism> third = new GDPApi(app).getJournalismAndInfo("3");
        // Page 3 gives three items; the middle one, a link, parses to an empty paragraph list
        // instead of failing.
        assertEquals(3, third.size());
        assertEquals(0, third.get(1).getMessages().size());

        List<Journalism> notices = new GDPApi(app).getNotificationNotice("2");
        assertEquals(2, notices.size());
        assertEquals("关于启用新版教务管理系统的通知", notices.get(1).getTitle());
    }

    @Test
    public void poemTitleAndConfessionRecords() throws Exception {
        assertEquals("春日偶成", GDPApi.getQQGushi());
        // Records come back in order, and the first has no key set.
        ArrayList<ConfessionBean> records = BiaoBaiUtils.query();
        assertEquals(3, records.size());
        assertEquals("阿杰", records.get(2).getName());
        assertNull(records.get(0).getKey());
    }
}
