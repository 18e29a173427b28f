/*
 * Fills its presentation model from the hotel details' deal, giving the model a price formatter
 * when it is initialised and hiding the host activity's booking button when the view is created.
 * If the details carry no deal, populating changes nothing and the model keeps whatever values it
 * already had.
 */
package com.garnolor.android.hoteldetail.deal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.PriceFormatter;

public class HotelDealDescriptionFragment extends HotelDetailBaseFragment<HotelDealDescriptionPresentationModel> {

    public PriceFormatter priceFormattingHelper;

    public static HotelDealDescriptionFragment newInstance(Bundle arguments) {
        HotelDealDescriptionFragment fragment = new HotelDealDescriptionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        // Runs after the base initialisation. The model's formatter field is transient, so it is
        // never serialised and has to be handed over again here; it must be set before either
        // price getter is read.
        presentationModel.setPriceFormatter(priceFormattingHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The booking button lives in the hosting activity's layout, not in this fragment's, so it
        // is looked up through the window's decor view.
        View bookingButton = getActivity().getWindow().getDecorView().findViewById(R.id.hotel_details_booking_button);
        // The lookup returns null when the activity layout has no such button, and then nothing is
        // hidden.
        if (bookingButton != null) {
            bookingButton.setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetail) {
        Deal deal = hotelDetail.getDeal();
        // With no deal every field is left untouched, so the bound views show the model's previous
        // or default values.
        if (deal != null) {
            presentationModel.setHotelName(deal.getHotelName());
            presentationModel.setHotelStars(deal.getStars());
            presentationModel.setNormalPrice(deal.getPriceNormal(), deal.getCurrency());
            // Both price setters store the currency, so the value passed here is the one the
            // formatter uses for both prices.
            presentationModel.setDiscountedPrice(deal.getPriceDeal(), deal.getCurrency());
            presentationModel.setDescriptionTitle(deal.getDescriptionHeadline());
            presentationModel.setDescriptionText(deal.getDescriptionText());
            presentationModel.updateDealInterval(deal.getPeriodBegin(), deal.getPeriodEnd());
            presentationModel.setDealLocation(deal.getCity());
            // A null end date leaves the timer target at the current moment.
            presentationModel.setDealTimerTarget(deal.getEnd());
            // The constant is on the left, so a null deal type gives false rather than failing.
            presentationModel.setSecretDeal(Deal.DealType.SECRET_DEAL == deal.getDealType());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_deal_description_fragment;
    }

    @Override
    public HotelDealDescriptionPresentationModel createPresentationModel() {
        return new HotelDealDescriptionPresentationModel();
    }
}
