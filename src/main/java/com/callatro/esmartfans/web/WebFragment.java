/*
 * Builds an AgentWeb page inside the fragment's root view, using a BridgeWebView so the loaded
 * page and native code can exchange messages over the JS bridge. Once the view exists,
 * onViewCreated sets the web client, chrome client, settings and strict security check, loads
 * getUrl(), and then calls initView. Each finished page load sends the device's display language
 * code to the page's getClientLanguage handler and logs the reply.
 */
package com.callatro.esmartfans.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.orhanobut.logger.Logger;
import com.just.agentweb.AgentWeb;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebFragment extends AgentWebFragment {

    /**
     * A new instance is created on each onViewCreated and given both to the BridgeWebViewClient
     * and to AgentWeb as its WebView, so bridge calls and page loading act on the same view.
     */
    private BridgeWebView bridgeWebView;

    private Map<String, String> params = new HashMap<>();
    private int loadCount = 0;

    /**
     * On API 26 and up this reads the display locale category, otherwise the default locale. It
     * returns only the language part, for example "en" for an English locale whatever its region.
     */
    private String getLanguageCode() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        }else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * The bundle becomes the fragment's arguments; callers may still add entries to it afterwards,
     * as WebActivity does with url_key.
     */
    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bridgeWebView = new BridgeWebView(getActivity());
        // The result is kept in agentWeb, which this class does not declare, and the chain starts
        // loading getUrl() at once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logger.d("HelpWebActivity onPageFinished");
                        // Fires on every onPageFinished callback; the page's reply is only logged
                        // and does not change any state here.
                        bridgeWebView.callHandler("getClientLanguage", getLanguageCode(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Logger.i("mBridgeWebView.callHandler functionInJs data:" + data);
                            }
                        });
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.d("HelpWebActivity onPageStarted");
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .setWebChromeClient(webChromeClient)
                .setWebView(bridgeWebView)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Runs after loading has started, so it works with a view that already contains the
        // AgentWeb page.
        initView(view);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
