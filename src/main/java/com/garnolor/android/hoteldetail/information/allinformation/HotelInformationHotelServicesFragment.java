/*
 * Fragment for the hotel services card, bound to HotelInformationHotelServicesPresentationModel.
 * The base fragment obtains the model from createPresentationModel and the layout from
 * getLayoutRes. populatePresentationModel forwards the hotel services, which are HotelAmenity
 * items, and the model turns them into bulleted text and a card visibility.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationHotelServicesFragment extends HotelDetailBaseFragment<HotelInformationHotelServicesPresentationModel> {

    public static HotelInformationHotelServicesFragment newInstance(Bundle args) {

        HotelInformationHotelServicesFragment fragment = new HotelInformationHotelServicesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle arguments) {

        super.initPresentationModel(arguments);
    }

    /**
     * Only the services list is used from the details model; a null or empty list hides the card.
     */
    @Override
    public void populatePresentationModel(HotelDetailsModel data) {

        presentationModel.setHotelServices(data.getHotelServices());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_hotel_services_fragment;
    }

    @Override
    public HotelInformationHotelServicesPresentationModel createPresentationModel() {
        return new HotelInformationHotelServicesPresentationModel();
    }
}
