// Stands in for Mob's key-value cache (apicloud.mob.com /ucache/put and /ucache/get); the table
// biaobaiqiang is seeded from confessions.tsv, whose pictures are served on their image host.
package lx.curriculumschedule.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class MobCache {
    final Map<String, Map<String, Object[]>> tables = new ConcurrentHashMap<>(); // table -> k -> {v, updateTime}

    MobCache(Map<String, Integer> pictures) throws IOException {
        for (String[] c : StandIns.rows("confessions.tsv")) {
            JsonObject v = new JsonObject();
            v.addProperty("name", c[1]);
            v.addProperty("banji", c[2]);
            v.addProperty("leixin", c[3]);
            v.addProperty("other", c[4]);
            v.addProperty("img", c[5]);
            put("biaobaiqiang", c[0], v.toString());
            HttpUrl img = HttpUrl.parse(c[5]);
            if (!c[6].isEmpty()) pictures.put(img.host() + ":" + img.port() + img.encodedPath(), Integer.parseInt(c[6], 16));
        }
    }

    private void put(String table, String k, String v) {
        tables.computeIfAbsent(table, t -> new ConcurrentHashMap<>()).put(k, new Object[]{v, System.currentTimeMillis()});
    }

    /** URL-safe Base64 (line breaks allowed) to text, null if absent or not Base64. */
    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getUrlDecoder().decode(base64.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    MockResponse serve(HttpUrl u) {
        Map<String, String> q = StandIns.params(u.encodedQuery());
        String table = q.getOrDefault("table", ""), k = decode(q.get("k"));
        JsonObject res = new JsonObject();
        if (u.encodedPath().equals("/ucache/put")) {
            String v = decode(q.get("v"));
            boolean ok = k != null && v != null && !table.isEmpty();
            if (ok) put(table, k, v);
            res.addProperty("msg", ok ? "success" : "参数错误");
            res.addProperty("retCode", ok ? "200" : "400");
        } else if (u.encodedPath().equals("/ucache/get")) {
            Object[] found = k == null || !tables.containsKey(table) ? null : tables.get(table).get(k);
            res.addProperty("msg", found == null ? "数据不存在" : "success");
            res.addProperty("retCode", found == null ? "404" : "200");
            JsonObject result = new JsonObject();
            if (found != null) {
                result.addProperty("k", k);
                result.addProperty("v", (String) found[0]);
                result.addProperty("updateTime", (Long) found[1]);
            }
            res.add("result", found == null ? JsonNull.INSTANCE : result);
        } else {
            return StandIns.notFound();
        }
        return StandIns.json(new GsonBuilder().serializeNulls().create().toJson(res));
    }
}
