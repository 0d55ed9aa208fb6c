/*
 * Stand-in for RxPermissions (RxJava 1 line)'s com.tbruyelle.rxpermissions.Permission, which no
 * repository here serves: the result for one permission name, as PermissionHelper reads it.
 */
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;
    /** False after a denial with "never ask again" (or before the first request). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
