/*
 * Shows a checkbox dialog that, when confirmed, opens the corporate configuration screen with a
 * customer name, main id, verification bytes and an after-login flag taken from the fragment
 * arguments. The nested builder writes those four values into the argument bundle under the ARG_
 * keys, and the fragment reads them back under the same keys. Both buttons end in dismiss(), so
 * onDismiss records reminder state on either path, with the checkbox choosing which reminder call
 * is made.
 */
package com.garnolor.android.corporatesetup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleCheckboxDialogFragment;

import unnamed.ReminderSettings;

public class CiDecisionReminderDialogFragment extends SimpleCheckboxDialogFragment {

    /**
     * These keys are shared by FragmentBuilder.createArguments and notifyOnPositiveButtonClicked,
     * so a value written under one key and read under another comes back null or false.
     */
    public static final String ARG_CI_CUSTOMER_NAME = "arg.ci_customer_name";
    public static final String ARG_CI_MAIN_CUSTOMER_ID = "arg.ci_main_customer_id";
    public static final String ARG_VERIFY = "arg.ci_verify";
    public static final String ARG_IS_AFTER_LOGIN = "arg.ci_is_after_login";

    /**
     * Both fields are set in onPostCreateCustomView and read in onDismiss.
     */
    public Context appCtx;
    public CheckBox checkbox;

    @Override public void onPostCreateCustomView(View customView) {
        appCtx = getContext().getApplicationContext();
        this.checkbox = customView.findViewById(R.id.checkbox);
    }

    @Override public void notifyOnNegativeButtonClicked() {
        dismiss();
    }

    /**
     * Copies each argument into Intent extras under different names ("ciName", "ciMainKey",
     * "ciVerify", "ciAfterLogin"), which CorporateConfigurationActivity reads by those names.
     * dismiss() comes after startActivity, so onDismiss still runs after the launch.
     */
    @Override public void notifyOnPositiveButtonClicked() {
        Context ctx = getActivity();
        String name = getArguments().getString(ARG_CI_CUSTOMER_NAME);
        String id = getArguments().getString(ARG_CI_MAIN_CUSTOMER_ID);
        byte[] ciVerify = getArguments().getByteArray(ARG_VERIFY);
        boolean isAfterLogin = getArguments().getBoolean(ARG_IS_AFTER_LOGIN);
        Intent intent = new Intent(ctx, CorporateConfigurationActivity.class);
        intent.putExtra("ciName", name);
        intent.putExtra("ciMainKey", id);
        intent.putExtra("ciVerify", ciVerify);
        intent.putExtra("ciAfterLogin", isAfterLogin);
        ctx.startActivity(intent);
        dismiss();
    }

    /**
     * Always calls updateNextAppLaunch(true). Then a checked box calls stopUpdateReminders, and an
     * unchecked box calls updateNeverShowUpdateAgain. It relies on checkbox having been set in
     * onPostCreateCustomView.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ReminderSettings reminder = new ReminderSettings(appCtx);
        reminder.updateNextAppLaunch(true);
        if (checkbox.isChecked()) {
            reminder.stopUpdateReminders();
        } else {
            reminder.updateNeverShowUpdateAgain();
        }
    }

    public static class FragmentBuilder extends SimpleCheckboxDialogFragment.Builder {

        public String name;
        public String id;
        public byte[] verify;
        public boolean isAfterLogin;

        public FragmentBuilder setIsAfterLogin(boolean isAfterLogin) {
            this.isAfterLogin = isAfterLogin;
            return this;
        }

        public FragmentBuilder setVerify(byte[] verify) {
            this.verify = verify;
            return this;
        }

        public FragmentBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public FragmentBuilder setId(String id) {
            this.id = id;
            return this;
        }

        @Override public SimpleCheckboxDialogFragment createFragment() {
            return new CiDecisionReminderDialogFragment();
        }

        /**
         * Starts from the base builder's bundle, so its arguments are kept. Setters that were
         * never called leave null strings or bytes and a false flag.
         */
        @Override public Bundle createArguments() {
            Bundle args = super.createArguments();
            args.putString(ARG_CI_CUSTOMER_NAME, name);
            args.putString(ARG_CI_MAIN_CUSTOMER_ID, id);
            args.putByteArray(ARG_VERIFY, verify);
            args.putBoolean(ARG_IS_AFTER_LOGIN, isAfterLogin);
            return args;
        }
    }

}
