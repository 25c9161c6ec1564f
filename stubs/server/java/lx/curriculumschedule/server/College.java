// Stands in for the college web site, host www.gdpt.edu.cn: news list JSON (POST /al_1 and /al_1/{column}),
// articles (GET /a_1/{id}) and their pictures.
package lx.curriculumschedule.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class College {
    final List<String[]> news; // column, id, title, paragraphs

    College(Map<String, Integer> pictures) throws IOException {
        news = StandIns.rows("news.tsv");
        for (String[] n : news) {
            String[] ps = n[3].split("\\|");
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].startsWith("#")) pictures.put("www.gdpt.edu.cn:80" + picture(n, i), Integer.parseInt(ps[i].substring(1), 16));
            }
        }
    }

    private static String picture(String[] n, int i) {
        return "/uploads/" + n[1] + "_" + i + ".png";
    }

    MockResponse serve(RecordedRequest r, HttpUrl u) {
        String path = u.encodedPath();
        if (r.getMethod().equals("POST") && path.matches("/al_1(/\\d+)?")) {
            Map<String, String> form = StandIns.form(r);
            String column = form.getOrDefault("column_id", path.replaceFirst("/al_1/?", ""));
            int current = 1, total = 0;
            try {
                current = Math.max(1, Integer.parseInt(form.get("current")));
            } catch (NumberFormatException e) { /* page 1 */ }
            JsonArray items = new JsonArray();
            for (String[] n : news) {
                if (!n[0].equals(column)) continue;
                if (total >= (current - 1) * 10 && total < current * 10) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Integer.parseInt(n[1]));
                    item.addProperty("title", n[2]);
                    item.addProperty("column_id", Integer.parseInt(n[0]));
                    items.add(item);
                }
                total++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.addProperty("current", "" + current);
            data.addProperty("count", (total + 9) / 10);
            data.addProperty("perNum", 10);
            data.add("data", items);
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.addProperty("msg", "获取成功");
            body.add("data", data);
            return StandIns.json(body.toString());
        }
        for (String[] n : news) {
            if (path.equals("/a_1/" + n[1]) && n[3].startsWith("@")) {
                return StandIns.html("<html><head><meta charset=\"utf-8\"><title>" + n[2] + "</title></head><body>"
                        + "<div class=\"h-article-lay\"><h1>" + n[2] + "</h1><a href=\"" + n[3].substring(1) + "\">阅读原文</a></div></body></html>");
            }
            if (path.equals("/a_1/" + n[1])) {
                StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + n[2] + "</title></head><body>"
                        + "<div class=\"h-article-lay\"><h1>" + n[2] + "</h1><div class=\"h-article-bd\">");
                String[] ps = n[3].split("\\|");
                for (int i = 0; i < ps.length; i++) {
                    sb.append(ps[i].startsWith("#") ? "<p><img src=\"http://www.gdpt.edu.cn" + picture(n, i) + "\"></p>" : "<p>" + ps[i] + "</p>");
                }
                return StandIns.html(sb.append("</div></div></body></html>").toString());
            }
        }
        return StandIns.notFound();
    }
}
