package com.callatro.esmartfans.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;

import com.callatro.esmartfans.base.BaseApplication;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Locale;

public class DeviceUtils {
    private static final String PREFS_NAME = "device_prefs";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final int DEVICE_ID_LENGTH = 6;
    private static final long VIBRATE_MILLIS = 50;

    /**
     * True when the phone's language is Chinese, whatever the region or script.
     */
    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The phone's locale as a BCP 47 tag, for example "en-US".
     */
    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * This phone's id as six bytes. It is made from random bytes on the first call and kept in
     * private prefs, so every later call, also after a restart, returns the same bytes. The fan
     * learns it at pairing, so it changes only when the app's data is cleared.
     */
    public static synchronized byte[] getDeviceIdBytes() {
        SharedPreferences prefs = BaseApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DEVICE_ID, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] id = new byte[DEVICE_ID_LENGTH];
        new SecureRandom().nextBytes(id);
        prefs.edit().putString(KEY_DEVICE_ID, Base64.encodeToString(id, Base64.NO_WRAP)).apply();
        return id;
    }

    /**
     * One short vibration, used as feedback when a command is sent.
     */
    @SuppressWarnings("deprecation")
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) BaseApplication.getAppContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * Huawei's system adds a GestureBoostManager whose static instance keeps the context it was
     * created with, which can be an activity; that activity then stays reachable after it is
     * destroyed. The reference is cleared when it is the activity being destroyed. On systems
     * without that class or field nothing happens.
     */
    public static void onHuaweiDestroy(Activity activity) {
        try {
            Class<?> managerClass = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = managerClass.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Object manager = instanceField.get(null);
            if (manager == null) {
                return;
            }
            Field contextField = managerClass.getDeclaredField("mContext");
            contextField.setAccessible(true);
            if (contextField.get(manager) == activity) {
                contextField.set(manager, null);
            }
        } catch (Exception e) {
            // Another system version without this class or field: nothing is kept to release.
        }
    }
}
