/*
 * Binds DeviceResetActivity's @BindView fields to views found under source by id and routes
 * toolbar_back clicks to UIClick; unbind later clears all of them. Utils.findRequiredView throws
 * when an id is absent from the layout and puts the quoted description in its message. A layout
 * change that drops one of these views therefore fails at bind time instead of later.
 */
package com.callatro.esmartfans.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;

public class DeviceResetActivity_ViewBinding implements Unbinder {
    private DeviceResetActivity target;

    /**
     * Kept apart from the target's field so unbind can still remove the click listener after
     * toolbarBack is nulled.
     */
    private View viewToolbarBack;

    public DeviceResetActivity_ViewBinding(final DeviceResetActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // DebouncingOnClickListener turns itself off after a click until a runnable it posts turns
        // it back on, so a burst of taps calls UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.resetFrame = Utils.findRequiredViewAsType(source, R.id.reset_frame, "field 'resetFrame'", ImageView.class);
        target.resetReminder = Utils.findRequiredViewAsType(source, R.id.reset_reminder, "field 'resetReminder'", TextView.class);
        target.confirmCheckBox = Utils.findRequiredViewAsType(source, R.id.confirm_checkBox, "field 'confirmCheckBox'", CheckBox.class);
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", TextView.class);
        target.ivFansPrompt = Utils.findRequiredViewAsType(source, R.id.iv_fans_prompt, "field 'ivFansPrompt'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceResetActivity target = this.target;
        // A second unbind finds target null and throws, because the first call clears it before
        // nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.titPlaceHolder = null;
        target.toolbar = null;
        target.resetFrame = null;
        target.resetReminder = null;
        target.confirmCheckBox = null;
        target.nextStep = null;
        target.ivFansPrompt = null;

        // Removing the listener drops its captured reference to the activity.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
    }
}
