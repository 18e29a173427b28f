/*
 * Fragment for the special-features card. It registers itself as the model value and passes the
 * hotel's special description straight into the model, whose setter updates the card visibility.
 */
package com.garnolor.android.hoteldetail.information;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationSpecialFeaturesFragment extends HotelDetailBaseFragment<HotelInformationSpecialFeaturesPresentationModel> {

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_special_features_fragment;
    }

    @Override
    public HotelInformationSpecialFeaturesPresentationModel createPresentationModel() {
        return new HotelInformationSpecialFeaturesPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        presentationModel.setValue(this);
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        // The model shows the card for any non-null text, so a null description hides it.
        presentationModel.setSpecialFeaturesText(hotelDetailsModel.getSpecialDescription());
    }

    public static HotelInformationSpecialFeaturesFragment newInstance(Bundle args) {
        HotelInformationSpecialFeaturesFragment fragment = new HotelInformationSpecialFeaturesFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
