/*
 * Asks a yes/no question in a dialog as soon as the screen opens and turns the answer into the
 * next checkout step. Both buttons first queue cancellation of the checkout notification, then
 * start the next screen and finish this one. Yes opens the minibar selection, and No opens credit
 * card selection with no deliverables. Dismissing the dialog only finishes the activity.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.velsarel.notification.VelsarelNotificationWorker;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;

public class VelsarelCheckoutActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.ButtonClickListener, SimpleDialogFragment.DismissListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the dialog under the "dialog" tag, so
        // this check stops a second copy from being stacked on top of it.
        if (fragmentManager.findFragmentByTag("dialog") == null) {
            final SimpleDialogFragment dialog = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.velsarel_minibar_checkout_dialog_title))
                    .setMessage(getString(R.string.velsarel_minibar_checkout_dialog_summary))
                    .setPositiveButtonText(getString(R.string.Dialog_Button_Yes))
                    .setNegativeButtonText(getString(R.string.Dialog_Button_No)))
                    .build();
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        cancelNotification();
        ActivityNavigator.startActivity(this, new Intent(this, VelsarelMinibarSelectionActivity.class));
        // Finishing removes this screen, so Back from the next screen does not return to the
        // question.
        finish();
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        cancelNotification();
        // Passing null makes createIntent store an empty deliverables list.
        ActivityNavigator.startActivity(this, VelsarelCheckoutCreditCardSelectionActivity.createIntent(this, null));
        finish();
    }

    private void cancelNotification() {
        VelsarelNotificationWorker.enqueueCancelCheckoutNotification(this);
    }

    @Override
    public void onDismiss(SimpleDialogFragment dialog) {
        // Closing the dialog any other way leaves nothing to show, so the activity closes with it.
        finish();
    }
}
