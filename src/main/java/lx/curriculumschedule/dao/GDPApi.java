/*
 * Scrapes several web services for the app: a poem as JSON, a profile picture, the grade and
 * timetable pages of a student-records site, a library catalogue search, and news and notice lists
 * from a college site. The grade and term-timetable methods follow one two-step pattern: a GET
 * loads the form page, Jsoup reads the hidden __VIEWSTATE and __EVENTVALIDATION values from it,
 * and a POST sends them back with the chosen year and term to get the filtered page. The stored
 * user's id and name, read through the Context, go into those query strings and Referer headers.
 * News lists arrive as JSON and are mapped onto the inner News model with Gson, while article
 * bodies are HTML parsed with Jsoup. The OkHttp calls here use execute(), which blocks until the
 * response arrives.
 */
package lx.curriculumschedule.dao;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lx.curriculumschedule.base.Score;
import lx.curriculumschedule.bean.Book;
import lx.curriculumschedule.bean.Course;
import lx.curriculumschedule.bean.Journalism;
import lx.curriculumschedule.bean.User;
import lx.curriculumschedule.fun.home.GuShiBean;
import lx.curriculumschedule.utils.HttpUtils;
import lx.curriculumschedule.utils.LogUtils;
import lx.curriculumschedule.utils.LogUtilss;
import lx.curriculumschedule.utils.MessageUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds a Context only so instance methods can load the stored User through MessageUtils; the
 * static poem helpers and unicodeToString need no instance.
 */
public class GDPApi {

    /**
     * Read on every grade and timetable call to fetch the current user, so a user must already be
     * stored before those methods run.
     */
    private Context context;
    /**
     * Only the timetable methods send through this field; the grade methods ask HttpUtils for a
     * client on each call instead.
     */
    private OkHttpClient okHttpClient = HttpUtils.getOkHttpClient();

    public GDPApi(Context context) {
        this.context = context;
    }

    /**
     * Maps the JSON body straight onto GuShiBean with Gson; keys that have no matching field are
     * ignored, and fields with no matching key keep their default values.
     */
    public static GuShiBean getGuShi() throws IOException {
        String url = "https://v2.jinrishici.com/one.json";
        String bodyString = HttpUtils.http_get(url);
        return new Gson().fromJson(bodyString, GuShiBean.class);
    }

    /**
     * Parses the fetched page as HTML and returns the text of the first element with class "tit",
     * or an empty string when there is none; every match is logged first.
     */
    public static String getQQGushi() throws IOException {
        String url = "https://sharechain.qq.com/7ef7d69663b8a344c189b8a8c8a3b442";
        String bodyString = HttpUtils.http_get(url);
        Document doc = Jsoup.parse(bodyString);
        Elements titleString = doc.select(".tit");
        LogUtils.Logi(titleString.toString());
        if (titleString.size()>0){
            return titleString.get(0).text();
        }
        return "";

    }

    /**
     * Returns the raw response bytes for the given picture id; the userType and date query values
     * are fixed, and only id changes between calls.
     */
    public byte[] getTouXiang(int id) throws IOException {
        String url = "http://61.142.174.200/gzxg/system/userrolemgt/sysAppPic/getPic.do?" +
                "id=" + id +
                "&userType=0&date=1546431880620";
        return HttpUtils.http_getToByte(url);
    }

