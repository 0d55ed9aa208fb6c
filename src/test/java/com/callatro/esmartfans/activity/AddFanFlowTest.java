/*
 * Walks the add-fan screens under Robolectric by tapping views and building each next activity
 * from the intent the previous one started. setUp resets static state, grants location and turns
 * Bluetooth on. toReset and toScan chain the steps, leaving the screens in mode and reset and the
 * scanner's callback in scanCallback for later checks. Sends come from a background thread, so
 * they are watched by polling the shadow advertiser, while idle moves the main looper's clock.
 * Scan replies are hand-built records fed straight to the captured callback.
 */
package com.callatro.esmartfans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.db.DBHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The add-fan flow: mode choice, reset, scan, and the manual answer screen. */
@RunWith(RobolectricTestRunner.class)
// Rx 1 reads System.currentTimeMillis for periodic timers: instrumenting rx puts it on Robolectric's clock.
@Config(instrumentedPackages = "rx")
public class AddFanFlowTest {
    private BluetoothAdapter adapter;
    private ModeChoiceActivity mode;
    private DeviceResetActivity reset;
    private ScanCallback scanCallback;

    @Before
    public void setUp() {
        // startState is static, so it is reset before each test.
        BaseApplication.startState = 0;
        ShadowChoreographer.setPaused(true); // else the endless scan animation advances the clock
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Nulls ActivityStack's static activities field so nothing an earlier test left there
        // carries over.
        ReflectionHelpers.setStaticField(ActivityStack.class, "activities", null);
        // Granted up front so no location request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Fails unless the last started intent names cls, then builds that activity from the same
     * intent so its extras arrive. Reading the intent also removes it from the shadow's queue.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private DeviceResetActivity toReset() {
        mode = Robolectric.buildActivity(ModeChoiceActivity.class).setup().get();
        click(mode.findViewById(R.id.layout_smart_fan_bluetooth));
        return reset = next(mode, DeviceResetActivity.class);
    }

    private DeviceScanActivity toScan() {
        // Ticking the box enables nextStep, which stays disabled until then.
        click(toReset().confirmCheckBox);
        click(reset.nextStep);
        DeviceScanActivity scan = next(reset, DeviceScanActivity.class);
        // Takes the first callback the scan screen registered, and throws NoSuchElementException
        // if it registered none.
        scanCallback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        return scan;
    }

    private void click(View v) {
        // ButterKnife's static debounce is re-armed through a Handler kept from an earlier test's looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
        // Runs the work the click posted to the main looper, so its effects are visible right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowBluetoothLeAdvertiser adv() {
        return shadowOf(adapter.getBluetoothLeAdvertiser());
    }

    /** Waits (bounded) for a send on the background thread; each send builds a new AdvertiseData. */
    private AdvertiseData awaitAd(AdvertiseData old) throws InterruptedException {
        // 200 tries of 10 ms give about two seconds of real time. Comparing by identity works
        // because each send makes a new object, and null means nothing new came.
        for (int i = 0; i < 200; i++) {
            AdvertiseData ad = adv().getLastAdvertisingData();
            if (ad != null && ad != old) return ad;
            Thread.sleep(10);
        }
        return null;
    }

