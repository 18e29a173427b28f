/*
 * Decides whether a one-time voucher dialog should appear after login, and builds that dialog. The
 * static check needs a compile-time flag, an enabled experiment variation and one of two customer
 * keys held by the shared key manager. It then declines if a seen flag is already stored in
 * private preferences. The dialog shows a title, an image layout, a message and a continue button.
 * Pressing continue stores the seen flag, opens the voucher web address through a view intent and
 * dismisses the dialog, so the check returns false from then on.
 */
package com.garnolor.android.myhrs.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HRSDialogFragment;

import unnamed.VariationManager;
import unnamed.SamsungPLVoucherVariation;
import unnamed.SamsungVoucherDialog;
import unnamed.VoucherMessages;
import unnamed.CustomerKeyManager;

public class SamsungPLVoucherDialogFragment extends HRSDialogFragment implements SamsungVoucherDialog.ButtonListener {

    public static final String FRAGMENT_TAG = "fragment_samsung_voucher";
    private static final boolean FEATURE_FLAG_SAMSUNG_PL_VOUCHER = true;
    static final String SAMSUNG_VOUCHER_PREFS = "samsung_voucher_prefs";
    static final String SAMSUNG_VOUCHER_CUSTOMER_KEY = "1063139001";
    static final String SAMSUNG_VOUCHER_WEB_URL = "http://www.voucher.example/?code=VOUCHER_CODE_PLACEHOLDER";
    static final String SAMSUNG_VOUCHER_PREF_KEY_IS_SEEN = "samsung_voucher_pref_key_is_seen";

    public static boolean showSamsungPLVoucher(Context context) {

        // The flag is a constant, so the result depends only on the variation, the customer key
        // and the stored flag.
        boolean result = FEATURE_FLAG_SAMSUNG_PL_VOUCHER;
        SamsungPLVoucherVariation samsungPLVoucherVariation = VariationManager.getInstance()
                .getVariation("Samsung PL Voucher", SamsungPLVoucherVariation.class);

        // A missing variation counts as disabled.
        boolean newLoginScenario = samsungPLVoucherVariation != null && samsungPLVoucherVariation.isEnabled();

        // Short-circuit evaluation means the key checks run only when both the flag and the
        // variation pass.
        result = result && newLoginScenario && (isSamsungPLPreinstallation()
                || isSamsungStoreInstallationOnAGalaxyS6InPoland());

        if (result) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SAMSUNG_VOUCHER_PREFS, Context.MODE_PRIVATE);
            // A missing preference defaults to false, so a user who has never seen the dialog gets
            // true.
            result = ! sharedPreferences.getBoolean(SAMSUNG_VOUCHER_PREF_KEY_IS_SEEN, false);
        }

        return result;
    }

    @Override
    public SamsungVoucherDialog onCreateDialog(Bundle savedInstanceState) {
        final SamsungVoucherDialog dialog = new SamsungVoucherDialog(getActivity());

        dialog.setTitle(getString(R.string.voucher_title));

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // If no inflater is obtained, the dialog is built without the image content.
        if (inflater != null) {
            dialog.setContentView(inflater.inflate(R.layout.voucher_image_view, null));
        }
        dialog.setMessage(VoucherMessages.getVoucherMessage(getActivity()));
        dialog.setContinueLabel(getString(R.string.button_continue));

        dialog.setButtonListener(this);

        return dialog;
    }

    @Override
    public boolean onButtonClicked(Button button) {
        // Only the continue button is handled; it returns true after dismissing. Any other button
        // returns false without dismissing.
        if (button.equals(getDialog().getContinueButton())) {
            onContinueButtonClicked();
            dismiss();
            return true;
        }
        return false;
    }

    private void onContinueButtonClicked() {
        final Activity activity = getActivity();
        if (activity != null) {
            // The seen flag is written before the browser opens, with an asynchronous apply, so
            // the static check skips the dialog next time.
            activity
                    .getSharedPreferences(SAMSUNG_VOUCHER_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(SAMSUNG_VOUCHER_PREF_KEY_IS_SEEN, true)
                    .apply();
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(SAMSUNG_VOUCHER_WEB_URL)));
        }
    }

    /**
     * Calling equals on the constant means a null customer key gives false rather than throwing.
     */
    private static boolean isSamsungPLPreinstallation() {
        return SAMSUNG_VOUCHER_CUSTOMER_KEY.equals(CustomerKeyManager.getInstance().customerKey);
    }
    private static boolean isSamsungStoreInstallationOnAGalaxyS6InPoland() {
        return "1063139002".equals(CustomerKeyManager.getInstance().customerKey);
    }

}