    /**
     * Returns one Score per grade-table row for the given year and semester; when any marker check
     * fails, the list comes back empty and is never null.
     */
    public ArrayList<Score> getScore(String year, String semester) throws IOException {


        ArrayList<Score> scores = new ArrayList<>();
        User user = MessageUtils.getUser(context);
        //登录
        String url = "http://61.142.209.20:9090/xs_main.aspx?xh=" + user.getId();
        // The response of this first GET is thrown away; it is sent only so that it comes before
        // the grade-page request on every call.
        HttpUtils.http_get(url);
        //创建请求
        Request request = HttpUtils.getRequestBuilder()
                .addHeader("Host", "61.142.209.20:9090")
                .addHeader("Referer", "http://61.142.209.20:9090/xs_main.aspx?xh=" + user.getId())
                .url("http://61.142.209.20:9090/xscj_gc.aspx?" +
                        "xh=" + user.getId() + "&" +
                        "xm=" + URLEncoder.encode(user.getName(), "utf-8") + "&" +
                        "gnmkdm=N121605")
                .get()
                .build();
        // The grade page is requested with the Referer set to the main page, and the user's name
        // is URL-encoded as UTF-8 because it may contain non-ASCII characters.
        Response response = HttpUtils.getOkHttpClient().newCall(request).execute();
        String string = response.body().string();
        // The hidden __VIEWSTATE field is used as the sign that the form page came back; without
        // it no POST is made.
        if (string.contains("__VIEWSTATE")) {
            //登录成功
            Document doc = Jsoup.parse(string);
            String VIEWSTATE = doc.getElementById("__VIEWSTATE").val();
            String EVENTVALIDATION = doc.getElementById("__EVENTVALIDATION").val();
            //创建表单请求
            RequestBody requestBody = new FormBody.Builder()
                    .add("__VIEWSTATE", VIEWSTATE)
                    .add("__EVENTVALIDATION", EVENTVALIDATION)
                    .add("ddlXN", year)
                    .add("ddlXQ", semester)
                    .add("Button1", "按学期查询")
                    .build();
            // Posts to the same grade-page URL, with that URL as Referer, just as a form submitted
            // from the page itself would be.
            Request request2 = HttpUtils.getRequestBuilder()
                    .addHeader("Host", "61.142.209.20:9090")
                    .addHeader("Referer", "http://61.142.209.20:9090/xscj_gc.aspx?xh=" + user.getId() + "&xm=" + URLEncoder.encode(user.getName(), "utf-8") + "&gnmkdm=N121605")
                    .url("http://61.142.209.20:9090/xscj_gc.aspx?" +
                            "xh=" + user.getId() + "&" +
                            "xm=" + URLEncoder.encode(user.getName(), "utf-8") + "&" +
                            "gnmkdm=N121605")
                    .post(requestBody)
                    .build();
            Response response2 = HttpUtils.getOkHttpClient().newCall(request2).execute();
            String string2 = response2.body().string();
            // The final-score header text must appear in the reply before any rows are parsed;
            // otherwise the empty list is returned.
            if (string2.contains("期末成绩")) {
                //请求成功！
                Document doc2 = Jsoup.parse(string2);
                Score s = null;
                Elements select;
                // Only the first tbody of the Datagrid1 table is read.
                if (doc2.getElementById("Datagrid1").getElementsByTag("tbody").size() > 0) {
                    select = doc2.getElementById("Datagrid1").getElementsByTag("tbody");
                    //选择tbody
                    Element element = select.get(0);
                    if (element.getElementsByTag("tr").size() > 0) {
                        Elements tr = element.getElementsByTag("tr");
                        //开始解析成绩
                        for (int n = 0; n < tr.size(); n++) {
                            if (tr.get(n).getElementsByTag("td").size() > 0) {
                                Elements td = tr.get(n).getElementsByTag("td");
                                //读取第0到第19列
                                if (td.size() >= 20) {
                                    // A fresh Score is made for each qualifying row, and cells
                                    // past index 19 are ignored.
                                    s = new Score();
                                    String xn = td.get(0).text();
                                    if (xn != null) {
                                        s.setXn(xn);
                                    }
                                    String xq = td.get(1).text();
                                    if (xq != null) {
                                        s.setXq(xq);
                                    }
                                    String kcdm = td.get(2).text();
                                    if (kcdm != null) {
                                        s.setKcdm(kcdm);
                                    }
                                    String kcmc = td.get(3).text();
                                    if (kcmc != null) {
                                        s.setKcmc(kcmc);
                                    }
                                    String kcxz = td.get(4).text();
                                    if (kcxz != null) {
                                        s.setKcxz(kcxz);
                                    }
                                    String kcgs = td.get(5).text();
                                    if (kcgs != null) {
                                        s.setKcgs(kcgs);
                                    }
                                    String xf = td.get(6).text();
                                    if (xf != null) {
                                        s.setXf(xf);
                                    }
                                    String jd = td.get(7).text();
                                    if (jd != null) {
                                        s.setJd(jd);
                                    }
                                    String pscj = td.get(8).text();
                                    if (pscj != null) {
                                        s.setPscj(pscj);
                                    }
                                    String qzcj = td.get(9).text();
                                    if (qzcj != null) {
                                        s.setQzcj(qzcj);
                                    }
                                    String qmcj = td.get(10).text();
                                    if (qmcj != null) {
                                        s.setQmcj(qmcj);
                                    }
                                    String sycj = td.get(11).text();
                                    if (sycj != null) {
                                        s.setSycj(sycj);
                                    }
                                    String cj = td.get(12).text();
                                    if (cj != null) {
                                        s.setCj(cj);
                                    }
                                    String fxbj = td.get(13).text();
                                    if (fxbj != null) {
                                        s.setFxbj(fxbj);
                                    }
                                    String bkcj = td.get(14).text();
                                    if (bkcj != null) {
                                        s.setBkcj(bkcj);
                                    }
                                    String cxcj = td.get(15).text();
                                    if (cxcj != null) {
                                        s.setCxcj(cxcj);
                                    }
                                    String bybkcj = td.get(16).text();
                                    if (bybkcj != null) {
                                        s.setBybkcj(bybkcj);
                                    }
                                    String xym = td.get(17).text();
                                    if (xym != null) {
                                        s.setXymc(xym);
                                    }
                                    String bz = td.get(18).text();
                                    if (bz != null) {
                                        s.setBz(bz);
                                    }
                                    String cxbj = td.get(19).text();
                                    if (cxbj != null) {
                                        s.setCxbj(cxbj);
                                    }
                                    // Scores are appended in the order the rows appear in the
                                    // table.
                                    scores.add(s);
                                }

                            }

                        }
                    }
                }
            }
        }

        return scores;
    }

