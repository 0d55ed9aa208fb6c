/*
 * Fills MainActivity's view fields from the inflated layout by id and forwards clicks on the add
 * button to onViewClicked; unbind clears those fields and the listener, and a second unbind
 * throws.
 */
package com.callatro.esmartfans.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View addSmartFanBtnView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    // Throws at once, naming the field and the method, if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.add_smart_fan_btn, "field 'addSmartFanBtn' and method 'onViewClicked'");
    target.addSmartFanBtn = Utils.castView(view, R.id.add_smart_fan_btn, "field 'addSmartFanBtn'", ImageView.class);
    addSmartFanBtnView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fanListRecyclerView = Utils.findRequiredViewAsType(source, R.id.fan_list_recyclerView, "field 'fanListRecyclerView'", RecyclerView.class);
    target.fanListSwipeLayout = Utils.findRequiredViewAsType(source, R.id.fan_list_swipeLayout, "field 'fanListSwipeLayout'", SwipeRefreshLayout.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches a repeated call.
    this.target = null;

    target.toolBarTitle = null;
    target.addSmartFanBtn = null;
    target.fanListRecyclerView = null;
    target.fanListSwipeLayout = null;
    target.mTvPrivacy = null;

    addSmartFanBtnView.setOnClickListener(null);
    addSmartFanBtnView = null;
  }
}
