/*
 * Wraps RxPermissions in a process-wide singleton through which runtime permission requests and
 * checks run against whichever activity was last set. Callers must call setActivity before
 * requestPermissions or hasPermission, because both read that shared field. Below Android M, or
 * with no live activity, requests are silently dropped and checks report the permission as
 * granted.
 */
package com.callatro.esmartfans.utils.permission;

import android.app.Activity;
import android.os.Build;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class PermissionHelper {
    private static PermissionHelper instance;
    /**
     * Shared by every caller of the singleton, so the most recent setActivity call wins and the
     * activity stays referenced until it is replaced.
     */
    private Activity activity;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    private boolean isAboveMarshmallow(){
        return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    private boolean isActivityAlive(){
        boolean isDestroyed = false;
        // Activity.isDestroyed exists only from API 17, so older devices are judged on null and
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity != null && activity.isDestroyed();
        }
        return !(activity == null || activity.isFinishing() || isDestroyed);
    }

    public PermissionHelper setActivity(Activity activity){
        this.activity = activity;
        return this;
    }

    /**
     * Each requested permission yields exactly one listener call: granted, denied while the
     * rationale may still be shown, or otherwise never-ask. Nothing is called when the listener is
     * null, the activity is not alive or the device is below M.
     */
    public void requestPermissions(final PermissionListener listener, String... permissions){
        if (!isAboveMarshmallow() || !isActivityAlive() ){
            return;
        }

        if (null == listener) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(permissions)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            listener.onPermissionGranted(permission.name);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            listener.onPermissionDenied(permission.name);
                        } else {
                            listener.onPermissionNeverAsk(permission.name);
                        }
                    }
                });
    }

    public boolean hasPermission(String permission) {
        // Reports true without asking the system when runtime permissions do not apply or no
        // usable activity is set.
        if (!isAboveMarshmallow() || !isActivityAlive()){
            return true;
        }
        return new RxPermissions(activity).isGranted(permission);
    }
}