    /**
     * @param year     年份
     * @param semester 学期
     * @return 返回的是一个Html文档，要展示给用户。
     * @throws IOException
     */
    public String getScoreToHtml(String year, String semester) throws IOException {
        //先获取VIEWSTATE和EVENTVALIDATION
        User user = MessageUtils.getUser(context);

        Request request = HttpUtils.getRequestBuilder()
                .addHeader("Host", "61.142.209.20:9090")
                .addHeader("Referer", "http://61.142.209.20:9090/xs_main.aspx?xh=" + user.getId())
                .url("http://61.142.209.20:9090/xscj_gc.aspx?" +
                        "xh=" + user.getId() + "&" +
                        "xm=" + URLEncoder.encode(user.getName(), "utf-8") + "&" +
                        "gnmkdm=N121605")
                .get()
                .build();

        Response response = HttpUtils.getOkHttpClient().newCall(request).execute();
        String s = response.body().string();
        if (s.contains("__VIEWSTATE")) {
            Document doc = Jsoup.parse(s);
            String VIEWSTATE = doc.getElementById("__VIEWSTATE").val();
            String EVENTVALIDATION = doc.getElementById("__EVENTVALIDATION").val();
            //创建表单请求
            RequestBody requestBody = new FormBody.Builder()
                    .add("__VIEWSTATE", VIEWSTATE)
                    .add("__EVENTVALIDATION", EVENTVALIDATION)
                    .add("ddlXN", year)
                    .add("ddlXQ", semester)
                    .add("Button1", "按学期查询")
                    .build();
            Request request2 = HttpUtils.getRequestBuilder()
                    .addHeader("Host", "61.142.209.20:9090")
                    .addHeader("Referer", "http://61.142.209.20:9090/xscj_gc.aspx?xh="
                            + user.getId()
                            + "&xm="
                            + URLEncoder.encode(user.getName(), "utf-8")
                            + "&gnmkdm=N121605")
                    .url("http://61.142.209.20:9090/xscj_gc.aspx?"
                            + "xh="
                            + user.getId()
                            + "&xm="
                            + URLEncoder.encode(user.getName(), "utf-8")
                            + "&gnmkdm=N121605")
                    .post(requestBody)
                    .build();
            Response response2 = HttpUtils.getOkHttpClient().newCall(request2).execute();
            String string = response2.body().string();
            if (string.contains("期末成绩")) {
                Document doc1 = Jsoup.parse(string);
                // Element.toString gives the element's outer HTML, so the returned string includes
                // the mid_box wrapper itself.
                Elements mid_box = doc1.getElementsByClass("mid_box");
                if (mid_box.size() > 0) {
                    Element element = mid_box.get(0);
                    return element.toString();
                }
            }
        }

        return "";
    }

