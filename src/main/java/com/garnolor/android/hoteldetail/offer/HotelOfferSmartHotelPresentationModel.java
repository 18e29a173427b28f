/*
 * Holds the smart hotel flag that drives the holder's visibility, and forwards card clicks to the
 * listener in value.
 */
package com.garnolor.android.hoteldetail.offer;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelOfferSmartHotelPresentationModel extends PresentationModel<HotelOfferSmartHotelPresentationModel.SmarthotelListener> {

    public static interface SmarthotelListener {
        void openSmartHotelInfo();
    }

    public boolean isSmarthotel;

    /**
     * Sends no property-change notification, so the view shows the new value only when the binding
     * next reads isVisible.
     */
    public void setSmarthotel(boolean smarthotel) {
        isSmarthotel = smarthotel;
    }

    @BindingAnnotations.OnClick(id = R.id.smarthotel_card, singleClickOnly = true)
    public void onClickCard() {
        // The listener must be set through setValue before the first click.
        value.openSmartHotelInfo();
    }
    @BindingAnnotations.BindVisibility(id = R.id.smarthotel_holder, property = "property_smarthotel_visibility")
    public boolean isVisible() {
        return isSmarthotel;
    }

}
