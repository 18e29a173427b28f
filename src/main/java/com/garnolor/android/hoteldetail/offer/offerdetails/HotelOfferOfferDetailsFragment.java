/*
 * Shows one offer's details inside HotelOfferOfferDetailsActivity. newInstance stores the offer id
 * and the deal flag under this fragment's own argument keys. createPresentationModel builds the
 * model from the deal flag and the two price helpers, and populatePresentationModel hands it the
 * loaded hotel data. The fragment registers itself as the model's callbacks, so the model's OK
 * button ends the hosting activity through closeDialog.
 */
package com.garnolor.android.hoteldetail.offer.offerdetails;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.CurrencyProvider;
import unnamed.PriceFormatter;

public class HotelOfferOfferDetailsFragment extends HotelDetailBaseFragment<HotelOfferOfferDetailsPresentationModel> implements
	HotelOfferOfferDetailsPresentationModel.OfferDetailsCallbacks{

	public static final String ARG_OFFER_ID = "arg.offerId";
	public static final String ARG_IS_DEAL = "arg_is_deal";

	public CurrencyProvider priceDisplay;
	public PriceFormatter priceFormattingHelper;

	public static HotelOfferOfferDetailsFragment newInstance(final Bundle parameters, final String offerId, final boolean isDeal) {
		HotelOfferOfferDetailsFragment fragment = new HotelOfferOfferDetailsFragment();
		Bundle args = new Bundle(parameters);
		args.putString(ARG_OFFER_ID, offerId);
		args.putBoolean(ARG_IS_DEAL, isDeal);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void closeDialog() {
		getActivity().finish();
	}

	@Override
	public void populatePresentationModel(final HotelDetailsModel data) {
		// Registering as the callbacks first lets the model's OK click reach closeDialog; before
		// this call that click does nothing.
		presentationModel.setValue(this);
		presentationModel.updateRates( getArguments().getString(ARG_OFFER_ID), data.getRoomsRatesModel());
		presentationModel.setDestinationCountry(data.getIso3CountryCode());
	}

	@Override
	public HotelOfferOfferDetailsPresentationModel createPresentationModel() {
		return new HotelOfferOfferDetailsPresentationModel(priceDisplay, priceFormattingHelper, getArguments().getBoolean(ARG_IS_DEAL, false));
	}

	@Override
	public int getLayoutRes() {
		return R.layout.hotel_details_offer_offer_details_fragment;
	}
}
