/*
 * Fragment for the hotel amenities card, bound to HotelInformationHotelAmenitiesPresentationModel.
 * The base fragment calls createPresentationModel and getLayoutRes. populatePresentationModel
 * passes only the hotel amenities list to the model, which decides visibility from it.
 * AllInformationActivity also uses this fragment's container as the initial scroll target when
 * asked to open at the amenities.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationHotelAmenitiesFragment extends HotelDetailBaseFragment<HotelInformationHotelAmenitiesPresentationModel> {

    public static HotelInformationHotelAmenitiesFragment newInstance(Bundle args) {

        HotelInformationHotelAmenitiesFragment fragment = new HotelInformationHotelAmenitiesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle arguments) {

        super.initPresentationModel(arguments);
    }

    /**
     * The list is handed over as is; an empty or null list hides the card.
     */
    @Override
    public void populatePresentationModel(HotelDetailsModel data) {

        presentationModel.setHotelAmenities(data.getHotelAmenities());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_hotel_amenities_fragment;
    }

    @Override
    public HotelInformationHotelAmenitiesPresentationModel createPresentationModel() {
        return new HotelInformationHotelAmenitiesPresentationModel();
    }
}
