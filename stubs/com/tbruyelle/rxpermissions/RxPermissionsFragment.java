/*
 * Stand-in part of RxPermissions (RxJava 1 line), which no repository here serves: a headless
 * androidx fragment that makes the system permission request for RxPermissions.requestEach and
 * receives its answer in onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /** One subject per permission name waiting for the system's answer. */
    private final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

    Observable<Permission> resultOf(String permission) {
        PublishSubject<Permission> subject = pending.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            pending.put(permission, subject);
        }
        return subject;
    }

    void request(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Removed before emitting, so a listener that asks again gets a fresh subject.
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, showRationale));
            subject.onCompleted();
        }
    }
}
