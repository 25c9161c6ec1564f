// Stands in for the poem services reached over https: v2.jinrishici.com/one.json (one random poem)
// and the sharechain.qq.com page listing poem titles in .tit elements.
package lx.curriculumschedule.server;

import java.io.IOException;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

class Poems {
    final List<String[]> poems; // id, title, dynasty, author, lines

    Poems() throws IOException {
        poems = StandIns.rows("poems.tsv");
    }

    MockResponse serve(String host, String path) {
        if (host.equals("v2.jinrishici.com") && path.equals("/one.json")) {
            String[] p = poems.get(StandIns.RANDOM.nextInt(poems.size()));
            String[] lines = p[4].split("\\|");
            JsonObject origin = new JsonObject();
            origin.addProperty("title", p[1]);
            origin.addProperty("dynasty", p[2]);
            origin.addProperty("author", p[3]);
            JsonArray content = new JsonArray();
            for (String l : lines) content.add(l);
            origin.add("content", content);
            JsonObject data = new JsonObject();
            data.addProperty("id", p[0]);
            data.addProperty("content", lines[0]);
            data.add("origin", origin);
            JsonObject body = new JsonObject();
            body.addProperty("status", "success");
            body.add("data", data);
            return StandIns.json(body.toString());
        }
        if (host.equals("sharechain.qq.com") && path.equals("/7ef7d69663b8a344c189b8a8c8a3b442")) {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>诗词分享</title></head><body>");
            for (String[] p : poems) {
                sb.append("<div class=\"item\"><h2 class=\"tit\">").append(p[1]).append("</h2><p class=\"author\">")
                        .append(p[2]).append("·").append(p[3]).append("</p><p>").append(p[4].replace("|", "<br>")).append("</p></div>");
            }
            return StandIns.html(sb.append("</body></html>").toString());
        }
        return StandIns.notFound();
    }
}
