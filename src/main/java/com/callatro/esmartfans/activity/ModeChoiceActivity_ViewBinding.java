/*
 * Connects ModeChoiceActivity's view fields to the views found under source and sends clicks on
 * the back button and the smart fan bluetooth layout to its onViewClicked. unbind clears those
 * fields and listeners again and may run only once.
 */
package com.callatro.esmartfans.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;

public class ModeChoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    private ModeChoiceActivity target;

    /**
     * Views that carry listeners, kept so unbind can detach them after the activity's fields are
     * cleared.
     */
    private View viewToolbarBack;
    private View viewLayoutSmartFanBluetooth;

    public ModeChoiceActivity_ViewBinding(final ModeChoiceActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: binding fails here if the layout lacks this id, with a message naming
        // the field and the method.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // Both clickable views go to the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // Kept as a plain View, so no cast is done.
        target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_smart_fan_bluetooth, "field 'layoutSmartFanBluetooth' and method 'onViewClicked'");
        target.layoutSmartFanBluetooth = Utils.castView(view, R.id.layout_smart_fan_bluetooth, "field 'layoutSmartFanBluetooth'", LinearLayout.class);
        viewLayoutSmartFanBluetooth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the activity's fields first, then removes the listeners so the views no longer call
     * into it.
     */
    @Override
    public void unbind() {
        ModeChoiceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.titPlaceHolder = null;
        target.toolbar = null;
        target.layoutSmartFanBluetooth = null;

        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewLayoutSmartFanBluetooth.setOnClickListener(null);
        viewLayoutSmartFanBluetooth = null;
    }
}
