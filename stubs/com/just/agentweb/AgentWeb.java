// Stand-in for com.just.agentweb.AgentWeb (the AgentWeb library by Justson), which is not served
// to this build. It keeps the builder chain the app calls and its work: the given WebView is set
// up, put into the parent and loaded; back navigation goes through the page history.
package com.just.agentweb;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    /**
     * How strictly JavaScript interfaces are checked. This stand-in adds no JavaScript interface,
     * so there is nothing to check.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Builder builder;
    private final WebView webView;

    private AgentWeb(Builder builder) {
        this.builder = builder;
        this.webView = builder.webView;
    }

    /**
     * Starts building the web page of a fragment. Everything this stand-in needs comes from the
     * later builder calls, so the fragment is not kept.
     */
    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    /**
     * Applies the settings, sets both clients and adds the WebView to the parent.
     */
    public AgentWeb ready() {
        builder.settings.toSetting(webView);
        webView.setWebViewClient(builder.webViewClient);
        webView.setWebChromeClient(builder.webChromeClient);
        builder.parent.addView(webView, builder.layoutParams);
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * Goes one page back in the history. False when there is no earlier page.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The back key goes back in the page history; true when it did so.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public static class Builder {
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private WebView webView;

        private Builder() {
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Colour and height (dp) of the loading indicator. This stand-in draws no indicator.
         */
        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
