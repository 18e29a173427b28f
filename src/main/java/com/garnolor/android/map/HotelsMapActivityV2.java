/*
 * Search-result map screen that looks up hotels by key in the HotelMapModel held by ModelCache.
 * Selecting a hotel records its key, highlights it on mapView and binds the info sheet to it.
 * Tapping the sheet opens hotel details with request code 129. onActivityResult then either closes
 * this screen with RESULT_OK or applies the returned favorite status to the selected hotel. The
 * ordered set of selected keys and the current key survive saved instance state. mapTracker
 * reports them on back press, on an options-menu item and when details open.
 */
package com.garnolor.android.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.garnolor.android.R;
import com.garnolor.android.common.covid.CovidStatus;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.searchresult.BaseSearchResultHotelModel;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.util.OnSingleClickListener;
import com.garnolor.android.hoteldetail.information.CleanAndSafeInformationDialog;
import com.garnolor.android.searchresult.SearchResultContextOptionSelectionHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.AnimationListenerAdapter;
import unnamed.DistanceFormatter;
import unnamed.HotelActionListener;
import unnamed.FeatureFlagger;
import unnamed.HotelDetailsNavigator;
import unnamed.HotelListUtils;
import unnamed.ModelCache;
import unnamed.HotelMapView;
import unnamed.MapProvider;
import unnamed.MapTracker;
import unnamed.SearchParameterPersister;
import unnamed.SearchResultContextOptionSelectionHelperFactory;
import unnamed.StringUtils;
import unnamed.TrackingManager;
import unnamed.UserSessionManager;

public class HotelsMapActivityV2 extends BaseMapActivityV2 implements HotelActionListener {

    /**
     * The two factories must be set before onCreate, which calls create on both without a check.
     */
    public SearchParameterPersister.SearchParameterPersisterFactory searchComponentFactory;
    public SearchParameterPersister searchComponent;

    public SearchResultContextOptionSelectionHelperFactory optionSelectionHelperFactory;
    public SearchResultContextOptionSelectionHelper optionSelectionHelper;

    public FeatureFlagger searchData;

    public UserSessionManager trackingManager;

    public DistanceFormatter hotelDetailsNavigator;

    public TrackingManager screenTracker;

    public MapTracker mapTracker;

    /**
     * The most recently selected hotel; onActivityResult applies the returned favorite status to
     * this key.
     */
    public String selectedHotelKey;
    /**
     * Keeps keys in the order they were first selected and ignores repeats; for example, selecting
     * A, B and then A again leaves [A, B].
     */
    public Set<String> selectedHotelKeys = new LinkedHashSet<>();

    @Override
    public HotelMapView createPresenter(MapProvider mapProvider) {
        return mapProvider.createHotelsMap(false);
    }

    public void openHotelDetails(String hotelKey) {
        final SearchParameter searchParameter = searchComponent.getSearchParameter();
        // Requires the intent to carry extras, since getExtras() is dereferenced directly.
        final boolean originalCurrentPositionSearch = getIntent().getExtras().getBoolean("extra_original_current_position_search", false);
        final HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        // Without a cached model, neither navigation nor tracking happens.
        if (hotelMapModel == null) {
            return;
        }
        // Request code 129 is the one onActivityResult checks for.
        HotelDetailsNavigator.open(this, 129, null, hotelKey, searchParameter, originalCurrentPositionSearch, hotelMapModel, false, null, null, null, searchData, HotelDetailsScreenOrigin.MAP, hotelDetailsNavigator, Float.NaN, Float.NaN);
        // Both tracking calls receive the full selection history and the current key.
        mapTracker.trackSelectedHotels(selectedHotelKeys, selectedHotelKey);
        mapTracker.trackHotelDetailsOpened(selectedHotelKeys, selectedHotelKey, searchParameter);
    }

    @Override
    public void onHotelSelected(String hotelKey) {
        // The key is recorded before the lookup, so it is kept even if the hotel is not in the
        // model.
        addSelectedHotelKey(hotelKey);
        selectHotel(hotelKey);
    }

    public final void selectHotel(String hotelKey) {
        mapView.setSelectedHotel(hotelKey);
        // Clears any corporate-location selection, so only the hotel stays highlighted.
        mapView.setSelectedCorporateLocation(null);

        selectedHotelKey = hotelKey;
        final HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        if (hotelMapModel != null) {
            SearchResultHotelModel hotel = HotelListUtils.findByHotelKey(hotelMapModel.getHotels(), hotelKey);
            // If the key is not in the model, the map selection still changes but no info sheet is
            // shown.
            if (hotel != null) {
                showHotelInfoSheet(hotel);
            }
        }
    }

