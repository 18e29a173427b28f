/*
 * Hosts the offer details screen. createIntent packs the caller's bundle together with an offer id
 * and a deal flag. onCreate copies those extras into fragment arguments, turns on show-all mode
 * and places a HotelOfferOfferDetailsFragment built from them into the layout's container. The
 * fragment is added only on a fresh start, a tap on the content view closes the screen, and each
 * resume reports the screen to tracking.
 */
package com.garnolor.android.hoteldetail.offer.offerdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.AppComponentProvider;
import unnamed.ClickListenerFactory;
import androidx.fragment.app.FragmentTransaction;
import unnamed.TrackingManager;

public class HotelOfferOfferDetailsActivity extends HrsBaseFragmentActivity {

	public static Intent createIntent(final Context context, final Bundle parameters, final String offerId, final boolean isDeal) {
		Intent intent = new Intent(context, HotelOfferOfferDetailsActivity.class);
		// The caller's bundle goes in first, so if it already holds extra_offer_id or
		// extra_is_deal, the explicit values below overwrite them.
		intent.putExtras(parameters);
		intent.putExtra("extra_offer_id", offerId);
		intent.putExtra("extra_is_deal", isDeal);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_details_offer_offer_details_activity);

		// On recreation the fragment manager restores the existing fragment, so replacing it here
		// would throw away its restored state.
		if (savedInstanceState == null) {
			View root = findViewById(android.R.id.content);
			Bundle args = new Bundle(getIntent().getExtras());
			args.putBoolean("arg.show_all.mode", true);
			replaceFragment(root, R.id.hotel_details_offer_offer_details_fragment,
				HotelOfferOfferDetailsFragment.newInstance(args,
					getIntent().getStringExtra("extra_offer_id"),
					getIntent().getBooleanExtra("extra_is_deal", false)));
		}

		findViewById(R.id.content).setOnClickListener(ClickListenerFactory.create(v -> finish()));
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackingManager.getInstance().trackScreen("Hotel Detail Price Details", this);
	}

	public final void replaceFragment(final View root, final int containerId, final HotelDetailBaseFragment fragment) {
		// Nothing happens when the container id is absent from root's view hierarchy, so a layout
		// without that container shows no fragment.
		if (root.findViewById(containerId) != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(containerId, fragment);
			transaction.commit();
		}
	}
}
