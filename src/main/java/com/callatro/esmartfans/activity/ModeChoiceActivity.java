/*
 * Lets the user pick how to add a fan; the only option shown opens DeviceResetActivity. The screen
 * registers with ActivityStack on create, and both the toolbar arrow and the system back key leave
 * it through that stack before the default back handling.
 */
package com.callatro.esmartfans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.base.BaseActivity;

public class ModeChoiceActivity extends BaseActivity {
  @BindView(R.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.tit_place_holder)
  View titPlaceHolder;
  @BindView(R.id.toolbar)
  RelativeLayout toolbar;
  @BindView(R.id.layout_smart_fan_bluetooth)
  LinearLayout layoutSmartFanBluetooth;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_smart_fan_model;
  }

  @Override
  protected void initViews() {
    toolbarTitle.setText(getString(R.string.fan_select_fans_type));
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered so later setup screens, such as MatchFailureResponse, can finish it by class
    // through ActivityStack.
    ActivityStack.getInstance().pushActivity(this);
    ButterKnife.bind(this);
  }

  @Override public void onBackPressed() {
    // Handled by ActivityStack first, and then the default back behaviour runs.
    ActivityStack.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @OnClick({ R.id.toolbar_back, R.id.layout_smart_fan_bluetooth}) public void onViewClicked(View view) {
    switch (view.getId()) {

      case R.id.layout_smart_fan_bluetooth:
        Intent deviceResetIntent = new Intent(this, DeviceResetActivity.class);
        startActivity(deviceResetIntent);
        break;

      case R.id.toolbar_back:
        // The toolbar arrow takes the same path as the system back key.
        onBackPressed();
        break;
    }
  }

}
