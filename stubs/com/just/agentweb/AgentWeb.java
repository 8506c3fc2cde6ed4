// Stand-in for AgentWeb (com.just.agentweb): not served in any version. Builds a real
// android.webkit.WebView inside the given parent, with a load indicator, the given clients and
// extra HTTP headers, and offers the JS-object, web-view, life-cycle and back calls the app uses.
package com.just.agentweb;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public final class AgentWeb {

    private final WebView webView;
    private final Map<String, Map<String, String>> headersByOrigin;
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final WebCreator webCreator = new WebCreator();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(WebView webView, Map<String, Map<String, String>> headersByOrigin) {
        this.webView = webView;
        this.headersByOrigin = headersByOrigin;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Goes back one page when the WebView can; false when there is no page to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void load(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> headers = headersByOrigin.get(origin(url));
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /** Headers are kept per scheme and host, so query parameters added to a URL keep them. */
    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /** Collects the parent, indicator, clients and headers; createAgentWeb() builds the views. */
    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private final Map<String, Map<String, String>> headersByOrigin = new HashMap<>();

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin bar of this colour along the top of the page, shown while a page loads. */
        public Builder useDefaultIndicator(int color) {
            this.indicatorColor = color;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public Builder additionalHttpHeader(String url, Map<String, String> headers) {
            if (!TextUtils.isEmpty(url) && headers != null) {
                Map<String, String> forOrigin = headersByOrigin.get(origin(url));
                if (forOrigin == null) {
                    forOrigin = new HashMap<>();
                    headersByOrigin.put(origin(url), forOrigin);
                }
                forOrigin.putAll(headers);
            }
            return this;
        }

        /** Adds a WebView with the indicator over it to the parent and hands it the clients. */
        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This bar is only shown or hidden as pages start and finish. AgentWeb's default
            // indicator instead grows with the page's load progress.
            View indicator = new View(activity);
            indicator.setBackgroundColor(indicatorColor);
            indicator.setVisibility(View.GONE);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    activity.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            parent.addView(frame, layoutParams);

            WebViewClient client = webViewClient != null ? webViewClient : new WebViewClient();
            client.indicator = indicator;
            webView.setWebViewClient(client);
            webView.setWebChromeClient(webChromeClient != null ? webChromeClient : new WebChromeClient());
            return new PreAgentWeb(new AgentWeb(webView, headersByOrigin));
        }
    }

    /** The built AgentWeb before its first page. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Turns on JavaScript and DOM storage, which pages and the JS objects need. */
        public PreAgentWeb ready() {
            if (!ready) {
                // Only these two settings change here. AgentWeb's default settings also set the
                // cache mode, zoom and other WebView options when it gets ready.
                agentWeb.webView.getSettings().setJavaScriptEnabled(true);
                agentWeb.webView.getSettings().setDomStorageEnabled(true);
                ready = true;
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            agentWeb.load(url);
            return agentWeb;
        }
    }

    public final class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public final class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        /** Stops the page, takes the WebView out of its parent and frees it. */
        public void onDestroy() {
            webView.stopLoading();
            View frame = (View) webView.getParent();
            if (frame != null && frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.destroy();
        }
    }
}
