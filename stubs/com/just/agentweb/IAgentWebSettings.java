// Stand-in for com.just.agentweb.IAgentWebSettings (the AgentWeb library by Justson), which is not
// served to this build. It applies a page's WebView settings; AgentWeb calls it once per WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
