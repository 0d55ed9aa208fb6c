/*
 * Crash screen that reads everything from its launching intent through CrashReporter: the class to
 * restart, the error config, whether to show details, the error text and an image. The main button
 * either restarts into the given activity or closes the app; the details button opens a dialog
 * whose neutral button copies the error text to the clipboard. The layout comes from getLayoutId,
 * so BaseActivity has inflated it before any view lookup here.
 */
package com.callatro.esmartfans.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callatro.esmartfans.R;

public final class CrashErrorActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.common_activityoncrash_default_error_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: BaseActivity.onCreate inflates the layout that the findViewById calls
        // below depend on.
        super.onCreate(savedInstanceState);

        Button restartButton = findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        final Class<?> restartActivityClass = CrashReporter.getRestartActivityClass(getIntent());
        final CrashReporter.CrashErrorConfig config = CrashReporter.getConfig(getIntent());

        // With a restart class the button is relabelled and relaunches that activity; without one
        // it keeps its layout text and only closes the app through CrashReporter with the same
        // config.
        if (restartActivityClass != null) {
            restartButton.setText(R.string.crash_error_activity_restart_app);
            restartButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Explicit intent to the recorded activity; CrashReporter performs the
                            // restart with it and the config.
                            Intent intent = new Intent(CrashErrorActivity.this, restartActivityClass);
                            CrashReporter.restartApplication(CrashErrorActivity.this, intent, config);
                        }
                    });
        } else {
            restartButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashReporter.closeApplication(CrashErrorActivity.this, config);
                        }
                    });
        }

        Button moreInfoButton =
                findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        // When the intent says to hide details, the button is removed from layout with GONE rather
        // than left without a listener.
        if (CrashReporter.isShowErrorDetails(getIntent())) {
            moreInfoButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The details text is read from the intent again on each click.
                            AlertDialog moreInfoErrorDialog = new AlertDialog.Builder(CrashErrorActivity.this)
                                    .setTitle(R.string.crash_error_activity_error_details_title)
                                    .setMessage(CrashReporter.getErrorDetails(CrashErrorActivity.this, getIntent()))
                                    .setPositiveButton(R.string.crash_error_activity_error_details_close, null)
                                    .setNeutralButton(R.string.crash_error_activity_error_details_copy,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    copyErrorToClipboard();
                                                    Toast.makeText(CrashErrorActivity.this,
                                                            R.string.crash_error_activity_error_details_copied,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            })
                                    .show();
                            ((TextView) moreInfoErrorDialog.findViewById(android.R.id.message))
                                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sp));
                        }
                    });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }




        // The id must resolve to a drawable; it is passed straight to ContextCompat.getDrawable.
        int defaultErrorActivityDrawableId = CrashReporter.getErrorDrawableId(getIntent());
        ImageView errorImageView =
                findViewById(R.id.customactivityoncrash_error_activity_image);
        errorImageView.setImageDrawable(
                androidx.core.content.ContextCompat.getDrawable(this, defaultErrorActivityDrawableId));
    }

    /**
     * Fetches the same details text the dialog shows and puts it on the clipboard under a
     * localized label.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CrashReporter.getErrorDetails(this, getIntent());
        // API 11 and later use the ClipData clipboard; older versions set plain text through the
        // legacy android.text clipboard. A null service is skipped in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getAppContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(
                    R.string.crash_error_activity_error_details_clipboard_label), errorInformation);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) BaseApplication.getAppContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(errorInformation);
            }
        }
    }
}
