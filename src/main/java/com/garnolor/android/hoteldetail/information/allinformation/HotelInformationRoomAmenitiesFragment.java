/*
 * Fragment for the room amenities card, bound to HotelInformationRoomAmenitiesPresentationModel.
 * The base fragment gets the model from createPresentationModel and the layout from getLayoutRes.
 * populatePresentationModel passes the room amenities from the hotel details, and the model
 * renders them as bulleted text and hides the card when there are none.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationRoomAmenitiesFragment extends HotelDetailBaseFragment<HotelInformationRoomAmenitiesPresentationModel> {

    public static HotelInformationRoomAmenitiesFragment newInstance(Bundle args) {

        HotelInformationRoomAmenitiesFragment fragment = new HotelInformationRoomAmenitiesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle arguments) {

        super.initPresentationModel(arguments);
    }

    /**
     * Only the room amenities list is taken from the details model.
     */
    @Override
    public void populatePresentationModel(HotelDetailsModel data) {

        presentationModel.setRoomAmenities(data.getRoomAmenities());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_room_amenities_fragment;
    }

    @Override
    public HotelInformationRoomAmenitiesPresentationModel createPresentationModel() {
        return new HotelInformationRoomAmenitiesPresentationModel();
    }
}
