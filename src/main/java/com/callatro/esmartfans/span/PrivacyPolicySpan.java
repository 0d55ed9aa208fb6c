/*
 * Clickable span that opens the privacy policy in WebActivity, choosing the Chinese address from
 * PolicyUrls when the device locale is Chinese and an English one otherwise.
 */
package com.callatro.esmartfans.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.base.PolicyUrls;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.web.WebActivity;

public class PrivacyPolicySpan extends ClickableSpan {

    private Context context;
    private String url= " ";

    public PrivacyPolicySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Chosen anew on each click, so it follows the current locale.
        url = DeviceUtils.isChineseLocale() ? PolicyUrls.policyUrlZh :
                "http://policy.vendor.example/appEn";
        Intent intent = new Intent(context, WebActivity.class);
        // The extra key is WebActivity's simple class name.
        intent.putExtra(WebActivity.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Link colour comes from the application context and the text is underlined, replacing the
        // default link style.
        ds.setColor(BaseApplication.getAppContext().getResources().getColor(R.color.tool_bar));
        ds.setUnderlineText(true);
    }
}
