/*
 * Thin wrappers over the ToastUtils library. String resources and the icon layout are resolved
 * with the application context, so callers need no activity.
 */
package com.callatro.esmartfans.utils;

import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.hjq.toast.ToastUtils;

/**
 * Toasts through ToastUtils, which BaseApplication initialises.
 */
public class ToastUtils2 {

    public static void showToast(String text) {
        ToastUtils.show(text);
    }

    public static void showToastRes(int strRes) {
        ToastUtils.show(BaseApplication.getAppContext().getString(strRes));
    }

    /**
     * Shows the text under the icon drawableId and returns the toast.
     */
    public static Toast showCustomToast(String text, int drawableId) {
        // Inflated with a null parent, so the root's layout params are dropped. The layout's root
        // must be a TextView, or the cast fails.
        TextView view = (TextView) LayoutInflater.from(BaseApplication.getAppContext())
                .inflate(R.layout.toast_icon, null);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        ToastUtils.show(view);
        // Returns whatever toast ToastUtils holds after showing this view.
        return ToastUtils.getToast();
    }
}
