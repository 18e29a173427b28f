/*
 * Fills the service times section. It passes the earliest check-in, the latest check-out and two
 * reception windows each for weekdays and weekends from the hotel details into its presentation
 * model. It also implements the model's TimesFormatter, so the model formats times through
 * TimeFormatUtils with this fragment's context. The formatter is attached when the model is
 * created and again after the base initPresentationModel runs.
 */
package com.garnolor.android.hoteldetail.information;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.TimeFormatUtils;

public class HotelInformationServiceTimesFragment extends HotelDetailBaseFragment<HotelInformationServiceTimesPresentationModel> implements HotelInformationServiceTimesPresentationModel.TimesFormatter {
    public static HotelInformationServiceTimesFragment newInstance(Bundle bundle) {
        HotelInformationServiceTimesFragment hotelInformationServiceTimesFragment = new HotelInformationServiceTimesFragment();
        hotelInformationServiceTimesFragment.setArguments(bundle);
        return hotelInformationServiceTimesFragment;
    }

    @Override
    public String getSimpleHourDateFormatted(String time) {
        // Formatting uses getContext, so it needs the fragment to be attached.
        return TimeFormatUtils.formatSimpleHourDate(time, getContext());
    }

    @Override
    public String getTimesText(String firstFrom, String firstTo, String secondFrom, String secondTo) {
        // Passes two empty strings first, then the context, then the two from-to pairs in order.
        return TimeFormatUtils.formatTimesText("", "", getContext(), firstFrom, firstTo, secondFrom, secondTo);
    }

    @Override
    public void initPresentationModel(Bundle bundle) {
        super.initPresentationModel(bundle);
        ((HotelInformationServiceTimesPresentationModel) this.presentationModel).setTimesFormatter(this);
    }

    /**
     * Makes four updates in sequence: earliest check-in, latest check-out, weekday reception
     * windows 1 and 2, then weekend windows 1 and 2.
     */
    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        ((HotelInformationServiceTimesPresentationModel) this.presentationModel).updateCheckinEarliest(hotelDetailsModel.getCheckInEarliest());
        ((HotelInformationServiceTimesPresentationModel) this.presentationModel).updateCheckoutLatest(hotelDetailsModel.getCheckOutLatest());
        ((HotelInformationServiceTimesPresentationModel) this.presentationModel).updateReceptionTimes(hotelDetailsModel.getReception1From(), hotelDetailsModel.getReception1To(), hotelDetailsModel.getReception2From(), hotelDetailsModel.getReception2To());
        ((HotelInformationServiceTimesPresentationModel) this.presentationModel).updateReceptionTimesWeekend(hotelDetailsModel.getReceptionWeekend1From(), hotelDetailsModel.getReceptionWeekend1To(), hotelDetailsModel.getReceptionWeekend2From(), hotelDetailsModel.getReceptionWeekend2To());
    }

    @Override
    public HotelInformationServiceTimesPresentationModel createPresentationModel() {
        HotelInformationServiceTimesPresentationModel model = new HotelInformationServiceTimesPresentationModel();
        // Attaching the formatter here means the model has it from the moment it is built.
        model.setTimesFormatter(this);
        return model;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_service_times_fragment;
    }
}
