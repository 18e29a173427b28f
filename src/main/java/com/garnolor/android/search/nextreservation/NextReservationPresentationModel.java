/*
 * Holds the visibility flag for the next-reservation layout and passes clicks on the show-all
 * button to the ShowAllBookingsListener that the base class holds in its value field.
 */
package com.garnolor.android.search.nextreservation;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public final class NextReservationPresentationModel extends
        PresentationModel<NextReservationPresentationModel.ShowAllBookingsListener> {

    public boolean nextReservationVisibility;

    /**
     * The property name passed here must stay equal to the one in the Visibility annotation on the
     * getter, or the bound layout will not follow changes.
     */
    public final void setNextReservationVisibility(boolean visibility) {
        nextReservationVisibility = visibility;
        notifyPropertyChanged("nextReservationVisibility");
    }

    @BindingAnnotations.Visibility(id = R.id.search_next_reservation_layout,
            property = "nextReservationVisibility",
            withAnimation = true)
    public final boolean getNextReservationVisibility() {
        return nextReservationVisibility;
    }


    @BindingAnnotations.Click(id = R.id.search_next_reservation_show_all_button, singleClickOnly = true)
    public final void clickOnShowAllBookings() {
        // When no listener is set, the click is ignored.
        if (value != null) {
            value.showAllBookings();
        }
    }

    public interface ShowAllBookingsListener {
        void showAllBookings();
    }
}
