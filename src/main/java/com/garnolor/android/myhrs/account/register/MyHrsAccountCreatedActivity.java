/*
 * Shows the confirmation screen after a MyHRS account is created, with a welcome fragment and a
 * complete-profile fragment in two containers under a toolbar that has an up button. The
 * complete-profile fragment starts the guest card editor for result on this activity with
 * REQUEST_CODE_GUEST_CARD, so the result comes back to onActivityResult here. A successful result
 * shows a confirmation dialog and closes the screen.
 */
package com.garnolor.android.myhrs.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.TrackingManager;
import unnamed.ThemeHelper;

public class MyHrsAccountCreatedActivity extends HrsBaseFragmentActivity {

  /**
   * Package-private so the complete-profile fragment can start the guest card editor with the same
   * code that this activity checks on return.
   */
  static final int REQUEST_CODE_GUEST_CARD = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is applied and dependencies are injected before super.onCreate, so the base class
    // and the inflated layout already see both.
    setTheme(ThemeHelper.instance.getTheme());
    inject2(AppComponentProvider.instance.getComponent());
    super.onCreate(savedInstanceState);
    setContentView(R.xml.myhrs_account_created_activity);

    Toolbar toolbar = findViewById(R.id.registration_toolbar);
    setSupportActionBar(toolbar);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setHomeButtonEnabled(true);
      supportActionBar.setTitle(R.string.myhrs_account_created_title);
    }

    // On recreation the fragment manager restores both fragments itself, and adding them again
    // would put duplicates into the containers.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.myhrs_account_created_welcome_layout, new MyHrsAccountCreatedWelcomeFragment())
          .replace(R.id.myhrs_account_created_complete_profile_layout, new MyHrsAccountCreatedCompleteProfileFragment())
          .commit();
    }
    TrackingManager.getInstance().trackScreen("MyHRS Registration Confirmation", this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      // Up closes this screen instead of navigating to a parent.
      finish();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_GUEST_CARD:
        // Only RESULT_OK from the guest card editor counts, so a cancelled edit leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK) {
          // The dialog is launched as a separate transparent activity before this one finishes.
          ActivityNavigator.startActivity(this, TransparentDialogActivity.createIntent(this,
              new SimpleDialogFragment.Builder().setMessage(getString(R.string.myhrs_account_created_profile_completed_message)).setTitle(getString(R.string.myhrs_account_created_profile_completed_title)).setPositiveButtonText(
                  getString(R.string.Dialog_okButton)), "profileCompletedDialogTag"));
          finish();
        }
        break;
    }
  }
}
