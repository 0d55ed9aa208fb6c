/*
 * Last step of adding a fan over Bluetooth. The power button sends one command byte and reveals
 * the answer buttons, and the user then confirms or denies that the fan responded. Confirming
 * stores a type 1 fan when none is saved yet and, one second later, closes the setup screens and
 * opens the fan screen. Cancelling asks for confirmation and returns to mode choice. Each resume
 * reloads the device id and refreshes Bluetooth, and the pending timer is cancelled on destroy.
 */
package com.callatro.esmartfans.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.db.DBHelper;
import com.callatro.esmartfans.db.SmartElectricFan;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MatchFailureResponse extends BaseBleActivity {

  @BindView(R.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.tit_place_holder)
  View titPlaceHolder;
  @BindView(R.id.toolbar)
  RelativeLayout toolbar;
  @BindView(R.id.match_fans_Prompt)
  TextView matchIrPrompt;
  @BindView(R.id.match_fans_op1)
  TextView matchIrOp1;
  @BindView(R.id.match_fans_op2)
  TextView matchIrOp2;
  @BindView(R.id.match_fans_power_on)
  ImageView matchIrPowerOn;
  @BindView(R.id.match_fans_cancel)
  TextView matchIrCancel;
  @BindView(R.id.match_fans_ok)
  TextView matchIrOk;
  @BindView(R.id.match_fans_bottom_bg)
  View matchIrBottomBg;
  @BindView(R.id.device_answer_op)
  TextView deviceAnswerOp;

  /**
   * Pending navigation timer from insertFanAndNavigate; null until OK is tapped.
   */
  private Subscription timerDisposable;
  /**
   * Reused only while it is still showing; see showBluetoothEnableDialog.
   */
  private MaterialDialog bluetoothDialog;

  @Override protected void initListeners() {

  }

  @Override protected void onAdapterMissing() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fan_match;
  }

  @Override
  protected void initViews() {
    toolbarTitle.setText(getString(R.string.fan_add_smart_fans));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().pushActivity(this);
    ButterKnife.bind(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only on first creation.
    deviceAddress = DeviceUtils.getDeviceIdBytes();
    refreshBluetooth();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unsubscribe(timerDisposable);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // After the default handling, any instance of this class still held by ActivityStack is
    // finished as well.
    ActivityStack.getInstance().finishActivityOfClass(MatchFailureResponse.class);
  }

  @OnClick({ R.id.toolbar_back, R.id.match_fans_cancel, R.id.match_fans_ok,
      R.id.match_fans_power_on }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        onBackPressed();
        break;
      case R.id.match_fans_power_on:
        // The answer row is shown before the send, so it appears even when Bluetooth is off and
        // nothing is sent.
        setBottomViewsVisible(true);
        sendPowerOnCommand((byte) 32);
        break;
      case R.id.match_fans_cancel:
        // Hidden before the dialog, so the row stays hidden if the user backs out of it and must
        // press power again.
        setBottomViewsVisible(false);
        showCancelConfirmDialog();
        break;
      case R.id.match_fans_ok:
        setBottomViewsVisible(false);

        insertFanAndNavigate();
        break;
    }
  }

  /**
   * Display all views at the bottom of the page except for the power switch button
   */
  private void setBottomViewsVisible(boolean visible) {
    // Returns without change when the activity is finishing, when its views are already unbound,
    // or, from API 17 where isDestroyed exists, when it is destroyed. RxView.visibility maps true
    // to VISIBLE and false to GONE, so hidden views take no space.
    if (!isFinishing() && matchIrBottomBg != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&isDestroyed()){
        return;
      }
      RxView.visibility(matchIrBottomBg).call(visible);
      RxView.visibility(matchIrCancel).call(visible);
      RxView.visibility(matchIrOk).call(visible);
      RxView.visibility(deviceAnswerOp).call(visible);
    }
  }

  private void sendPowerOnCommand(byte command) {
    // With Bluetooth off, only the enable dialog appears and the byte is not sent.
    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
      showBluetoothEnableDialog();
    } else {
      sendData(command);
    }
  }

  /**
   * Builds one fan of type 1 with the same fixed display name the home list shows.
   */
  private void insertFanAndNavigate(){
    List<SmartElectricFan> electricFans = new ArrayList<>();
    SmartElectricFan fan = new SmartElectricFan();
    fan.setName(getString(R.string.fan_one_to_many_type));

    fan.setType(1);
    electricFans.add(fan);

    List<SmartElectricFan> electricFanList = DBHelper.getInstance().getAllSmartFanList();
    // Inserts only when no fan is stored yet, so repeating the setup never adds a second entry;
    // navigation is scheduled either way.
    if (electricFanList.isEmpty()) {
      DBHelper.getInstance().insertSmartFanList(electricFans);
    }

    // After 1 second, close the setup screens and open the fan page
    timerDisposable = Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Action1<Long>() {
              // The timer fires on the main thread, and bindUntilEvent ends it on DESTROY, so a
              // screen destroyed within that second never navigates. The four setup screens are
              // finished by class through ActivityStack before SmartFanActivity is started from
              // this context.
              @Override
              public void call(Long o) {
                ActivityStack.getInstance().finishActivityOfClass(DeviceScanActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(DeviceResetActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(ModeChoiceActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(MatchFailureResponse.class);

                Intent i = new Intent(MatchFailureResponse.this, SmartFanActivity.class);
                startActivity(i);
              }
            }
        );
  }

  /**
   * A confirmation dialog pops up when you cancel the addition
   */
  private void showCancelConfirmDialog() {
    // Outside touches do not close this dialog; its cancel button just dismisses it and leaves the
    // answer row hidden.
    MaterialDialog dialog = new MaterialDialog.Builder(this).title(getString(R.string.warm_reminder))
        .content(getString(R.string.fan_match_failure))
        .contentColor(getResources().getColor(R.color.black_100_percent))
        .contentGravity(GravityEnum.CENTER)
        .canceledOnTouchOutside(false)
        .negativeText(getString(R.string.cancel))
        .positiveText(getString(R.string.confirm))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // Unlike the OK path, only this screen and DeviceResetActivity are finished before a
            // fresh ModeChoiceActivity is started.
            ActivityStack.getInstance().finishActivity(MatchFailureResponse.this);
            ActivityStack.getInstance().finishActivityOfClass(DeviceResetActivity.class);
            Intent intent = new Intent(MatchFailureResponse.this, ModeChoiceActivity.class);
            startActivity(intent);
          }
        })
        .build();
    if (!isFinishing()) {
      dialog.show();
    }
  }

  public void showBluetoothEnableDialog() {
    // Built anew unless the dialog is still showing, so a dismissed dialog appears again.
    if (bluetoothDialog == null || !bluetoothDialog.isShowing()) {
      // Its single button, labelled confirm, is set as the negative action with no callback, so
      // pressing it only dismisses the dialog.
      bluetoothDialog = new MaterialDialog.Builder(this).title(R.string.warm_reminder)
          .content(R.string.ble_lock_enable_ble_hint)
          .negativeText(R.string.confirm)
          .build();
      if (!isFinishing()) {
        bluetoothDialog.show();
      }
    }
  }
}
