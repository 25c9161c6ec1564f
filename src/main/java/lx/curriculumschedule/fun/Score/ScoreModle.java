/*
 * Runs the score query on a new thread against a server-rendered ASP.NET form. A GET of the score
 * page for the current user yields __VIEWSTATE and __EVENTVALIDATION, which are posted back
 * together with xnm and xqm. If the reply contains the marker text, the first mid_box element's
 * HTML goes to success. Other outcomes reach error, and onFinally runs in every case.
 */
package lx.curriculumschedule.fun.Score;

import java.net.URLEncoder;

import lx.curriculumschedule.IApplication;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.utils.HttpUtils;
import lx.curriculumschedule.utils.MessageUtils;

import okhttp3.FormBody;
import okhttp3.Request;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ScoreModle {

    public void getScoreToHtml(final String xnm, final String xqm, final ScoreCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read on each call, so the id and name reflect the user saved at that moment. A
                // null user throws inside the try and becomes an error callback.
                final User user = MessageUtils.getUser(IApplication.getContext());
                // Stays 0 until the marker text is found, then becomes 1. Only 0 leads to the
                // error callback after the request steps.
                int type = 0;
                try {
                    Request request = HttpUtils.getRequestBuilder()
                            .addHeader("Host", "61.142.209.20:9090")
                            .addHeader("Referer",
                                    "http://61.142.209.20:9090/xs_main.aspx?xh="
                                            + user.getId())
                            .url("http://61.142.209.20:9090/xscj_gc.aspx?xh=" + user.getId() + "&xm=" + URLEncoder.encode(user.getName(), "UTF-8") + "&gnmkdm=N121605")
                            .get()
                            .build();

                    // execute() blocks this thread, and string() reads the whole body into memory.
                    String execute = HttpUtils.getOkHttpClient().newCall(request).execute().body().string();

                    // Without the hidden form fields the POST cannot be built, so the call falls
                    // through to error with type still 0.
                    if (execute.contains("__VIEWSTATE")) {
                        Document doc = Jsoup.parse(execute);
                        // A missing element makes getElementById return null. The resulting
                        // NullPointerException is caught below as an error.
                        String viewstate = doc.getElementById("__VIEWSTATE").val();
                        String eventv = doc.getElementById("__EVENTVALIDATION").val();

                        // The tokens are echoed back unchanged. ddlXN carries xnm, ddlXQ carries
                        // xqm, and Button1 carries the submit button's caption.
                        FormBody body = new FormBody.Builder()
                                .add("__VIEWSTATE", viewstate)
                                .add("__EVENTVALIDATION", eventv)
                                .add("ddlXN", xnm)
                                .add("ddlXQ", xqm)
                                .add("Button1", "按学期查询")
                                .build();

                        // The Referer is the same score-page address that the GET used.
                        request = HttpUtils.getRequestBuilder()
                                .addHeader(
                                        "Host",
                                        "61.142.209.20:9090")
                                .addHeader(
                                        "Referer",
                                        "http://61.142.209.20:9090/xscj_gc.aspx?xh="
                                                + user.getId() + "&xm="
                                                + URLEncoder.encode(user.getName(), "UTF-8") + "&gnmkdm=N121605")
                                .url("http://61.142.209.20:9090/xscj_gc.aspx?xh=" + user.getId() + "&xm=" + URLEncoder.encode(user.getName(), "UTF-8") + "&gnmkdm=N121605")
                                .post(body)
                                .build();

                        String result = HttpUtils.getOkHttpClient().newCall(request).execute().body().string();

                        // If the marker is present but no mid_box element exists, type is already
                        // 1. Neither success nor error is called then; only onFinally runs.
                        if (result.contains("期末成绩")) {
                            type = 1;
                            Document doc2 = Jsoup.parse(result);
                            if (doc2.getElementsByClass("mid_box").size() > 0) {
                                final Element mid_box = doc2.getElementsByClass("mid_box").get(0);
                                IApplication.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Element.toString gives the element's outer HTML, so the
                                        // callback receives the mid_box markup including its own
                                        // tag.
                                        callBack.success(mid_box.toString());
                                    }
                                });
                            }
                        }
                    }

                    if (type == 0) {

                        IApplication.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callBack.error("请求失败!");
                            }
                        });
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                    // Posted to the main thread, as on the other paths.
                    IApplication.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callBack.error(e.toString());
                        }
                    });
                } finally {
                    // Runs whichever branch was taken, including after an exception.
                    callBack.onFinally();
                }
            }
        }).start();
    }
}
