/*
 * Stand-in for BluetoothUtil of an outside BLE advertising demo (package
 * com.example.nirjon.bledemo4_advertising.util), which no registry serves. It only hands the
 * phone's Bluetooth adapter to BaseBleActivity.refreshBluetooth.
 */
package com.example.nirjon.bledemo4_advertising.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothUtil {
    public BluetoothAdapter mBluetoothAdapter;

    private BluetoothUtil(BluetoothAdapter adapter) {
        mBluetoothAdapter = adapter;
    }

    /**
     * The phone's adapter wrapped, or null where the phone has no Bluetooth.
     */
    public static BluetoothUtil getIntstance(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null ? null : new BluetoothUtil(adapter);
    }
}
