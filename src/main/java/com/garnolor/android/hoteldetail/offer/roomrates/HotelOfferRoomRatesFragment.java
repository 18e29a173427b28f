/*
 * Shows the rates of one room group and reports the user's choice back. onCreate reads the group
 * index, the preselected rate index and the deal flag from the arguments.
 * populatePresentationModel then picks the group from the loaded hotel data and configures the
 * presentation model, whose callbacks land in the three RoomRatesCallbacks methods. Choosing a
 * rate finishes the activity with RESULT_OK and the chosen index; tapping a rate's details button
 * opens HotelOfferOfferDetailsActivity, scaled up from that button. The root view is kept so the
 * button can be found by its tag.
 */
package com.garnolor.android.hoteldetail.offer.roomrates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.offer.offerdetails.HotelOfferOfferDetailsActivity;

import unnamed.ActivityNavigator;
import unnamed.CurrencyProvider;
import unnamed.HotelDetailsTracking;
import unnamed.PriceFormatter;
import androidx.core.app.ActivityOptionsCompat;

public class HotelOfferRoomRatesFragment extends HotelDetailBaseFragment<HotelOfferRoomRatesPresentationModel> implements
		HotelOfferRoomRatesPresentationModel.RoomRatesCallbacks {

    public CurrencyProvider priceDisplay;
    public PriceFormatter priceFormattingHelper;
    public HotelDetailsTracking hotelDetailsTracking;

    public boolean isDeal;
	public HotelDetailsModel data;
	public int selectedRateForRoom;
	public int selectedRoomRateIndex;
	public View contentView;

	public static HotelDetailBaseFragment<HotelOfferRoomRatesPresentationModel> newInstance(final Bundle parameters) {
		HotelOfferRoomRatesFragment fragment = new HotelOfferRoomRatesFragment();
		fragment.setArguments(parameters);
		return fragment;
	}

	@Override
	public void launchDetailsDialog(final String offerKey) {
		Intent intent = HotelOfferOfferDetailsActivity.createIntent(getContext(), getArguments(), offerKey, isDeal);
		// The tag matches HotelOfferRoomRatesPresentationModel.getDetailsButtonTag, which gives
		// each rate's details button DETAILS plus its offer key.
		View detailsHolder = contentView.findViewWithTag("DETAILS" + offerKey);
		// The animation grows from the button's centre, starting at zero size; a button 200 by 80
		// pixels gives x 100 and y 40.
		int x = detailsHolder.getWidth() / 2;
		int y = detailsHolder.getHeight() / 2;
		ActivityNavigator.startActivity(getActivity(), intent, ActivityOptionsCompat.makeScaleUpAnimation(detailsHolder, x, y, 0, 0).toBundle());
	}

	@Override
	public void onAttach(final Context context) {
		inject();
		super.onAttach(context);
	}

	@Override
	public void onCloseDialog() {
		getActivity().finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			selectedRoomRateIndex = getArguments().getInt("selected_room_rate_index");
			selectedRateForRoom = getArguments().getInt("selected_rate_for_room");
			// createPresentationModel reads isDeal, so the model gets the argument's value only if
			// it is built after this runs; missing int arguments read as 0, the first entry.
			isDeal = getArguments().getBoolean("extra_is_deal", false);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		contentView = view;
		return contentView;
	}

	@Override
	public void onRoomSelected(final int offerIndex) {
		Intent data = new Intent();
		// The chosen index is returned under selected_rate_for_room, the same key that carried the
		// preselected rate at launch.
		data.putExtra("selected_rate_for_room", offerIndex);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void populatePresentationModel(final HotelDetailsModel models) {
		this.data = models;
		presentationModel.setValue(this);
		// With three groups, index 2 configures the model and index 3 closes the screen instead.
		if (data.getRoomsRatesModel() != null && data.getRoomsRatesModel().getRoomsRates().size() > selectedRoomRateIndex) {
			presentationModel.configure((RoomRatesModel) data.getRoomsRatesModel().getRoomsRates().get(selectedRoomRateIndex), data.getIso3CountryCode(), data.getNights());
			presentationModel.setSelected(selectedRateForRoom);
		} else {
			onCloseDialog();
		}
	}

	@Override
	public HotelOfferRoomRatesPresentationModel createPresentationModel() {
		return new HotelOfferRoomRatesPresentationModel(priceDisplay, priceFormattingHelper, isDeal);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.hotel_details_room_rates_dialog_fragment;
	}
}