    private void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private void scanResult(byte b6) {
        // A flags AD (2, 1, 6), then a six-byte manufacturer AD whose bytes after type 0xFF are
        // F0, b6, F5, FD, 1. In the tests below, b6 = 0xFD counts as the fan's match and 0x01 does
        // not.
        byte[] rec = {2, 1, 6, 6, (byte) 0xFF, (byte) 0xF0, b6, (byte) 0xF5, (byte) 0xFD, 1};
        ScanRecord r = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, rec));
        ScanResult res = new ScanResult(adapter.getRemoteDevice("59:BA:2B:D2:57:8D"), r, -50, 0);
        scanCallback.onScanResult(1, res); // kept, as results already on their way still arrive after a stop
    }

    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bluetoothOptionOpensResetScreenAndNextOpensAnimatedScan() {
        toReset();
        // The reset animation is already running once the screen is set up.
        assertTrue(((AnimationDrawable) reset.resetFrame.getDrawable()).isRunning());
        CharSequence prompt = reset.ivFansPrompt.getText();
        assertFalse(prompt.toString().contains("<b>"));
        // The prompt's bold markup became spans rather than literal tags.
        assertTrue(((Spanned) prompt).getSpans(0, prompt.length(), Object.class).length > 0);
        assertFalse(reset.nextStep.isEnabled());
        click(reset.confirmCheckBox);
        assertTrue(reset.nextStep.isEnabled());
        click(reset.nextStep);
        DeviceScanActivity scan = next(reset, DeviceScanActivity.class);

        assertSame(scan.findViewById(R.id.scanning), scan.mScanningView);
        // The scanning view's private animator field is read by reflection to show that the
        // animation started.
        assertTrue(((ValueAnimator) ReflectionHelpers.getField(scan.mScanningView, "animator")).isStarted());
        String m = scan.getString(R.string.fan_matching);
        // split with limit -1 keeps empty ends, so three pieces means the matching text appears
        // exactly twice, just as "xAyAz" split on "A" gives x, y and z.
        assertEquals(3, scan.scanHelpHintB.getText().toString().split(m, -1).length);
    }

    @Test
    public void scanSendsFiveTimesThenTimesOutToFailureScreen() throws Exception {
        DeviceScanActivity scan = toScan();
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        AdvertiseData last = adv().getLastAdvertisingData();
        for (int i = 0; i < 5; i++) {
            // Each send follows two seconds of looper time, which, with rx instrumented, also
            // drives rx's timers.
            idle(2);
            assertNotNull("send " + (i + 1), last = awaitAd(last));
        }
        // After five sends, 10 s in, one more second still starts no screen.
        idle(1);
        assertNull(shadowOf(scan).getNextStartedActivity());
        idle(1);
        // The sleep gives the background thread time to send anything stray, and assertSame then
        // shows that no sixth send happened.
        Thread.sleep(300);
        assertSame(last, adv().getLastAdvertisingData());
        assertTrue(scan.isFinishing());
        // At 12 s the scan screen closes and opens the failure screen.
        next(scan, MatchFailureResponse.class);
    }

    @Test
    public void matchingRecordStoresOneFanAndClosesSetupScreens() {
        DeviceScanActivity scan = toScan();
        scanResult((byte) 0xFD);
        scanResult((byte) 0x01);
        // A match stores the fan right away but does not open the next screen at once, and the
        // later 0x01 record adds nothing.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(1, DBHelper.getInstance().getAllSmartFanList().size());
        idle(1);
        // After one second, all three setup screens close together.
        assertTrue(mode.isFinishing() && reset.isFinishing() && scan.isFinishing());
        next(scan, SmartFanActivity.class);

        // Pairing again leaves the one stored fan alone.
        scan = toScan();
        scanResult((byte) 0xFD);
        assertEquals(1, DBHelper.getInstance().getAllSmartFanList().size());
    }

    @Test
    public void otherRecordReturnsToModeChoice() {
        DeviceScanActivity scan = toScan();
        // Two non-matching records store nothing and send the user back to the mode choice.
        scanResult((byte) 0x01);
        scanResult((byte) 0x01);
        assertTrue(DBHelper.getInstance().getAllSmartFanList().isEmpty());
        next(scan, ModeChoiceActivity.class);
        idle(12); // the attempt is over: no second mode choice, no failure screen
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    private MatchFailureResponse toFailure() throws InterruptedException {
        DeviceScanActivity scan = toScan();
        // Twelve seconds cover the five sends and the timeout traced in
        // scanSendsFiveTimesThenTimesOutToFailureScreen.
        idle(12);
        Thread.sleep(300);
        return next(scan, MatchFailureResponse.class);
    }

    @Test
    public void failurePowerOnShowsAnswersAndOkStoresFan() throws Exception {
        MatchFailureResponse f = toFailure();
        // These four views must all turn visible once power-on is tapped.
        View[] row = {f.matchIrBottomBg, f.matchIrCancel, f.matchIrOk, f.deviceAnswerOp};
        AdvertiseData before = adv().getLastAdvertisingData();
        click(f.matchIrPowerOn);
        for (View v : row) assertEquals(View.VISIBLE, v.getVisibility());
        // Power-on also sends a new advertisement.
        assertNotNull(awaitAd(before));

        click(f.matchIrOk);
        // OK stores the fan at once, and the screens close a second later.
        assertEquals(1, DBHelper.getInstance().getAllSmartFanList().size());
        idle(1);
        assertTrue(f.isFinishing() && mode.isFinishing());
        next(f, SmartFanActivity.class);
    }

    @Test
    public void failureCancelAsksThenReturnsToModeChoice() throws Exception {
        MatchFailureResponse f = toFailure();
        click(f.matchIrPowerOn);
        click(f.matchIrCancel);
        // Cancel hides the answer views and asks for confirmation in a dialog.
        assertEquals(View.GONE, f.matchIrOk.getVisibility());
        assertEquals(View.GONE, f.deviceAnswerOp.getVisibility());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(f.isFinishing());
        assertTrue(DBHelper.getInstance().getAllSmartFanList().isEmpty());
        next(f, ModeChoiceActivity.class);
    }

    @Test
    public void bluetoothOffNextOffersToTurnItOn() {
        shadowOf(adapter).setEnabled(false);
        click(toReset().confirmCheckBox);
        click(reset.nextStep);
        // With Bluetooth off, nextStep opens a dialog instead of the scan screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Agreeing turns Bluetooth on and keeps the reset screen open.
        assertTrue(adapter.isEnabled());
        assertFalse(reset.isFinishing());

        // A second pass through fresh screens checks the refusing button.
        shadowOf(adapter).setEnabled(false);
        click(toReset().confirmCheckBox);
        click(reset.nextStep);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        // Refusing closes the reset screen.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void mainWithoutAdvertiserShowsBleError() {
        // Bluetooth on but LE off (airplane mode): the phone hands out no advertiser.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 1);
        // With no advertiser, MainActivity shows the ble_error_hint message in a dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ble_error_hint),
                dialog().getContentView().getText().toString());
    }
}
