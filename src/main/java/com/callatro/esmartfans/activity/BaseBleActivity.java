/*
 * Sends fan commands as short bursts of Bluetooth LE advertising and gives subclasses scanning
 * they can turn on and off. sendData packs the last four phone id bytes, a command byte, a rolling
 * sequence number and two random bytes into a 14-byte frame. BLEUtil turns that frame into a
 * 24-byte payload, which a single shared thread advertises as manufacturer data in five bursts of
 * about 50 ms. onCreate gets the adapter and scanner and registers a Bluetooth state receiver,
 * which onDestroy removes. sendData does nothing until refreshBluetooth has found an advertiser,
 * either after Bluetooth turns on or when a subclass calls it.
 */
package com.callatro.esmartfans.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.base.BaseActivity;
import com.callatro.esmartfans.utils.ByteHexUtils;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.example.nirjon.bledemo4_advertising.util.BLEUtil;
import com.example.nirjon.bledemo4_advertising.util.BluetoothUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ble 基类,主要用于处理发送数据和接收数据
 */

public abstract class BaseBleActivity extends BaseActivity {

    /**
     * Only logs the outcome of each start; sendData's loop does not wait for it, so a burst counts
     * toward the five whether or not advertising started.
     */
    protected AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Logger.t("ble").d("BaseBleActivity--Advertise start failed: " + errorCode);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            Logger.t("ble").d("BaseBleActivity--Advertise start succeeds: " + settingsInEffect.toString());
        }
    };
    /**
     * Set only by refreshBluetooth; while it is null, sendData logs an error and returns without
     * sending.
     */
    private BluetoothLeAdvertiser advertiser;
    private AdvertiseData advertiseData;
    /**
     * Built once by refreshBluetooth and reused for every burst of every command.
     */
    private AdvertiseSettings advertiseSettings;
    private ScanSettings scanSettings;
    private BluetoothLeScanner bleScanner;
    /**
     * Null until onCreate gets past the adapter check; while it is null, setScanning stops a scan
     * instead of starting one.
     */
    private List<ScanFilter> scanFilters;
    private BluetoothAdapter utilAdapter;
    /**
     * System adapter from BluetoothManager; when it is null, onCreate finishes the activity early.
     */
    private BluetoothAdapter defaultAdapter;
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no case, so that broadcast is ignored;
            // only STATE_ON does anything.
            final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            Logger.d("--mStatusReceive--blueState:" + blueState);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    // When Bluetooth turns on, the device id, scanner and advertiser are reloaded
                    // so later sends and scans use the new adapter state.
                    deviceAddress = DeviceUtils.getDeviceIdBytes();
                    bleScanner = defaultAdapter.getBluetoothLeScanner();
                    refreshBluetooth();
                    break;
            }
        }
    };

    /**
     * Rolling frame counter for this activity, kept within 0..255 so that the cast to byte keeps
     * its bit pattern.
     */
    private int sequence = 0;
    /**
     * One sender thread for the whole app, so each burst ends before the next command's starts:
     * the bursts share the data field, the callback and the radio.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    /**
     * Phone id bytes; sendData copies the last four, so this must hold at least four bytes before
     * any send.
     */
    protected byte[] deviceAddress;
    private MaterialDialog bleDialog = null;

    protected void sendData(byte command) {
        Logger.d("BaseBleActivity--sendData-->" + (command & 0xff));
        DeviceUtils.vibrate();

        Logger.d("BaseBleActivity--sendData-- IMEI:" + ByteHexUtils.bytesToHex(deviceAddress, ":"));

        // Before refreshBluetooth has run, or when it found no advertiser, no command goes out.
        if (advertiser == null) {
            Logger.e("BaseBleActivity--myAdvertiser is null--");
            return;
        }

        // Incremented before use, so the first frame carries 1; the values run 254, 255, 0, 1
        // across a wrap.
        if (sequence < 255) {
            sequence++;
        } else {
            sequence = 0;
        }
        // Output buffer passed to BLEUtil.get_rf_payload with the header, the frame and their
        // lengths; the 24 bytes it holds afterwards are advertised.
        byte payload[] = new byte[24];

        byte mAdvHeaderData[] = {
                0x59, (byte) 0x81, 0x43, (byte) 0x98, (byte) 0xAA
        };

        // Layout: two marker bytes, the last four id bytes, the command, the sequence, four fixed
        // bytes, then two random bytes, so two frames with the same command and sequence still
        // differ.
        byte[] mAdvOddFrame = new byte[14];
        mAdvOddFrame[0] = 0x46;                                                                    //F
        mAdvOddFrame[1] = 0x4E;                                                                    //N
        mAdvOddFrame[2] = deviceAddress[deviceAddress.length - 4];
        mAdvOddFrame[3] = deviceAddress[deviceAddress.length - 3];
        mAdvOddFrame[4] = deviceAddress[deviceAddress.length - 2];
        mAdvOddFrame[5] = deviceAddress[deviceAddress.length - 1];
        mAdvOddFrame[6] = command;                                                                // 功能码
        mAdvOddFrame[7] = (byte) sequence;                                                            // 序号
        mAdvOddFrame[8] = 0x00;
        mAdvOddFrame[9] = (byte) 0xFF;
        mAdvOddFrame[10] = 0x00;
        mAdvOddFrame[11] = 0x00;
        mAdvOddFrame[12] = randomByte();
        mAdvOddFrame[13] = randomByte();
        BLEUtil.get_rf_payload(mAdvHeaderData, mAdvHeaderData.length, mAdvOddFrame, mAdvOddFrame.length, payload);
        // Runs on the one sender thread. advertiseData is rebuilt here, so each queued task sets
        // it again before advertising its own payload.
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                advertiseData = new AdvertiseData.Builder()
                        .addManufacturerData(0x0FFF0, payload)  //0x0FFF0 为广播的 key
                        .build();
                int count = 0;
                // Each pass starts advertising, waits about 50 ms and stops, so every burst ends
                // stopped and the next command can start its own; count grows only after a full
                // pass.
                while (count < 5) {
                    try {
                        advertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback);
                        Thread.sleep(50);
                        advertiser.stopAdvertising(advertiseCallback);
                        count++;
                        Logger.d("BaseBleActivity--run-->cnt-->myAdvertiseData-->" + advertiseData.toString());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts a scan only when enable is true and onCreate built the filters; any other call stops
     * the scan tied to this callback, so the same callback must be passed to stop what it started.
     */
    public void setScanning(boolean enable, ScanCallback callback) {
        if (enable && scanFilters != null) {
            Logger.d("BaseBleActivity--startReceive-->true");
            bleScanner.startScan(scanFilters, scanSettings, callback);

        } else {
            Logger.d("BaseBleActivity--startReceive-->false");
            bleScanner.stopScan(callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the adapter check, so it is also registered on the
        // early-finish path and the unregister in onDestroy always has a match.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, intentFilter);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        defaultAdapter = bluetoothManager.getAdapter();
        if (defaultAdapter == null) {
            Logger.d("MainActivity--onCreate-->不支持蓝牙");
            //设备不支持蓝牙,退出
            finish();
            return;
        }

        // Scanner for the current adapter state; stateReceiver fetches it again when Bluetooth
        // turns on.
        bleScanner = defaultAdapter.getBluetoothLeScanner();
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // Scan results are limited to this one fixed device address; SmartFanActivity's callback
        // then checks the record bytes.
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setDeviceAddress("59:BA:2B:D2:57:8D")
                .build();
        scanFilters = new ArrayList<>();
        scanFilters.add(scanFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
    }

    /**
     * 显示启动蓝牙对话框
     */
    public void showBleEnableDialog() {
        // Built anew unless the dialog is still showing, so a dismissed dialog can ask again.
        if (bleDialog == null || !bleDialog.isShowing()) {
            bleDialog = new MaterialDialog.Builder(this)
                    .title(R.string.warm_reminder)
                    .content(R.string.ble_lock_enable_ble_hint)
                    .positiveText(R.string.ble_lock_enable_ble_ok)
                    .negativeText(R.string.ble_lock_enable_ble_cancel)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        // Asks the system to turn Bluetooth on; the STATE_ON broadcast that
                        // follows reloads the id, scanner and advertiser through stateReceiver.
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            BluetoothAdapter mDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
                            mDefaultAdapter.enable();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        // Declining finishes this activity through ActivityStack; with outside
                        // touches and cancel turned off, the two buttons are the only ways out of
                        // the dialog.
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            ActivityStack.getInstance().finishActivity(BaseBleActivity.this);
                        }
                    })
                    .build();
            if (!bleDialog.isShowing()) {
                bleDialog.show();
            }
        }
    }

    /**
     * Takes the advertiser from BluetoothUtil's adapter. If BluetoothUtil returns null, both
     * fields keep the values of an earlier call and the check below tests those. If either is
     * null, onAdapterMissing runs and no settings are built.
     */
    protected void refreshBluetooth() {
        BluetoothUtil bluetoothUtil = BluetoothUtil.getIntstance(this);
        if (bluetoothUtil != null) {
            utilAdapter = bluetoothUtil.mBluetoothAdapter;
            advertiser = utilAdapter.getBluetoothLeAdvertiser();
        }
        if (advertiser == null || utilAdapter == null) {
            onAdapterMissing();
            return;
        }
        // Built once and then reused: low-latency mode, connectable, high transmit power and a
        // 30000 ms timeout.
        if (advertiseSettings == null) {
            advertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(30000)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        }
    }

    /**
     * 蓝牙适配器丢失
     */
    abstract protected void onAdapterMissing();

    /**
     * nextInt(255) gives 0..254 and 1 is added, so 0 becomes 1 and 254 becomes 255, which is 0xFF
     * as a byte; the result is never 0. Each call makes a new Random.
     */
    protected byte randomByte() {
        Random random = new Random();
        int pos = random.nextInt(255);
        // 结果范围 1..255
        return (byte) (pos % 255 + 1);
    }

}
