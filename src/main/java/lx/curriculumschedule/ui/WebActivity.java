/*
 * Picks one of two modes from its Intent. With no "new" extra, it renders the score_html string
 * directly and stops. Otherwise it titles the page with the article's title and fetches the
 * article body by id on a new thread. It then renders the body, or shows a toast if anything
 * fails. All WebView and toast calls run on the main thread through runOnUiThread.
 */
package lx.curriculumschedule.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.R;
import lx.curriculumschedule.bean.Journalism;
import lx.curriculumschedule.dao.GDPApi;
import lx.curriculumschedule.utils.ToastUtils;

/**
 * Shows a news article ("new", fetched by id) or the score page's html ("score_html").
 */
public class WebActivity extends AppCompatActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IApplication.setThme(this);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        web = findViewById(R.id.web);
        IApplication.initToolBar(this, toolbar);
        final Journalism journalism = (Journalism) getIntent().getSerializableExtra("new");
        // Only the article extra decides the mode; without it the Intent is treated as a score
        // page.
        if (journalism == null) {
            toolbar.setTitle("成绩");
            // relative links of the score page belong to the teaching system
            web.loadDataWithBaseURL("http://61.142.209.20:9090/", getIntent().getStringExtra("score_html"), "text/html", "utf-8", null);
            // Returning here keeps the article fetch below from running.
            return;
        }
        toolbar.setTitle(journalism.getTitle());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetch runs on this worker thread, and only its result is handed to the
                    // main thread.
                    final String html = new GDPApi(WebActivity.this).getNewBody(journalism.getId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Using the news site's root as the base URL lets relative image and
                            // link paths in the body resolve.
                            web.loadDataWithBaseURL("http://www.gdpt.edu.cn/", html, "text/html", "utf-8", null);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends in a toast of 加载失败了! followed by the exception's class
                    // and message, and the WebView stays blank.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(WebActivity.this).showToast("加载失败了!" + e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
