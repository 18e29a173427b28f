/*
 * Shows a one-time advertising dialog, then finishes with a result that tells the caller whether
 * the user is logged in. The positive button finishes at once. The negative button opens
 * MyHrsLoginActivity for a result with request code 42, and when that returns, onActivityResult
 * finishes the same way whatever result code came back. finishWithLoginResult calls the onLoggedIn
 * hook and sets RESULT_OK if loginManager reports a login; otherwise it sets result code 432.
 * Dismissing the dialog finishes with RESULT_CANCELED.
 */
package com.garnolor.android.myhrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import unnamed.AppComponentProvider;
import unnamed.MyHrsAccountManager;

public class MyHrsAdvantagesTeaserActivity extends HrsBaseFragmentActivity
    implements SimpleDialogFragment.ButtonClickListener, SimpleDialogFragment.DismissListener {

  public MyHrsAccountManager loginManager;

  /**
   * An empty hook, called only on the logged-in path of finishWithLoginResult; subclasses can
   * override it.
   */
  public void onLoggedIn() {
  }

  public void finishWithLoginResult() {
    if (loginManager.isLoggedIn()) {
      onLoggedIn();
      setResult(Activity.RESULT_OK);
      finish();
    } else {
      setResult(432);
      finish();
    }
  }

  public DialogFragment buildDialog() {
    return ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
        .setTitle(getString(R.string.MyHRS))
        .setMessage(getString(R.string.Dialog_MyHRSAd_Message))
        .setPositiveButtonText(getString(R.string.Dialog_MyHRSAd_BookingButton))
        .setNegativeButtonText(getString(R.string.Dialog_MyHRSAd_MyHRSButton))
        .enableWrapContent())
        .build();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 42:
        finishWithLoginResult();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, ahead of any dialog callback that reads loginManager.
    inject2(AppComponentProvider.instance.getComponent());
    super.onCreate(savedInstanceState);

    // After recreation the fragment manager already holds the dialog under this tag, so this check
    // keeps a second copy from being shown.
    if (getSupportFragmentManager().findFragmentByTag("myHrsAdvantagesId") == null) {
      buildDialog().show(getSupportFragmentManager(), "myHrsAdvantagesId");
    }
  }

  @Override
  public void onDismiss(SimpleDialogFragment dialog) {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void onNegativeButtonClick(SimpleDialogFragment dialog) {
    Intent intent = new Intent(this, MyHrsLoginActivity.class);
    intent.putExtra("extra.login.myhrs.sync.block.type", true);
    // loginHrsOrigin is forwarded only when the launching intent carries extras; the forwarded
    // value may be null.
    if (getIntent() != null && getIntent().getExtras() != null) {
      String loginHrsOrigin = getIntent().getExtras().getString("loginHrsOrigin");
      intent.putExtra("loginHrsOrigin", loginHrsOrigin);
    }

    ActivityCompat.startActivityForResult(
        this,
        intent,
        42,
        ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.act_enter_slide_in, R.anim.act_exit_scale_down)
            .toBundle());
  }

  @Override
  public void onPositiveButtonClick(SimpleDialogFragment dialog) {
    finishWithLoginResult();
  }
}
