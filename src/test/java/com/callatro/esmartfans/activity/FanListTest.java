/*
 * Checks MainActivity's fan list, reached the way users reach it. launch marks the first launch
 * done so AppStart forwards at once, then builds MainActivity from the intent AppStart started.
 * laidOut measures and lays out the list by hand at 1080 by 1920, so its rows exist as child views
 * to inspect and click. Tests store fans through DBHelper and pause and resume the activity to
 * reload the list. They check row content, opening, removal by long press, persistence across a
 * reopened database session and the double-back exit.
 */
package com.callatro.esmartfans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.db.DBHelper;
import com.callatro.esmartfans.db.SmartElectricFan;
import com.callatro.esmartfans.utils.SecurePrefs;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FanListTest {

    private ActivityController<MainActivity> launch() {
        // Without this, AppStart would show its consent dialog instead of forwarding.
        SecurePrefs.markFirstLaunchDone();
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
    }

    private static RecyclerView laidOut(MainActivity a) {
        RecyclerView rv = a.fanListRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listShowsStoredFansOpensAndRemovesThem() {
        ActivityController<MainActivity> c = launch();
        MainActivity home = c.get();
        RecyclerView rv = laidOut(home);
        // With no stored fans the list holds one child, the empty view with its add_smart_fan
        // button.
        assertEquals(1, rv.getChildCount());
        rv.getChildAt(0).findViewById(R.id.add_smart_fan).performClick();
        assertEquals(ModeChoiceActivity.class.getName(), started(home));
        home.addSmartFanBtn.performClick();
        // Both add buttons lead to ModeChoiceActivity.
        assertEquals(ModeChoiceActivity.class.getName(), started(home));

        // kept is held so its id can be compared with the stored fan after the other one is
        // removed.
        SmartElectricFan kept = new SmartElectricFan(null, "a", 1);
        DBHelper.getInstance().insertSmartFanList(Arrays.asList(kept, new SmartElectricFan(null, "b", 1)));
        // Resuming makes the activity reload the list from the database.
        c.pause().resume();
        laidOut(home);
        assertEquals(2, rv.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(home.getString(R.string.fan_one_to_many_type),
                    ((TextView) row.findViewById(R.id.smart_lock_item_name_tv)).getText().toString());
            assertEquals(R.drawable.ic_smart_fan_list, shadowOf(((ImageView)
                    row.findViewById(R.id.smart_lock_item_iv)).getDrawable()).getCreatedFromResId());
        }
        // The second row, fan b, is the one opened and then removed.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        assertEquals(SmartFanActivity.class.getName(), started(home));

        assertTrue(row.performLongClick());  // consumed: no click on release
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.fan_remove_ble_fan),
                dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Removing row 1 leaves kept as the only stored fan.
        assertEquals(kept.getId(), DBHelper.getInstance().getAllSmartFanList().get(0).getId());
        assertEquals(1, DBHelper.getInstance().getAllSmartFanList().size());
        // Removing the last fan as well brings the empty view back.
        laidOut(home).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        laidOut(home);
        assertEquals(1, rv.getChildCount());
        assertNotNull(rv.getChildAt(0).findViewById(R.id.add_smart_fan));  // empty view again
    }

    @Test
    public void storedFanSurvivesNewLaunch() {
        launch();
        DBHelper.getInstance().insertSmartFanList(Arrays.asList(new SmartElectricFan(null, "a", 1)));
        // On file (Robolectric shares :memory: dbs), read back through a freshly opened session.
        BaseApplication app = BaseApplication.getInstance();
        assertTrue(app.getDatabasePath("smartfans.db").length() > 0);
        // Dropping the cached master and session and calling initDatabase opens the file again, so
        // the read below cannot come from the old session.
        ReflectionHelpers.setField(app, "daoMaster", null);
        ReflectionHelpers.setField(app, "daoSession", null);
        ReflectionHelpers.callInstanceMethod(app, "initDatabase");
        MainActivity again = launch().get();
        assertEquals(1, again.fanListRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity home = launch().get();
        // The first back press only shows the toast. The second comes with no clock advance, well
        // inside two seconds, and closes the screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_twice_to_exit_app),
                ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
