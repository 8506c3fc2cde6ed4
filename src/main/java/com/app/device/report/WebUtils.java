package com.app.device.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.util.UserManager;

/**
 * What the app adds to the server's web pages: its version and, when signed in, the user's token
 * and uid, as URL parameters and as headers; and the WebView settings the pages need.
 */
public class WebUtils {

    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Sent even when signed out; token and uid only when signed in and not empty.
        headers.put("app_version", AppConfig.VERSION_NAME);
        UserManager user = UserManager.getInstance();
        if (user.isLoggedIn()) {
            putIfSet(headers, "token", user.getToken());
            putIfSet(headers, "uid", user.getUid());
        }
        return headers;
    }

    /**
     * Appends each common value the URL does not carry yet, e.g. "https://h/p?a=1" gives
     * "https://h/p?a=1&app_version=2.2.1&token=...&uid=...".
     */
    public static String addCommonParams(String url) {
        if (TextUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // HashMap order, so the appended names may come in any order.
        for (Map.Entry<String, String> entry : getCommonHeaders().entrySet()) {
            // Opaque URIs such as "mailto:x" get nothing; a name already present, even as
            // "token=", is not appended again.
            if (uri.isHierarchical() && uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void setupWebView(WebView webView, Context context) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends " <application id>/<version name>" to the WebView's own agent string.
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppConfig.APPLICATION_ID + "/" + AppConfig.VERSION_NAME);
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