    public final void addSelectedHotelKey(String hotelKey) {
        selectedHotelKeys.add(hotelKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the hotel-details request with data attached is handled here.
        if (requestCode == 129 && resultCode == RESULT_OK && data != null) {
            // When the details screen asks not to return to the map, this screen also closes with
            // RESULT_OK.
            if (data.getBooleanExtra("extraDontGoToMap", false)) {
                setResult(RESULT_OK);
                finish();
            } else {
                boolean isFavorite = data.getBooleanExtra("favoriteStatus", false);
                // Applies to selectedHotelKey, which selectHotel set before the sheet for that
                // hotel was shown and opened.
                updateFavoriteStatus(selectedHotelKey, isFavorite);
            }
        }
        // The helper gets every result, including the ones handled above.
        optionSelectionHelper.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onBackPressed() {
        mapTracker.trackSelectedHotels(selectedHotelKeys, selectedHotelKey);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchComponent = searchComponentFactory.create(false);
        optionSelectionHelper = optionSelectionHelperFactory.create(this);
        // This activity, as a HotelActionListener, receives the helper's hotel actions.
        optionSelectionHelper.setListener(this);

        if (savedInstanceState != null) {
            // The saved list replaces the initial empty set only when StringUtils.isEmpty reports
            // it as not empty.
            if (!StringUtils.isEmpty(savedInstanceState.getStringArrayList("selectedHotelKeys"))) {
                selectedHotelKeys = new LinkedHashSet<>(savedInstanceState.getStringArrayList("selectedHotelKeys"));
            }
            selectedHotelKey = savedInstanceState.getString("selectedHotelKey");
            // Restores the hotel the helper was holding for adding to favorites.
            optionSelectionHelper.setSelectedHotel((SearchResultHotelModel)savedInstanceState.getSerializable("hotelToAddToFavorites"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mapTracker.trackSelectedHotels(selectedHotelKeys, selectedHotelKey);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirrors the check in onCreate, so an empty set is not written to the bundle.
        if (!StringUtils.isEmpty(selectedHotelKeys)) {
            outState.putStringArrayList("selectedHotelKeys", new ArrayList<>(selectedHotelKeys));
        }
        outState.putString("selectedHotelKey", selectedHotelKey);
        outState.putSerializable("hotelToAddToFavorites", optionSelectionHelper.getSelectedHotel());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks MAP as the origin each time the screen starts, before the screen is tracked.
        trackingManager.getTripState().setHotelDetailsOrigin(HotelDetailsScreenOrigin.MAP);
        screenTracker.trackScreen("Hotel List Map", this);
    }

    @Override
    public void updateFavoriteStatus(String hotelKey, boolean isFavorite) {
        final HotelMapModel hotelMapModel = ModelCache.getInstance().getHotelMapModel();
        if (hotelMapModel != null) {
            final BaseSearchResultHotelModel hotel = HotelListUtils.findByHotelKey(hotelMapModel.getHotels(), hotelKey);
            if (hotel != null) {
                hotel.setFavorite(isFavorite);
            }
        }
        // The sheet's favorite state is updated even when the hotel is not found in the model.
        infoSheetView.setFavorite(isFavorite);
    }

    public void showHotelInfoSheet(final SearchResultHotelModel hotel) {
        // A single listener serves the whole sheet and tells targets apart by view id. The click
        // layer opens details. The inspection container opens the information dialog only when the
        // hotel has a covid status.
        infoSheetView.bind(hotel, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (view.getId() == R.id.click_layer) {
                    openHotelDetails(hotel.getHotelKey());
                } else if (view.getId() == R.id.inspection_container) {
                    CovidStatus covidStatus = hotel.getCovidStatus();
                    if (covidStatus != null) {
                        CleanAndSafeInformationDialog dialog = CleanAndSafeInformationDialog.newInstance(HotelsMapActivityV2.this, covidStatus.getProgramName(), covidStatus.getLink());
                        dialog.show(getFragmentHost().getFragmentManager(), CleanAndSafeInformationDialog.class.getSimpleName());
                    }
                }
            }
        }, optionSelectionHelper);

        // animate view
        infoSheetAnimator.show(infoSheetView, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The sheet height is passed to mapView only after the show animation has ended.
                mapView.onInfoSheetIsShown(infoSheetView.getHeight());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hotels_map_v2;
    }
}
