/*
 * Fragment for the benefits card, wired to HotelInformationBenefitsPresentationModel through the
 * generic base fragment. createPresentationModel supplies the model and getLayoutRes the layout.
 * populatePresentationModel passes both the hotel's free services and its deal, because the model
 * shows the deal's extras instead of the free services whenever a deal is present.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

public class HotelInformationBenefitsFragment extends HotelDetailBaseFragment<HotelInformationBenefitsPresentationModel> {

    public static HotelInformationBenefitsFragment newInstance(Bundle args) {

        HotelInformationBenefitsFragment fragment = new HotelInformationBenefitsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds nothing to the base behaviour; only delegates.
     */
    @Override
    public void initPresentationModel(Bundle arguments) {

        super.initPresentationModel(arguments);
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel data) {

        presentationModel.updateBenefits(data.getFreeServices(), data.getDeal());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_benefits_fragment;
    }

    @Override
    public HotelInformationBenefitsPresentationModel createPresentationModel() {
        return new HotelInformationBenefitsPresentationModel();
    }
}