    /**
     * Searches the library catalogue and returns one Book per result entry, or null when the page
     * has no result list or no entries, so callers must tell null apart from a list.
     */
    public ArrayList<Book> searchBook(String strSearchType, String match_flag, String doctype,
                                      String with_ebook, String strText, String page) throws IOException {
        String url = "http://121.9.253.233:8051/opac/openlink.php";
        // The values after keys in the http_get call follow this same order, so a parameter can
        // only be added by inserting it at the same position in both places.
        String[] keys = new String[]{"strSearchType",
                "match_flag",
                "historyCount",
                "strText",
                "doctype",
                "with_ebook",
                "displaypg",
                "showmode",
                "sort",
                "orderby",
                "location",
                "page",};

        // historyCount, displaypg, showmode, sort, orderby and location are fixed at "1", "20",
        // "list", "CATA_DATE", "desc" and "ALL"; only the six method arguments change per call.
        String html = HttpUtils.http_get(url, keys,
                strSearchType, match_flag, "1",
                strText, doctype, with_ebook, "20", "list",
                "CATA_DATE", "desc", "ALL", page);
        ArrayList<Book> books = null;
        // Both class names are checked as plain substrings first, so a page without them is never
        // parsed and the result stays null.
        if (html.contains("search_book_list")) {
            if (html.contains("book_list_info")) {
                //信息存在
                Document doc = Jsoup.parse(html);
                Element search_book_list = doc.getElementById("search_book_list");
                Elements book_list_info = search_book_list.getElementsByClass("book_list_info");
                if (book_list_info != null && book_list_info.size() > 0) {
                    books = new ArrayList<>();
                    for (int i = 0; i < book_list_info.size(); i++) {
                        Book b = new Book();
                        // Language and name are read only when the h3 holds a span or a link,
                        // leaving the other Book fields unset otherwise.
                        if (book_list_info.get(i).select("h3 > span").size() > 0) {
                            String language = book_list_info.get(i).select("h3 > span").get(0).text();
                            b.setLanguage(language);
                        }
                        if (book_list_info.get(i).select("h3 > a").size() > 0) {
                            String name = book_list_info.get(i).select("h3 > a").get(0).text();
                            b.setName(name);
                        }

                        if (book_list_info.get(i).select("p").size() > 0) {
                            // Call number, author, press and stars are found by fixed child-node
                            // positions inside the entry, which count whitespace text nodes too;
                            // if the markup differs, childNode throws IndexOutOfBoundsException.
                            String callNumber = book_list_info.get(i).childNode(3).childNode(1).childNode(0).toString();
                            b.setCallNumber(callNumber);

                            String author = book_list_info.get(i).childNode(3).childNode(2).toString();
                            b.setAuthor(author);

                            String press = book_list_info.get(i).childNode(3).childNode(4).toString();
                            // A TextNode's toString is escaped HTML, so non-breaking spaces come
                            // through as the entity text and are turned into plain spaces here.
                            press = press.replace("&nbsp;", " ");
                            b.setPress(press);

                            // The star count is taken from the src of child node 7: the first of
                            // star0 to star4 found in it sets 0 to 4, and any other src, including
                            // an empty one, gives 5.
                            if (book_list_info.get(i).childNode(3).childNode(7).attr("src").contains("star0")) {
                                b.setStar(0);
                            } else if (book_list_info.get(i).childNode(3).childNode(7).attr("src").contains("star1")) {
                                b.setStar(1);
                            } else if (book_list_info.get(i).childNode(3).childNode(7).attr("src").contains("star2")) {
                                b.setStar(2);
                            } else if (book_list_info.get(i).childNode(3).childNode(7).attr("src").contains("star3")) {
                                b.setStar(3);
                            } else if (book_list_info.get(i).childNode(3).childNode(7).attr("src").contains("star4")) {
                                b.setStar(4);
                            } else {
                                b.setStar(5);
                            }
                        }
                        books.add(b);
                    }
                }
                // Logs the whole parsed document whenever the entry class name was found.
                LogUtils.Logi(doc.toString());
            }
        }

        return books;
    }


