package com.callatro.esmartfans.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.activity.AppStart;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * Replaces the system crash dialog with CrashErrorActivity. The crash handler puts the stack trace,
 * the restart screen and a CrashErrorConfig into the activity's intent; the static getters read
 * them back.
 */
public final class CrashReporter {
    private static final String EXTRA_STACK_TRACE = "com.callatro.esmartfans.crash.EXTRA_STACK_TRACE";
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "com.callatro.esmartfans.crash.EXTRA_RESTART_ACTIVITY_CLASS";
    private static final String EXTRA_CONFIG = "com.callatro.esmartfans.crash.EXTRA_CONFIG";

    private static Application application;
    private static Thread.UncaughtExceptionHandler previousHandler;
    // In debug mode the crash screen offers the error details.
    private static boolean debugMode;

    private CrashReporter() {
    }

    /** What the crash screen shows. Travels in the intent, so it must stay Serializable. */
    public static class CrashErrorConfig implements Serializable {
        public int errorDrawable = R.drawable.common_ic_crash_error;
        public boolean showErrorDetails;
    }

    public static void install(Application app) {
        application = app;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second install keeps the handler that is already ours, so it never becomes its own
        // previous handler.
        if (!(current instanceof CrashHandler)) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // A crash of the crash screen itself goes to the previous handler instead of opening
            // the crash screen again.
            if (application == null || isFromCrashErrorActivity(throwable)) {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
                return;
            }
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));

            CrashErrorConfig config = new CrashErrorConfig();
            config.showErrorDetails = debugMode;

            Intent intent = new Intent(application, CrashErrorActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
            intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, AppStart.class);
            intent.putExtra(EXTRA_CONFIG, config);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
            // The crash screen comes up in a fresh process; this one is ended. Only killProcess is
            // used (no System.exit), which also leaves a Robolectric test JVM running.
            killCurrentProcess();
        }
    }

    private static boolean isFromCrashErrorActivity(Throwable throwable) {
        String name = CrashErrorActivity.class.getName();
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Class<?> getRestartActivityClass(Intent intent) {
        return (Class<?>) intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
    }

    /** The config the crash handler sent, or the default one when the intent carries none. */
    public static CrashErrorConfig getConfig(Intent intent) {
        CrashErrorConfig config = (CrashErrorConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        return config != null ? config : new CrashErrorConfig();
    }

    public static void restartApplication(Activity activity, Intent intent, CrashErrorConfig config) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CrashErrorConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    public static boolean isShowErrorDetails(Intent intent) {
        return getConfig(intent).showErrorDetails;
    }

    public static int getErrorDrawableId(Intent intent) {
        return getConfig(intent).errorDrawable;
    }

    /** App version and device first, then the stack trace. */
    public static String getErrorDetails(Context context, Intent intent) {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return "App version: " + version + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n\n"
                + "Stack trace:\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }
}
