/*
 * Shows the hotel's benefits, hotel data, hotel services, room amenities and hotel amenities as
 * five sections of one screen, each a fragment placed in its own container. createIntent packs the
 * caller's arguments plus a flag into the Intent. onCreate copies those extras, marks them with
 * "arg.show_all.mode" and hands the same bundle to all five fragments. When the flag is set, the
 * scroll view is told to start at the hotel amenities section. The screen is tracked on every
 * resume.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.hoteldetail.information.HotelInformationHotelDataFragment;
import com.garnolor.android.hoteldetail.information.InitialChildShowingScrollView;

import unnamed.AppComponentProvider;
import unnamed.TrackingManager;

public class AllInformationActivity extends HrsBaseFragmentActivity {

    private static final String SHOW_ALL_EXTRA_SCROLL_TO_HOTEL_AMENITIES = "extra_scroll_to_hotel_amenities";

    /**
     * The caller's bundle is copied in first and the flag added after it, so a key of the same
     * name already in args is overwritten by scrollToAmenities.
     */
    public static Intent createIntent(final Context context, final boolean scrollToAmenities,final Bundle args) {

        Intent intent = new Intent(context, AllInformationActivity.class);
        intent.putExtras(args);
        intent.putExtra(SHOW_ALL_EXTRA_SCROLL_TO_HOTEL_AMENITIES, scrollToAmenities);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so anything the base class sets up in its onCreate
        // can already use the injected component.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_hotel_details_all_information_activity);

        setupToolbar();

        setActionBarTitleRes(R.string.Information_Title);

        // After recreation the fragment manager restores the fragments it already holds, so adding
        // them again would duplicate them; the initial scroll target is also only chosen on first
        // creation.
        if (savedInstanceState == null) {

            View rootView = findViewById(android.R.id.content);

            // A copy is made so the show-all flag does not change the Intent's own extras; the
            // copy still carries the scroll flag and every caller argument.
            Bundle args = new Bundle(getIntent().getExtras());
            args.putBoolean("arg.show_all.mode", true);

            replaceFragment(rootView, R.id.hotel_information_benefits_fragment, HotelInformationBenefitsFragment.newInstance(args));
            replaceFragment(rootView, R.id.hotel_information_hotel_data_fragment, HotelInformationHotelDataFragment.newInstance(args));
            replaceFragment(rootView, R.id.hotel_information_hotel_services_fragment, HotelInformationHotelServicesFragment.newInstance(args));
            replaceFragment(rootView, R.id.hotel_information_room_amenities_fragment, HotelInformationRoomAmenitiesFragment.newInstance(args));
            replaceFragment(rootView, R.id.hotel_information_hotel_amenities_fragment, HotelInformationHotelAmenitiesFragment.newInstance(args));

            // Defaults to false, so an Intent not built by createIntent opens at the top.
            if (getIntent().getBooleanExtra(SHOW_ALL_EXTRA_SCROLL_TO_HOTEL_AMENITIES, false)) {
                InitialChildShowingScrollView scrollView = (InitialChildShowingScrollView) findViewById(R.id.scroll_view);
                scrollView.setInitialShowingChild(findViewById(R.id.hotel_information_hotel_amenities_fragment));
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Called on every resume, so returning to this screen is tracked again.
        TrackingManager.getInstance().trackScreen("Hotel Detail Additional Information", this);
    }

}
