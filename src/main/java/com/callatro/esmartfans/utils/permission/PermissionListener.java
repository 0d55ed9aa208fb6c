package com.callatro.esmartfans.utils.permission;

/**
 * Receives PermissionHelper's answer for each requested permission: exactly one of these is called
 * per permission name.
 */
public interface PermissionListener {
    void onPermissionGranted(String permissionName);

    /** Refused, but the system may still ask again. */
    void onPermissionDenied(String permissionName);

    /** Refused with "never ask again": only the system settings can grant it now. */
    void onPermissionNeverAsk(String permissionName);
}