    /**
     * 获取一页新闻，并且包括内容部分的String
     *
     * @param page 页码
     * @return List<Journalism>，请求失败时为null
     * @throws IOException
     */
    public List<Journalism> getJournalismAndInfo(String page) throws IOException {
        // Reads one page of the news column whose id, 44, appears both in the list URL and in the
        // column_id form field.
        List<Journalism> journalisms = new ArrayList<>();
        String tempUrl = "http://www.gdpt.edu.cn/al_1/" + 44;
        String key[] = {"column_id", "current"};
        // The list request is a form POST whose column_id and current values pair with the keys in
        // order.
        String string = HttpUtils.http_postToFrom(tempUrl, key, 44 + "", page);
        News news = new Gson().fromJson(string, News.class);
        // Unlike the two list methods below, a reply whose msg lacks the success word is logged
        // and gives null here rather than an empty list.
        if (news.getMsg().contains("成功")) {
            List<News.DataBeanX.DataBean> datas = news.getData().getData();
            for (int i = 0; i < datas.size(); i++) {
                Journalism journalism = new Journalism();
                int id = datas.get(i).getId();
                journalism.setTitle(datas.get(i).getTitle());
                journalism.setId(id + "");
                //解析网页，添加items内容
                String newURL = "http://www.gdpt.edu.cn/a_1/" + id;
                // One more GET is made for every item to fetch its article page, so a page of N
                // items costs N + 1 requests.
                String newString = HttpUtils.http_get(newURL);
                Document doc = Jsoup.parse(newString);
                Elements text = doc.getElementsByClass("h-article-bd");
                // a link item's page has no article body, and so no paragraphs
                Elements ps = text.isEmpty() ? new Elements() : text.get(0).getElementsByTag("p");
                for (int q = 0; q < ps.size(); q++) {
                    String mogText = ps.get(q).text();
                    // Elements.attr returns the first img's src, or an empty string when the
                    // paragraph has no image, so the image path is set to an empty string for
                    // text-only paragraphs.
                    String imageURL = ps.get(q).getElementsByTag("img").attr("src");
                    // Every paragraph adds one Message, even an empty one, so message order
                    // matches paragraph order on the page.
                    Journalism.Message message = new Journalism.Message();
                    message.setMsoNormal(mogText);
                    journalism.getMessages().add(message);
                    //判断是否存在图片
                    if (imageURL != null) {
                        message.setImagePath(imageURL);
                    }
                }
                journalisms.add(journalism);
            }
        } else {
            LogUtils.Logi(string);
            return null;
        }
        return journalisms;
    }

    /**
     * 获取当前newsID的详情
     *
     * @param newsID
     * @return String html部分
     * @throws IOException
     */
    public String getNewBody(String newsID) throws IOException {
        // Returns the outer HTML of the first element with class "h-article-lay"; get(0) throws
        // IndexOutOfBoundsException when the page has no such element.
        String newURL = "http://www.gdpt.edu.cn/a_1/" + newsID;
        String newString = HttpUtils.http_get(newURL);
        Document docs = Jsoup.parse(newString);
        Elements elements = docs.getElementsByClass("h-article-lay");
        return elements.get(0).toString();
    }

    /**
     * 获取教务通知的内容
     *
     * @param page 页码
     * @return 通知列表，只含ID和标题
     * @throws IOException
     */
    public List<Journalism> getNotificationNotice(String page) throws IOException {
        // Gives a list of notices holding only id and title, and an empty list on any failure,
        // never null.
        List<Journalism> journalisms = new ArrayList<>();
        String key[] = {"column_id", "current"};
        // Unlike getJournalism, this posts to the list URL without a column suffix, and the column
        // id 46 is sent only as a form field.
        String string = HttpUtils.http_postToFrom("http://www.gdpt.edu.cn/al_1", key, 46 + "", page);
        // A reply of 50 characters or fewer is taken as a failure and only logged, so Gson never
        // parses it.
        if (string.length() > 50) {
            News news = new Gson().fromJson(string, News.class);
            if (news.getMsg().contains("成功")) {
                List<News.DataBeanX.DataBean> datas = news.getData().getData();
                for (int i = 0; i < datas.size(); i++) {
                    // No article page is fetched, so each notice costs no extra request; bodies
                    // are loaded later through getNewBody.
                    Journalism journalism = new Journalism();//目前只获取文章的ID和Title
                    int id = datas.get(i).getId();
                    journalism.setTitle(datas.get(i).getTitle());
                    journalism.setId(id + "");
                    journalisms.add(journalism);
                }
            } else {
                LogUtils.Logi(string);
                return journalisms;
            }
        } else {
            LogUtils.Logi(string);
        }

        return journalisms;
    }

