/*
 * Denies the location request that MainActivity or DeviceResetActivity makes on start, and checks
 * where each screen goes next. answer confirms that coarse and fine were asked for together and
 * sets whether Android would show a rationale for the coarse one. It then clears the
 * started-intent queue, delivers a denial for both, and returns whatever the screen started next,
 * or null. Without a rationale the screen opens PermissionReminderActivity tagged with the coarse
 * permission. With one, DeviceResetActivity simply closes.
 */
package com.callatro.esmartfans.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.utils.permission.PermissionHelper;
import com.callatro.esmartfans.utils.permission.PermissionReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest {
    /**
     * Matches PackageManager.PERMISSION_DENIED.
     */
    private static final int DENIED = -1;

    @Before
    public void setUp() {
        BaseApplication.startState = 0;
        // PermissionHelper is a singleton, so any activity an earlier test set on it is cleared.
        PermissionHelper.getInstance().setActivity(null);
    }

    /** Denies the location request the activity made; returns the screen it then started. */
    private static Intent answer(Activity a, boolean rationale) {
        PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                req.requestedPermissions);
        // false is what Android reports after the user picked never ask again, the case that leads
        // to the reminder screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, rationale);
        while (shadowOf(a).getNextStartedActivity() != null) { } // drops the system request
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[] {DENIED, DENIED});
        return shadowOf(a).getNextStartedActivity();
    }

    private static DeviceResetActivity reset() {
        return Robolectric.buildActivity(DeviceResetActivity.class).setup().get();
    }

    @Test
    public void neverAskOnHomeOpensReminderWhichOpensAppSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reminder = answer(home, false);
        assertEquals(PermissionReminderActivity.class.getName(),
                reminder.getComponent().getClassName());
        assertEquals(ACCESS_COARSE_LOCATION, reminder.getStringExtra("permission_tag"));

        Activity screen = Robolectric.buildActivity(PermissionReminderActivity.class, reminder)
                .setup().get();
        screen.findViewById(R.id.permission_go_settings_btn).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app through a package: URI.
        assertEquals("package:" + screen.getPackageName(), settings.getData().toString());
    }

    @Test
    public void resetScreenClosesOnDenialOrReminderCancel() {
        DeviceResetActivity denied = reset();
        // With a rationale, the reset screen starts nothing and closes itself.
        assertNull(answer(denied, true));
        assertTrue(denied.isFinishing());

        // A destroyed screen's bus subscription must no longer fire.
        ActivityController<DeviceResetActivity> gone =
                Robolectric.buildActivity(DeviceResetActivity.class).setup();
        // Destroyed before the reminder is cancelled, so the final check shows that only the live
        // screen reacts.
        gone.pause().stop().destroy();

        DeviceResetActivity live = reset();
        Intent reminder = answer(live, false);
        assertEquals(ACCESS_COARSE_LOCATION, reminder.getStringExtra("permission_tag"));
        assertFalse(live.isFinishing());
        Activity screen = Robolectric.buildActivity(PermissionReminderActivity.class, reminder)
                .setup().get();
        screen.findViewById(R.id.permission_cancel_btn).performClick();
        assertTrue(screen.isFinishing());
        // Cancelling the reminder closes both the reminder and the waiting reset screen.
        assertTrue(live.isFinishing());
        assertFalse(gone.get().isFinishing());
    }
}
