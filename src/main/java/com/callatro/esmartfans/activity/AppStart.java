/*
 * Launch screen that either forwards straight to MainActivity or holds the user on a privacy
 * consent dialog until consent is recorded. getLayoutId closes any instance that is not the root
 * of its task. initViews keeps the navigation bar hidden. onResume asks SecurePrefs which of the
 * two paths to take.
 */
package com.callatro.esmartfans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseActivity;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.span.LinkSpanHelper;
import com.callatro.esmartfans.utils.SecurePrefs;

public class AppStart extends BaseActivity {
    private MaterialDialog materialDialog;
    /**
     * Hiding the navigation bar does not stick, because the system clears the flag when the user
     * touches the screen, so this runnable is run again from the visibility listener set in
     * initViews.
     */
    private Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    @Override
    protected int getLayoutId() {
        // When another activity already roots the task, this instance finishes at once and returns
        // 0 as its layout id, so a launch into an existing task shows no second copy of this
        // screen; startState is reset only on the root path.
        if (!isTaskRoot()) {
            finish();
            return 0;
        }
        BaseApplication.startState = 0;
        return R.layout.activity_app_start;
    }

    @Override
    protected void initViews() {
        runOnUiThread(hideUiRunnable);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                runOnUiThread(hideUiRunnable);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the dialog comes back each time the screen returns
        // until consent is recorded; one that is still showing is kept, not stacked.
        if (!SecurePrefs.isFirstLaunch()) {
            // Finishing after the start removes the splash from the back stack, so back from
            // MainActivity does not return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (materialDialog == null || !materialDialog.isShowing()) {
            String fullDesc = getString(R.string.privacy_desc);
            // cancelable(false) blocks back and outside taps, so the dialog ends only through
            // agree, which records consent and opens MainActivity, or not agree, which finishes
            // without recording anything.
            materialDialog = new MaterialDialog.Builder(this)
                    .title(R.string.warning)
                    .content(LinkSpanHelper.makeLinkSpans(fullDesc, this))
                    .positiveText(R.string.common_agree)
                    .negativeText(R.string.common_not_agree)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            SecurePrefs.markFirstLaunchDone();
                            startActivity(new Intent(AppStart.this, MainActivity.class));
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            finish();
                        }
                    }).build();
            // Showing a dialog on a finishing activity would attach it to a window that is going
            // away.
            if (!isFinishing()) {
                materialDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
