/*
 * Asks whether to set up, or replace, a corporate configuration for a given customer and on
 * confirmation starts CorporateConfigurationActivity. newInstance stores the title and button
 * texts chosen by alreadyLoggedInToCorp plus the customer name, key and verify bytes in the
 * arguments. applyArguments adds the matching message before the base dialog reads them, and the
 * positive button clears the current configuration and launches setup with those values.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.TrackingManager;

public class CiDecisionDialogFragment extends SimpleDialogFragment {

    public static final String PARAM_ALREADY_LOGGED_IN_TO_CORP = "alreadyLoggedIn";
    public static final String CI_CUSTOMER_NAME = "customerName";
    public static final String CI_CUSTOMER_KEY = "customerKey";
    public static final String CI_VERIFY = "verify";

    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;
    public TrackingManager trackingManager;

    public static CiDecisionDialogFragment newInstance(final Context activity, final String customerName, final String customerKey, final byte[] verify, final boolean alreadyLoggedInToCorp) {
        final CiDecisionDialogFragment ciDecisionDialogFragment = new CiDecisionDialogFragment();
        final Bundle args = new Bundle();
        // An existing corporate login gets the replace title with Yes and No buttons; otherwise
        // the setup title with Cancel and OK.
        if (alreadyLoggedInToCorp) {
            args.putString("arg_title", activity.getString(R.string.Ci_ReplaceConfig_Title));
            args.putString("arg_neg_button_text", activity.getString(R.string.Dialog_Button_No));
            args.putString("arg_pos_button_text", activity.getString(R.string.Dialog_Button_Yes));
        } else {
            args.putString("arg_title", activity.getString(R.string.Ci_Config_Title));
            args.putString("arg_neg_button_text", activity.getString(R.string.Menu_Cancel));
            args.putString("arg_pos_button_text", activity.getString(R.string.Dialog_okButton));
        }
        args.putString(CI_CUSTOMER_NAME, customerName);
        args.putString(CI_CUSTOMER_KEY, customerKey);
        args.putByteArray(CI_VERIFY, verify);
        args.putBoolean(PARAM_ALREADY_LOGGED_IN_TO_CORP, alreadyLoggedInToCorp);
        ciDecisionDialogFragment.setArguments(args);
        return ciDecisionDialogFragment;
    }

    @Override
    public void applyArguments(View view, Bundle args) {
        if (args != null) {
            // A missing name is formatted into the question as an empty string.
            String customerName = args.getString(CI_CUSTOMER_NAME, "");
            boolean alreadyLoggedIn = args.getBoolean(CiDecisionDialogFragment.PARAM_ALREADY_LOGGED_IN_TO_CORP, false);
            if (alreadyLoggedIn) {
                args.putString("arg_message", getString(R.string.Ci_ReplaceConfig_Setup_Question_Message, customerName));
            } else {
                args.putString("arg_message", getString(R.string.Ci_Config_Setup_Question_Message, customerName));
            }
        }
        // arg_message is written into args before the superclass call so that call sees it.
        super.applyArguments(view, args);
    }

    @Override
    public boolean onPositiveButtonClicked() {
        final Bundle args = getArguments();
        if (args != null) {
            // The current configuration is cleared before the new setup starts; unlike the launch
            // in CheckClosedShopActionFragment, no ciForce, after-login or skip-verify extras are
            // sent.
            corporateConfigurationProcessManager.clearConfiguration(getActivity());
            final Intent ci = new Intent(getActivity(), CorporateConfigurationActivity.class);
            ci.putExtra("ciName", args.getString(CI_CUSTOMER_NAME));
            ci.putExtra("ciMainKey", args.getString(CI_CUSTOMER_KEY));
            ci.putExtra("ciVerify", args.getByteArray(CI_VERIFY));
            getActivity().startActivity(ci);
        }
        // Without arguments the dialog just closes; both button handlers dismiss the dialog
        // themselves and return true.
        dismiss();
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is tracked on every resume, not only when the dialog is first shown.
        trackingManager.trackPage("Corporate Configuration", getActivity());
    }

    @Override
    public void onAttach(final Context context) {
        // Fields are injected from the AppComponentProvider component before super.onAttach runs.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }
}
