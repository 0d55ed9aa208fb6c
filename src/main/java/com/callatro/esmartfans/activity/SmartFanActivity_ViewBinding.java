/*
 * Binds the smart fan screen's toolbar and control views into SmartFanActivity's fields and sends
 * clicks on the back, help, bind and six control views to its onViewClicked, which branches on
 * view id. The title and the placeholder are bound without a listener. unbind undoes all of this
 * and may run only once for each binding.
 */
package com.callatro.esmartfans.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;

public class SmartFanActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second call throws instead of clearing everything again.
   */
  private SmartFanActivity target;

  /**
   * One field per clickable view, nine in all, so unbind can detach each listener after the
   * activity's references are gone.
   */
  private View viewToolbarBack;
  private View viewIvQuestion;
  private View viewIvControlBind;
  private View viewIvControlShakeHead;
  private View viewIvControlTiming;
  private View viewIvControlWindSpeed;
  private View viewIvControlWindCate;
  private View viewIvControlColorLight;
  private View viewIvControlOpenClose;

  /**
   * source is the root view that every id is looked up under.
   */
  public SmartFanActivity_ViewBinding(final SmartFanActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: binding fails here with a message naming the field if the layout lacks the
    // id; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    viewToolbarBack = view;
    // Debounced listener. Every clickable view forwards to the same onViewClicked, so a new button
    // also needs a new case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title and the placeholder are bound without listeners; the placeholder stays a plain
    // View.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
    view = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion' and method 'onViewClicked'");
    target.ivQuestion = Utils.castView(view, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    viewIvQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A click here starts binding in onViewClicked, which first checks that Bluetooth is on.
    view = Utils.findRequiredView(source, R.id.iv_control_bind, "field 'ivControlBind' and method 'onViewClicked'");
    target.ivControlBind = Utils.castView(view, R.id.iv_control_bind, "field 'ivControlBind'", TextView.class);
    viewIvControlBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The six control views follow the same pattern, and each click reaches sendCommand with its
    // own command byte.
    view = Utils.findRequiredView(source, R.id.iv_control_shake_head, "field 'ivControlShakeHead' and method 'onViewClicked'");
    target.ivControlShakeHead = Utils.castView(view, R.id.iv_control_shake_head, "field 'ivControlShakeHead'", TextView.class);
    viewIvControlShakeHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control_timing, "field 'ivControlTiming' and method 'onViewClicked'");
    target.ivControlTiming = Utils.castView(view, R.id.iv_control_timing, "field 'ivControlTiming'", TextView.class);
    viewIvControlTiming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control_wind_speed, "field 'ivControlWindSpeed' and method 'onViewClicked'");
    target.ivControlWindSpeed = Utils.castView(view, R.id.iv_control_wind_speed, "field 'ivControlWindSpeed'", TextView.class);
    viewIvControlWindSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control_wind_cate, "field 'ivControlWindCate' and method 'onViewClicked'");
    target.ivControlWindCate = Utils.castView(view, R.id.iv_control_wind_cate, "field 'ivControlWindCate'", TextView.class);
    viewIvControlWindCate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control_color_light, "field 'ivControlColorLight' and method 'onViewClicked'");
    target.ivControlColorLight = Utils.castView(view, R.id.iv_control_color_light, "field 'ivControlColorLight'", TextView.class);
    viewIvControlColorLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control_open_close, "field 'ivControlOpenClose' and method 'onViewClicked'");
    target.ivControlOpenClose = Utils.castView(view, R.id.iv_control_open_close, "field 'ivControlOpenClose'", TextView.class);
    viewIvControlOpenClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's eleven view fields first, then detaches all nine listeners so the views
   * no longer reach the activity.
   */
  @Override
  public void unbind() {
    SmartFanActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.titPlaceHolder = null;
    target.ivQuestion = null;
    target.ivControlBind = null;
    target.ivControlShakeHead = null;
    target.ivControlTiming = null;
    target.ivControlWindSpeed = null;
    target.ivControlWindCate = null;
    target.ivControlColorLight = null;
    target.ivControlOpenClose = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewIvQuestion.setOnClickListener(null);
    viewIvQuestion = null;
    viewIvControlBind.setOnClickListener(null);
    viewIvControlBind = null;
    viewIvControlShakeHead.setOnClickListener(null);
    viewIvControlShakeHead = null;
    viewIvControlTiming.setOnClickListener(null);
    viewIvControlTiming = null;
    viewIvControlWindSpeed.setOnClickListener(null);
    viewIvControlWindSpeed = null;
    viewIvControlWindCate.setOnClickListener(null);
    viewIvControlWindCate = null;
    viewIvControlColorLight.setOnClickListener(null);
    viewIvControlColorLight = null;
    viewIvControlOpenClose.setOnClickListener(null);
    viewIvControlOpenClose = null;
  }
}
