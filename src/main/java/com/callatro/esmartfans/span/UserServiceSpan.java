/*
 * Clickable span that opens the user agreement in WebActivity, choosing a Chinese or English
 * address by the device locale at click time; it is styled like PrivacyPolicySpan, underlined in
 * the tool_bar colour.
 */
package com.callatro.esmartfans.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.web.WebActivity;

public class UserServiceSpan extends ClickableSpan {
    private Context context;
    /**
     * Overwritten on every click before use.
     */
    private String url= " ";

    public UserServiceSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Log.d("TextViewUserServiceSpan", "onClick:TextViewUserServiceSpan ");
        url = DeviceUtils.isChineseLocale() ? "http://policy.vendor.example/agreement/appZh" :
                "http://policy.vendor.example/agreement/appEn";
        Intent intent = new Intent(context, WebActivity.class);
        // Same extra key as PrivacyPolicySpan: WebActivity's simple class name.
        intent.putExtra(WebActivity.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Colour is read through the application context, not the span's own context.
        ds.setColor(BaseApplication.getAppContext().getResources().getColor(R.color.tool_bar));
        ds.setUnderlineText(true);
    }
}
