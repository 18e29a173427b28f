/*
 * Hosts the list of rates for one room group. createIntent packs the caller's bundle with the deal
 * flag, the index of the room group and the index of the preselected rate. onCreate turns those
 * extras into arguments for a HotelOfferRoomRatesFragment, adding show-all mode and a flag
 * requiring full hotel details. The fragment is added only on a fresh start and only if its
 * container exists; a tap on the content view finishes the activity, and each resume is reported
 * to tracking.
 */
package com.garnolor.android.hoteldetail.offer.roomrates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.AppComponentProvider;
import unnamed.ClickListenerFactory;
import unnamed.TrackingManager;

public class HotelOfferRoomRatesActivity extends HrsBaseFragmentActivity {

	public static Intent createIntent(final Context context, final Bundle parameters, final int selectedRoomRateIndex, final int selectedRateForRoom, final boolean isDeal) {
		Intent intent = new Intent(context, HotelOfferRoomRatesActivity.class);
		intent.putExtras(parameters);
		intent.putExtra("extra_is_deal", isDeal);
		intent.putExtra("selected_room_rate_index", selectedRoomRateIndex);
		// HotelOfferRoomRatesFragment.onCreate reads these keys back, and selected_rate_for_room
		// is also the key under which that fragment returns its result.
		intent.putExtra("selected_rate_for_room", selectedRateForRoom);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_details_room_rates_activity);

		if (savedInstanceState == null) {
			View root = findViewById(android.R.id.content);
			Bundle args = new Bundle(getIntent().getExtras());
			args.putBoolean("arg.show_all.mode", true);
			args.putBoolean("hotelDetailsFullDetailsRequired", true);
			HotelDetailBaseFragment<HotelOfferRoomRatesPresentationModel> fragment = HotelOfferRoomRatesFragment.newInstance(args);

			showFragment(root, R.id.hotel_details_multi_room_dialog_fragment, fragment);
		}

		findViewById(R.id.content).setOnClickListener(ClickListenerFactory.create(v -> finish()));
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackingManager.getInstance().trackScreen("Hotel Detail Further Room Rates", this);
	}

	public final void showFragment(final View root, final int containerId, final HotelDetailBaseFragment fragment) {
		if (root.findViewById(containerId) != null) {
			getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
		}
	}
}
