/*
 * Drives SmartFanActivity's Bluetooth controls and checks what a fan would actually receive.
 * nextAdvert waits for an advertisement not yet in seen, and onAir turns its manufacturer data
 * into the bytes the fan decodes on channel 37. assertFrame then checks those bytes for the fixed
 * header, the phone's id bytes, the command, the sequence and the CRC. Binding is checked through
 * the HUD dialog and the scan callback, which is fed records built by reply. Each test builds one
 * activity through start, and tearDown destroys it.
 */
package com.callatro.esmartfans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.utils.DeviceUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartFanActivityTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Advertisements already returned by nextAdvert, so each call waits for a newer one.
     */
    private final List<AdvertiseData> seen = new ArrayList<>();
    private ActivityController<SmartFanActivity> controller;
    private SmartFanActivity fan;

    @Before
    public void setUp() {
        BaseApplication.startState = 0;
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // ButterKnife's debounce flag is static; its re-enable post dies with a test's looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void start(boolean bluetoothOn) {
        // Set before the activity is built, so it starts in this Bluetooth state.
        shadowOf(adapter).setEnabled(bluetoothOn);
        controller = Robolectric.buildActivity(SmartFanActivity.class).setup();
        fan = controller.get();
    }

    /** Waits for the next new advertisement and returns what the fan's radio reads from it. */
    private int[] nextAdvert() throws InterruptedException {
        ShadowBluetoothLeAdvertiser ad = shadowOf(adapter.getBluetoothLeAdvertiser());
        // Up to 500 tries of 10 ms, about five seconds, while there is no advertisement or only
        // one already seen.
        for (int i = 0; i < 500 && (ad.getLastAdvertisingData() == null
                || seen.contains(ad.getLastAdvertisingData())); i++) {
            Thread.sleep(10);
        }
        AdvertiseData data = ad.getLastAdvertisingData();
        assertFalse(data == null || seen.contains(data));
        seen.add(data);
        // Looks up the manufacturer data under id 0xFFF0, the same id the PDU built by onAir
        // carries.
        return onAir(data.getManufacturerSpecificData().get(0xFFF0));
    }

    /**
     * BLE on channel 37 (Core spec Vol 6 Part B 3.2): the PDU (header, AdvA, flags AD,
     * manufacturer AD header, data) goes out LSB first, XORed with the x^7+x^4+1 LFSR; the fan
     * reads the bits after the first 15 bytes MSB first.
     */
    private static int[] onAir(byte[] data) {
        // Fifteen bytes come before the data: two header bytes, a six-byte address left as zeros,
        // the three-byte flags AD and four bytes of manufacturer AD header.
        byte[] pdu = new byte[15 + data.length];
        // Payload length is 6 address bytes, 3 flags bytes, 4 AD header bytes and the data, that
        // is 13 + data.length.
        pdu[1] = (byte) (13 + data.length);
        pdu[8] = 2; pdu[9] = 1; pdu[10] = 6;
        // The AD length counts the type and the two id bytes, and the id 0xFFF0 goes low byte
        // first.
        pdu[11] = (byte) (3 + data.length); pdu[12] = (byte) 0xFF; pdu[13] = (byte) 0xF0; pdu[14] = (byte) 0xFF;
        // The whitening depends on bit position alone, so the bytes ahead of the data only set how
        // far the register has run; their values never reach out.
        System.arraycopy(data, 0, pdu, 15, data.length);
        int[] r = {1, 1, 0, 0, 1, 0, 1}; // position 0 is 1, positions 1..6 hold 37 = 100101
        int[] out = new int[data.length];
        // For each bit, r[6] is the whitening bit. The register shifts up one place, with that bit
        // fed back into r[0] and XORed into r[4]. Data bits are taken LSB first from each byte.
        for (int i = 0; i < pdu.length * 8; i++) {
            int w = r[6];
            System.arraycopy(r, 0, r, 1, 6);
            r[0] = w;
            r[4] ^= w;
            int bit = (pdu[i / 8] >> (i % 8) & 1) ^ w;
            // Bit 120, that is 15 * 8, is the first data bit and lands in bit 7 of out[0], so each
            // fan byte is rebuilt MSB first.
            if (i >= 120) out[(i - 120) / 8] |= bit << (7 - i % 8);
        }
        return out;
    }

    private static void assertFrame(int[] b, int command, int sequence) {
        byte[] id = DeviceUtils.getDeviceIdBytes();
        // The first 17 bytes must be the fixed header, bytes 2 to 5 of the device id, the command,
        // the sequence and fixed trailing bytes. Bytes 17 and 18 are only required to be non-zero.
        int[] head = {0x59, 0x81, 0x43, 0x98, 0xAA, 'F', 'N', id[2] & 0xFF, id[3] & 0xFF,
                id[4] & 0xFF, id[5] & 0xFF, command, sequence, 0, 0xFF, 0, 0};
        assertArrayEquals(head, Arrays.copyOf(b, 17));
        assertTrue(b[17] != 0 && b[18] != 0);
        // CRC-16 with polynomial 0x1021 and start value 0xFFFF, MSB first, over bytes 0 to 18; &
        // 0xFFFF keeps each step to 16 bits.
        int crc = 0xFFFF;
        for (int i = 0; i < 19; i++) {
            crc ^= b[i] << 8;
            for (int k = 0; k < 8; k++) crc = ((crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        // The CRC is stored high byte first in bytes 19 and 20.
        assertEquals(crc, b[19] << 8 | b[20]);
    }

    private void assertDialog(int text) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(fan.getString(text), d.getContentView().getText().toString());
    }

    private String latestToast() {
        // Assumes the toast's view is a plain TextView; the cast fails otherwise.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void eachControlAdvertisesItsCommandWithRisingSequence() throws Exception {
        start(true);
        View[] controls = {fan.ivControlShakeHead, fan.ivControlTiming, fan.ivControlWindSpeed,
                fan.ivControlWindCate, fan.ivControlColorLight, fan.ivControlOpenClose};
        // Commands line up with controls by index. The sequence starts at 1 and rises by one with
        // each tap.
        int[] commands = {2, 4, 16, 8, 48, 32};
        for (int i = 0; i < controls.length; i++) {
            click(controls[i]);
            assertFrame(nextAdvert(), commands[i], i + 1);
            Thread.sleep(300); // let the burst of five end before the next tap
        }
    }

    @Test
    public void bluetoothOffAsksToEnableThenTurningOnLetsCommandsGoOut() throws Exception {
        shadowOf(adapter).setBleScanAlwaysAvailable(false); // fully off: no LE advertiser
        start(false);
        // The help icon shows its prompt even with Bluetooth off.
        click(fan.ivQuestion);
        assertDialog(R.string.smart_fan_prompt);
        click(fan.ivControlOpenClose);
        assertDialog(R.string.ble_lock_enable_ble_hint);
        click(fan.ivControlBind);
        assertDialog(R.string.ble_lock_enable_ble_hint);

        shadowOf(adapter).setEnabled(true);
        // Turning the adapter on by itself sends nothing.
        assertNull(shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData());
        // The state-change broadcast, delivered when the looper idles, is what lets the next tap
        // send.
        fan.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        click(fan.ivControlOpenClose);
        // Sequence 1: the taps made while Bluetooth was off sent nothing and used up no number.
        assertFrame(nextAdvert(), 32, 1);
        click(fan.ivControlBind); // the scanner comes with Bluetooth on
        assertEquals(1, scanner().getScanCallbacks().size());
    }

    @Test
    public void twoQuickTapsSendBothBurstsWhole() throws Exception {
        start(true);
        final int[] starts = new int[2];
        // Replaced before any tap, so every start result of both bursts is counted.
        fan.advertiseCallback = new AdvertiseCallback() {
            @Override public void onStartSuccess(AdvertiseSettings s) { starts[0]++; }
            @Override public void onStartFailure(int error) { starts[1]++; }
        };
        click(fan.ivControlShakeHead);
        click(fan.ivControlTiming);
        // The second tap does not cut the first burst short: both frames arrive in order, with
        // sequences 1 and 2.
        assertFrame(nextAdvert(), 2, 1);
        assertFrame(nextAdvert(), 4, 2);
        // Idles the main looper each round so start results posted there get counted, for up to
        // about three seconds.
        for (int i = 0; i < 300 && starts[0] + starts[1] < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two bursts of five starts each, all of them successful.
        assertArrayEquals(new int[] {10, 0}, starts);
    }

    private Dialog bind() {
        start(true);
        click(fan.ivControlBind);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // The content view's first child is the box set by the HUD. Child 1 of that box is the
        // label, after the spinner.
        ViewGroup box = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(fan.getString(R.string.fan_control_binding), ((TextView) box.getChildAt(1)).getText().toString());
        // Binding starts exactly one scan.
        assertEquals(1, scanner().getScanCallbacks().size());
        return hud;
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    private void reply(int b6) {
        // A flags AD, then a seven-byte manufacturer AD whose bytes after type 0xFF are 0, b6, F5,
        // FD, 1, 0. A b6 of 0xFD ends binding as a success, and 0x00 ends it as a failure.
        byte[] rec = {2, 1, 6, 7, (byte) 0xFF, 0, (byte) b6, (byte) 0xF5, (byte) 0xFD, 1, 0};
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, rec));
        ScanResult result = new ScanResult(adapter.getRemoteDevice("59:BA:2B:D2:57:8D"), record, -40, 0);
        // Fed straight to the one registered callback.
        scanner().getScanCallbacks().iterator().next()
                .onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    @Test
    public void bindingResendsF5AndEndsOnTheFansReply() throws Exception {
        Dialog hud = bind();
        // Binding sends command 0xF5 with sequence 1.
        assertFrame(nextAdvert(), 0xF5, 1);
        reply(0xFD);
        assertFalse(hud.isShowing());
        assertEquals(fan.getString(R.string.fan_match_success), latestToast());
        // The fan's reply hides the HUD and stops the scan.
        assertTrue(scanner().getScanCallbacks().isEmpty());

        ShadowToast.reset(); // binding again ends on the next reply too
        click(fan.ivControlBind);
        // The new HUD from the second bind.
        hud = ShadowDialog.getLatestDialog();
        reply(0xFD);
        assertFalse(hud.isShowing());
        assertEquals(fan.getString(R.string.fan_match_success), latestToast());
    }

    @Test
    public void bindingFailsOnAnotherRecordAndTimesOutAfter20s() {
        Dialog hud = bind();
        reply(0x00);
        assertEquals(fan.getString(R.string.fan_match_failure), latestToast());
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // After a failing reply the HUD stays up until 20 seconds pass, and then the timeout
        // dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(hud.isShowing());
        assertDialog(R.string.fan_match_timeout);
    }
}
