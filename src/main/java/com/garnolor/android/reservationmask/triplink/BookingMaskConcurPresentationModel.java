/*
 * Holds the Concur sync section of the booking mask: its visibility, a sync switch, two error
 * flags with one message and an error focus request. The switch shows sync as on only when sync is
 * allowed and the user choice is on, and any switch change clears both errors. updateConcurErrors
 * records the orderer-mismatch result and requests focus, while checkConcurAccount, mismatch
 * tracking and saveSyncState go to the listener, each skipped when no listener is set.
 */
package com.garnolor.android.reservationmask.triplink;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;

import unnamed.BindingAnnotations;

public final class BookingMaskConcurPresentationModel extends PresentationModel<BookingMaskConcurPresentationModel.ConcurListener> {
    public static final long serialVersionUID = -7435047737045795081L;
    /**
     * The user choice starts on, so the switch shows on as soon as sync is allowed.
     */
    public boolean isSyncReservationEnabled = true;
    public boolean isConcurSyncAllowed;
    public boolean errorAccountInexistent;
    public boolean errorOrdererNotMatching;
    public boolean isConcurErrorFocused;

    @BindingAnnotations.Visibility(id = R.id.concurSectionLayout, property = "concurVisibility")
    public final boolean isConcurSyncAllowed() {
        return isConcurSyncAllowed;
    }

    public final void setConcurSyncAllowed(boolean isConcurSyncAllowed) {
        // The user choice is forced to the allowed value, so allowing turns the switch on and
        // disallowing turns it off.
        this.isConcurSyncAllowed = isConcurSyncAllowed;
        setSyncReservationEnabled(this.isConcurSyncAllowed);
        notifyPropertyChanged("concurSwitchState");
        notifyPropertyChanged("concurVisibility");
    }

    @BindingAnnotations.Visibility(id = R.id.concurErrorMessage, property = "errorVisibility")
    public final boolean isErrorVisible() {
        return errorAccountInexistent || errorOrdererNotMatching;
    }

    public final void setErrorAccountInexistent(boolean errorAccountInexistent) {
        this.errorAccountInexistent = errorAccountInexistent;
        notifyPropertyChanged("errorVisibility");
        notifyPropertyChanged("errorMessage");
    }

    public final void setErrorOrdererNotMatching(boolean errorOrdererNotMatching) {
        this.errorOrdererNotMatching = errorOrdererNotMatching;
        notifyPropertyChanged("errorVisibility");
        notifyPropertyChanged("errorMessage");
    }

    @BindingAnnotations.Focus(id = R.id.concurErrorCardLayout, property = "concurErrorFocus")
    public final boolean isConcurErrorFocused() {
        // Focus is requested only while an error is actually shown.
        return isConcurErrorFocused && isErrorVisible();
    }

    public final void setConcurErrorFocused(boolean isConcurErrorFocused) {
        this.isConcurErrorFocused = isConcurErrorFocused;
        notifyPropertyChanged("concurErrorFocus");
    }

    @BindingAnnotations.Switch(id = R.id.checkSyncReservation, property = "concurSwitchState")
    public final boolean isSyncReservationEnabled() {
        // Reports off whenever sync is not allowed, whatever choice is stored.
        return isConcurSyncAllowed && isSyncReservationEnabled;
    }

    @BindingAnnotations.Switch(id = R.id.checkSyncReservation, property = "concurSwitchState")
    public final void setSyncReservationEnabled(boolean isSyncReservationEnabled) {
        // An unchanged value returns early, leaving the errors and notifications untouched; for
        // example setConcurSyncAllowed(true) on a fresh model keeps existing errors.
        if (this.isSyncReservationEnabled == isSyncReservationEnabled) {
            return;
        }

        this.isSyncReservationEnabled = isSyncReservationEnabled;

        // A new switch state invalidates earlier account checks, so both errors are cleared.
        setErrorAccountInexistent(false);
        setErrorOrdererNotMatching(false);

        notifyPropertyChanged("concurSwitchState");
        notifyPropertyChanged("errorVisibility");
    }

    @BindingAnnotations.Text(id = R.id.concurErrorMessage, property = "errorMessage")
    public final CharSequence errorMessage() {
        // The mismatch text takes precedence when both flags are set; with neither set the text is
        // empty. The strings are resolved through host.
        if (errorOrdererNotMatching) {
            return host.getString(R.string.SAP_Concur_ErrorDifferentPersonalData);
        } else if (errorAccountInexistent) {
            return host.getString(R.string.SAP_Concur_ErrorNoAccount);
        } else {
            return "";
        }
    }

    public final void checkConcurAccount(HRSHotelPerson orderer) {
        ConcurListener listener = this.value;
        if (listener != null) {
            listener.checkConcurAccountExists(orderer);
        }
    }

    public final boolean updateConcurErrors(boolean ordererNotMatching, boolean hasConcurTripLinkID) {
        // Only the mismatch flag is written; the missing-account flag keeps its value.
        setErrorOrdererNotMatching(ordererNotMatching);
        // Example: mismatch true with a trip link ID requests focus; without the ID the error
        // shows unfocused.
        setConcurErrorFocused(hasConcurTripLinkID && ordererNotMatching);

        if (errorOrdererNotMatching) {
            ConcurListener listener = this.value;

            if (listener != null) {
                listener.trackConcurAccountMismatch();
            }
        }

        return ordererNotMatching;
    }

    /**
     * Nothing is saved while sync is not allowed; otherwise the effective switch state is passed
     * on.
     */
    public final void saveSyncState() {
        if (isConcurSyncAllowed) {
            ConcurListener listener = this.value;

            if (listener != null) {
                listener.saveTriplinkState(isSyncReservationEnabled());
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public interface ConcurListener {
        void checkConcurAccountExists(HRSHotelPerson orderer);

        void trackConcurAccountMismatch();

        void saveTriplinkState(boolean isEnabled);
    }
}