    /**
     * 获取新闻简报的内容
     *
     * @param columnID 栏目ID
     * @param page     页码
     * @return 新闻列表，只含ID和标题
     * @throws IOException
     */
    public List<Journalism> getJournalism(String columnID, String page) throws IOException {
        // The columnID string is used unchanged both as the URL suffix and as the column_id form
        // value.
        String tempNewsURL = "http://www.gdpt.edu.cn/al_1/" + columnID;
        List<Journalism> journalisms = new ArrayList<>();
        String key[] = {"column_id", "current"};
        String string = HttpUtils.http_postToFrom(tempNewsURL, key, columnID, page);
        // The same 50-character minimum as the notice list applies, and a short or unsuccessful
        // reply gives an empty list.
        if (string.length() > 50) {
            News news = new Gson().fromJson(string, News.class);
            if (news.getMsg().contains("成功")) {
                List<News.DataBeanX.DataBean> datas = news.getData().getData();
                for (int i = 0; i < datas.size(); i++) {
                    Journalism journalism = new Journalism();//目前只获取文章的ID和Title
                    int id = datas.get(i).getId();
                    journalism.setTitle(datas.get(i).getTitle());
                    journalism.setId(id + "");
                    journalisms.add(journalism);
                }
            } else {
                LogUtils.Logi(string);
                return journalisms;
            }
        } else {
            LogUtils.Logi(string);
        }

        return journalisms;
    }

    //新闻列表接口返回的JSON
    class News {

