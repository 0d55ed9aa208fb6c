/*
 * Binds six views of an AgentWebFragment from its root view into the fragment's fields and clears
 * them again on unbind. Every lookup is required, so a layout missing any of these ids fails
 * during construction, with the quoted field name in the error message.
 */
package com.callatro.esmartfans.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.esmartfans.R;

public class AgentWebFragment_ViewBinding implements Unbinder {
  private AgentWebFragment target;

  public AgentWebFragment_ViewBinding(AgentWebFragment target, View source) {
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // Fetched as a plain View, so no type check is applied, unlike the other five fields.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AgentWebFragment target = this.target;
    // Unbinding is allowed only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.viewLine = null;
    target.ivFinish = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.container = null;
  }
}
