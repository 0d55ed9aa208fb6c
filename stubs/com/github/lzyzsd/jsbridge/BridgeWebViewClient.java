// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebViewClient (the JsBridge library by lzyzsd),
// which is not served to this build. The app subclasses it for a BridgeWebView; in this stand-in
// the bridge needs nothing from the client, so it keeps WebViewClient's behaviour.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
