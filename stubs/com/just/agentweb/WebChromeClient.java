// Stand-in for AgentWeb's WebChromeClient: AgentWeb (com.just.agentweb) is not served in any
// version. Adds the openFileChooser forms older WebViews call, all ending in the framework's
// three-argument one.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "", "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
