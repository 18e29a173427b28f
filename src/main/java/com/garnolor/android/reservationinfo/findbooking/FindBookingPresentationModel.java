/*
 * Holds the key and password text, their error messages and focus flags for the find-booking
 * screen, and decides when to search and what to do with the result. Each setter calls
 * notifyPropertyChanged with the property name used in the binding annotations, so the bound views
 * follow the fields. Submitting validates both inputs, and only on success asks the view to find
 * the booking. A loaded reservation is opened when it has reservation information; otherwise the
 * view is asked to fetch it from the webservice with the same key and password. prefillAndAutoFind
 * fills the fields and submits only once per instance.
 */
package com.garnolor.android.reservationinfo.findbooking;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.FindBookingView;
import unnamed.StringUtils;

public class FindBookingPresentationModel extends PresentationModel<FindBookingView> {
    public String processKey;

    public String processKeyError;

    public boolean processKeyFocus;

    public String processPassword;

    public String processPasswordError;

    public boolean processPasswordFocus;
    /**
     * Guards prefillAndAutoFind so a repeated onViewCreated, for example after returning to the
     * screen, does not search again.
     */
    public boolean hasFindBookingBeenHandled = false;

    @BindingAnnotations.Error(id = R.id.booking_manual_cancellation_reservation_key_text_input_layout,
            property = "PROPERTY_PROCESS_KEY_ERROR")
    public String getPropertyProcessKeyError() {
        return processKeyError;
    }

    @BindingAnnotations.Focus(id = R.id.booking_manual_cancellation_reservation_key, property = "PROPERTY_PROCESS_KEY_FOCUS")
    public boolean isProcessKeyFocused() {
        return processKeyFocus;
    }

    @BindingAnnotations.Focus(id = R.id.booking_manual_cancellation_reservation_password, property = "PROPERTY_PROCESS_PASSWORD_FOCUS")
    public boolean isProcessPasswordFocused() {
        return processPasswordFocus;
    }

    public void setProcessKeyFocus(boolean processKeyFocus) {
        this.processKeyFocus = processKeyFocus;

        notifyPropertyChanged("PROPERTY_PROCESS_KEY_FOCUS");
    }

    public void setProcessPasswordFocus(boolean processPasswordFocus) {
        this.processPasswordFocus = processPasswordFocus;

        notifyPropertyChanged("PROPERTY_PROCESS_PASSWORD_FOCUS");
    }

    public final void setProcessKeyError(String processKeyError) {
        this.processKeyError = processKeyError;

        notifyPropertyChanged("PROPERTY_PROCESS_KEY_ERROR");
    }

    public final void setProcessPasswordError(String processPasswordError) {
        this.processPasswordError = processPasswordError;

        notifyPropertyChanged("PROPERTY_PROCESS_PASSWORD_ERROR");
    }

    public final void clearErrors() {
        setProcessKeyError(null);
        setProcessPasswordError(null);
    }

    public final void clearFocus() {
        setProcessKeyFocus(false);
        setProcessPasswordFocus(false);
    }

    @BindingAnnotations.Text(id = R.id.booking_manual_cancellation_reservation_key, property = "PROPERTY_PROCESS_KEY")
    public String getPropertyProcessKey() {
        return processKey;
    }

    @BindingAnnotations.Text(id = R.id.booking_manual_cancellation_reservation_key, property = "PROPERTY_PROCESS_KEY")
    public void setPropertyProcessKey(String processKey) {
        this.processKey = processKey;

        // Editing the key clears its error message, so a stale validation message disappears once
        // the user types.
        setProcessKeyError(null);
    }

    @BindingAnnotations.Text(id = R.id.booking_manual_cancellation_reservation_password, property = "PROPERTY_PROCESS_PASSWORD")
    public String getPropertyProcessPassword() {
        return processPassword;
    }

    @BindingAnnotations.Text(id = R.id.booking_manual_cancellation_reservation_password, property = "PROPERTY_PROCESS_PASSWORD")
    public void setPropertyProcessPassword(String processPassword) {
        this.processPassword = processPassword;

        setProcessPasswordError(null);
    }

    @BindingAnnotations.Error(id = R.id.booking_manual_cancellation_reservation_password_text_input_layout,
            property = "PROPERTY_PROCESS_PASSWORD_ERROR")
    public String getPropertyProcessPasswordError() {
        return processPasswordError;
    }

    /**
     * Both fields are checked and both error messages are set, but focus goes only to the first
     * empty field; with both empty the key gets focus and the password only shows its error.
     */
    public final boolean validateInputs() {
        boolean isValid = true;

        if (StringUtils.isEmpty(processKey)) {
            setProcessKeyError(host.getString(R.string.Dialog_Error_ReservationKeyInvalid));
            isValid = false;
            setProcessKeyFocus(true);
        }

        if (StringUtils.isEmpty(processPassword)) {
            setProcessPasswordError(host.getString(R.string.Dialog_Error_ReservationPasswordInvalid));
            // isValid is still true here only when the key passed, so the password field takes
            // focus only when it is the first field that failed.
            if (isValid) {
                setProcessPasswordFocus(true);
                isValid = false;
            }
        }

        return isValid;
    }

    public void clearAndHideKeyboard() {
        clearErrors();
        clearFocus();
        // Uses the view as well, so it must not be called before initPresentationModel has set the
        // view.
        value.hideKeyboard();
    }

    @BindingAnnotations.Click(id = R.id.booking_manual_cancellation_submit, singleClickOnly = true)
    public void onFindBookingsButtonClick() {
        submitFindBooking();
    }

    public final void submitFindBooking() {
        boolean inputValid = validateInputs();

        if (inputValid) {
            // Focus is cleared before the search starts, so the input fields lose focus while the
            // loader runs.
            clearFocus();
            value.findBooking(processKey, processPassword);
        }
    }

    public void handleLoadedReservation(ReservationItem reservationItem) {
        // An item without reservation information counts as not loaded, the same as null.
        if (reservationItem != null && reservationItem.getReservationInformation() != null) {
            value.openReservationInformation(reservationItem);
        } else {
            // Uses the current field values, which match the values that were passed to
            // findBooking when the search started.
            value.requestReservationInformation(processKey, processPassword);
        }
    }

    public void prefillAndAutoFind(boolean showFindBooking, String keyAndroid, String passAndroid) {
        if (showFindBooking && !hasFindBookingBeenHandled) {
            hasFindBookingBeenHandled = true;
            // These setters also clear any earlier error messages, so validation in
            // submitFindBooking starts from the prefilled values alone.
            setPropertyProcessKey(keyAndroid);
            setPropertyProcessPassword(passAndroid);
            submitFindBooking();
        }
    }
}
