package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelInformationLoadingIndicatorPresentationModel extends PresentationModel {

    public boolean isLoaded;

    /**
     * isLoaded starts false, so the indicator shows before the first model arrives.
     */
    @BindingAnnotations.Visibility(id = 2131296715, property = "visible")
    public boolean isVisible() {
        return !isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
        notifyPropertyChanged("visible");
    }
}
