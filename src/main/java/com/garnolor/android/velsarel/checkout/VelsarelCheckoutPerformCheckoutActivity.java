/*
 * Runs one checkout for the deliverable items and credit card id carried in the launching Intent.
 * It shows a progress dialog while the use case runs, then a success or an error dialog.
 * createIntent writes the two extras that startCheckout reads back. onCreate builds the executor
 * with onCheckoutResult as its listener and starts a checkout only when none is running, so a
 * recreated activity does not submit the request again. The dialog tags act as shared state:
 * startCheckout does nothing while any of the three dialogs exists, and onDismiss picks the next
 * screen from the tag of the dismissed dialog.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.garnolor.android.velsarel.settings.VelsarelSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ConichiCheckoutResult;
import unnamed.ConichiCheckoutUseCase;
import unnamed.ConichiErrorHandler;
import unnamed.RootActivityResolver;
import unnamed.TopActivityResolver;
import unnamed.UseCaseExecutor;
import unnamed.ConichiResult;

public class VelsarelCheckoutPerformCheckoutActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.DismissListener {

    /**
     * Fragment tags for the three dialogs. startCheckout checks all of them, and onDismiss
     * branches on the two alert tags.
     */
    private static final String ALERT_DIALOG_POSITIVE_TAG = "alert_dlg_pos";
    private static final String ALERT_DIALOG_NEGATIVE_TAG = "alert_dlg_neg";
    private static final String PROGRESS_DIALOG_TAG = "progress";
    private UseCaseExecutor presenter;

    /**
     * Used as the use case passed to execute and also as the key for isRunning.
     */
    public ConichiCheckoutUseCase checkoutManager;

    public UseCaseExecutor.Builder presenterBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection happens before super.onCreate and before presenterBuilder and checkoutManager
        // are read below.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Every result of checkoutManager is delivered to onCheckoutResult.
        presenter = presenterBuilder.addUseCase(checkoutManager, this::onCheckoutResult) //listener
                .build(this);

        // only start a new checkout when none is running yet
        if (!presenter.isRunning(checkoutManager)) {
            startCheckout();
        }
    }

    /**
     * The items are copied into a new ArrayList so the extra is stored as a Serializable
     * ArrayList. startCheckout reads it back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, List<VelsarelDeliverableItem> items, String creditCardId) {
        Intent startIntent = new Intent(context, VelsarelCheckoutPerformCheckoutActivity.class);
        startIntent.putExtra("extra_credit_card_id", creditCardId);
        startIntent.putExtra("extra_deliverables", new ArrayList<VelsarelDeliverableItem>(items));
        return startIntent;
    }


    private void startCheckout() {
        // A dialog that already exists means a request is in flight or its result is already on
        // screen, for example after restored fragments survive recreation. In that case no second
        // request is sent.
        if (getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG) != null
                || getSupportFragmentManager().findFragmentByTag(ALERT_DIALOG_POSITIVE_TAG) != null
                || getSupportFragmentManager().findFragmentByTag(ALERT_DIALOG_NEGATIVE_TAG) != null) {
            return;
        }

        String creditCardId = getIntent().getStringExtra("extra_credit_card_id");
        List<VelsarelDeliverableItem> items = (List<VelsarelDeliverableItem>) getIntent().getSerializableExtra("extra_deliverables");
        ConichiCheckoutUseCase.Request checkoutRequest = new ConichiCheckoutUseCase.Request(creditCardId, items);
        // The progress dialog is shown before execute so that onCheckoutResult can find it by tag
        // and dismiss it.
        showProgressDialog();
        presenter.execute(checkoutManager, checkoutRequest);
    }


    private void showProgressDialog() {
        SimpleProgressDialogFragment progressFragment = (SimpleProgressDialogFragment) new SimpleProgressDialogFragment.Builder()
                .setMessage(getString(R.string.ModalActivityIndicator_Loading))
                .build();
        progressFragment.show(getSupportFragmentManager(), PROGRESS_DIALOG_TAG);
    }


    private void onCheckoutResult(ConichiResult<ConichiCheckoutResult, VelsarelManagerException> result) {
        // The progress dialog may be absent, for example when it was already dismissed, so it is
        // looked up and checked for null.
        SimpleDialogFragment progressFragment = (SimpleDialogFragment)getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (progressFragment != null) {
            progressFragment.dismiss();
        }

        // handle passes the value to showSuccessDialog or the exception to showErrorDialog.
        result.handle(this::showSuccessDialog, this::showErrorDialog);

    }

    private void showSuccessDialog(ConichiCheckoutResult checkoutResult) {
        SimpleDialogFragment alertWithButton = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.velsarel_select_credit_card_vc_checkout_request_success_title))
                .setMessage(getString(R.string.velsarel_select_credit_card_vc_checkout_request_success_message))
                .setPositiveButtonText(getString(R.string.Dialog_okButton)))
                .build();

        // The positive tag makes onDismiss navigate back through the activity stack when the user
        // closes this dialog.
        alertWithButton.show(getSupportFragmentManager(), ALERT_DIALOG_POSITIVE_TAG);
    }

    private void showErrorDialog(VelsarelManagerException e) {
        // ConichiErrorHandler gets the first chance to handle the error. The generic alert appears
        // only when it returns false.
        if (!ConichiErrorHandler.handleError(this, e, true)) {
            SimpleDialogFragment alertWithButton = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.velsarel_checkout_not_possible_alert_title))
                    .setMessage(getString(R.string.velsarel_checkout_not_possible_alert_message))
                    .setPositiveButtonText(getString(R.string.Dialog_okButton)))
                    .build();

            alertWithButton.show(getSupportFragmentManager(), ALERT_DIALOG_NEGATIVE_TAG);
        }
    }

    @Override
    public void onDismiss(SimpleDialogFragment dialogFragment) {
        // Success leads back to the first of the three listed activity classes that navigateBackTo
        // finds. The error alert or "connectionErrorDialogTag" finishes this activity. Any other
        // tag, including the progress dialog, is ignored.
        if (dialogFragment.getTag().equals(ALERT_DIALOG_POSITIVE_TAG)) {
            ActivityNavigator.navigateBackTo(this, new Class[]{RootActivityResolver.getActivityClass(), VelsarelSettingsActivity.class, TopActivityResolver.getActivityClass()});
        } else if (dialogFragment.getTag().equals(ALERT_DIALOG_NEGATIVE_TAG) || "connectionErrorDialogTag".equals(dialogFragment.getTag())) {
            finish();
        }

    }
}
