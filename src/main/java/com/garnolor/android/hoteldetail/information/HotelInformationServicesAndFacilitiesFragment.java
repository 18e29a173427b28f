/*
 * Fragment that fills the services-and-facilities card from hotel details. When initialised, it
 * registers itself as the model's ShowAllListener and reads the show-all mode flag from its
 * arguments. When details arrive, it passes the top amenity codes to the model and scans the
 * "hotel_facilities" amenities for a breakfast description, which replaces the default breakfast
 * label. A tap on the show-all button comes back through showAll and opens AllInformationActivity.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.amenity.HotelAmenity;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.information.allinformation.AllInformationActivity;

import java.util.List;

import unnamed.ActivityNavigator;

public class HotelInformationServicesAndFacilitiesFragment extends HotelDetailBaseFragment<HotelInformationServicesAndFacilitiesPresentationModel>
        implements HotelInformationServicesAndFacilitiesPresentationModel.ShowAllListener {

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_services_and_facilities_fragment;
    }

    @Override
    public HotelInformationServicesAndFacilitiesPresentationModel createPresentationModel() {
        return new HotelInformationServicesAndFacilitiesPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        // Registering this fragment as the model's value is what lets onShowAllClicked reach
        // showAll below.
        presentationModel.setValue(this);
        // A missing key gives false, meaning collapsed mode: at most ten amenities plus a visible
        // show-all button.
        presentationModel.setShowAllMode(getArguments().getBoolean("arg.show_all.mode", false));
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        presentationModel.setTopAmenitiesList(hotelDetailsModel.getTopAmenities());

        final List<HotelAmenity> hotelFacilities = hotelDetailsModel.getAmenitiesByKey("hotel_facilities");
        // Stays null when no facility matches, and the model then uses its default breakfast
        // string.
        String breakfastText = null;
        // Amenity 7315 carries the hotel's breakfast description
        for (HotelAmenity amenity: hotelFacilities) {
            if(amenity.getKey() == 7315) {
                breakfastText = amenity.getDescription();
                // The first matching facility wins, and later duplicates are ignored.
                break;
            }
        }

        presentationModel.setBreakfastText(breakfastText);
    }

    /**
     * The bundle is stored as the fragment arguments, and initPresentationModel later reads
     * "arg.show_all.mode" from it.
     */
    public static HotelInformationServicesAndFacilitiesFragment newInstance(Bundle args) {
        HotelInformationServicesAndFacilitiesFragment fragment = new HotelInformationServicesAndFacilitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showAll() {
        // Passes persistentArguments through to the new activity together with a false flag.
        final Intent intent = AllInformationActivity.createIntent(getContext(), false, persistentArguments);
        ActivityNavigator.startActivity(getActivity(), intent);
    }
}
