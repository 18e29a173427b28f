/*
 * Hosts a hotel search result list fragment and, when the layout has a frame for it, a map
 * fragment next to it, and keeps their selections matched. Results arrive from the list through
 * the HotelSearchCallback methods: each load decides whether the map menu item is enabled and is
 * copied into a HotelMapModel put in ModelCache under this class key, after which the map is
 * refocused. Map taps come back through selectionListener and are mirrored in the list, and list
 * taps reach the map through onHotelSelectionRequested. Without an embedded map, the map menu item
 * opens a separate map activity with the same kind of cached model.
 */
package com.garnolor.android.searchresult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.AutoTransition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.searchresult.BaseHotelAvailModel;
import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.map.HotelsMapActivityV2;
import com.garnolor.android.map.MapLayerSelectionDialogFragment;
import com.garnolor.android.map.MarkerCorporateDetailsView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.AnimationEndListener;
import unnamed.CountrySelectionHelper;
import unnamed.HotelMapFragment;
import unnamed.InfoSheetAnimator;
import unnamed.LoadingIconInterpolator;
import unnamed.MapProvider;
import unnamed.ModelCache;
import androidx.core.app.NavUtils;
import unnamed.MapSelectionListener;
import unnamed.StringUtils;
import unnamed.ToastFactory;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.TransitionSupport;

