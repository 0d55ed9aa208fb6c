package com.callatro.esmartfans.utils.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.BaseActivity;

/**
 * Shown after a permission was refused with "never ask again". It names the permission from the
 * "permission_tag" extra and offers the app's page in the system settings. Cancel posts
 * APP_NOT_ALLOW_LOCATION on the event bus, which closes DeviceResetActivity, then closes this screen.
 */
public class PermissionReminderActivity extends BaseActivity {
    private String permissionName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_reminder;
    }

    @Override
    protected void initViews() {
        permissionName = getIntent().getStringExtra("permission_tag");
        TextView reminderText = findViewById(R.id.permission_reminder_tv);
        reminderText.setText(getString(R.string.permission_reminder, permissionName));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.permission_go_settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        findViewById(R.id.permission_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("APP_NOT_ALLOW_LOCATION", permissionName);
                finish();
            }
        });
    }
}
