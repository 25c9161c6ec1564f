// Stands in for the college's teaching system (login with check code, score query, timetable)
// on 61.142.209.20:9090, one session store for all its pages.
package lx.curriculumschedule.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Keeps one Session per ASP.NET_SessionId cookie, creating a session and setting the cookie when
 * the request has none or an unknown one, then routes by lower-cased path. checkcode.aspx issues a
 * random four-digit code, stores it in the session and in lastCode, and draws it as seven-segment
 * bars. A login POST to default2.aspx uses that code up before checking it, then checks the user
 * id and password from students.tsv, so each attempt needs a fresh image. The score and timetable
 * pages require a logged-in session and show only rows of scores.tsv and timetable.tsv whose first
 * column is that student's id.
 */
class Teaching {
    static class Session {
        String code;     // the check code issued last; each login attempt uses it up
        String student;  // id once logged in
        final String viewState = StandIns.token(48), validation = StandIns.token(32);
    }

    static final String[] SCORE_HEADS = {"学年", "学期", "课程代码", "课程名称", "课程性质", "课程归属", "学分", "绩点",
            "平时成绩", "期中成绩", "期末成绩", "实验成绩", "成绩", "辅修标记", "补考成绩", "重修成绩", "毕业补考成绩",
            "学院名称", "备注", "重修标记"};
    static final String[] DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] PART = {"<td rowspan=\"4\">上午</td>", "", "<td rowspan=\"4\">下午</td>", "", "<td rowspan=\"2\">晚上</td>"};

    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, String[]> students = new ConcurrentHashMap<>(); // id -> id, password, name, ...
    final List<String[]> scores, lessons;
    final String currentYear, currentTerm;
    volatile String lastCode;

    Teaching() throws IOException {
        for (String[] s : StandIns.rows("students.tsv")) students.put(s[0], s);
        scores = StandIns.rows("scores.tsv");
        lessons = StandIns.rows("timetable.tsv");
        String[] settings = StandIns.rows("settings.tsv").get(0);
        currentYear = settings[0];
        currentTerm = settings[1];
    }

    // segments a..g (top, top right, bottom right, bottom, bottom left, top left, middle) lit per digit
    static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** The code image, 72×27: the code's digits drawn as seven-segment bars, dark on light, no font needed. */
    static BufferedImage codeImage(String code) {
        BufferedImage img = new BufferedImage(72, 27, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xD8E4F0));
        g.fillRect(0, 0, 72, 27);
        g.setColor(new Color(0x1A2A4A));
        for (int i = 0; i < code.length(); i++) {
            int on = SEGMENTS[code.charAt(i) - '0'], x = 7 + i * 16, y = 4, w = 11, h = 19, t = 2;
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2 + 1}, {x + w - t, y + h / 2, t, h - h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h - h / 2}, {x, y, t, h / 2 + 1}, {x, y + h / 2 - 1, w, t}};
            for (int b = 0; b < 7; b++) if ((on >> b & 1) != 0) g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
        }
        g.dispose();
        return img;
    }

    MockResponse serve(RecordedRequest r, HttpUrl u) {
        String id = StandIns.cookie(r, "ASP.NET_SessionId");
        Session s = id == null ? null : sessions.get(id);
        boolean fresh = s == null;
        if (fresh) {
            id = StandIns.token(24);
            s = new Session();
            sessions.put(id, s);
        }
        MockResponse res = page(s, r.getMethod().equals("POST"), u.encodedPath().toLowerCase(), StandIns.form(r));
        return fresh ? res.addHeader("Set-Cookie", "ASP.NET_SessionId=" + id + "; path=/; HttpOnly") : res;
    }

    private MockResponse page(Session s, boolean post, String path, Map<String, String> form) {
        switch (path) {
            case "/default2.aspx":
                return StandIns.html(post ? login(s, form) : loginPage(s, null));
            case "/checkcode.aspx":
                s.code = String.format("%04d", StandIns.RANDOM.nextInt(10000));
                lastCode = s.code;
                System.out.println("[teaching system] checkcode: " + s.code);
                return StandIns.png(codeImage(s.code));
            case "/xs_main.aspx":
                return StandIns.html(s.student == null ? stranger() : mainPage(s));
            case "/xscj_gc.aspx":
                if (s.student == null) return StandIns.html(stranger());
                return StandIns.html(post ? scorePage(s, form.getOrDefault("ddlXN", ""), form.getOrDefault("ddlXQ", ""))
                        : scoreForm(s, ""));
            case "/xskbcx.aspx":
                if (s.student == null) return StandIns.html(stranger());
                return StandIns.html(post ? timetable(s, form.getOrDefault("xnd", ""), form.getOrDefault("xqd", ""))
                        : timetable(s, currentYear, currentTerm));
            default:
                return StandIns.notFound();
        }
    }

    private String login(Session s, Map<String, String> form) {
        String code = form.getOrDefault("TextBox3", "").trim(), issued = s.code;
        s.code = null;
        String[] student = students.get(form.getOrDefault("TextBox1", "").trim());
        if (code.isEmpty()) return loginPage(s, "验证码不能为空，如看不清请刷新！");
        if (!code.equalsIgnoreCase(issued)) return loginPage(s, "验证码不正确！！");
        if (student == null) return loginPage(s, "用户名不存在或未按照要求参加教学活动！！");
        if (!student[1].equals(form.get("TextBox2"))) return loginPage(s, "密码错误，如忘记密码，请与教务处联系!");
        s.student = student[0];
        return mainPage(s);
    }

    private String head(Session s, String action) {
        return "<html><head><meta charset=\"utf-8\"><title>现代教学管理信息系统</title></head><body>"
                + "<form name=\"Form1\" method=\"post\" action=\"" + action + "\" id=\"Form1\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"" + s.viewState + "\">"
                + "<input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"" + s.validation + "\">";
    }

    private String loginPage(Session s, String alert) {
        return head(s, "default2.aspx")
                + "用户名：<input name=\"TextBox1\" type=\"text\" id=\"TextBox1\">"
                + "密码：<input name=\"TextBox2\" type=\"password\" id=\"TextBox2\">"
                + "验证码：<input name=\"TextBox3\" type=\"text\" id=\"TextBox3\"><img id=\"icode\" src=\"checkcode.aspx\">"
                + "<input type=\"radio\" name=\"RadioButtonList1\" value=\"学生\" checked>学生"
                + "<input type=\"submit\" name=\"Button1\" id=\"Button1\" value=\"登录\"></form>"
                + (alert == null ? "" : "<script language='javascript'>alert('" + alert + "');</script>")
                + "</body></html>";
    }

    private String mainPage(Session s) {
        String[] st = students.get(s.student);
        return "<html><head><meta charset=\"utf-8\"><title>现代教学管理信息系统</title></head><body>"
                + "<div class=\"info\">欢迎您：<span id=\"xhxm\">" + st[2] + "</span>同学</div>"
                + "<ul class=\"nav\"><li><a href=\"xscj_gc.aspx?xh=" + st[0] + "&amp;gnmkdm=N121605\">成绩查询</a></li>"
                + "<li><a href=\"xskbcx.aspx?xh=" + st[0] + "&amp;gnmkdm=N121603\">学生个人课表</a></li></ul></body></html>";
    }

    private static String stranger() {
        return "<html><head><meta charset=\"utf-8\"><title>错误</title></head><body>"
                + "<p>您尚未登录或登录已超时，请<a href=\"default2.aspx\">重新登录</a>！</p></body></html>";
    }

    private static String options(String name, TreeSet<String> values, String selected) {
        StringBuilder sb = new StringBuilder("<select name=\"" + name + "\" id=\"" + name + "\">");
        for (String v : values) {
            sb.append("<option").append(v.equals(selected) ? " selected=\"selected\"" : "").append(" value=\"")
                    .append(v).append("\">").append(v).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    private TreeSet<String> years(Session s, List<String[]> rows) {
        TreeSet<String> years = new TreeSet<>();
        years.add(currentYear);
        for (String[] row : rows) if (row[0].equals(s.student)) years.add(row[1]);
        return years;
    }

    private static TreeSet<String> terms() {
        return new TreeSet<>(List.of("1", "2"));
    }

    private String scoreForm(Session s, String rest) {
        return head(s, "xscj_gc.aspx") + "学年：" + options("ddlXN", years(s, scores), currentYear)
                + "学期：" + options("ddlXQ", terms(), currentTerm)
                + "<input type=\"submit\" name=\"Button1\" value=\"按学期查询\" id=\"Button1\"></form>" + rest + "</body></html>";
    }

    /** The student's courses of that year and term (an empty year or term matches all). */
    private String scorePage(Session s, String year, String term) {
        StringBuilder sb = new StringBuilder("<div class=\"mid_box\"><span id=\"lbl_bt\">" + year + "学年第" + term
                + "学期学习成绩</span><table class=\"datelist\" id=\"Datagrid1\"><tbody><tr class=\"datelisthead\">");
        for (String h : SCORE_HEADS) sb.append("<th>").append(h).append("</th>");
        sb.append("</tr>");
        for (String[] row : scores) {
            if (!row[0].equals(s.student) || !(year.isEmpty() || row[1].equals(year))
                    || !(term.isEmpty() || row[2].equals(term))) continue;
            sb.append("<tr>");
            for (int i = 1; i <= 20; i++) sb.append("<td>").append(row[i]).append("</td>");
            sb.append("</tr>");
        }
        return scoreForm(s, sb.append("</tbody></table></div>").toString());
    }

    private String timetable(Session s, String year, String term) {
        String[][] cells = new String[5][7];
        for (String[] l : lessons) {
            if (l[0].equals(s.student) && l[1].equals(year) && l[2].equals(term)) {
                cells[Integer.parseInt(l[4]) - 1][Integer.parseInt(l[3]) - 1] = l[5] + "<br>" + l[6] + "<br>" + l[7] + "<br>" + l[8];
            }
        }
        StringBuilder sb = new StringBuilder(head(s, "xskbcx.aspx"));
        sb.append("学年：").append(options("xnd", years(s, lessons), year)).append("学期：").append(options("xqd", terms(), term))
                .append("</form><table id=\"Table1\" class=\"blacktab\" width=\"100%\"><tbody><tr><td colspan=\"2\">时间</td>");
        for (String d : DAYS) sb.append("<td>").append(d).append("</td>");
        sb.append("</tr><tr><td colspan=\"2\">早晨</td><td colspan=\"7\"></td></tr>");
        for (int p = 0; p < 5; p++) {
            sb.append("<tr>").append(PART[p]).append("<td>第").append(2 * p + 1).append("节</td>");
            for (String c : cells[p]) {
                sb.append(c == null ? "<td align=\"center\">&nbsp;</td>" : "<td align=\"center\" rowspan=\"2\">" + c + "</td>");
            }
            sb.append("</tr><tr><td>第").append(2 * p + 2).append("节</td></tr>");
        }
        return sb.append("</tbody></table></body></html>").toString();
    }
}
