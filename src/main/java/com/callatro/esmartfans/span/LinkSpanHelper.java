/*
 * Turns text with two angle-bracket markers into clickable spans: the first bracketed part opens
 * the user agreement, the last one the privacy policy, and all four brackets are removed.
 */
package com.callatro.esmartfans.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class LinkSpanHelper {
    public static SpannableStringBuilder makeLinkSpans(String text, Context context) {
        int userServiceStartIndex = text.indexOf("<");
        int userServiceEndIndex = text.indexOf(">");
        int privacyPolicyStartIndex = text.lastIndexOf("<");
        int privacyPolicyEndIndex = text.lastIndexOf(">");

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        UserServiceSpan userServiceSpan = new UserServiceSpan(context);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(context);

        //替换"<>"为空""
        ssb.setSpan(userServiceSpan, userServiceStartIndex, userServiceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyPolicySpan,privacyPolicyStartIndex,privacyPolicyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each removal shifts later text left by one, hence offsets 0, -1, -2, -3. Example
        // "a<b>c<d>": spans [1,3) and [5,7); removing indices 1, 2, 3, 4 in turn gives "abcd" with
        // the spans on "b" and "d".
        ssb.replace(userServiceStartIndex,userServiceStartIndex+1,"");
        ssb.replace(userServiceEndIndex-1,userServiceEndIndex,"");
        ssb.replace(privacyPolicyStartIndex-2,privacyPolicyStartIndex-1,"");
        ssb.replace(privacyPolicyEndIndex-3,privacyPolicyEndIndex-2,"");

        return ssb;
    }
}
