/*
 * Shows stored fans as list rows: convert passes each row to bindFan, which sets the name and, for
 * type 1 alone, the fan icon.
 */
package com.callatro.esmartfans.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.db.SmartElectricFan;

import java.util.List;

/**
 * Adapter for the fan list: each row uses smart_fan_item to show one SmartElectricFan.
 */
public class FanListAdapter extends BaseQuickAdapter<SmartElectricFan, BaseViewHolder> {

    public FanListAdapter(List<SmartElectricFan> data) {
        super(R.layout.smart_fan_item, data);
    }

    protected void bindFan(BaseViewHolder baseViewHolder, SmartElectricFan smartElectricFan) {
        baseViewHolder.setText(R.id.smart_lock_item_name_tv, smartElectricFan.getName());
        // Type 1 is the type DeviceScanActivity stores after a match.
        if (smartElectricFan.getType() == 1) {
            baseViewHolder.setImageResource(R.id.smart_lock_item_iv, R.drawable.ic_smart_fan_list);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SmartElectricFan smartElectricFan) {
        // convert is the BaseQuickAdapter callback for each row; delegating to bindFan keeps row
        // binding overridable by subclasses.
        bindFan(baseViewHolder, smartElectricFan);
    }
}
