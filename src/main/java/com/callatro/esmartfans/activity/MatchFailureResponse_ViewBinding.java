/*
 * Looks up twelve views of MatchFailureResponse by id in the inflated layout and stores them in
 * its fields, checking the type where a field needs one. Four of them, toolbar back, power on,
 * cancel and OK, get click listeners that all forward to onViewClicked, which tells them apart by
 * id. unbind nulls the twelve fields and removes the four listeners, and it throws if called a
 * second time.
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

public class MatchFailureResponse_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private MatchFailureResponse target;

  /**
   * The four clickable views, kept only so unbind can detach their listeners.
   */
  private View toolbarBackView;
  private View matchIrPowerOnView;
  private View matchIrCancelView;
  private View matchIrOkView;

  public MatchFailureResponse_ViewBinding(final MatchFailureResponse target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once with a message naming the field and the method, rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap on back runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // No type cast here, because the field is declared as a plain View.
    target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.matchIrOp1 = Utils.findRequiredViewAsType(source, R.id.match_fans_op1, "field 'matchIrOp1'", TextView.class);
    target.matchIrOp2 = Utils.findRequiredViewAsType(source, R.id.match_fans_op2, "field 'matchIrOp2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.match_fans_power_on, "field 'matchIrPowerOn' and method 'onViewClicked'");
    target.matchIrPowerOn = Utils.castView(view, R.id.match_fans_power_on, "field 'matchIrPowerOn'", ImageView.class);
    matchIrPowerOnView = view;
    // Same forwarding; a quick double tap on power sends the command only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.matchIrPrompt = Utils.findRequiredViewAsType(source, R.id.match_fans_Prompt, "field 'matchIrPrompt'", TextView.class);
    // Bound as a plain View; setBottomViewsVisible checks this field for null before touching the
    // answer row.
    target.matchIrBottomBg = Utils.findRequiredView(source, R.id.match_fans_bottom_bg, "field 'matchIrBottomBg'");
    target.deviceAnswerOp = Utils.findRequiredViewAsType(source, R.id.device_answer_op, "field 'deviceAnswerOp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.match_fans_cancel, "field 'matchIrCancel' and method 'onViewClicked'");
    target.matchIrCancel = Utils.castView(view, R.id.match_fans_cancel, "field 'matchIrCancel'", TextView.class);
    matchIrCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_fans_ok, "field 'matchIrOk' and method 'onViewClicked'");
    target.matchIrOk = Utils.castView(view, R.id.match_fans_ok, "field 'matchIrOk'", TextView.class);
    matchIrOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MatchFailureResponse target = this.target;
    // Guards against a second call after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.titPlaceHolder = null;
    target.toolbar = null;
    target.matchIrOp1 = null;
    target.matchIrOp2 = null;
    target.matchIrPowerOn = null;
    target.matchIrPrompt = null;
    // Once this is null, setBottomViewsVisible returns without touching any view.
    target.matchIrBottomBg = null;
    target.deviceAnswerOp = null;
    target.matchIrCancel = null;
    target.matchIrOk = null;

    // Clearing the listeners stops these views from forwarding clicks to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    matchIrPowerOnView.setOnClickListener(null);
    matchIrPowerOnView = null;
    matchIrCancelView.setOnClickListener(null);
    matchIrCancelView = null;
    matchIrOkView.setOnClickListener(null);
    matchIrOkView = null;
  }
}
