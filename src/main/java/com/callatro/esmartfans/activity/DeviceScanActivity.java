/*
 * Pairing screen that scans for the fan over Bluetooth LE and settles the outcome from the first
 * scan result it receives. onResume loads deviceAddress, calls refreshBluetooth and runs
 * startScanning. startScanning starts the scan with scanCallback, sends 0xF5 through sendData
 * every two seconds up to five times, and arms a twelve-second failure timer. A matching scan
 * record runs onMatchSuccess, which saves a fan when the database holds none and, after one
 * second, closes the setup screens and opens SmartFanActivity. A first non-matching record sends
 * the user to ModeChoiceActivity instead. All three subscriptions are cancelled in onStop and
 * onDestroy and are also bound to the DESTROY event.
 */
package com.callatro.esmartfans.activity;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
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

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.db.DBHelper;
import com.callatro.esmartfans.db.SmartElectricFan;
import com.callatro.esmartfans.utils.ByteHexUtils;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.widget.MarqueeTextView;
import com.callatro.esmartfans.widget.ScanningView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceScanActivity extends BaseBleActivity {
    @BindView(R.id.scan_help_hint)
    TextView scanHelpHint;
    @BindView(R.id.scanning)
    ScanningView mScanningView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tit_place_holder)
    View titPlaceHolder;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.scan_help_hint_b)
    MarqueeTextView scanHelpHintB;

    /**
     * Periodic sendData ticks from startScanning; a match leaves them running until the navigation
     * timer fires.
     */
    private Subscription scanTimerSub;
    /**
     * The twelve-second failure timer; a match and a first mismatch both cancel it before it can
     * fire.
     */
    private Subscription bindTimeoutSub;
    private Subscription navigateSub;
    private SmartElectricFan pendingFan;
    /**
     * Scan results keep arriving after a match or a mismatch, so this flag keeps either outcome to
     * a single run per scan that startScanning begins.
     */
    private boolean awaitingFirstMatch = true;
    private boolean matchFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.smart_fan_activity_device_scan;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.fan_add_smart_fans));
        String str = getString(R.string.fan_matching) + "      " + getString(R.string.fan_matching);
        mScanningView.startScan();
        scanHelpHintB.setText(str);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivityOfClass(DeviceScanActivity.class);
        // The BLE scan is stopped here because onStop cancels only the timers, not the scan.
        setScanning(false, scanCallback);
        super.onBackPressed();
    }

    @Override
    protected void onAdapterMissing() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        Logger.d("DeviceScanActivity--onCreate-->");
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These subscriptions stay null until their timers start, so null values can reach
        // unsubscribe.
        unsubscribe(bindTimeoutSub);
        unsubscribe(scanTimerSub);
        unsubscribe(navigateSub);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("DeviceScanActivity--onResume-->");
        // Runs on every resume, so coming back to this screen starts a fresh scan with new timers
        // and a reset awaitingFirstMatch.
        deviceAddress = DeviceUtils.getDeviceIdBytes();
        refreshBluetooth();
        startScanning();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mScanningView.startScan();
        Logger.d("DeviceScanActivity--onStart-->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe(bindTimeoutSub);
        unsubscribe(scanTimerSub);
        unsubscribe(navigateSub);
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are only logged; matching happens in onScanResult alone.
            super.onBatchScanResults(results);
            Logger.d("DeviceScanActivity--onBatchScanResults-results->" + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Logger.t("ble").d("DeviceScanActivity--onScanResult-----------");
            if (result != null) {
                Logger.t("ble").d("SmartFanActivity--onScanResult-->" + ByteHexUtils.bytesToHex(result.getScanRecord().getBytes(), ","));
                byte[] bytes = result.getScanRecord().getBytes();
                if (bytes != null) {
                    // Masking with 0xFF compares the bytes as unsigned values. The byte 0xFD is -3
                    // in Java, and -3 & 0xFF gives 253, which equals 0xFD; the raw byte would not.
                    // Indexes 6 to 9 assume a record of at least ten bytes.
                    int s0 = bytes[6] & 0xFF;
                    int s1 = bytes[7] & 0xFF;
                    int s2 = bytes[8] & 0xFF;
                    int s3 = bytes[9] & 0xFF;
                    // The fan is recognised by bytes 6-9 of its scan record: FD F5 FD 01
                    if (s0 == 0xFD && s1 == 0xF5 && s2 == 0xFD && s3 == 0x01) {
                        // Within one scan, only the first match calls onMatchSuccess; later
                        // matching records just leave the flag false.
                        if (awaitingFirstMatch) {
                            onMatchSuccess();
                        }
                        awaitingFirstMatch = false;
                    } else if (awaitingFirstMatch) {
                        // The first non-matching advertiser, before any match, ends the attempt
                        // and its timers and sends the user back to ModeChoiceActivity.
                        awaitingFirstMatch = false;
                        // The periodic sends and the failure timer are cancelled and the scan is
                        // stopped before the failure toast and the move to ModeChoiceActivity.
                        unsubscribe(bindTimeoutSub);
                        unsubscribe(scanTimerSub);
                        setScanning(false, scanCallback);
                        makeToast(R.string.fan_match_failure, R.drawable.common_ic_toast_failed);
                        startActivity(new Intent(DeviceScanActivity.this, ModeChoiceActivity.class));
                    }
                }
            }
        }
    };

    private void onMatchSuccess() {
        // Cancelling the failure timer first keeps it from opening MatchFailureResponse after a
        // successful match.
        unsubscribe(bindTimeoutSub);
        makeToast(R.string.fan_match_success, R.drawable.common_ic_toast_success);
        setScanning(false, scanCallback);
        List<SmartElectricFan> fans = new ArrayList<>();
        pendingFan = new SmartElectricFan();
        pendingFan.setName(getString(R.string.fan_one_to_many_type));
        pendingFan.setType(1);
        fans.add(pendingFan);
        // A fan is inserted only when the database holds no fans, so a later pairing here adds no
        // second record; type 1 is the value FanListAdapter checks for its list icon.
        List<SmartElectricFan> existing = DBHelper.getInstance().getAllSmartFanList();
        Logger.d("DeviceScanActivity--onBindLockSuccess-->" + existing.toString());
        if (existing.isEmpty()) {
            DBHelper.getInstance().insertSmartFanList(fans);
        }
        // Navigation waits one second after the match. When the timer fires, it cancels the
        // periodic sends, finishes the scan, reset and mode-choice screens through ActivityStack,
        // and then opens SmartFanActivity.
        navigateSub = Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long along) {
                        unsubscribe(scanTimerSub);
                        ActivityStack.getInstance().finishActivityOfClass(DeviceScanActivity.class);
                        ActivityStack.getInstance().finishActivityOfClass(DeviceResetActivity.class);
                        ActivityStack.getInstance().finishActivityOfClass(ModeChoiceActivity.class);
                        startActivity(new Intent(DeviceScanActivity.this, SmartFanActivity.class));
                    }
                });
    }

    private void startBindTimeout() {
        Logger.d("DeviceScanActivity--onBindLockFailed-->");
        // Armed on each startScanning call. If twelve seconds pass without a match or mismatch
        // cancelling it, the scan stops, this screen is finished through ActivityStack and
        // MatchFailureResponse opens.
        bindTimeoutSub = Observable.timer(12, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.d("DeviceScanActivity--call-->" + "绑定失败");
                        setScanning(false, scanCallback);
                        ActivityStack.getInstance().finishActivityOfClass(DeviceScanActivity.class);
                        startActivity(new Intent(DeviceScanActivity.this, MatchFailureResponse.class));
                    }
                });
    }

    private void startScanning() {
        // A resume without a stop left the earlier timers running; they end before new ones start.
        unsubscribe(scanTimerSub);
        unsubscribe(bindTimeoutSub);
        awaitingFirstMatch = true;
        setScanning(true, scanCallback);
        // interval waits one period before its first tick, so with take(5) the sends go out at 2,
        // 4, 6, 8 and 10 seconds, and the sequence completes before the twelve-second timeout.
        scanTimerSub = Observable.interval(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(5)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.t("ble").d("DeviceScanActivity--call-->" + 1);
                        sendData((byte) 0xF5);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        startBindTimeout();
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        // Routing the toolbar arrow through onBackPressed gives it the same scan stop and
        // ActivityStack cleanup as the system back key.
        onBackPressed();
    }
}
