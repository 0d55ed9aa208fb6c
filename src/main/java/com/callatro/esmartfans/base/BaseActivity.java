/*
 * Base for screens: onCreate inflates the layout from getLayoutId, binds views, adjusts
 * system-window fitting, then calls initListeners before initViews. onDestroy releases the loading
 * HUD, the subscription, the event bus, the presenter and the view binding. getResources forces a
 * default configuration whenever the font scale is not 1, so text ignores the system font-size
 * setting, and onConfigurationChanged reapplies this. showLoading and dismissLoading share one
 * lazily built HUD.
 */
package com.callatro.esmartfans.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import rx.Subscription;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.esmartfans.base.mvp.BasePresenter;
import com.callatro.esmartfans.base.mvp.SubscriptionUtils;
import com.callatro.esmartfans.utils.DeviceUtils;
import com.callatro.esmartfans.utils.ToastUtils2;
import com.callatro.esmartfans.widget.kprogresshud.ProgressHud;

public abstract class BaseActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {

    private Unbinder unbinder;
    public BasePresenter presenter;
    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void initListeners();
    Subscription subscription;
    /**
     * Per-activity bus; onDestroy unsubscribes it.
     */
    protected RxBus eventBus = new RxBus();


    public static void showToast(String str) {
        ToastUtils2.showToast(str);
    }

    public Toast makeToast(int strRes, int iconRes) {
        return ToastUtils2.showCustomToast(getString(strRes), iconRes);
    }

    /**
     * Ends the given subscription; null and ended ones are left alone. onDestroy uses it to
     * release `subscription`.
     */
    public void unsubscribe(Subscription subscription) {
        SubscriptionUtils.unsubscribe(subscription);
    }

    public void showToastRes(int strRes) {
        ToastUtils2.showToastRes(strRes);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources here resets a non-default font scale back to the defaults.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exists before initListeners and initViews run; onDestroy releases it.
        presenter = new BasePresenter();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, view binding, inset setup and both init hooks.
        if (layoutId != 0){
            setContentView(layoutId);
            // While BaseApplication.startState is -1, restartApp finishes the top tracked activity
            // and kills the process.
            if (BaseApplication.startState == -1){
                restartApp();
            }

            unbinder = ButterKnife.bind(this);
            // The first child of the content frame is the inflated layout. For a DrawerLayout,
            // window fitting moves to that type's first child, so the child receives the inset
            // padding.
            ViewGroup decorView = findViewById(android.R.id.content);
            ViewGroup content = (ViewGroup) decorView.getChildAt(0);
            if (content != null) {
                if (content instanceof androidx.drawerlayout.widget.DrawerLayout) {
                    ViewGroup child = (ViewGroup) content.getChildAt(0);
                    content.setFitsSystemWindows(false);
                    child.setFitsSystemWindows(true);
                    child.setClipToPadding(true);
                } else {
                    content.setFitsSystemWindows(true);
                    content.setClipToPadding(true);
                }
            }
            initListeners();
            initViews();
        }

    }

    /**
     * Finishes the newest activity in ActivityStack, then kills this process; nothing after the
     * kill runs.
     */
    protected void restartApp(){
        ActivityStack.getInstance().finishTopActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        unsubscribe(subscription);
        eventBus.unsubscribe();
        if (presenter != null)
            presenter.release();
        if (unbinder != null)
            unbinder.unbind();
        // Extra device cleanup runs only when the manufacturer string is exactly HUAWEI.
        if(Build.MANUFACTURER.equals("HUAWEI")){
            DeviceUtils.onHuaweiDestroy(this);
        }
    }

    private ProgressHud progressHud = null;
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        // The HUD is built once with the first message; later calls reuse it and its label until
        // dismissLoading sets it back to null. Example: showLoading("A") then showLoading("B")
        // keeps showing "A"; after dismissLoading, showLoading("B") builds a new HUD labelled "B".
        if (progressHud == null) {
            progressHud = ProgressHud.create(this).setStyle(51)
                    .setDimAmount(0.5f)
                    .setLabel(msg);
        }
        if (!isFinishing() && progressHud != null && !progressHud.isShowing()) {
            // On API 17 and above, a destroyed activity cannot host the HUD window, so showing is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed()) {
                    return;
                }
            }
            progressHud.show();
        }
    }
    public void dismissLoading() {
        // Also while finishing or destroyed (onDestroy calls this), so the HUD's window does not
        // outlive the activity.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        float fontScale = resources.getConfiguration().fontScale;
        // Any scale other than 1, such as 1.3 from system settings, triggers the reset, so sp text
        // sizes render as at scale 1. The whole configuration is set to defaults, not only
        // fontScale.
        if (fontScale != 1) {
            Configuration newConfiguration = new Configuration();
            newConfiguration.setToDefaults();
            resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        }


        return resources;
    }
}