public class SearchResultActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.ButtonClickListener,
        HotelSearchFragment.HotelSearchCallback {

    /**
     * onCreate adds a new list fragment only when none is found under this tag, so after
     * recreation the restored fragment is reused.
     */
    private static final String TAG_SEARCH_RESULT = "frgmt_search_result";
    /**
     * Dialog callbacks compare against this tag, so other SimpleDialogFragments reporting to this
     * activity are ignored.
     */
    private static final String TAG_MAP_LAYERS = "frgmt_map_layers";

    /**
     * Both keys are written in onSaveInstanceState and read back in onCreate before the layout is
     * built.
     */
    private static final String KEY_DATA_AVAILABLE = "data_available";
    private static final String KEY_MAP_TYPE = "selectedMapType";

    /**
     * True only after a load with error code 0 and a non-empty offer list; onSearchStarted resets
     * it. It sets the map item's enabled state, also when the menu is rebuilt.
     */
    public boolean dataAvailable = false;
    /**
     * Created only when there is no embedded map but maps are available; otherwise it stays null,
     * which is why every use is null-checked.
     */
    public MenuItem mapMenuItem;
    /**
     * Set only by initLayout when the map frame view exists; most map work is skipped while it is
     * false.
     */
    public boolean hasMapFragment;
    /**
     * Holds 1, 2 or 3, mapped from the layer dialog's indexes 0 to 2; it is applied to the map in
     * setupMapFragment and saved across recreation.
     */
    public int selectedMapType = 1;
    public HotelMapFragment mapFragment;
    public Toolbar toolbar;

    @javax.inject.Inject
    public TransitionSupport transitionSupport;
    @javax.inject.Inject
    public MapProvider mapFeatures;
    @javax.inject.Inject
    public CountrySelectionHelper currencyHelper;
    @javax.inject.Inject
    public InfoSheetAnimator infoSheetAnimator;
    @javax.inject.Inject
    public ToastFactory toastFactory;

    /**
     * Clears the list's selection when the map's info window closes, so the list does not keep a
     * row marked that the map no longer shows.
     */
    public final HotelMapFragment.InfoWindowDismissListener infoWindowDismissListener = new HotelMapFragment.InfoWindowDismissListener() {
        @Override
        public void onInfoWindowDismissed() {
            final HotelSearchFragment searchFragment = getSearchFragment();

            if (searchFragment != null) {
                searchFragment.removeSelection();
            }
        }
    };

    /**
     * Routes map events: a hotel marker selects that hotel, the search center shows a toast, a
     * corporate marker opens its details sheet, and an empty tap clears the selection and hides
     * the sheet.
     */
    public final MapSelectionListener selectionListener = new MapSelectionListener() {
        @Override
        public void onHotelSelected(String hotelKey) {
            selectHotelFromActivity(SearchResultActivity.this, hotelKey);
        }

        @Override
        public void onSearchCenterSelected() {
            showMyLocationFeedback();
        }

        @Override
        public void onCorporateLocationSelected(CorporateLocations corporateLocations) {
            selectCorporateFromActivity(SearchResultActivity.this, corporateLocations);
        }

        @Override
        public void onNothingSelected() {
            getMapFragmentOf(SearchResultActivity.this).clearSelection();
            hideMarkerDetails();
        }
    };

    /**
     * These static helpers let the anonymous listeners reach the activity's members by passing the
     * activity in explicitly.
     */
    public static void selectHotelFromActivity(SearchResultActivity activity, String hotelKey) {
        activity.selectHotel(hotelKey);
    }

    public static HotelMapFragment getMapFragmentOf(SearchResultActivity activity) {
        return activity.mapFragment;
    }

    /**
     * Returns null until the fragment transaction from onCreate has run, so callers check for
     * null.
     */
    public final HotelSearchFragment getSearchFragment() {
        return (HotelSearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * On tablets the sheet is simply hidden; on phones the map is told the sheet is gone only once
     * the hide animation has ended.
     */
    public void hideMarkerDetails() {
        final View markerDetails = findViewById(R.id.map_marker_details);

        if (ActivityNavigator.isTablet(this)) {
            infoSheetAnimator.hide(markerDetails);
        } else {
            infoSheetAnimator.hide(markerDetails, new AnimationEndListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    getMapFragmentOf(SearchResultActivity.this).onInfoSheetIsHidden();
                }
            });
        }
    }

    /**
     * The toast keeps its default position unless the list, its view and the map view all exist
     * and the device is a tablet in landscape.
     */
    private void showMyLocationFeedback() {
        final Toast toast = toastFactory.createToast(getApplicationContext(), R.string.Map_Center_Of_Your_Search, Toast.LENGTH_SHORT);
        if (getSearchFragmentOf(this) != null && getSearchFragmentOf(this).getView() != null &&
                getMapFragmentOf(this).getFragment().getView() != null) {
            final int listWidth = getSearchFragmentOf(this).getView().getWidth();
            if (ActivityNavigator.isTablet(this) && ActivityNavigator.isLandscape(this)) {
                // With center-horizontal gravity, an x offset of half the list width moves the
                // toast right; a 600 px list gives an offset of 300.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, listWidth / 2, 0);
            }
        }
        toast.show();
    }

    /**
     * Must run after injection, because it reads mapFeatures, and before the toolbar lookup in
     * onCreate, because it sets the content view. The map layout may lack the map frame, and then
     * hasMapFragment stays false.
     */
    public final void initLayout() {
        if (mapFeatures.isMapAvailable()) {
            setContentView(R.layout.frame_map_list);
            if (findViewById(R.id.hotels_map_fragment_frame) != null) {
                hasMapFragment = true;
                setupMapFragment();
            }
        } else {
            setContentView(R.layout.frame_no_map);
        }
    }

    /**
     * A fragment restored under the tag is reused, and a new one is created and committed only if
     * none exists. Listeners, map type and the Play Services flag are applied in both cases, so a
     * restored fragment reports to this activity instance.
     */
    public final void setupMapFragment() {
        mapFragment = (HotelMapFragment) getSupportFragmentManager().findFragmentByTag("tagHotelMapFragment");

        if (mapFragment == null && findViewById(R.id.hotels_map_fragment_frame) != null) {
            mapFragment = mapFeatures.createMapFragment(false);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.hotels_map_fragment_frame, mapFragment.getFragment(), "tagHotelMapFragment");
            transaction.commit();
        }

        mapFragment.setOnHotelInfoWindowDismissListener(infoWindowDismissListener);
        mapFragment.setSelectionListener(selectionListener);
        mapFragment.setMapType(selectedMapType);
        mapFragment.setPlayServicesNeedsUpdate(mapFeatures.needsPlayServicesUpdate());
    }

    public final void showMapLayerDialog() {
        final MapLayerSelectionDialogFragment mapLayerSelectionFragment = MapLayerSelectionDialogFragment.newInstance(this);
        mapLayerSelectionFragment.show(getSupportFragmentManager(), TAG_MAP_LAYERS);
    }

    /**
     * Returns without opening anything when the list fragment or its loaded model is missing.
     */
    public final void openMapActivity() {
        final Intent intent = new Intent(this, HotelsMapActivityV2.class);
        final HotelSearchFragment searchFragment = getSearchFragment();
        if (searchFragment == null) {
            return;
        }
        final BaseHotelAvailModel model = searchFragment.getHotelAvailModel();
        if (model == null) {
            return;
        }

        final HotelMapModel mapModel = new HotelMapModel();
        mapModel.setHotels(model.getOfferViews());
        mapModel.setSearchTargetGeoPosition(model.getTargetLocationGeoPosition());
        mapModel.setMaxLocationDistance(model.getMaxHotelLocationDistance());
        // A missing POI id is passed on as -1.
        mapModel.setTargetLocationPoiId(model.getTargetLocationPoiId() != null ? model.getTargetLocationPoiId().intValue() : -1);

        // The map activity is not given the model in the intent; it is put in ModelCache under
        // this class key, and onDestroy removes it when the activity finishes.
        ModelCache.getInstance().put(mapModel, SearchResultActivity.class);

        // The original search parameters, current-position flag and the list's current filter go
        // along, so the map activity can work from the same search.
        intent.putExtra("extra_original_search_params", (Parcelable) getIntent().getExtras().getParcelable("searchParam"));
        intent.putExtra("extra_original_current_position_search", getIntent().getExtras().getBoolean("currentPositionSearch", false));
        intent.putExtra("extra_original_filter", searchFragment.getCurrentFilterSettings());

        ActivityNavigator.startActivityForResult(this, intent, 0);
    }

    /**
     * Without an embedded map nothing happens. Selecting a hotel clears any corporate selection,
     * marks the matching list row and hides the corporate details sheet, the reverse of
     * showCorporateLocation.
     */
    public final void selectHotel(final String hotelKey) {
        if (hasMapFragment) {
            // Only show a selected HotelMarker when a MapFragment is present.
            mapFragment.setSelectedHotel(hotelKey);
            mapFragment.setSelectedCorporateLocation(null);
            final HotelSearchFragment searchFragment = getSearchFragment();
            if (searchFragment != null) {
                searchFragment.setSelectedHotelByHotelKey(hotelKey, true);
            }
            hideMarkerDetails();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The close transition is applied after super.finish, so the activity is already marked as
        // finishing.
        ActivityNavigator.applyCloseTransition(this);
    }

    @Override
    public void finishAfterTransition() {
        // With transitions on, the list gets ready before the shared element return transition
        // runs.
        if (transitionSupport.isTransitionEnabled()) {
            final HotelSearchFragment searchFragment = getSearchFragment();
            if (searchFragment != null) {
                searchFragment.prepareForBackwardsTransition();
            }
        }
        super.finishAfterTransition();
    }

    @Override
    public void onSearchStarted() {
        // The map item stays disabled until onHotelAvailDataLoaded reports usable data.
        dataAvailable = false;
        if (mapMenuItem != null) {
            mapMenuItem.setEnabled(false);
        }
    }

    @Override
    public void onActivityReenter(final int resultCode, final Intent data) {
        super.onActivityReenter(resultCode, data);

        // The list fades its items only when the returning activity reports that a shared
        // transition was used.
        if (data != null && data.getBooleanExtra("sharedtransitionEnabled", false)) {
            final HotelSearchFragment searchFragment = getSearchFragment();
            if (searchFragment != null) {
                searchFragment.fadeItemsForReenterTransition();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same tracking event as the toolbar's home button, after the back press has
        // been handled.
        final Bundle trackingData = TrackingBundleFactory.createBundle(new Bundle(),
                "Hotel List", 1,
                "Back");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, trackingData);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Injection comes before super.onCreate and initLayout, both of which may use the injected
        // fields.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        // State is restored before initLayout so that setupMapFragment applies the restored map
        // type.
        if (savedInstanceState != null) {
            dataAvailable = savedInstanceState.getBoolean(KEY_DATA_AVAILABLE);
            selectedMapType = savedInstanceState.getInt(KEY_MAP_TYPE);
        }
        initLayout();

        final String errorMessage;
        final FilterSettings filter;
        final SortingSettings sorting;
        final boolean exitOnBack;
        toolbar = this.findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The enter transition is postponed, and the shared element transition uses an
        // AutoTransition with a LoadingIconInterpolator.
        if (transitionSupport.isTransitionEnabled()) {
            postponeEnterTransition();
            TransitionSet set = new TransitionSet();
            set.addTransition(new AutoTransition());
            set.setInterpolator(new LoadingIconInterpolator());
            getWindow().setSharedElementEnterTransition(set);
        }

        // Each optional extra falls back to null, or false for exitOnBack, when it is absent.
        if (getIntent().hasExtra("extraHotelDetailNotFound")) {
            errorMessage = getIntent().getExtras().getString("extraHotelDetailNotFound");
        } else {
            errorMessage = null;
        }

        if (getIntent().hasExtra("extrafilter")) {
            filter = getIntent().getExtras().getParcelable("extrafilter");
        } else {
            filter = null;
        }

        if (getIntent().hasExtra("extrasorting")) {
            sorting = getIntent().getExtras().getParcelable("extrasorting");
        } else {
            sorting = null;
        }

        exitOnBack = getIntent().getBooleanExtra("extraExitOnBack", false);

        // On recreation the fragment manager restores the list under its tag, so its arguments are
        // built from the intent only on first creation.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT) == null) {
            final HotelSearchFragment list = HotelSearchFragment.newInstance(exitOnBack, errorMessage, filter, sorting,
                    (SearchParameter) getIntent().getParcelableExtra("searchParam"),
                            getIntent().getStringExtra("locationInput"),
                    getIntent().getBooleanExtra("currentPositionSearch", false));
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.result_list, list, TAG_SEARCH_RESULT);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // With an embedded map the bar gets a my-location item and, if the map asks for it, a
        // layers item. With no map support at all, no items are added here.
        if (hasMapFragment) {
            MenuItem item = menu.add(0, R.id.action_my_location, 0, R.string.Map_My_Location);
            item.setIcon(R.drawable.ic_loaction);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            if (mapFragment != null && mapFragment.showMapTypeButton()) {
                item = menu.add(0, R.id.action_map_layers, 0, R.string.Map_Layers_Title);
                item.setIcon(R.drawable.ic_action_layer);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // The standalone map item starts enabled or disabled from dataAvailable, so a menu rebuilt
        // after a load shows the right state.
        if (!hasMapFragment && mapFeatures.isMapAvailable()) {
            mapMenuItem = menu.add(0, R.id.action_map, 0, R.string.Result_Map_Map);
            mapMenuItem.setIcon(R.drawable.icon_map);
            mapMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            mapMenuItem.setEnabled(dataAvailable);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached map model is removed only when the activity is really finishing, so it
        // survives a configuration change.
        if (isFinishing()) {
            ModelCache.getInstance().remove(SearchResultActivity.class);
        }
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialogFragment) {
        // Only the map layer dialog is dismissed here; other dialogs are left alone.
        if (TAG_MAP_LAYERS.equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The lambda's result is not passed on, so the items handled here are reported as handled
        // from their ids below.
        ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {

            if (item.getItemId() == android.R.id.home) {
                final Bundle trackingData = TrackingBundleFactory.createBundle(new Bundle(),
                        "Hotel List", 1,
                        "Back");
                TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, trackingData);

                // With exit-on-back set, the home button goes to the parent activity's intent
                // instead of finishing this one.
                if (getIntent() != null
                        && getIntent().getBooleanExtra("extraExitOnBack", false)) {
                    final Intent parentIntent = NavUtils.getParentActivityIntent(this);
                    routeIntent(parentIntent);
                } else {
                    // A finish through finishAfterTransition lets the list prepare for the
                    // backward transition first.
                    if (transitionSupport.isTransitionEnabled()) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.action_my_location) {
                // Reports the item as not handled when there is no map to move.
                if (mapFragment != null) {
                    mapFragment.animateToMyLocation();
                    return true;
                }
                return false;
            } else if (item.getItemId() == R.id.action_map_layers) {
                showMapLayerDialog();
                return true;
            } else if (item.getItemId() == R.id.action_map) {
                final Bundle trackingData = TrackingBundleFactory.createBundle(new Bundle(),
                        "Hotel List", 2,
                        "Map");
                TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, trackingData);
                openMapActivity();
                return true;
            }
            // Any other item is handed to the superclass inside the lambda.
            return super.onOptionsItemSelected(item);
        });
        // The returned value must match the lambda's cases: my-location counts as handled only
        // when a map fragment exists, and every other id returns false.
        final int id = item.getItemId();
        return id == android.R.id.home || id == R.id.action_map_layers || id == R.id.action_map
                || (id == R.id.action_my_location && mapFragment != null);
    }

    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialogFragment) {
        // Acts only for the map layer dialog under its own tag, and only while a map fragment
        // exists.
        if (dialogFragment instanceof MapLayerSelectionDialogFragment && mapFragment != null && TAG_MAP_LAYERS.equals(dialogFragment.getTag())) {
            final int mapType = ((MapLayerSelectionDialogFragment) dialogFragment).getSelectedMapType();
            // Dialog indexes 0, 1 and 2 become map types 1, 2 and 3; picking index 2 sets 3. Any
            // other index keeps the previous type, which is still reapplied before the dialog is
            // dismissed.
            switch (mapType) {
                case 0:
                    selectedMapType = 1;
                    break;
                case 1:
                    selectedMapType = 2;
                    break;
                case 2:
                    selectedMapType = 3;
                    break;
                default:
                    break;
            }
            mapFragment.setMapType(selectedMapType);
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map type and data state are saved so the map item and the map keep their state across
        // recreation.
        outState.putBoolean(KEY_DATA_AVAILABLE, dataAvailable);
        outState.putInt(KEY_MAP_TYPE, selectedMapType);
    }

    public static void selectCorporateFromActivity(SearchResultActivity activity, CorporateLocations corporateLocations) {
        activity.showCorporateLocation(corporateLocations);
    }

    /**
     * Returns true only when the embedded map has handled the selection; false tells the list
     * fragment this activity did not handle it.
     */
    @Override
    public boolean onHotelSelectionRequested(final String hotelKey) {
        if (hasMapFragment) {
            selectHotel(hotelKey);
            return true;
        }
        return false;
    }

    public static HotelSearchFragment getSearchFragmentOf(SearchResultActivity activity) {
        return activity.getSearchFragment();
    }

    @Override
    public void onHotelAvailDataLoaded(final HotelAvailModel hotelAvailModel) {
        // A model with error code 0 but no offers still gives false, and the map then gets null
        // and shows an empty hotel list.
        dataAvailable = hotelAvailModel != null && hotelAvailModel.getErrorCode() == 0 && !StringUtils.isEmpty(hotelAvailModel.getOfferViews());
        if (mapMenuItem != null) {
            mapMenuItem.setEnabled(dataAvailable);
        }
        showHotelsOnMap(dataAvailable ? hotelAvailModel : null);
    }

    /**
     * Does nothing without an embedded map. Otherwise it hides the in-place error view and builds
     * a new map model, with an empty hotel list when no data is passed in. The model goes to
     * ModelCache under this class key, then the map is told to set its focus.
     */
    public final void showHotelsOnMap(final HotelAvailModel hotelAvailModel) {
        if (!hasMapFragment) {
            // nothing to do here
            return;
        }

        findViewById(R.id.inplace_error).setVisibility(View.GONE);

        final HotelMapModel model = new HotelMapModel();
        if (hotelAvailModel != null) {
            model.setHotels(hotelAvailModel.getOfferViews());
            model.setSearchTargetGeoPosition(hotelAvailModel.getTargetLocationGeoPosition());
            model.setTargetLocationPoiId(hotelAvailModel.getTargetLocationPoiId() != null ? hotelAvailModel.getTargetLocationPoiId().intValue() : -1);
            model.setMaxLocationDistance(hotelAvailModel.getMaxHotelLocationDistance());
        } else {
            model.setHotels(new ArrayList<SearchResultHotelModel>());
        }

        ModelCache.getInstance().put(model, SearchResultActivity.class);

        mapFragment.setMapFocus();
    }

    /**
     * Shows the sheet first, then selects the corporate marker and clears any hotel selection on
     * the map.
     */
    public final void showCorporateLocation(CorporateLocations corporateLocations) {
        showCorporateMarkerDetails(corporateLocations);
        mapFragment.setSelectedCorporateLocation(corporateLocations);
        mapFragment.setSelectedHotel(null);
    }

    /**
     * The sheet shows the location name and a country name looked up from its ISO3 code; its close
     * action clears the map selection and hides the sheet.
     */
    public final void showCorporateMarkerDetails(final CorporateLocations corporateLocations) {
        final MarkerCorporateDetailsView detailsView = (MarkerCorporateDetailsView) findViewById(R.id.map_marker_details);
        detailsView.bindLocation(corporateLocations, corporateLocations.getLocationName(),
                currencyHelper.getCountryName(corporateLocations.getIso3Country()));
        detailsView.setCorporateMarkerDetailsListener(() -> {
            mapFragment.clearSelection();
            hideMarkerDetails();
        });

        // On phones the map gets the sheet's height only after the show animation ends, once the
        // sheet is laid out on screen.
        if (ActivityNavigator.isTablet(this)) {
            infoSheetAnimator.show(detailsView);
        } else {
            infoSheetAnimator.show(detailsView, new AnimationEndListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    getMapFragmentOf(SearchResultActivity.this).onInfoSheetIsShown(detailsView.getHeight());
                }
            });
        }
    }
}
