// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (the JsBridge library by lzyzsd), which
// is not served to this build. It keeps the one call the app makes: callHandler, native to page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A WebView that calls handlers of the loaded page. callHandler runs, in the page,
 * {@code WebViewJavascriptBridge._handleMessageFromNative(message)} with the message
 * {@code {"handlerName": name, "data": data}}; the value that function returns is the page's
 * answer. A page without that function answers null.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    /**
     * Sends data to the page's handler named handlerName and hands its answer to callback. A
     * string answer is passed as is, another JSON value as its JSON text, and no answer as null.
     * Call it on the main thread, after the page has loaded.
     */
    public void callHandler(String handlerName, String data, final CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
        } catch (JSONException e) {
            // Only thrown for non-finite numbers, which a String never is.
            throw new IllegalStateException(e);
        }
        String script = "(window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative)"
                + " ? WebViewJavascriptBridge._handleMessageFromNative(" + message + ") : null";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onCallBack(decodeAnswer(value));
            }
        });
    }

    /**
     * evaluateJavascript reports the result as JSON text: "null" for no value, a quoted string
     * for a string.
     */
    private static String decodeAnswer(String json) {
        if (json == null || "null".equals(json)) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value instanceof String ? (String) value : json;
        } catch (JSONException e) {
            return json;
        }
    }
}
