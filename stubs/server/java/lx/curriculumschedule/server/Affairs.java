// Stands in for the student affairs system under /gzxg/ (login, student detail page, student photos),
// host 203.0.113.10; the photo path is served on 61.142.174.200 too.
package lx.curriculumschedule.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class Affairs {
    static final String PHOTO = "/gzxg/system/userrolemgt/sysAppPic/getPic.do";
    final Map<String, String[]> students = new ConcurrentHashMap<>(); // id -> id, password, name, major, class, photo id, colour
    final Map<String, Integer> photos = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>(); // JSESSIONID -> student id ("" = not logged in)

    Affairs() throws IOException {
        for (String[] s : StandIns.rows("students.tsv")) {
            students.put(s[0], s);
            photos.put(s[5], Integer.parseInt(s[6], 16));
        }
    }

    MockResponse serve(RecordedRequest r, HttpUrl u) {
        String path = u.encodedPath();
        if (path.equals(PHOTO)) {
            Integer colour = photos.get(String.valueOf(u.queryParameter("id")));
            return colour == null ? StandIns.notFound() : StandIns.png(colour);
        }
        if (u.host().equals("61.142.174.200")) return StandIns.notFound();
        String id = StandIns.cookie(r, "JSESSIONID");
        boolean fresh = id == null || !sessions.containsKey(id);
        if (fresh) {
            id = StandIns.token(32).toUpperCase();
            sessions.put(id, "");
        }
        MockResponse res = page(id, r, u, path);
        return fresh ? res.addHeader("Set-Cookie", "JSESSIONID=" + id + "; Path=/gzxg; HttpOnly") : res;
    }

    private MockResponse page(String session, RecordedRequest r, HttpUrl u, String path) {
        String[] me = students.get(sessions.get(session));
        switch (path) {
            case "/gzxg/login.do": {
                Map<String, String> form = StandIns.form(r);
                String[] s = students.get(form.getOrDefault("username", ""));
                if (s == null) return StandIns.html(page("登录", "<p class=\"error\">用户不存在</p>"));
                if (!s[1].equals(form.get("password"))) return StandIns.html(page("登录", "<p class=\"error\">密码错误</p>"));
                sessions.put(session, s[0]);
                return StandIns.html(page("登录", "<p>登录成功，正在进入系统……</p>"));
            }
            case "/gzxg/index.do":
                return StandIns.html(me == null ? loginPage() : page("学工管理系统", "<p>欢迎您，" + me[2] + "</p>"));
            case "/gzxg/modules/NavigationMenu/page/menuTree.jsp":
                return StandIns.html(me == null ? loginPage()
                        : "<ul class=\"menu\"><li>学生信息</li><li>班级管理</li><li>奖助学金</li></ul>");
            case "/gzxg/classmgt/studentdetail/studentDetailInfo.do": {
                String[] s = students.get(String.valueOf(u.queryParameter("xh")));
                if (me == null || s == null) return StandIns.html(loginPage());
                return StandIns.html(page("学生详细信息", "<table class=\"ly_table_style\"><tbody><tr>"
                        + "<td rowspan=\"2\"><img src=\"" + PHOTO + "?id=" + s[5] + "&amp;userType=0\" width=\"90\"></td>"
                        + "<td>学号</td><td>" + s[0] + "</td><td>专业</td><td>" + s[3] + "</td><td>班级</td><td>" + s[4] + "</td></tr>"
                        + "<tr><td>姓名</td><td>" + s[2] + "</td><td colspan=\"4\"></td></tr></tbody></table>"));
            }
            default:
                return StandIns.notFound();
        }
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String loginPage() {
        return page("学工管理系统登录", "<form action=\"/gzxg/login.do\" method=\"post\"><input name=\"username\">"
                + "<input name=\"password\" type=\"password\"><input type=\"submit\" value=\"登录\"></form>");
    }
}
