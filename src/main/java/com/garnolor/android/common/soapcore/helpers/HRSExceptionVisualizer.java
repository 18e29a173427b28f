/*
 * Turns an HRSException into an error dialog on the given activity, choosing the dialog by request
 * area and error code. The main showException method takes one of three paths. One booking error
 * gets a hotline-call dialog. An outdated-credentials error gets its own dialog and also flags the
 * account manager as needing login. Every other error gets a generic dialog whose title and text
 * come from ExceptionMessageFormatter, with string-resource fallbacks. hasFragment keeps each path
 * from showing a second dialog under a tag already in use, and the static mask-based overload and
 * the three-argument overload fill omitted arguments with defaults before calling the main method.
 */
package com.garnolor.android.common.soapcore.helpers;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.CallHotlineOnPositiveButtonClickDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

import unnamed.ExceptionMessageFormatter;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MyHrsAccountManager;
import unnamed.StringUtils;

public final class HRSExceptionVisualizer {

    /**
     * Receives setRequiresLogin(true) whenever the outdated-credentials path runs, even when its
     * dialog is already showing.
     */
    public final MyHrsAccountManager myHrsAccountManager;

    public HRSExceptionVisualizer(MyHrsAccountManager myHrsAccountManager) {
        this.myHrsAccountManager = myHrsAccountManager;
    }

    /**
     * Passed to ExceptionMessageFormatter.getErrorMessage on the generic path. BOOKING and
     * MY_HRS_LOGIN also change which path the main method takes.
     */
    public enum RequestArea {
        DEFAULT,
        SEARCH_MASK,
        HOTEL_RESULT,
        MY_HRS,
        BOOKING,
        HRS_DEAL,
        MY_HRS_LOGIN
    }

    /**
     * Calls showException with the default value for every argument whose bit is set in defaultsMask.
     */
    public static void showException(
            HRSExceptionVisualizer visualizer,
            FragmentActivity activity,
            RequestArea requestArea,
            HRSException hrsException,
            Fragment targetFragment,
            String fragmentTag,
            int defaultsMask,
            Object marker) {
        // Bit 1, which matches the activity, has no default here, so the activity is always passed
        // on. Set bits 2, 4, 8 and 0x10 replace requestArea with DEFAULT, hrsException with null,
        // targetFragment with null and fragmentTag with dlg_exception_alert. A null exception
        // makes the main method show nothing.
        visualizer.showException(activity,
                (defaultsMask & 2) != 0 ? RequestArea.DEFAULT : requestArea,
                (defaultsMask & 4) != 0 ? null : hrsException,
                (defaultsMask & 8) != 0 ? null : targetFragment,
                (defaultsMask & 0x10) != 0 ? "dlg_exception_alert" : fragmentTag);
    }

    public final void showException(
            FragmentActivity activity,
            RequestArea requestArea,
            HRSException hrsException,
            Fragment targetFragment,
            String fragmentTag) {

        // Nothing is shown unless both an activity and an exception are present, and an exception
        // whose code equals -99998 also returns without showing anything.
        if (activity != null && hrsException != null) {
            if (StringUtils.equals(hrsException.getCode(), -99998)) {
                return;
            }

            // Reservation status not found while booking: offer to call the hotline
            if (requestArea == RequestArea.BOOKING && StringUtils.equals(hrsException.getCode(), 10100)) {

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // Skips the dialog when a fragment under the caller's tag already exists, so
                // repeated errors do not stack dialogs.
                if (hasFragment(fragmentManager, fragmentTag)) return;

                SimpleDialogFragment errorDialog = new CallHotlineOnPositiveButtonClickDialogFragment.Builder()
                        .setTitle(activity.getString(R.string.Dialog_Error_Title))
                        .setMessage(activity.getString(R.string.Dialog_Error_ReservationStatusNotFound))
                        .setPositiveButtonText(activity.getString(R.string.Reservation_CallHotline))
                        .setNegativeButtonText(activity.getString(R.string.Dialog_cancelButton))
                        .build();

                errorDialog.show(activity.getSupportFragmentManager(), fragmentTag);
            } else if (requestArea != RequestArea.MY_HRS_LOGIN &&
                    ExceptionMessageFormatter.isMyHrsCredentialsOutdated(hrsException.getCode())) {

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // This path checks and shows under the fixed tag dlg_exception_alert and ignores
                // fragmentTag, so it shares its duplicate check with the default tag of the other
                // paths.
                if (!hasFragment(fragmentManager, "dlg_exception_alert")) {

                    SimpleDialogFragment errorDialog = new SimpleDialogFragment.Builder()
                            .setTitle(activity.getString(R.string.Dialog_Error_Title))
                            .setMessage(activity.getString(R.string.Dialog_Error_MyHRSCredentialsOutdated))
                            .setPositiveButtonText(activity.getString(R.string.Dialog_okButton))
                            .enableDismissOnButtonPress()
                            .build();

                    errorDialog.show(activity.getSupportFragmentManager(), "dlg_exception_alert");
                }
                // This call sits outside the duplicate check, so every such error sets the login
                // requirement, whether or not a dialog was shown. Errors from MY_HRS_LOGIN never
                // reach this point because of the request-area test above.
                myHrsAccountManager.setRequiresLogin(true);
            } else {

                String errorText = ExceptionMessageFormatter.getErrorMessage(
                        hrsException, activity.getApplicationContext(), requestArea);
                String errorTitle = ExceptionMessageFormatter.getErrorTitle(
                        hrsException, activity.getApplicationContext());

                // When the formatter returns null or empty strings, the unknown-error text and the
                // generic error title resources are used instead.
                if (TextUtils.isEmpty(errorText)) {
                    errorText = activity.getString(R.string.Dialog_Error_UnknownError);
                }

                if (TextUtils.isEmpty(errorTitle)) {
                    errorTitle = activity.getString(R.string.Dialog_Error_Title);
                }

                SimpleDialogFragment errorDialog = createDialog(activity, errorTitle, errorText);

                // If a target fragment is given, it is attached with request code 0, so the dialog
                // is linked to that fragment.
                if (targetFragment != null) {
                    errorDialog.setTargetFragment(targetFragment, 0);
                }

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // The dialog is built before this check, so when the tag is already taken the new
                // dialog is dropped without being shown.
                if (!hasFragment(fragmentManager, fragmentTag)) {
                    errorDialog.show(activity.getSupportFragmentManager(), fragmentTag);
                }
            }
        }
    }

    /**
     * Returns true when findFragmentByTag finds any fragment for the tag.
     */
    public final boolean hasFragment(FragmentManager fragmentManager, String tag) {
        boolean hasFragment;
        if (fragmentManager.findFragmentByTag(tag) == null) {
            hasFragment = false;
        } else {
            hasFragment = true;
        }
        return hasFragment;
    }

    public final SimpleDialogFragment createDialog(FragmentActivity activity, String title, String message) {
        // Builds a single-button dialog that dismisses itself when OK is pressed.
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder().setTitle(title).setMessage(message).setPositiveButtonText(activity.getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build();
        Intrinsics.areEqual(message, activity.getText(R.string.Dialog_Error_UnknownError));
        return dialog;
    }

    public final void showException(FragmentActivity activity, RequestArea requestArea, HRSException hrsException) {
        // Mask 24 is 8|0x10, so targetFragment becomes null and the tag becomes
        // dlg_exception_alert, while requestArea and the exception pass through unchanged.
        showException(this, activity, requestArea, hrsException, (Fragment) null, "dlg_exception_alert", 24, (Object) null);
    }
}
