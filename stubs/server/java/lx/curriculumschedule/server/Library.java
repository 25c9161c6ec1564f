// Stands in for the library's online catalogue search (/opac/openlink.php) on 121.9.253.233:8051.
package lx.curriculumschedule.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class Library {
    final List<String[]> books; // language, name, call number, author, press, star

    Library() throws IOException {
        books = StandIns.rows("books.tsv");
    }

    MockResponse serve(HttpUrl u) {
        if (!u.encodedPath().equals("/opac/openlink.php")) return StandIns.notFound();
        String text = u.queryParameter("strText") == null ? "" : u.queryParameter("strText").trim().toLowerCase();
        String type = String.valueOf(u.queryParameter("strSearchType"));
        int field = type.equals("author") ? 3 : type.equals("title") ? 1 : -1;
        List<String[]> found = new ArrayList<>();
        for (String[] b : books) if (!text.isEmpty() && field > 0 && b[field].toLowerCase().contains(text)) found.add(b);
        int per = number(u.queryParameter("displaypg"), 20), from = (number(u.queryParameter("page"), 1) - 1) * per;
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>书目检索</title></head><body>");
        if (from >= found.size()) return StandIns.html(sb.append("<h3>本馆没有您检索的馆藏书目</h3></body></html>").toString());
        sb.append("<p>检索到 <strong>").append(found.size()).append("</strong> 条结果</p>\n<ol id=\"search_book_list\">\n");
        for (String[] b : found.subList(from, Math.min(found.size(), from + per))) {
            // child nodes of li: text, h3, text, p; of p: strong, span (call number), author, br, press, br, span, img
            sb.append("<li class=\"book_list_info\">\n<h3><span class=\"doc_type_class\">").append(b[0])
                    .append("</span><a href=\"item.php?marc_no=").append(1000 + books.indexOf(b)).append("\">").append(b[1])
                    .append("</a></h3>\n<p><strong>索书号：</strong><span class=\"call_no\">").append(b[2]).append("</span>")
                    .append(b[3]).append("<br>").append(b[4]).append("<br><span>评价：</span><img src=\"../tpl/images/star")
                    .append(b[5]).append(".gif\"></p>\n</li>\n");
        }
        return StandIns.html(sb.append("</ol></body></html>").toString());
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
