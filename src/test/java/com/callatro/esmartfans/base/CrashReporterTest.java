/*
 * Robolectric tests of the crash screen: an exception handed to the thread's default
 * uncaught-exception handler must start CrashErrorActivity, whose image, restart or close button,
 * details dialog and own crash are then checked. The helpers work in a chain. crash returns the
 * intent the handler started, withDrawable adds a config extra under CrashReporter's private key,
 * and open builds the activity from that intent. The last test swaps CrashReporter's static
 * previousHandler and puts it back in finally, so later tests see the original one.
 */
package com.callatro.esmartfans.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.activity.AppStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private static final int BTN = R.id.customactivityoncrash_error_activity_restart_button;
    private static final int MORE = R.id.customactivityoncrash_error_activity_more_info_button;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BaseApplication.startState = 0;
    }

    /**
     * Calls the handler directly instead of throwing, so the test thread lives on; the result is
     * the next activity the application started, or null if the handler started none.
     */
    private Intent crash(Throwable t) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        return shadowOf(app).getNextStartedActivity();
    }

    private CrashErrorActivity open(Intent i) {
        return Robolectric.buildActivity(CrashErrorActivity.class, i).setup().get();
    }

    /**
     * Reads the resource id the image's drawable was created from, so a test checks which image
     * was chosen rather than its pixels.
     */
    private static int imageRes(CrashErrorActivity a) {
        ImageView v = a.findViewById(R.id.customactivityoncrash_error_activity_image);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a config with only errorDrawable set and stores it under the extra key that
     * CrashReporter keeps in a private static field, read here by reflection.
     */
    private static Intent withDrawable(Intent i, int drawable) {
        CrashReporter.CrashErrorConfig c = new CrashReporter.CrashErrorConfig();
        c.errorDrawable = drawable;
        return i.putExtra((String) getStaticField(CrashReporter.class, "EXTRA_CONFIG"), c);
    }

    @Test
    public void crashOpensCrashScreenThatRestartsApp() {
        Intent i = crash(new IllegalStateException("boom"));
        assertEquals(CrashErrorActivity.class.getName(), i.getComponent().getClassName());
        CrashErrorActivity a = open(i);
        assertEquals(View.GONE, a.findViewById(MORE).getVisibility());
        // With no config extra in the intent, the default crash image is expected.
        assertEquals(R.drawable.common_ic_crash_error, imageRes(a));
        Button b = a.findViewById(BTN);
        assertEquals(a.getString(R.string.crash_error_activity_restart_app), b.getText().toString());
        // One click must both start AppStart and finish the crash screen.
        b.performClick();
        assertEquals(AppStart.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noRestartClassClosesAndImageFromIntent() {
        Intent i = withDrawable(crash(new RuntimeException()), R.drawable.ic_power);
        // Without the restart-class extra the screen has no app to start, so the button reads
        // close, and clicking it starts nothing but still finishes.
        i.removeExtra(getStaticField(CrashReporter.class, "EXTRA_RESTART_ACTIVITY_CLASS"));
        CrashErrorActivity a = open(i);
        assertEquals(R.drawable.ic_power, imageRes(a));
        Button b = a.findViewById(BTN);
        assertEquals(a.getString(R.string.crash_error_activity_close_app), b.getText().toString());
        b.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void debugDetailsDialogCopiesToClipboard() {
        // In debug mode the more-info button opens a dialog with the crash details.
        CrashReporter.setDebugMode(true);
        open(crash(new IllegalStateException("details"))).findViewById(MORE).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String details = shadowOf(d).getMessage().toString();
        assertTrue(details.contains("IllegalStateException: details"));
        // The stack trace must name this test class, because the exception was created in one of
        // its methods.
        assertTrue(details.contains("at " + getClass().getName()));
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the work the copy button posted to the main looper before the clipboard and toast
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cb = app.getSystemService(ClipboardManager.class);
        assertEquals(details, cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.crash_error_activity_error_details_copied),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashOfCrashScreenGoesToPreviousHandler() {
        // A drawable id of 0 makes opening the crash screen throw; that exception stands for a
        // crash of the crash screen itself.
        Intent i = withDrawable(crash(new RuntimeException()), 0);
        Throwable screenCrash = assertThrows(RuntimeException.class, () -> open(i));
        Object prev = getStaticField(CrashReporter.class, "previousHandler");
        Throwable[] seen = new Throwable[1];
        // A recording handler shows where the second crash goes.
        setStaticField(CrashReporter.class, "previousHandler",
                (Thread.UncaughtExceptionHandler) (t, e) -> seen[0] = e);
        try {
            // Null means no new crash screen was started for the crash screen's own crash; the
            // assertSame below checks it went to previousHandler instead.
            assertNull(crash(screenCrash));
        } finally {
            setStaticField(CrashReporter.class, "previousHandler", prev);
        }
        assertSame(screenCrash, seen[0]);
    }
}
