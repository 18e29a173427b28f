/*
 * Holds the special-features text and shows its card whenever the text is non-null.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelInformationSpecialFeaturesPresentationModel extends PresentationModel<Object> {
    public static final long serialVersionUID = -6035388948050494145L;

    public String specialFeaturesText;

    public void setSpecialFeaturesText(String specialFeaturesText) {
        this.specialFeaturesText = specialFeaturesText;
        // Only the card visibility property is announced here. A card with an empty string is
        // still shown, because only null hides it.
        notifyPropertyChanged("property_special_features_card_visibility");
    }

    @BindingAnnotations.Text(id = R.id.special_features_text, property = "property_special_features_text")
    public String getSpecialFeaturesText() {
        return specialFeaturesText;
    }

    @BindingAnnotations.Visibility(id = R.id.special_features_card, property = "property_special_features_card_visibility")
    public boolean isCardVisible() {
        // Checks null only, so an empty description still shows an empty card.
        return specialFeaturesText != null;
    }
}
