/*
 * Shows a hotel's description: each populate call sets the hotel's atmosphere description as the
 * information text of the presentation model, and getLayoutRes supplies the layout that binds it.
 */
package com.garnolor.android.hoteldetail.information;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationDescriptionFragment extends HotelDetailBaseFragment<HotelInformationDescriptionPresentationModel> {
    /**
     * The Bundle is passed through unchanged. The information container gives this same arguments
     * Bundle to every section it creates.
     */
    public static HotelInformationDescriptionFragment newInstance(Bundle bundle) {
        HotelInformationDescriptionFragment hotelInformationDescriptionFragment = new HotelInformationDescriptionFragment();
        hotelInformationDescriptionFragment.setArguments(bundle);
        return hotelInformationDescriptionFragment;
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        ((HotelInformationDescriptionPresentationModel) this.presentationModel).setHotelInformationText(hotelDetailsModel.getAtmosphereDescription());
    }

    @Override
    public HotelInformationDescriptionPresentationModel createPresentationModel() {
        return new HotelInformationDescriptionPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_description_fragment;
    }
}
