package com.garnolor.android.home;

import android.os.Bundle;

import com.garnolor.android.common.components.dialogs.IntroductionDialogFragment;

/**
 * SmartPayIntroductionDialog will show introduction about new features as soon as smart pay is enabled in android
 *
 */
public class SmartPayIntroductionDialog extends IntroductionDialogFragment {
    /**
     * A missing argument or 0 means smart pay is off.
     */
    protected static final String ARG_SMART_PAY_VERSION = "arg_smart_pay_version";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Check if smartPay is enabled, otherwise it is not necessary to show this dialog
        final int smartPayEnabled = getArguments() != null ?
                getArguments().getInt(ARG_SMART_PAY_VERSION, 0)
                : 0;
        // With no arguments, or a version of 0, the dialog dismisses itself right after creation.
        if (smartPayEnabled == 0) {
            dismiss();
        }
    }
}
