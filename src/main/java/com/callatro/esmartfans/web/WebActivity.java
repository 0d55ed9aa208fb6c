/*
 * Hosts a single WebFragment that loads the URL passed in the intent extra keyed "WebActivity".
 * The activity registers itself with ActivityStack on create and removes itself on back press. It
 * releases its BasePresenter on destroy. Key presses go to the fragment first so the page can
 * consume them. A null or empty URL shows an error toast with code 1101 and backs out immediately.
 */
package com.callatro.esmartfans.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.base.ActivityStack;
import com.callatro.esmartfans.base.BaseActivity;
import com.callatro.esmartfans.base.mvp.BasePresenter;

public class WebActivity extends AppCompatActivity {


    private AgentWebFragment webFragment;
    private FragmentManager fragmentManager;

    public BasePresenter releaser;

    FrameLayout containerLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      // Paired with the finishActivity call in onBackPressed.
      ActivityStack.getInstance().pushActivity(this);
      setContentView(R.layout.web_activity_web);
      releaser = new BasePresenter();
      containerLayout = findViewById(R.id.container_framelayout);
      fragmentManager = getSupportFragmentManager();
      String url = getIntent().getStringExtra("WebActivity");
      Logger.d("WebActivity--url = " + url);
      if (!TextUtils.isEmpty(url)) {
          showWebFragment(url);
      }else{
          // Fills code 1101 into the error_with_code format string before showing it.
          BaseActivity.showToast(String.format(getString(R.string.error_with_code), 1101));
          onBackPressed();
      }
  }


  private void showWebFragment(String url){
      FragmentTransaction transaction = fragmentManager.beginTransaction();

      Bundle bundle = new Bundle();
      webFragment = WebFragment.newInstance(bundle);

      transaction.add(R.id.container_framelayout, webFragment,WebFragment.class.getName());
      // Stored under url_key in the same Bundle object that was already passed to newInstance as
      // the fragment's arguments.
      bundle.putString("url_key", url);

      transaction.commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

      @Override
      public void onBackPressed() {
          super.onBackPressed();
          // Runs after the default back handling, so the activity is removed from ActivityStack
          // once super has acted.
          ActivityStack.getInstance().finishActivity(this);
      }

      @Override
  protected void onDestroy() {
    super.onDestroy();
    if (releaser != null){
        releaser.release();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key events reach the fragment first; only if it returns false does the default activity
    // handling run.
    if (webFragment != null) {
      if (webFragment.onFragmentKeyDown(keyCode, event)) {
        return true;
      }
      return super.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
