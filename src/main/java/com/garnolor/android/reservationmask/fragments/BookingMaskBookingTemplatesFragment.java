/*
 * Shows the screen section for saving a new MyHrs booking profile, backed by its own presentation
 * model. After the base class binds the views, the fragment hands itself to the model as its
 * SaveProfileInfoListener. When that listener method runs, an info dialog is shown through the
 * fragment manager under a fixed tag.
 */
package com.garnolor.android.reservationmask.fragments;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.reservationmask.presentationmodel.BookingMaskBookingTemplatesPresentationModel;

public class BookingMaskBookingTemplatesFragment extends
        BookingMaskBaseFragment<BookingMaskBookingTemplatesPresentationModel>
        implements BookingMaskBookingTemplatesPresentationModel.SaveProfileInfoListener {
    public static final String SAVE_PROFILE_INFO_DIALOG_INFO_TAG = "saveProfileInfoDialogFragmentTag";

    public static BookingMaskBookingTemplatesFragment newInstance() {
        return new BookingMaskBookingTemplatesFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the views are already bound when the model
        // receives this fragment.
        presentationModel.setValue(this);
    }


    @Override
    public void showSaveProfileInfoDialog() {
        // The dialog is looked up by tag first, so repeated calls, or a dialog restored after
        // recreation, reuse one instance.
        SimpleDialogFragment dialogFragment = (SimpleDialogFragment) getFragmentManager().findFragmentByTag(
                SAVE_PROFILE_INFO_DIALOG_INFO_TAG);
        if (dialogFragment == null) {
            dialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string.Save_MyHrs_Booking_Profile_Info_Title))
                                                               .setMessage(getString(
                                                                       R.string.dialog_profile_info_about_profile_saving))
                                                               .setPositiveButtonText(getActivity().getResources().getString(
                                                                       R.string.Dialog_okButton))
                                                               .build();

            // Request code 0 ties the dialog's result back to this fragment; only a newly built
            // dialog gets the target.
            dialogFragment.setTargetFragment(this, 0);
        }
        // If a found dialog is already added, show is skipped, so the same dialog is never shown
        // twice.
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getFragmentManager(), SAVE_PROFILE_INFO_DIALOG_INFO_TAG);
        }
    }

    @Override
    public BookingMaskBookingTemplatesPresentationModel createPresentationModel() {
        return new BookingMaskBookingTemplatesPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jolo_view_booking_mask_save_new_myhrs_profile;
    }

}
