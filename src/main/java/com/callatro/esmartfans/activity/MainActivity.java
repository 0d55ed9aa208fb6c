/*
 * Shows the saved fans as a one-column list and starts the location permission and Bluetooth
 * checks that the Bluetooth base activity needs. initViews builds the adapter once over fanItems.
 * onRefresh later clears and refills that same list from DBHelper, so the adapter always holds the
 * live rows, and it runs on every resume and after a fan is deleted. A long press asks to delete a
 * row, a tap on a type 1 row opens the fan screen, and both the toolbar button and the empty
 * view's text open the mode choice screen. Leaving takes two back presses within two seconds.
 */
package com.callatro.esmartfans.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.adapter.FanListAdapter;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.base.BaseApplication;
import com.callatro.esmartfans.db.DBHelper;
import com.callatro.esmartfans.db.SmartElectricFan;
import com.callatro.esmartfans.span.LinkSpanHelper;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.utils.permission.PermissionHelper;
import com.callatro.esmartfans.utils.permission.PermissionListener;
import com.callatro.esmartfans.utils.permission.PermissionReminderActivity;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseBleActivity
        implements SwipeRefreshLayout.OnRefreshListener, PermissionListener {

  @BindView(R.id.tool_bar_title)
  TextView toolBarTitle;
  @BindView(R.id.add_smart_fan_btn)
  ImageView addSmartFanBtn;
  @BindView(R.id.fan_list_recyclerView)
  RecyclerView fanListRecyclerView;
  @BindView(R.id.fan_list_swipeLayout)
  SwipeRefreshLayout fanListSwipeLayout;
  @BindView(R.id.privacy_tv)
  TextView mTvPrivacy;
  /**
   * The add text inside the list's empty view, found in initViews once that view is inflated.
   */
  private TextView addFanTextView;
  private FanListAdapter fanAdapter;
  /**
   * Latest DBHelper result; when it is null nothing is added to fanItems and the adapter is
   * switched to its empty view.
   */
  private List<SmartElectricFan> savedFans;

  /**
   * The single list the adapter was built over; it is cleared and refilled in place, never
   * replaced, so notifyDataSetChanged shows the new rows.
   */
  private List<SmartElectricFan> fanItems = new ArrayList<>();
  /**
   * Built at most once; while it is non-null, later onAdapterMissing calls neither rebuild nor
   * re-show it.
   */
  private MaterialDialog bleErrorDialog = null;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main_layout;
  }

  @Override
  protected void initViews() {
    toolBarTitle.setText(getResources().getString(R.string.fan_tab_home));
    // Pull to refresh is switched off, so onRefresh runs only when called directly, never from a
    // swipe.
    fanListSwipeLayout.setEnabled(false);
    fanListSwipeLayout.setOnRefreshListener(this);

    // Every loaded fan gets the same fixed display name before being listed, whatever name it was
    // stored with.
    savedFans = DBHelper.getInstance().getAllSmartFanList();
    if (savedFans != null) {
      for (SmartElectricFan fan : savedFans) {
        fan.setName(getString(R.string.fan_one_to_many_type));
        fanItems.add(fan);
      }
    } else if (fanAdapter != null) {
      fanAdapter.isUseEmpty(true);
    }

    String privacy = getString(R.string.privacy_login);
    mTvPrivacy.setText(LinkSpanHelper.makeLinkSpans(privacy, this));
    mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    // Disable item change animations on the fan list
    SimpleItemAnimator itemAnimator = (SimpleItemAnimator) fanListRecyclerView.getItemAnimator();
    // The cast relies on the default item animator being a SimpleItemAnimator; rows changed by
    // notifyDataSetChanged then redraw without a cross-fade.
    itemAnimator.setSupportsChangeAnimations(false);
    // A span count of 1 makes the grid a single column.
    fanListRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    fanAdapter = new FanListAdapter(fanItems);
    fanAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    fanListRecyclerView.setAdapter(fanAdapter);

    fanAdapter.setOnItemLongClickListener(itemLongClickListener);
    fanAdapter.setOnItemClickListener(itemClickListener);

    // The parent is passed only for layout parameters; attachToRoot is false because the adapter
    // places the empty view itself.
    View emptyView =
        getLayoutInflater().inflate(R.layout.smart_fan_empty_view, (ViewGroup) fanListRecyclerView.getParent(), false);
    fanAdapter.setEmptyView(emptyView);
    // Must be assigned before bindAddButton, which subscribes to this view's clicks.
    addFanTextView = emptyView.findViewById(R.id.add_smart_fan);
    bindAddButton();

    Logger.d("MainActivity--initView-lang->" + DeviceUtils.getLocaleTag());

    // Without coarse location, both location permissions are requested and the Bluetooth step is
    // skipped here; the answer arrives through the PermissionListener methods. With it, a disabled
    // adapter brings up the enable dialog, and otherwise deviceAddress is filled before
    // refreshBluetooth is called.
    if (!PermissionHelper.getInstance()
        .setActivity(this)
        .hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      PermissionHelper.getInstance()
          .setActivity(this)
          .requestPermissions(this,
              Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    } else {
      if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
        showBleEnableDialog();
      } else {
        deviceAddress = DeviceUtils.getDeviceIdBytes();
        refreshBluetooth();
      }
    }
  }

  private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener =
      new BaseQuickAdapter.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
          showRemoveFanDialog(position);
          // Consumed, so releasing the press does not also click the row open.
          return true;
        }
      };

  private BaseQuickAdapter.OnItemClickListener itemClickListener =
      new BaseQuickAdapter.OnItemClickListener() {
        @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Position indexes fanItems directly, which matches the adapter because it was built
          // over that list; rows of any type other than 1 ignore the tap.
          boolean isFan =
              fanItems.get(position).getType() == 1;
          if (isFan) {
            startActivity(new Intent(MainActivity.this, SmartFanActivity.class));
          }
        }
      };

  /**
   * Confirming deletes the fan at this position, then reloads the list.
   */
  private void showRemoveFanDialog(final int position) {
    // The fan object is captured now, so confirming passes this object to deleteSmartFan even if
    // the list is refreshed while the dialog is open.
    final SmartElectricFan electricFan = fanItems.get(position);
    MaterialDialog dialog = new MaterialDialog.Builder(this).content(
        String.format(getString(R.string.fan_remove_ble_fan))).positiveText(
        getString(R.string.confirm)).negativeText(getString(R.string.cancel))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction action) {
            DBHelper.getInstance().deleteSmartFan(electricFan);
            onRefresh();
          }
        })
        .build();
    // A finishing activity gets no dialog, so the long press then does nothing.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * The empty view's add text leads to the same mode choice screen as the toolbar button in
   * onViewClicked.
   */
  private void bindAddButton() {
    RxView.clicks(addFanTextView).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        startActivity(new Intent(MainActivity.this, ModeChoiceActivity.class));
      }
    });
  }

  @Override protected void initListeners() {

  }

  /**
   * Starting at 0 makes the first press always fall outside the two-second window and only show
   * the toast.
   */
  private long lastBackPressTime = 0;

  @Override public void onBackPressed() {
    handleBackPress();
  }

  private void handleBackPress() {

    long currentTimeMillis = System.currentTimeMillis();
    // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms differs
    // by 1500, which is not over 2000, so the activity finishes. A press at 12500 ms instead would
    // differ by 2500, show the toast again and restart the window.
    if (currentTimeMillis - lastBackPressTime > 2000) {
      showToastRes(R.string.press_back_twice_to_exit_app);
      lastBackPressTime = currentTimeMillis;
    } else {
      // Finishing goes through ActivityStack instead of super.onBackPressed.
      ActivityStack.getInstance().finishActivity(this);
    }
  }

  @Override public void onRefresh() {
    // Cleared first so reloading never duplicates rows; if the database returns null the list
    // stays empty and the empty view is enabled.
    fanItems.clear();

    savedFans = DBHelper.getInstance().getAllSmartFanList();

    if (savedFans != null) {
      for (SmartElectricFan fan : savedFans) {
        fan.setName(getString(R.string.fan_one_to_many_type));
        fanItems.add(fan);
      }
    } else {
      fanAdapter.isUseEmpty(true);
    }

    // A full refresh, because any row may have been replaced.
    fanAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers with the stack that handleBackPress later finishes this activity through.
    ActivityStack.getInstance().pushActivity(this);
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on each resume makes fans saved on the setup screens appear on return.
    onRefresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BaseApplication.getInstance().logRelease();
  }

  @Override public void onPermissionGranted(String permissionName) {
    Logger.d("--onRequestAllow--permissionName:" + permissionName);
    // A grant does not start Bluetooth; it only asks again for both location permissions while
    // coarse location is still missing, for example when the grant was for fine location alone.
    if (!PermissionHelper.getInstance()
        .setActivity(this)
        .hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      PermissionHelper.getInstance()
          .setActivity(this)
          .requestPermissions(this,
              Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
  }

  @Override public void onPermissionDenied(String permissionName) {
    // A denial is only logged; the request is not repeated here.
    Logger.d("--onRequestRefuse--permissionName:" + permissionName);
  }

  @Override public void onPermissionNeverAsk(String permissionName) {
    Logger.d("--onRequestNoAsk--permissionName:" + permissionName);
    // Only a permanent refusal of coarse location opens the reminder screen, passing that
    // permission under the "permission_tag" extra.
    if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      Intent intent = new Intent(this, PermissionReminderActivity.class);
      intent.putExtra("permission_tag",
          Manifest.permission.ACCESS_COARSE_LOCATION);
      startActivity(intent);
    }
  }

  @Override protected void onAdapterMissing() {
    if (bleErrorDialog == null) {
      // Neither the back key nor an outside touch dismisses this dialog.
      bleErrorDialog = new MaterialDialog.Builder(this).title(R.string.warm_reminder)
          .content(R.string.ble_error_hint)
          .positiveText(R.string.exit)
          .canceledOnTouchOutside(false)
          .cancelable(false)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog dialog,
                DialogAction which) {

            }
          })
          .build();

      if (!bleErrorDialog.isShowing()) {
        bleErrorDialog.show();
      }
    }
  }

  /**
   * Bound to the toolbar add button by the view binding class.
   */
  @OnClick(R.id.add_smart_fan_btn) public void onViewClicked(View view) {
    startActivity(new Intent(this, ModeChoiceActivity.class));
  }
}
