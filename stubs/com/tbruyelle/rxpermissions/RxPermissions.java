/*
 * Stand-in for RxPermissions (RxJava 1 line)'s com.tbruyelle.rxpermissions.RxPermissions, which
 * no repository here serves. It keeps the two members PermissionHelper calls: isGranted and
 * requestEach. The system request goes through a headless androidx fragment
 * (RxPermissionsFragment), so the activity passed in must be a FragmentActivity (the app's
 * activities are AppCompat ones); the activity's onRequestPermissionsResult hands the answer on to
 * that fragment.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Below API 23 permissions are granted at install time. */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscription, emits one Permission per name: the granted ones at once, the others when the
     * system answers the request made for them.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<>();
                List<String> toRequest = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        results.add(Observable.just(new Permission(permission, true, false)));
                    } else {
                        toRequest.add(permission);
                    }
                }
                if (!toRequest.isEmpty()) {
                    RxPermissionsFragment fragment = getFragment();
                    for (String permission : toRequest) {
                        results.add(fragment.resultOf(permission));
                    }
                    fragment.request(toRequest.toArray(new String[0]));
                }
                return Observable.merge(results);
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
