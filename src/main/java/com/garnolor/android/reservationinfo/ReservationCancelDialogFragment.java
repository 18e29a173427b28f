/*
 * Two-button dialog that tells the user the reservation cannot be cancelled here and offers a
 * hotline call. newInstance resolves the title, message and button labels into the arguments the
 * base dialog reads. onAttach injects telephonyHelper before the base attach. The negative button
 * dismisses the dialog. The positive button asks telephonyHelper to call, passes a callback that
 * shows any returned dialog under "call_error", then dismisses.
 */
package com.garnolor.android.reservationinfo;

import android.content.Context;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.PhoneCallHelper;

public class ReservationCancelDialogFragment extends SimpleDialogFragment {

    public PhoneCallHelper telephonyHelper;

    public ReservationCancelDialogFragment() {
    }

    public static ReservationCancelDialogFragment newInstance(Context context) {
        ReservationCancelDialogFragment fragment = new ReservationCancelDialogFragment();
        Bundle arguments = new Bundle();
        // Strings are resolved here with the given context, so the arguments hold plain text
        // rather than resource ids.
        arguments.putString("arg_title", context.getString(R.string.Reservation_Cancel_Cancellation));
        arguments.putString("arg_message", context.getString(R.string.Dialog_Error_CancelationNotPossibleTryHotline));
        arguments.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));
        arguments.putString("arg_pos_button_text", context.getString(R.string.Menu_Call));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so telephonyHelper is set before any button can be
        // clicked.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        telephonyHelper.callHotline(getActivity(), fragment -> {
            // The callback looks up the activity when it runs and shows the returned dialog under
            // the tag "call_error".
            fragment.show(getActivity().getSupportFragmentManager(), "call_error");
        });
        // The dialog is dismissed right after the call request, whatever the callback does later.
        dismiss();
        return true;
    }
}
