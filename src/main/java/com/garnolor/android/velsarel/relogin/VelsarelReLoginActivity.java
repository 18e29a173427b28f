/*
 * Hosts the re-login screen. createIntent packs a follow-up intent into the launching intent.
 * onCreate injects dependencies, sets up the toolbar and adds the re-login fragment, handing it
 * that follow-up intent as a fragment argument. The toolbar's home arrow acts as back.
 */
package com.garnolor.android.velsarel.relogin;

import com.garnolor.android.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;
import unnamed.TrackingManager;

public class VelsarelReLoginActivity extends HrsBaseFragmentActivity {

  /**
   * The intent to open after a successful login travels as a parcelable extra under
   * "afterloginactivityintent", the key addReloginFragment reads back. A null value is allowed:
   * the fragment then just closes the screen after login.
   */
  public static Intent createIntent(Activity activity, Intent afterLoginActivityIntent) {
    Intent intent = new Intent(activity, VelsarelReLoginActivity.class);
    intent.putExtra("afterloginactivityintent", afterLoginActivityIntent);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // has to be set before the base activity is created
    inject2(AppComponentProvider.instance.getComponent());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.velsarel_relogin_activity);
    setUpToolbar();
    addReloginFragment(getIntent().getExtras());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this screen from another one tracks it again.
    TrackingManager.getInstance().trackScreen("Velsarel Login Form", this);
  }

  private void setUpToolbar() {
    Toolbar toolbar = (Toolbar)findViewById(R.id.hrs_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // The null check guards against the support action bar not being available.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.velsarel_activites_title);
    }
  }

  private void addReloginFragment(Bundle fragmentArgs) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation, such as a rotation, the fragment manager restores the fragment under the
    // "relogin" tag with its arguments. This lookup stops a second copy from being added on top of
    // it.
    VelsarelReLoginFragment fragment = (VelsarelReLoginFragment)fragmentManager.findFragmentByTag("relogin");
    if (fragment == null) {
      fragment = VelsarelReLoginFragment.newInstance();
      Bundle args = new Bundle();
      // The extra is copied under the fragment's own key, ARG_AFTER_LOGIN_INTENT, which success()
      // reads.
      args.putParcelable(VelsarelReLoginFragment.ARG_AFTER_LOGIN_INTENT, getIntent().getParcelableExtra("afterloginactivityintent"));
      fragment.setArguments(args);
      final FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.velsarel_relogin_fragment_position_id, fragment, "relogin");
      transaction.commit();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The home arrow behaves like the back button and returns to the previous screen.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
