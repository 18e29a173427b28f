/*
 * Fills the hotel data section: it collects amenity descriptions and hands them to its
 * presentation model, and it also acts as that model's ShowAllListener. initPresentationModel
 * registers the listener and reads show-all mode from the arguments. When the model's show-all
 * button is clicked, showAll opens AllInformationActivity with this fragment's persistent
 * arguments.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.amenity.HotelAmenity;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.information.allinformation.AllInformationActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActivityNavigator;

public class HotelInformationHotelDataFragment extends HotelDetailBaseFragment<HotelInformationHotelDataPresentationModel> implements HotelInformationHotelDataPresentationModel.ShowAllListener {
    public static HotelInformationHotelDataFragment newInstance(Bundle bundle) {
        HotelInformationHotelDataFragment hotelInformationHotelDataFragment = new HotelInformationHotelDataFragment();
        hotelInformationHotelDataFragment.setArguments(bundle);
        return hotelInformationHotelDataFragment;
    }

    @Override
    public void initPresentationModel(Bundle bundle) {
        super.initPresentationModel(bundle);
        ((HotelInformationHotelDataPresentationModel)this.presentationModel).setValue(this);
        // Without this argument the mode defaults to false, so the list is cut short and the
        // show-all button is visible.
        this.presentationModel.setShowAllMode(this.getArguments().getBoolean("arg.show_all.mode", false));
    }

    @Override
    public void populatePresentationModel(final HotelDetailsModel hotelDetailsModel) {
        final ArrayList<String> amenityNames = new ArrayList<>();
        // Only amenities under the "hotel_data" key are used, in the order the iterator returns
        // them.
        final Iterator<HotelAmenity> iterator = hotelDetailsModel.getAmenitiesByKey("hotel_data").iterator();
        while (iterator.hasNext()) {
            amenityNames.add(iterator.next().getDescription());
        }
        ((HotelInformationHotelDataPresentationModel)this.presentationModel).setHotelData(amenityNames);
    }

    @Override
    public void showAll() {
        // Builds the intent from true and the persistent arguments kept by the base class.
        final Intent intent = AllInformationActivity.createIntent(this.getContext(), true, super.persistentArguments);
        ActivityNavigator.startActivity(this.getActivity(), intent);
    }

    @Override
    public HotelInformationHotelDataPresentationModel createPresentationModel() {
        return new HotelInformationHotelDataPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_hotel_data_fragment;
    }
}
