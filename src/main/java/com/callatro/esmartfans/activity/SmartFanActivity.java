/*
 * Fan control screen. Each control button sends one command byte through sendCommand, which sends
 * it through sendData when Bluetooth is on and otherwise shows an enable hint. Binding starts a
 * scan, sends command 0xf5 every 2 seconds up to 8 times and arms a 20-second timeout. The first
 * scan record whose bytes 6 to 9 pass the check ends the bind through onMatchSuccess; a record
 * that fails the check stops the scan with a failure toast. onResume reloads the device id and the
 * advertiser, which sendData needs.
 */
package com.callatro.esmartfans.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartFanActivity extends BaseBleActivity {

    /**
     * These fields are filled when ButterKnife.bind runs in onCreate, through
     * SmartFanActivity_ViewBinding, and are set back to null by its unbind.
     */
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tit_place_holder)
    View titPlaceHolder;
    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    @BindView(R.id.iv_control_bind)
    TextView ivControlBind;
    @BindView(R.id.iv_control_shake_head)
    TextView ivControlShakeHead;
    @BindView(R.id.iv_control_timing)
    TextView ivControlTiming;
    @BindView(R.id.iv_control_wind_speed)
    TextView ivControlWindSpeed;
    @BindView(R.id.iv_control_wind_cate)
    TextView ivControlWindCate;
    @BindView(R.id.iv_control_color_light)
    TextView ivControlColorLight;
    @BindView(R.id.iv_control_open_close)
    TextView ivControlOpenClose;
    /**
     * Held so that onMatchSuccess and onDestroy can cancel a pending timeout or send loop.
     */
    private Subscription matchTimeoutSubscription;
    private Subscription bindTimeoutSubscription;
    /**
     * Cleared after the first matching scan result and set again by each bind, so onMatchSuccess
     * runs at most once per bind.
     */
    private boolean awaitingMatch = true;
    /**
     * Batch results are only logged and scan failures are ignored; onScanResult alone drives
     * matching.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

            Logger.d("MainActivity--onBatchScanResults-results->" + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);

        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result != null) {
                // Bytes 6 to 9 of the raw record are read, so the record must be at least 10 bytes
                // long.
                byte[] scanData = result.getScanRecord().getBytes();
                if (scanData != null) {
                    int mRecSTbyte0 = (scanData[6] & 0xff);
                    int mRecSTbyte1 = (scanData[7] & 0xff);
                    int mRecSTbyte2 = (scanData[8] & 0xff);
                    int mRecSTbyte3 = (scanData[9] & 0xff);
                    // A single record that fails the four-byte check stops the scan and shows a
                    // failure toast; the bind's send loop and match timeout are not cancelled
                    // here.
                    if (mRecSTbyte0 != 0xfd || mRecSTbyte1 != 0xf5
                            || mRecSTbyte2 != 0xfd || mRecSTbyte3 != 0x01) {//校验是否是期望设备
                        setScanning(false, scanCallback);
                        makeToast(R.string.fan_match_failure, R.drawable.common_ic_toast_failed);
                        return;
                    }
                    if (awaitingMatch) {
                        onMatchSuccess();
                    }
                    awaitingMatch = false;
                }
            } else {
                Logger.d("SmartFanActivity--onScanResult-->没有获取mac");
                // A null result starts another 20-second match timeout and stores it as the one
                // that later calls cancel.
                startMatchTimeout();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_fan_layout;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.fan_one_to_many_type));
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The dialog has only a confirm button with no handler, so that button just closes it; nothing
     * is shown while the activity is finishing.
     */
    private void showDialog(String text) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.warm_reminder)
                .titleGravity(GravityEnum.CENTER)
                .canceledOnTouchOutside(false)
                .content(text)
                .backgroundColor(getResources().getColor(R.color.white))
                .negativeText(getString(R.string.confirm))
                .contentColor(getResources().getColor(R.color.black_100_percent))
                .titleColor(getResources().getColor(R.color.black_100_percent))
                .build();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Checks the system default adapter. When Bluetooth is off it shows the enable hint; otherwise
     * sendData still skips the send if no advertiser was found.
     */
    private void sendCommand(byte command) {
        BluetoothAdapter mDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mDefaultAdapter.isEnabled()) {
            showDialog(getString(R.string.ble_lock_enable_ble_hint));
        } else {
            sendData(command);
        }
    }

    /**
     * The flag is reset first so the first matching record of this bind counts. The interval first
     * fires after 2 s and take(8) caps it at 8 sends, at 2, 4, ..., 16 s, which falls inside the
     * 20 s timeout started last. Both streams end on DESTROY, and errors from the send loop are
     * dropped.
     */
    private void startBind() {
        awaitingMatch = true;
        setScanning(true, scanCallback);
        bindTimeoutSubscription = Observable.interval(2L, TimeUnit.SECONDS, Schedulers.io())
                .take(8)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        sendData((byte) 0xf5);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        startMatchTimeout();
    }

    /**
     * One-shot 20 s timer on the main thread: it closes the loading, shows the timeout dialog and
     * stops scanning, unless onMatchSuccess or onDestroy cancels it first.
     */
    private void startMatchTimeout() {
        matchTimeoutSubscription = Observable.timer(20L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.d("SmartFanActivity--call-->配置失败");
                        dismissLoading();
                        showDialog(getString(R.string.fan_match_timeout));
                        setScanning(false, scanCallback);
                    }
                });
    }

    /**
     * Nothing is done when refreshBluetooth finds no advertiser; the null check in sendData is
     * what then blocks sends.
     */
    @Override
    protected void onAdapterMissing() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto ActivityStack so that the back handler and the enable dialog in the base
        // class can finish it through the stack.
        ActivityStack.getInstance().pushActivity(this);
        ButterKnife.bind(this);

        // From Lollipop on, the layout extends under transparent system bars and the app draws
        // their background; on KitKat the status bar is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );

            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    public void onBackPressed() {
        // Back also closes the scan, reset and mode choice activities, so the user leaves the
        // whole setup flow at once.
        ActivityStack.getInstance().finishActivity(this);
        ActivityStack.getInstance().finishActivityOfClass(DeviceScanActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(DeviceResetActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(ModeChoiceActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a bind that is still in progress when the screen goes away.
        unsubscribe(bindTimeoutSubscription);
        unsubscribe(matchTimeoutSubscription);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, since Bluetooth may have been switched while the screen was
        // away, so sends use the current id and advertiser.
        deviceAddress = DeviceUtils.getDeviceIdBytes();
        refreshBluetooth();
    }

    /**
     * Closes the loading shown by the bind button and stops scanning. It also ends both timeout
     * subscriptions.
     */
    private void onMatchSuccess() {
        dismissLoading();
        unsubscribe(matchTimeoutSubscription);
        unsubscribe(bindTimeoutSubscription);
        setScanning(false, scanCallback);
        makeToast(R.string.fan_match_success, R.drawable.common_ic_toast_success);
    }

    @OnClick({R.id.toolbar_back, R.id.iv_question, R.id.iv_control_bind,
            R.id.iv_control_shake_head, R.id.iv_control_timing, R.id.iv_control_wind_speed,
            R.id.iv_control_wind_cate, R.id.iv_control_color_light, R.id.iv_control_open_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                //返回
                onBackPressed();
                break;
            case R.id.iv_question:
                showDialog(getString(R.string.smart_fan_prompt));
                break;
            // Binding needs Bluetooth on; the loading shown after startBind is closed by
            // onMatchSuccess or by the match timeout.
            case R.id.iv_control_bind:
                //绑定
                BluetoothAdapter mDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!mDefaultAdapter.isEnabled()) {
                    showDialog(getString(R.string.ble_lock_enable_ble_hint));
                    return;
                }
                startBind();
                showLoading(getString(R.string.fan_control_binding));
                break;
            // Each control button maps to one command byte, and sendCommand shows the enable hint
            // instead when Bluetooth is off.
            case R.id.iv_control_shake_head:
                //摇头
                sendCommand((byte) 2);
                break;
            case R.id.iv_control_timing:
                //定时
                sendCommand((byte) 4);
                break;
            case R.id.iv_control_wind_speed:
                //风速
                sendCommand((byte) 16);
                break;
            case R.id.iv_control_wind_cate:
                sendCommand((byte) 8);
                break;
            case R.id.iv_control_color_light:
                sendCommand((byte) 48);
                break;
            case R.id.iv_control_open_close:
                //开关
                sendCommand((byte) 32);
                break;
        }
    }
}
