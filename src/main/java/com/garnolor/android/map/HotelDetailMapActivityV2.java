/*
 * Shows one hotel on a map, using a HotelMapModel and a deal-mode flag that createIntent puts into
 * the intent extras. createPresenter reads both extras back and asks the MapProvider for a
 * hotel-detail map. setSelectedHotelFromIntent then marks the model's first hotel as selected. On
 * tablets the info sheet is shown and hidden directly through the animator; on other devices the
 * base class handles it.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.garnolor.android.R;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import unnamed.ActivityNavigator;
import unnamed.HotelMapView;
import unnamed.MapProvider;

public class HotelDetailMapActivityV2 extends BaseMapActivityV2 {

    /**
     * The extra keys written here must match the ones read back in createPresenter and
     * setSelectedHotelFromIntent.
     */
    public static Intent createIntent(Context context, HotelMapModel hotelMapModel, boolean dealMode) {
        final Intent intent = new Intent(context, HotelDetailMapActivityV2.class);
        intent.putExtra("extra_hotel_map_model", hotelMapModel);
        intent.putExtra("dealMode", dealMode);
        return intent;
    }

    @Override
    public void setSelectedHotelFromIntent() {
        super.setSelectedHotelFromIntent();
        // Selection is skipped while mapView is still null, so nothing is selected if this runs
        // before the map view exists.
        if (mapView != null) {
            final HotelMapModel hotelMapModel = (HotelMapModel)getIntent().getSerializableExtra("extra_hotel_map_model");
            // Assumes the model holds at least one hotel and that the first entry is the hotel
            // this screen shows.
            mapView.setSelectedHotel(((SearchResultHotelModel) hotelMapModel.getHotels().get(0)).getHotelKey());
        }
    }

    @Override
    public void hideInfoSheet(View view, Animation.AnimationListener animationHiddenListener) {
        // The tablet path ignores both the view and the listener, so animationHiddenListener is
        // never called on tablets.
        if (ActivityNavigator.isTablet(this)) {
            infoSheetAnimator.hide(infoSheetView);
        } else {
            super.hideInfoSheet(view, animationHiddenListener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the close transition applies to this activity as it closes.
        ActivityNavigator.applyCloseTransition(this);
    }

    @Override
    public void showInfoSheet(View view, Animation.AnimationListener animationShownListener) {
        if (ActivityNavigator.isTablet(this)) {
            infoSheetAnimator.show(infoSheetView);
        } else {
            super.showInfoSheet(view, animationShownListener);
        }
    }

    @Override
    public HotelMapView createPresenter(MapProvider mapProvider) {
        // Falls back to non-deal mode when the extra is missing.
        boolean dealMode = getIntent().getBooleanExtra("dealMode", false);
        HotelMapModel hotelMapModel = (HotelMapModel)getIntent().getSerializableExtra("extra_hotel_map_model");
        return mapProvider.createHotelDetailMap(dealMode, hotelMapModel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hotel_details_map_v2;
    }
}
