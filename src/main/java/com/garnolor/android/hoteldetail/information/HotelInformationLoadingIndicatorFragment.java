/*
 * Drives the loading card of the hotel information tab: each populate call marks its presentation
 * model loaded for every model state except 1, so the card is visible only while the state is 1.
 */
package com.garnolor.android.hoteldetail.information;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationLoadingIndicatorFragment extends HotelDetailBaseFragment<HotelInformationLoadingIndicatorPresentationModel> {
    public static HotelInformationLoadingIndicatorFragment newInstance(Bundle bundle) {
        HotelInformationLoadingIndicatorFragment hotelInformationLoadingIndicatorFragment = new HotelInformationLoadingIndicatorFragment();
        hotelInformationLoadingIndicatorFragment.setArguments(bundle);
        return hotelInformationLoadingIndicatorFragment;
    }

    /**
     * State 1 is the only value that keeps the loading card shown.
     */
    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        ((HotelInformationLoadingIndicatorPresentationModel) this.presentationModel).setLoaded(hotelDetailsModel.getState() != 1);
    }

    @Override
    public HotelInformationLoadingIndicatorPresentationModel createPresentationModel() {
        return new HotelInformationLoadingIndicatorPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_loading_indicator_fragment;
    }
}