        private int status;
        private String msg;
        private DataBeanX data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        public class DataBeanX {

            /**
             * Paging details of the reply; current is a String while the other counters are ints,
             * and the list methods here read only the item list.
             */
            private int total;
            private String current;
            private int count;
            private int perNum;
            private List<DataBean> data;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getCurrent() {
                return current;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getPerNum() {
                return perNum;
            }

            public void setPerNum(int perNum) {
                this.perNum = perNum;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public class DataBean {

                /**
                 * Only id and title are read by the list methods; the other fields are mapped but
                 * not used in this class.
                 */
                private int id;
                private String title;
                private String shorttitle;
                private String color;
                private String litpic;
                private String file_name;
                private int sort;
                private int column_id;
                private int stime;
                private int etime;
                private int is_push;
                private int is_public;
                private int is_share;
                private int is_link;
                private String murl;
                private int click_num;
                private String description;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getShorttitle() {
                    return shorttitle;
                }

                public void setShorttitle(String shorttitle) {
                    this.shorttitle = shorttitle;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getLitpic() {
                    return litpic;
                }

                public void setLitpic(String litpic) {
                    this.litpic = litpic;
                }

                public String getFile_name() {
                    return file_name;
                }

                public void setFile_name(String file_name) {
                    this.file_name = file_name;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public int getColumn_id() {
                    return column_id;
                }

                public void setColumn_id(int column_id) {
                    this.column_id = column_id;
                }

                public int getStime() {
                    return stime;
                }

                public void setStime(int stime) {
                    this.stime = stime;
                }

                public int getEtime() {
                    return etime;
                }

                public void setEtime(int etime) {
                    this.etime = etime;
                }

                public int getIs_push() {
                    return is_push;
                }

                public void setIs_push(int is_push) {
                    this.is_push = is_push;
                }

                public int getIs_public() {
                    return is_public;
                }

                public void setIs_public(int is_public) {
                    this.is_public = is_public;
                }

                public int getIs_share() {
                    return is_share;
                }

                public void setIs_share(int is_share) {
                    this.is_share = is_share;
                }

                public int getIs_link() {
                    return is_link;
                }

                public void setIs_link(int is_link) {
                    this.is_link = is_link;
                }

                public String getMurl() {
                    return murl;
                }

                public void setMurl(String murl) {
                    this.murl = murl;
                }

                public int getClick_num() {
                    return click_num;
                }

                public void setClick_num(int click_num) {
                    this.click_num = click_num;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }
            }
        }
    }


    //把非可打印ASCII字符转成unicode转义形式
    private static String encodeHeadInfo(String headInfo) {
        // Keeps characters 32 to 126 as they are and writes any other char as a backslash-u escape
        // with four lowercase hex digits, e.g. 'é' (233) becomes u00e9 after the backslash; a
        // character above FFFF comes out as two escapes, one per UTF-16 unit.
        StringBuffer sb = new StringBuffer();
        int len = headInfo.length();
        for (int i = 0; i < len; ++i) {
            char c = headInfo.charAt(i);
            if (c > 31 && c < 127)
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /**
     * 根据学年和学期返回所有的课程信息。
     *
     * @param Year 学年
     * @param Term 学期
     * @return <p>Course</>
     * @throws IOException </>
     */
    public List<Course> getCoursesFromTerm(String Year, String Term) throws IOException {
        // Loads the timetable form page, posts back the chosen year and term, and returns up to
        // five Course cells from every second table row starting at row 2, in reading order.
        User user = MessageUtils.getUser(context);
        Request request2 = HttpUtils.getRequestBuilder()
                .get()
                .addHeader("Host", "61.142.209.20:9090")
                .addHeader("Referer", "http://61.142.209.20:9090/xs_main.aspx?xh=" + user.getId())
                .url("http://61.142.209.20:9090/xskbcx.aspx?" +
                        "xh=" + user.getId() +
                        "&xm=" + user.getName() +
                        "&gnmkdm=N121603")
                .build();
        Response response2 = okHttpClient.newCall(request2).execute();
        String string2 = response2.body().string();
        List<Course> courses = new ArrayList<>();
        // Presence of the week character in the page is taken as the sign that the timetable page
        // loaded; otherwise the empty list is returned.
        if (string2.contains("周")) {
            Document doc = Jsoup.parse(string2);
            String viewstate = doc.getElementById("__VIEWSTATE").val();
            String eventvalida = doc.getElementById("__EVENTVALIDATION").val();
            //创建表单请求
            FormBody form = new FormBody.Builder()
                    .add("__EVENTTARGET", "xqd")
                    .add("__EVENTARGUMENT", "")
                    .add("__LASTFOCUS", "")
                    .add("__VIEWSTATE", viewstate)
                    .add("__EVENTVALIDATION", eventvalida)
                    .add("xnd", Year)
                    .add("xqd", Term)
                    .build();

            //创建请求
            Request request = HttpUtils.getRequestBuilder()
                    .addHeader("Host", "61.142.209.20:9090")
                    .addHeader("Referer", "http://61.142.209.20:9090/xskbcx.aspx?xh=" + user.getId() + "&xm=" + URLEncoder.encode(user.getName(), "utf-8") + "&gnmkdm=N121603")
                    .post(form)
                    .url("http://61.142.209.20:9090/xskbcx.aspx?" +
                            "xh=" + user.getId() + "&" +
                            "xm=" + user.getName() + "&" +
                            "gnmkdm=N121603")
                    .build();

            Response res = okHttpClient.newCall(request).execute();
            String body = res.body().string();
            // Logs the whole timetable page on every call.
            LogUtils.Logi(body);
            if (body.contains("周")) {
                Document doc2 = Jsoup.parse(body);
                Element select = null;
                select = doc2.select("#Table1 > tbody:nth-child(1)").get(0);
                // Only the first tbody of Table1 is read.
                Elements tbody = doc2.getElementById("Table1").getElementsByTag("tbody");
                Element e = tbody.get(0);
                Elements tr = e.getElementsByTag("tr");
                // Parsing starts at row index 2, so the first two rows are never turned into
                // courses.
                for (int i = 2; i < tr.size(); i++) {
                    Elements td = tr.get(i).getElementsByTag("td");
                    // Reset per row, so each row adds at most five courses however many centred
                    // cells it has.
                    int timesCount = 0;
                    for (int j = 0; j < td.size(); j++) {
                        Element accurateCourse = td.get(j);
                        String text = accurateCourse.text();
                        //有点问题，筛除一些不是课表的标签
                        if (accurateCourse.attr("align").equals("center")) {
                            //创建一个课程对象
                            Course course = new Course();
                            //尽量避免NP，当设置或接受空值，会出错。
                            if (text.contains("周") && text.contains("}")) {
                                // For a cell text "Ab 周c} D", the week character is at index 3 and
                                // the brace at 5, so time is substring(2, 6) = " 周c}" and name is
                                // "Ab " (the character before the week character lands in both).
                                String time = text.substring(text.indexOf("周") - 1, text.indexOf("}") + 1);
                                course.setTime(time);
                                String courseName = text.substring(0, text.indexOf("周"));
                                course.setName(courseName);

                                //课程教室地点
                                String address = text.substring(text.indexOf("} ") + 1, text.length());
                                course.setAddress(address);
                            }

                            if (timesCount < 5) {
                                //每行最多取五个课程格
                                courses.add(course);
                                timesCount++;
                            }

                        }
                        // After the last cell of a row the outer index is advanced once more, so
                        // rows 2, 4, 6 and so on are read; a row with no cells causes no skip.
                        if (j == td.size() - 1) {
                            i++;
                        }
                    }
                }
            }
        }
        return courses;
    }

    /**
     * Reads the timetable page as served by the first GET, with no year or term POST, and fills
     * Course cells the same way as getCoursesFromTerm but splits each cell into four parts.
     */
    public List<Course> getCourses() {
        User user = MessageUtils.getUser(context);
        List<Course> courses = new ArrayList<>();
        Request request2 = HttpUtils.getRequestBuilder()
                .get()
                .addHeader("Host", "61.142.209.20:9090")
                .addHeader("Referer", "http://61.142.209.20:9090/xs_main.aspx?xh=" + user.getId())
                .url("http://61.142.209.20:9090/xskbcx.aspx?" +
                        "xh=" + user.getId() +
                        "&xm=" + user.getName() +
                        "&gnmkdm=N121603")
                .build();
        Response response2 = null;
        // Network failures are printed rather than thrown, so a failed request or body read leaves
        // the text empty and the method returns an empty list.
        try {
            response2 = okHttpClient.newCall(request2).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String string2 = "";
        if (response2 != null) {
            try {
                string2 = response2.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (string2 != null) {
            if (string2.contains("周")) {
                Document doc2 = Jsoup.parse(string2);
                // get(0) throws IndexOutOfBoundsException when Table1 has no first-child tbody, so
                // that exception is not caught by the handlers above.
                Element select = doc2.select("#Table1 > tbody:nth-child(1)").get(0);
                Elements tbody = doc2.getElementById("Table1").getElementsByTag("tbody");
                Element e = tbody.get(0);
                Elements tr = e.getElementsByTag("tr");
                // The same row walk as in getCoursesFromTerm: rows 2, 4, 6 and so on, at most five
                // centred cells each.
                for (int i = 2; i < tr.size(); i++) {
                    Elements td = tr.get(i).getElementsByTag("td");
                    int timesCount = 0;
                    for (int j = 0; j < td.size(); j++) {
                        Element accurateCourse = td.get(j);
                        String text = accurateCourse.text();
                        //有点问题，筛除一些不是课表的标签
                        if (accurateCourse.attr("align").equals("center")) {
                            //创建一个课程对象
                            Course course = new Course();
                            //尽量避免NP，当设置或接受空值，会出错。
                            if (text.contains("周") && text.contains("}")) {
                                LogUtilss.i("ads" + text);
                                // Element.text() collapses whitespace runs into one space, so
                                // splitting on a space gives name, time, teacher and address in
                                // that order; "A B C D" fills all four, while "A B" leaves teacher
                                // and address as empty strings.
                                String[] courseString = text.split(" ");
                                course.setName(courseString[0]);
                                // a cell without a teacher or a room has fewer parts
                                course.setTime(courseString.length > 1 ? courseString[1] : "");
                                course.setTeacher(courseString.length > 2 ? courseString[2] : "");
                                course.setAddress(courseString.length > 3 ? courseString[3] : "");
                            }

                            if (timesCount < 5) {
                                //每行最多取五个课程格
                                courses.add(course);
                                timesCount++;
                            }

                        }
                        if (j == td.size() - 1) {
                            i++;
                        }
                    }
                }
            }
        }
        return courses;
    }


    /**
     * Turns each backslash-u sequence followed by four hex digits, in either case, into its char,
     * reversing encodeHeadInfo's escapes; e.g. the escape for 00e9 becomes 'é'. The matcher scans
     * the original string while replace rewrites every copy of the matched escape in s, so a
     * repeat of an escape already replaced changes nothing.
     */
    public static String unicodeToString(String s) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(s);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            s = s.replace(matcher.group(1), ch + "");
        }
        return s;
    }


}
