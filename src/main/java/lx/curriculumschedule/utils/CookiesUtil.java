package lx.curriculumschedule.utils;

import android.webkit.CookieManager;

import okhttp3.Cookie;

/**
 * Hands the app's cookies to the WebView's CookieManager, so pages shown in a WebView share the
 * login.
 */
public class CookiesUtil {
    public static void insert() {
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : HttpUtils.getCookies()) {
            cookieManager.setCookie((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path(), cookie.toString());
        }
        cookieManager.flush();
    }
}
