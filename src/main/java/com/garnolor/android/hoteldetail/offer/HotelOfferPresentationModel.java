/*
 * Shows the offer margin view only when the smart hotel, quality hotel, ratings and quote sections
 * are all hidden.
 */
package com.garnolor.android.hoteldetail.offer;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelOfferPresentationModel extends PresentationModel {

    public boolean isMarginVisible;

    public void updateMarginVisibility(boolean isSmartHotelVisible, boolean isQualityHotelVisible,
                                       boolean isRatingsVisible, boolean isQuoteVisible) {
        // For example, if ratings alone are visible, the margin is hidden.
        isMarginVisible = !isSmartHotelVisible && !isQualityHotelVisible && !isRatingsVisible && !isQuoteVisible;
        // The name must match the property on getOfferMarginsVisibility so the bound view
        // refreshes.
        notifyPropertyChanged("offer_margins_visibility");
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_margins, property = "offer_margins_visibility", isOptional = true)
    public boolean getOfferMarginsVisibility() {
        return isMarginVisible;
    }
}
