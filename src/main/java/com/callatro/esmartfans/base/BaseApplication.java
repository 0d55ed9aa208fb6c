/*
 * Application entry that, only in the app's main process, sets the shared context, configures
 * logging, installs the crash reporter, initialises the toast library and opens the encrypted
 * greenDAO database. Other processes get only the static instance, so getAppContext and
 * getDaoSession depend on the main-process setup having run. Logging output is disabled by an
 * adapter that rejects every message.
 */
package com.callatro.esmartfans.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.callatro.esmartfans.db.DBDevOpenHelper;
import com.callatro.esmartfans.db.DaoMaster;
import com.callatro.esmartfans.db.DaoSession;
import com.hjq.toast.ToastUtils;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    private static Context appContext;
    // -1 makes BaseActivity restart the app
    public static int startState = -1;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Null until initComponents runs, which happens only in the main process.
     */
    public static synchronized Application getAppContext() {
        return (Application) appContext;
    }

    private void initComponents(){
        appContext = getApplicationContext();
        initLogger();
        initCrashHandler();
        ToastUtils.init(this);
        initDatabase();
    }

    private void initLogger() {
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(0)
                .tag("eSmartRCU")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config) {
            // Logging is switched off.
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    private void initCrashHandler(){
        CrashReporter.install(this);
        CrashReporter.setDebugMode(false);
    }

    private void logReleaseMessage(){
        Logger.d("BaseApplicationLike--release ");
    }

    public org.greenrobot.greendao.database.Database database;
    public DBDevOpenHelper dbHelper;
    //初始化检索数据库
    private void initDatabase(){
        if(daoMaster == null) {
            // SQLCipher's native libraries must be loaded before the helper opens an encrypted
            // database.
            SQLiteDatabase.loadLibs(getApplicationContext());
            dbHelper = new DBDevOpenHelper(getApplicationContext(), "smartfans.db");
            // Opens the writable database with a fixed key, so the same key must be used for every
            // later open of this file.
            database = dbHelper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");
            daoMaster = new DaoMaster(database);
        }
    }

    /**
     * Looks for a running process with this pid whose name equals the package name; a process with
     * any other name, such as one with a ':' suffix, gets false.
     */
    protected boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void logRelease(){
        logReleaseMessage();
    }

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Lazily opens one session from daoMaster, which initDatabase sets only in the main process.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private String placeholderTag = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so getInstance works in every process.
        instance = this;
        if (isMainProcess()){
            initComponents();
        }
    }
}
