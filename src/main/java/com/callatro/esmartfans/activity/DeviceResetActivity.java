/*
 * Pre-pairing screen that plays a looping reset animation, asks for location permission, and lets
 * the user continue to DeviceScanActivity only after ticking the confirm box. initViews starts the
 * animation and ties the checkbox to the Next button. It then either requests coarse and fine
 * location or, when coarse location is already held, loads deviceAddress and calls
 * refreshBluetooth. The permission callbacks re-request, close the screen or open
 * PermissionReminderActivity, depending on the permission and outcome. The activity registers with
 * ActivityStack so DeviceScanActivity can finish it after a match, and an APP_NOT_ALLOW_LOCATION
 * event on eventBus also closes it.
 */
package com.callatro.esmartfans.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.utils.permission.PermissionHelper;
import com.callatro.esmartfans.utils.permission.PermissionListener;
import com.callatro.esmartfans.utils.permission.PermissionReminderActivity;

import java.util.concurrent.TimeUnit;

public class DeviceResetActivity extends BaseBleActivity implements PermissionListener {
    @BindView(R.id.confirm_checkBox)
    CheckBox confirmCheckBox;
    @BindView(R.id.iv_fans_prompt)
    TextView ivFansPrompt;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.reset_frame)
    ImageView resetFrame;
    @BindView(R.id.reset_reminder)
    TextView resetReminder;
    @BindView(R.id.tit_place_holder)
    View titPlaceHolder;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Taken from resetFrame's drawable in initViews, stopped in onStop and restarted in onResume.
     */
    private AnimationDrawable frameAnimation;

    @OnClick(R.id.toolbar_back)
    public void UIClick() {
        onBackPressed();
    }

    private void setupNextButton() {
        // throttleFirst lets one tap through and then drops taps for the next two seconds, so taps
        // at 0 s, 1.5 s and 2.5 s trigger two actions, not three, and a double tap cannot open two
        // scan screens.
        RxView.clicks(nextStep)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Logger.d("DeviceResetActivity--UIClick-->" + "isEnabled-->" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                        // With Bluetooth off, the scan screen is not opened and the user is asked
                        // to enable Bluetooth instead.
                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            showBleEnableDialog();
                        } else {
                            startActivity(new Intent(DeviceResetActivity.this, DeviceScanActivity.class));
                        }
                    }
                });
    }

    private void stopFrameAnimation() {
        if (frameAnimation != null) {
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Runs for each granted permission; while coarse location is still missing, both location
        // permissions are requested again.
        if (!PermissionHelper.getInstance().setActivity(this).hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionHelper.getInstance()
                    .setActivity(DeviceResetActivity.this)
                    .requestPermissions(DeviceResetActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onPermissionDenied(String permissionName) {
        // In this callback only a coarse-location denial closes the screen; a fine-location denial
        // alone leaves it open.
        if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityStack.getInstance().finishActivity(DeviceResetActivity.this);
        }
    }

    @Override
    public void onPermissionNeverAsk(final String permissionName) {
        Logger.d("--onRequestNoAsk--permissionName:" + permissionName);
        // For coarse location, PermissionReminderActivity opens with the permission name under
        // "permission_tag"; any other permission is only logged.
        if (permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(DeviceResetActivity.this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_reset;
    }

    @Override
    protected void initViews() {
        toolbarTitle.setText(getString(R.string.fan_add_smart_fans));
        ivFansPrompt.setText(Html.fromHtml(getResources().getString(R.string.match_reminder_1)));
        // The cast requires resetFrame's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        frameAnimation = (AnimationDrawable) resetFrame.getDrawable();
        frameAnimation.start();
        confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Next button's enabled state follows the checkbox on each change, so clearing
                // the box disables it again.
                RxView.enabled(nextStep).call(isChecked);
            }
        });
        if (!PermissionHelper.getInstance().setActivity(this).hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionHelper.getInstance()
                    .setActivity(DeviceResetActivity.this)
                    .requestPermissions(DeviceResetActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // This branch runs only when coarse location is already granted when the views are set
            // up.
            deviceAddress = DeviceUtils.getDeviceIdBytes();
            refreshBluetooth();
        }
        if (frameAnimation != null) {
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is also passed to
        // ActivityStack.finishActivity, pairing with the pushActivity call in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // setupNextButton subscribes to nextStep, so it must follow ButterKnife.bind, which
        // assigns that field.
        ButterKnife.bind(this);
        setupNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the reset animation that onStop stopped, when the user comes back.
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopFrameAnimation();
    }

    @Override
    protected void onAdapterMissing() {
    }

    @Override
    protected void initListeners() {
        eventBus.subscribe("APP_NOT_ALLOW_LOCATION", new Action1<Object>() {
            @Override
            public void call(Object o) {
                Logger.i("initData--add finger success refresh");
                // The isFinishing check keeps an event that arrives after the screen has begun
                // closing from finishing it a second time.
                if (isFinishing()) return;
                ActivityStack.getInstance().finishActivity(DeviceResetActivity.this);
            }
        });
    }
}
