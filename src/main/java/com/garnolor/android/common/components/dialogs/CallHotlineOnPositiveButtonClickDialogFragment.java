/*
 * Simple dialog whose positive button starts a hotline call through PhoneCallHelper and whose
 * negative button only closes it. The helper is injected from the app component in onAttach.
 */
package com.garnolor.android.common.components.dialogs;

import android.content.Context;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.PhoneCallHelper;

public class CallHotlineOnPositiveButtonClickDialogFragment extends SimpleDialogFragment
{
    public static final String DIALOG_TAG_TELEPHONY_NOT_POSSIBLE = "frgmt_no_telephony";

    public PhoneCallHelper telephonyHelper;

    @Override public void onAttach(Context context)
    {
        // Injection fills telephonyHelper, which onPositiveButtonClicked needs.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    public static class Builder extends SimpleDialogFragment.Builder {

        /**
         * Makes the inherited builder produce this subclass instead of a plain
         * SimpleDialogFragment.
         */
        @Override
        public CallHotlineOnPositiveButtonClickDialogFragment createFragment()
        {
            return new CallHotlineOnPositiveButtonClickDialogFragment();
        }
    }

    @Override
    public boolean onNegativeButtonClicked()
    {
        dismiss();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked()
    {
        // If the helper hands back a dialog fragment, it is shown in the activity's fragment
        // manager under DIALOG_TAG_TELEPHONY_NOT_POSSIBLE. dismiss() follows as soon as
        // callHotline returns.
        telephonyHelper.callHotline(getActivity(), dialogFragment ->
                dialogFragment.show(getActivity().getSupportFragmentManager(), DIALOG_TAG_TELEPHONY_NOT_POSSIBLE));
        dismiss();
        return true;
    }

}
