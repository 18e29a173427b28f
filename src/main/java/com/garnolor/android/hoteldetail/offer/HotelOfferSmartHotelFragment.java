/*
 * Hosts the smart hotel card. On populate it registers itself as the click listener and turns the
 * card on when the whitelist manager accepts the hotel data. A click on the card opens
 * SmarthotelInformationActivity. smarthotelWhitelistManager is not assigned here, so it must be
 * set before populatePresentationModel runs.
 */
package com.garnolor.android.hoteldetail.offer;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.smarthotel.SmarthotelInformationActivity;

import unnamed.ActivityNavigator;
import unnamed.SmarthotelWhitelistManager;

public class HotelOfferSmartHotelFragment extends HotelDetailBaseFragment<HotelOfferSmartHotelPresentationModel>
        implements HotelOfferSmartHotelPresentationModel.SmarthotelListener {

    public SmarthotelWhitelistManager smarthotelWhitelistManager;

    public static HotelOfferSmartHotelFragment newInstance(Bundle args) {
        HotelOfferSmartHotelFragment fragment = new HotelOfferSmartHotelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_offer_smarthotel_fragment;
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel data) {
        presentationModel.setValue(this);
        // The flag is only ever set to true here. A hotel that is not on the whitelist leaves
        // whatever the model already held, which is false by default.
        if (smarthotelWhitelistManager.isWhitelisted(data)) {
            presentationModel.setSmarthotel(true);
        }
    }

    @Override
    public void openSmartHotelInfo() {
        SmarthotelInformationActivity.InformationIntentBuilder builder = new SmarthotelInformationActivity.InformationIntentBuilder();
        // requireActivity throws if the fragment is not attached when the card is clicked.
        ActivityNavigator.startActivity(getActivity(), builder.build(requireActivity()));
    }

    @Override
    public HotelOfferSmartHotelPresentationModel createPresentationModel() {
        return new HotelOfferSmartHotelPresentationModel();
    }

}
