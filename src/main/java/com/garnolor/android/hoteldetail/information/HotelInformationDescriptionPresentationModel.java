package com.garnolor.android.hoteldetail.information;

import android.text.TextUtils;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelInformationDescriptionPresentationModel extends PresentationModel {
    public String hotelInformationText;

    public void setHotelInformationText(final String string) {
        this.hotelInformationText = string;
        this.notifyPropertyChanged("hotelInformationText");
    }

    @BindingAnnotations.Text(property = "hotelInformationText", id = R.id.hotel_information_text)
    public String getHotelInformationText() {
        return this.hotelInformationText;
    }

    @BindingAnnotations.Visibility(property = "visibility", id = R.id.details_loading_card)
    public boolean isVisible() {
        // TextUtils.isEmpty treats null and "" alike, so the section is hidden before data arrives
        // and when the hotel has no description.
        return !TextUtils.isEmpty(this.hotelInformationText);
    }
}
