/*
 * Assigns DeviceScanActivity's bound fields, including the ScanningView and MarqueeTextView, from
 * views under source and connects the toolbar_back view to onViewClicked; unbind reverses both
 * steps. Each lookup throws when its id is missing or the view has another type, and the error
 * message names the field.
 */
package com.callatro.esmartfans.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.widget.MarqueeTextView;
import com.callatro.esmartfans.widget.ScanningView;

public class DeviceScanActivity_ViewBinding implements Unbinder {
    private DeviceScanActivity target;

    /**
     * Held only so unbind can detach the click listener once the target's fields are cleared.
     */
    private View viewToolbarBack;

    public DeviceScanActivity_ViewBinding(final DeviceScanActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing listener switches itself off after a click until a posted runnable
        // switches it on again, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.scanHelpHint = Utils.findRequiredViewAsType(source, R.id.scan_help_hint, "field 'scanHelpHint'", TextView.class);
        target.mScanningView = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'mScanningView'", ScanningView.class);
        target.scanHelpHintB = Utils.findRequiredViewAsType(source, R.id.scan_help_hint_b, "field 'scanHelpHintB'", MarqueeTextView.class);
    }

    @Override
    public void unbind() {
        DeviceScanActivity target = this.target;
        // Calling unbind twice throws, because this.target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.titPlaceHolder = null;
        target.toolbar = null;
        target.scanHelpHint = null;
        target.mScanningView = null;
        target.scanHelpHintB = null;

        // Detaching the listener releases the activity reference it captured.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
