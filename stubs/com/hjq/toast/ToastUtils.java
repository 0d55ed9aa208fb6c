// Stand-in for com.hjq.toast.ToastUtils (the ToastUtils library by getActivity), which is not
// served to this build. It holds only what the app calls: init, showing a text or a view, and the
// toast last shown.
package com.hjq.toast;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Shows the text in a short toast, replacing the toast shown before.
     */
    public static void show(CharSequence text) {
        replace(Toast.makeText(application, text, Toast.LENGTH_SHORT));
    }

    /**
     * Shows the given view in a short toast, replacing the toast shown before.
     */
    @SuppressWarnings("deprecation")
    public static void show(View view) {
        Toast next = new Toast(application);
        next.setView(view);
        next.setDuration(Toast.LENGTH_SHORT);
        replace(next);
    }

    /**
     * The toast shown last, or null before the first one.
     */
    public static Toast getToast() {
        return toast;
    }

    private static void replace(Toast next) {
        if (toast != null) {
            toast.cancel();
        }
        toast = next;
        toast.show();
    }
}
