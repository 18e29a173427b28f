/*
 * Shows the hotel's free services on a benefits card. populatePresentationModel copies the service
 * list and a preliminary flag (hotel state equal to 1) from the hotel details into the
 * presentation model, whose bound views render them. initPresentationModel registers the fragment
 * as the model's listener, so a tap on the card's all-info button comes back to showAllInfo.
 * showAllInfo opens AllInformationActivity with the same persistent arguments.
 */
package com.garnolor.android.hoteldetail.offer;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.information.allinformation.AllInformationActivity;

import unnamed.ActivityNavigator;

public class HotelOfferBenefitsFragment
    extends HotelDetailBaseFragment<HotelOfferBenefitsPresentationModel>
    implements HotelOfferBenefitsPresentationModel.AllInfoListener {

    public static HotelOfferBenefitsFragment newInstance(Bundle args) {
        HotelOfferBenefitsFragment fragment = new HotelOfferBenefitsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle persistentArguments) {
        super.initPresentationModel(persistentArguments);
        // Must follow the super call, which sets up presentationModel. Without this registration,
        // onShowAllInfoClicked in the model would have no listener to forward the tap to.
        presentationModel.setValue(this);
    }


    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        presentationModel.setFreeServices(hotelDetailsModel.getFreeServices());
        presentationModel.setPreliminary(hotelDetailsModel.getState() == 1);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_offer_benefits_fragment;
    }

    @Override
    public HotelOfferBenefitsPresentationModel createPresentationModel() {
        return new HotelOfferBenefitsPresentationModel();
    }

    @Override
    public void showAllInfo() {
        Intent intent = AllInformationActivity.createIntent(getContext(),false,persistentArguments);
        ActivityNavigator.startActivity(getActivity(), intent);
    }
}
