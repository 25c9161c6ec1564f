/*
 * Builds the shared client lazily under the class lock and wraps its calls in blocking helpers
 * that return the response body. The client's CookieJar keeps cookies in cookieStore, a list
 * guarded by its own monitor. Responses replace cookies by name, domain and path, and requests get
 * only unexpired cookies that match the URL. getCookies and saveCookies read that list, while
 * loadCookies fills it once from the database when the client is first built.
 */
package lx.curriculumschedule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lx.curriculumschedule.IApplication;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttpClient for the app. Its cookies live in memory; saveCookies writes them to the
 * "cookie" table of cookies.db, which the client reads back when it is built, so a login outlives
 * a restart.
 */
public class HttpUtils {
    private static OkHttpClient okHttpClient;
    /**
     * Null until getOkHttpClient first runs; every read and write locks on the list itself, since
     * the jar can be called from several request threads.
     */
    private static List<Cookie> cookieStore;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The database is read only at this first build; later changes to the table don't
            // reach the in-memory list.
            cookieStore = loadCookies(IApplication.getContext());
            okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            synchronized (cookieStore) {
                                // Any stored cookie with the same name, domain and path as a new
                                // one is dropped before the new one is added, so a fresh session
                                // cookie replaces the old one instead of piling up. An
                                // already-expired cookie sent to clear one is stored, but
                                // loadForRequest never sends it.
                                for (Cookie cookie : cookies) {
                                    Iterator<Cookie> it = cookieStore.iterator();
                                    while (it.hasNext()) {
                                        Cookie old = it.next();
                                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                                && old.path().equals(cookie.path())) {
                                            it.remove();
                                        }
                                    }
                                    cookieStore.add(cookie);
                                }
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> result = new ArrayList<>();
                            synchronized (cookieStore) {
                                for (Cookie cookie : cookieStore) {
                                    // expiresAt is in epoch milliseconds, like currentTimeMillis;
                                    // matches checks the cookie's domain, path and secure flag
                                    // against the request URL.
                                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                                        result.add(cookie);
                                    }
                                }
                            }
                            return result;
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * A copy of the cookies the client holds now.
     */
    public static List<Cookie> getCookies() {
        // Forces the first build, so cookieStore is non-null before it is locked.
        getOkHttpClient();
        synchronized (cookieStore) {
            // A copy lets callers iterate without holding the lock while the jar keeps changing.
            return new ArrayList<>(cookieStore);
        }
    }

    public static Request.Builder getRequestBuilder() {
        return new Request.Builder();
    }

    public static String http_get(String url) throws IOException {
        Request request = getRequestBuilder().url(url).get().build();
        // execute blocks the calling thread, and the status code is not checked, so an error
        // page's body comes back as text; string() reads the whole body into memory.
        return getOkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * GET with keys[i]=values[i] added to the query.
     */
    public static String http_get(String url, String[] keys, String... values) throws IOException {
        // url must parse, or HttpUrl.parse returns null and this throws. Keys and values pair by
        // index, so keys {a, b} with values 1, 2 add ?a=1&b=2, and fewer values than keys throws
        // ArrayIndexOutOfBoundsException.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (int i = 0; i < keys.length; i++) {
            builder.addQueryParameter(keys[i], values[i]);
        }
        Request request = getRequestBuilder().url(builder.build()).get().build();
        return getOkHttpClient().newCall(request).execute().body().string();
    }

    public static byte[] http_getToByte(String url) throws IOException {
        Request request = getRequestBuilder().url(url).get().build();
        return getOkHttpClient().newCall(request).execute().body().bytes();
    }

    /**
     * POST of the form keys[i]=values[i].
     */
    public static String http_postToFrom(String url, String[] keys, String... values) throws IOException {
        // Keys and values pair by index as in http_get, and the pairs are url-encoded into the
        // body.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keys.length; i++) {
            form.add(keys[i], values[i]);
        }
        Request request = getRequestBuilder().url(url).post(form.build()).build();
        return getOkHttpClient().newCall(request).execute().body().string();
    }

    private static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("cookies.db", Context.MODE_PRIVATE, null);
        // Creating the table on every open lets loads and saves work on a fresh install.
        db.execSQL("create table if not exists cookie (url text, value text)");
        return db;
    }

    /**
     * Writes every cookie the client holds to the table.
     */
    public static void saveCookies(Context context) {
        SQLiteDatabase db = openDB(context);
        // Rows are appended, never replaced, so saving twice without remoDBAllCookie in between
        // stores each cookie twice; expired cookies are written too.
        for (Cookie cookie : getCookies()) {
            ContentValues values = new ContentValues();
            // The scheme follows the secure flag, then domain and path are appended; loadCookies
            // later parses the value against this URL.
            values.put("url", (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path());
            values.put("value", cookie.toString());
            db.insert("cookie", null, values);
        }
        db.close();
    }

    public static void remoDBAllCookie(Context context) {
        SQLiteDatabase db = openDB(context);
        // Clears only the table; the client keeps using its in-memory cookies until the process
        // restarts.
        db.delete("cookie", null, null);
        db.close();
    }

    private static List<Cookie> loadCookies(Context context) {
        List<Cookie> cookies = new ArrayList<>();
        SQLiteDatabase db = openDB(context);
        Cursor cursor = db.query("cookie", new String[]{"url", "value"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Cookie.parse yields null when the value can't be read or doesn't fit the stored URL;
            // such rows are skipped, and duplicate rows become duplicate entries.
            Cookie cookie = Cookie.parse(HttpUrl.parse(cursor.getString(0)), cursor.getString(1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        cursor.close();
        db.close();
        return cookies;
    }
}
