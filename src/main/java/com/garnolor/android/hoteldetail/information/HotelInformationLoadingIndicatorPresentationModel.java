/*
 * Holds a loaded flag and exposes its inverse as the visibility of the details loading card.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelInformationLoadingIndicatorPresentationModel extends PresentationModel {

    public boolean isLoaded;

    @BindingAnnotations.Visibility(id = R.id.details_loading_card, property = "visible")
    public boolean isVisible() {
        return !isLoaded;
    }

    /**
     * Notifies the visible property on every call, even when the value is unchanged.
     */
    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
        notifyPropertyChanged("visible");
    }
}
