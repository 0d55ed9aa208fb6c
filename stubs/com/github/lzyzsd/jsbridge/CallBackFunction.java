// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (the JsBridge library by lzyzsd), which
// is not served to this build. It receives the page's answer to BridgeWebView.callHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
