package com.callatro.esmartfans.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callatro.esmartfans.base.BaseApplication;

/**
 * Flags kept across launches in the app's private SharedPreferences.
 */
public class SecurePrefs {
    private static final String PREFS_NAME = "secure_prefs";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until markFirstLaunchDone has been called, i.e. until the user has agreed to the
     * privacy dialog.
     */
    public static boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void markFirstLaunchDone() {
        prefs().edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }
}
