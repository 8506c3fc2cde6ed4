// Stand-in for AgentWeb's WebViewClient: AgentWeb (com.just.agentweb) is not served in any
// version. A plain android.webkit.WebViewClient that also shows AgentWeb's load indicator.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    /** Set by AgentWeb when the client is handed to it. */
    View indicator;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
    }
}
