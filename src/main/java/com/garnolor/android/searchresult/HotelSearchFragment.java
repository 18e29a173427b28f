/*
 * Shows a list of available hotels, reloads it when the search, filter or sort changes, and turns
 * error codes into in-place messages or dialogs. Each load goes through findHotels: it shows the
 * loading view and, for a current-position search with no coordinates yet, detects the location
 * first. It then restarts the loader with a bundle that getLoaderArgumentsBundle builds from the
 * arguments, the persisted search parameter and the current filter and sort. onLoadFinished passes
 * the result to handleHotelAvailDataLoaded, which picks the error, location-choice, empty or
 * result path. The current and previous filter and sort settings are shared by the filter dialog,
 * the no-match dialog and the saved state, so a filter change that finds nothing can be undone.
 * Dialog button callbacks tell dialogs apart by fragment tag, and onStart reconnects listeners on
 * dialogs the fragment manager has recreated.
 */
package com.garnolor.android.searchresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.components.filter.SortingSettings.SortType;
import com.garnolor.android.common.covid.CovidStatus;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.searchresult.BaseSearchResultHotelModel;
import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.settings.SettingsChangeObserver;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.tracking.TrackingConstants.Event;
import com.garnolor.android.common.tracking.TrackingConstants.PageViewEvent;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.tracking.gtm.HotelListScreenOrigin;
import com.garnolor.android.common.tracking.gtm.HotelListScreenType;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.common.widget.BottomBarLayout;
import com.garnolor.android.hoteldetail.AvailabilityDialogFragment;
import com.garnolor.android.hoteldetail.information.CleanAndSafeInformationDialog;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.search.dialog.LocationSelectionDialogFragment;
import com.garnolor.android.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AnimatedAdapter;
import unnamed.AppPreferences;
import unnamed.ChildAccommodationUtils;
import unnamed.ClickListenerFactory;
import unnamed.CorporateDataProvider;
import unnamed.DistanceFormatter;
import unnamed.FeatureFlagger;
import unnamed.FeatureIntroductionHelper;
import unnamed.FilterUtils;
import unnamed.FirebaseTraceManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GeoLocation;
import unnamed.HotelDetailsNavigator;
import unnamed.HotelListAdapter;
import unnamed.HotelOrderAdapterFactory;
import unnamed.HotelSearchTrackingHelper;
import unnamed.HtmlHelper;
import unnamed.IdGenerator;
import unnamed.LastUsedFiltersHelper;
import androidx.loader.content.Loader;
import unnamed.LoaderHelper;
import androidx.loader.app.LoaderManager;
import unnamed.LocationProvider;
import unnamed.LocationSession;
import unnamed.LocationTrackingHelper;
import unnamed.SearchCacheListenerHost;
import unnamed.MapListener;
import unnamed.MethodDispatcher;
import unnamed.MyHrsAccountManager;
import unnamed.PermissionManager;
import unnamed.PhoneCallHelper;
import unnamed.PriceDisplay;
import unnamed.PriceFormattingHelper;
import unnamed.PromoHotelDecorator;
import unnamed.RefreshListener;
import unnamed.ReloginListener;
import unnamed.SearchHistory;
import unnamed.SearchParameterPersister;
import unnamed.SearchResultContextOptionSelectionHelperFactory;
import unnamed.ShortcutIntroduction;
import unnamed.SmarthotelWhitelistManager;
import unnamed.StringUtils;
import unnamed.TariffEligibility;
import unnamed.TitleTransitionHelper;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.TrackingPreferences;
import unnamed.TransitionEndAdapter;
import unnamed.ViewUtils;

/**
 * Fragment that displays a HotelAvailModel sorted by a SortingSettings and
 * filtered with a FilterSettings.
 */
public class HotelSearchFragment extends BaseDiFragment implements SimpleDialogFragment.ButtonClickListener,
        LoaderManager.LoaderCallbacks<HotelAvailModel>, SimpleDialogFragment.DismissListener,
        AvailabilityDialogFragment.AvailabilityListener,
        ReloginListener, ShortcutIntroduction.Listener, MapListener {

    /*
     * Constants
     */
    // Arguments
    public static final String ARGS_SHOW_FILTERS_RESET_HINT = "args_show_filter_reset_dialog";
    /**
     * When true in the arguments, findHotels detects the device position before loading while
     * latitude and longitude are still NaN, showResults uses the current-location title, and
     * showHotelDetail passes the flag on.
     */
    public static final String ARG_CURRENT_POSITION_SEARCH = "currentPositionSearch";
    /**
     * Read once in onCreate into hotelDetailNotFoundName; when that name is non-empty it takes the
     * place of the location title in onCreateView and showResults.
     */
    public static final String ARG_HOTEL_NAME_NOT_FOUND_NAME = "arg_hotel_name_not_found_name";
    // Loader id of the hotel availability loader
    public static final int LOADER_ID_AVAILABLE_HOTELS = 1;
    // Permissions
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    // Request codes
    public static final int REQUEST_CODE_DUMMY_INTENT = 0;
    /**
     * Request code of the login activity started by showLoginActivity; onActivityResult applies
     * the remembered sort type only for this code, and only while a login is pending.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final String ARG_SEARCH_PARAM = "searchParam";
    public static final String ARG_LOCATION_INPUT = "locationInput";
    /**
     * Tag handed to the relogin dialog when a load returns error code 5; onRelogin runs a forced
     * search again when the returned tags contain it.
     */
    public static final String ACTION_DATA_LOAD_REQUEST = "TAG_DATA_LOAD_REQUEST";
    // Fragment tags
    public static final String FRAGMENT_TAG_LOCATION_NOT_AVAILABLE = "frgmt_location_not_available_alert";
    /**
     * The dialog button callbacks compare the dialog tag with these constants to decide what a
     * click means, so each tag must stay distinct.
     */
    public static final String FRAGMENT_TAG_LOCATION_SELECTION_DIALOG = "locationSelectionDialog";
    public static final String FRAGMENT_TAG_CORPORATE_ERROR_DIALOG = "corporateErrorDialogTag";
    /**
     * Tag of the no-match dialog; showNoHotelMatchDialog reuses a dialog found under it, and both
     * button callbacks use it to restore filters or reopen the filter dialog.
     */
    public static final String FRAGMENT_TAG_FILTER_ERROR_DIALOG = "filterErrorDialogTag";
    public static final String FRAGMENT_TAG_SORTING_INFO = "frgmt_tag_sorting_info";
    public static final String FRAGMENT_TAG_CALL_NOT_AVAILABLE = "frgmt_call_not_available_dlg";
    public static final String FRAGMENT_TAG_HINT = "frgmt_hint";
    public static final String KEY_SORTING_CHANGED = "key_sorting_changed";
    /**
     * Key under which onResume registers this fragment with MethodDispatcher and onPause removes
     * it; onClickChangeSortingOrFiltering invokes showFilterDialog through the same key.
     */
    public static final String THINR_TAG = HotelSearchFragment.class.getSimpleName();
    public static final String ARG_FILTER_SETTINGS = "arg_filter_settings";
    public static final String ARG_SORTING_SETTINGS = "arg_sorting_settings";
    public static final String ARG_CHANGE_SEARCH_BUTTON_VISIBLE = "arg_change_search_button_visible";
    /**
     * Duration in milliseconds of the alpha fade in fadeItemsForReenterTransition, passed straight
     * to the view animator's setDuration.
     */
    public static final int TRANSITION_FADE_LIST_DURATION = 700;
    /*
     * Constants to persist / retrieve the instance state
     */
    public static final String STATE_ALTERED_ARGS = "stateAlteredArgs";
    /**
     * Saved in onSaveInstanceState and read back with a default of true, so a state bundle without
     * the key behaves like a fresh search.
     */
    public static final String STATE_IS_INITIAL_SEARCH = "isInitialSearch";
    /**
     * Holds the ordinal of originalSortType, written only when that field is non-null; restoring
     * indexes SortType.values(), so reordering the enum changes what a saved state maps back to.
     */
    public static final String STATE_ORIGINAL_SORTING_TYPE = "stateOriginalSortingSettings";
    public static final String STATE_CURRENT_SORTING_SETTINGS = "stateCurrentSortingSettings";
    public static final String STATE_PREVIOUS_SORTING_SETTINGS = "statePreviousSortingSettings";
    public static final String STATE_CURRENT_FILTER_SETTINGS = "stateCurrentFilterSettings";
    public static final String STATE_TRACKING_FILTER_SETTINGS = "stateTackingFilterSettings";
    public static final String STATE_PREVIOUS_FILTER_SETTINGS = "statePreviousFilterSettings";
    public static final String STATE_DEEP_LINK_BUSINESS_LOGIN = "state.deeplink.business.login";
    public static final String STATE_SETTINGS_OBSERVER = "stateSettingsObserver";
    // Current position
    public static final float LONGITUDE_LATITUDE_UNKNOWN_VALUE = Float.NaN;
    public static final String STATE_LATITUDE = "latitude";
    public static final String STATE_LONGITUDE = "longitude";
    /**
     * Written only when lastHotelAvailRequestTicket is above zero; restoreSavedInstance reads it
     * only if the key is present.
     */
    public static final String STATE_LAST_AVAIL_REQUEST_TICKET = "stateLastAvailRequestTicket";
    public static final String STATE_NEW_REQUEST_BY_ORIENTATION_CHANGE = "newRequestByOrientationChange";
    public static final String STATE_FILTER_ERROR = "filterErrorState";
    public static final String STATE_SELECTED_HOTEL_KEY = "extraSelectedHotelkey";
    public static final String SAVED_LAYOUT_MANAGER = "save_state_layout_manager";
    /**
     * Delay before the smooth scroll that setSelectedHotelByHotelKey posts when it is asked to
     * animate.
     */
    public static final int SCROLL_DELAY_IN_MILLIS = 600;
    public static final String KEY_STATE_RENEW_CURRENT_POSITION_SEARCH = "renew.current.position.search";
    // Position search
    public static final int RENEW_CURRENT_POSITION_SEARCH = 101;
    /**
     * Saved and restored so that, after recreation, a no-result response still resets filters that
     * came with the search rather than showing the no-match dialog.
     */
    public static final String STATE_HAS_FILTERS_FROM_SEARCH_MASK = "hasFiltersFromSearchMask";
    public static final String STATE_FILTER_OPENED_AFTER_CHANGE = "filterOpenedAfterChange";
    public static final String ARGS_HOTEL_TO_ADD_TO_FAVORITES = "hotelToAddToFavorites";
    public static final String ARGS_INITIAL_TRANSITION_FINISHED = "isInitialTransitionFinished";
    public static final String STATE_LIST_ORIGIN = "listOrigin";
    public static final String STATE_LIST_TYPE = "listType";

    public static final int RECOMMENDATION_HINT_LIMIT = 5;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that constructs the fragment; the delayed scroll to a selected hotel runs through it.
     */
    public final Handler handler = new Handler();
    /**
     * Set when showResults starts the login for business sorting and kept across recreation, so
     * needToShowLoginForBusinessSorting does not open the login again.
     */
    public boolean hasDeepLinkBusinessLoginShown = false;
    /**
     * Remembers a BUSINESS_TARIFF sort requested while not logged in; onActivityResult applies it
     * after a successful login and then sets it to HRS_RECOMMENDATION so the login check stops
     * matching.
     */
    public SortType originalSortType = null;
    /**
     * Set to true when location detection fails with error type 1 or 2 and to false once a
     * position arrives; kept in the saved state.
     */
    public boolean renewCurrentLocationSearch = false;
    public boolean newRequestByOrientationChange = true;
    /**
     * NaN means no detected position; onLocationReceived fills both fields, and when set they take
     * precedence over every other coordinate in the loader bundle.
     */
    public float latitude = LONGITUDE_LATITUDE_UNKNOWN_VALUE;
    public float longitude = LONGITUDE_LATITUDE_UNKNOWN_VALUE;
    /**
     * True until the first non-empty result that is not fully loaded; after that, a result flagged
     * as a new search resets the list origin to UNSPECIFIED.
     */
    public boolean isInitialSearch = true;
    /**
     * A single listener instance, built in the constructor, so onStart can attach the same
     * callback to a filter dialog recreated by the fragment manager.
     */
    public final FilterDialog.OnFilterSelectedListener mFilterApplyListener;
    /**
     * Created once and reused; refreshFilterState puts the current filters in it as the "filters"
     * extra and sets it as the activity result with RESULT_OK.
     */
    public Intent returnIntent;
    public View inPlaceErrorView;
    public View inPlaceLoadingView;
    public MyHrsAccountManager myHrsAccountManager;
    public SearchResultContextOptionSelectionHelperFactory searchResultContextOptionSelectionHelperFactory;
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;
    public TrackingManager trackingManager;
    public TrackingPreferences trackingPreferences;
    public HotelSearchTrackingHelper hotelSearchFragmentTrackingHelper;
    public SharedPreferences sharedPreferences;
    public FeatureFlagger featureFlagger;
    /**
     * Specifies the current filter configuration.
     * <p>
     * This filter is used to display a summary and for further filtering, when listing all offers.
     */
    public FilterSettings currentFilterSettings;
    /**
     * Backup for {@link #currentFilterSettings} to restore it,
     * when a filter change caused no result.
     */
    public FilterSettings previousFilterSettings;
    /**
     * Specifies the current sorting configuration.
     */
    public SortingSettings currentSortingSettings;
    /**
     * Backup for {@link #currentSortingSettings} to restore it,
     * when a filter change caused no result.
     */
    public SortingSettings previousSortingSettings;

    /**
     * A copy of the arguments with a new search parameter and location input, made when a location
     * is chosen; getArgs prefers it, and it is saved so the chosen location survives recreation.
     */
    public Bundle alteredArgs;
    /**
     * Copied from the argument filters in onCreate; onSettingsChanged changes its price bounds and
     * distance together with currentFilterSettings.
     */
    public FilterSettings trackingFilterSettings;
    /**
     * Taken from ARG_HOTEL_NAME_NOT_FOUND_NAME in onCreate; used for titles, the list header and
     * the tracking helper calls.
     */
    public String hotelDetailNotFoundName;
    public ReloginBroadcastReceiver reloginBroadcastReceiver;
    /**
     * True only when onCreate runs without saved state; the first showResults then tracks a page
     * view even when the result is not a new search, and clears the flag.
     */
    public boolean isFirstVisit;
    public LocationTrackingHelper locationTrackingHelper;
    public HotelOrderAdapterFactory hotelOrderAdapterFactory;
    /*
     * State fields
     */
    public boolean hasFiltersFromSearchMask;
    /**
     * True while the filter dialog was opened from the no-match dialog; if the user then applies
     * no change, onFilterAndSortUpdated shows the no-match dialog again instead of searching.
     */
    public boolean filterOpenedAfterChangeFilter;
    /**
     * Set by showNoHotelMatchDialog and cleared by every loaded result; while set, filter and sort
     * changes do not overwrite the previous settings kept for restoring.
     */
    public boolean filterErrorHappened;
    /**
     * Becomes true on the first sort change and is passed to the loader as arg_sorting_changed; it
     * is never reset in this class other than by restoring state.
     */
    public boolean sortingChanged;
    /**
     * Set to true on each resume and cleared by the first hotel opened, so further selections open
     * no more details until the fragment resumes again.
     */
    public boolean isHotelSelectionAllowed;
    /**
     * Set when the shared element enter transition ends; from then on showInPlaceLoading may hide
     * the list, and prepareForBackwardsTransition may drop transition names.
     */
    public boolean isInitialTransitionFinished;
    /**
     * Lets an error view shown for codes 4 or 6 stay over a visible list when the enter transition
     * ends; initTransitions resets it to false afterwards.
     */
    public boolean transitionShouldIgnoreError;
    /**
     * Key of the highlighted hotel, re-applied in setHotels after each list update and kept across
     * recreation.
     */
    public String selectedHotelKey;
    /**
     * Snapshot of the app preferences taken when the settings screen is opened; onResume compares
     * it with the current preferences and then drops it.
     */
    public SettingsChangeObserver settingsObserver;
    /*
     * Ui fields
     */
    public View rootView;
    public BottomBarLayout filterButton;
    public RecyclerView resultList;
    /**
     * Kept so the next setPromoHotelDecorator can remove it before adding a new one; otherwise
     * decorations would pile up on the list.
     */
    public PromoHotelDecorator promoHotelDecorator;

    /*
     * Model fields
     */
    public HotelAvailModel hotelAvailModel;
    public HotelListAdapter listAdapter;
    public SearchResultContextOptionSelectionHelper searchResultContextOptionSelectionHelper;
    public HotelSearchManager hotelSearchManager;
    public SearchParameterPersister searchParameterPersister;
    public SearchHistory searchHistory;
    public long lastHotelAvailRequestTicket;
    /**
     * Layout manager state from the saved bundle, applied once by setHotels after the items are
     * set and then cleared, so later updates keep the user's own scroll position.
     */
    public Parcelable layoutManagerSavedState;
    public FirebaseTraceManager firebaseTraceManager;
    public FeatureIntroductionHelper featureIntroductionHelper;
    public LastUsedFiltersHelper lastUsedFiltersHelper;

    /*
     * Tracking fields
     */
    public int lastTrackedPosition;
    public HotelListScreenOrigin listOrigin;
    /**
     * Tracking type of the current list; updateListType and onFilterAndSortUpdated change it and
     * pass each new value to the list tracker.
     */
    public HotelListScreenType listType;
    public DistanceFormatter distanceHelper;
    public CorporateDataProvider corporateDataProvider;
    /**
     * True after filters from the search mask were reset because they gave no results; the adapter
     * then shows a reset hint, and the flag chooses the FILTERS_REMOVED list types.
     */
    public boolean shouldShowFiltersResetHint;

    /*
     * Location and helpers
     */
    public LocationProvider locationManager;
    /**
     * The location request now running; it is cancelled before being replaced and in onPause, and
     * error type 3 or a refresh callback calls refresh on it.
     */
    public LocationSession locationOneShot;
    public SearchCacheListenerHost loginLogoutObservable;
    public PermissionManager permissionManager;
    public PriceDisplay priceDisplay;
    public PriceFormattingHelper priceFormattingHelper;
    public RefreshListener refreshListener;
    public SmarthotelWhitelistManager smarthotelWhitelistManager;
    public PhoneCallHelper telephonyHelper;

    /**
     * The filter listener is a lambda bound to this instance, so it must be built in the
     * constructor; returnIntent is also created once here and reused.
     */
    public HotelSearchFragment() {
        mFilterApplyListener = (filterSettings, sortingSettings) -> onFilterSelected(filterSettings, sortingSettings);
        returnIntent = new Intent();
    }

    /**
     * Puts every parameter into the argument bundle under the ARG_ keys, which getArgs, onCreate
     * and onCreateView read back later.
     */
    public static HotelSearchFragment newInstance(boolean isChangeButtonVisible, String hotelDetailNotFoundName,
            FilterSettings filterSettings, SortingSettings sortingSettings,
            SearchParameter searchParameter, String locationInput, boolean isFromPositionSearch) {
        HotelSearchFragment hotelSearchFragment = new HotelSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_CHANGE_SEARCH_BUTTON_VISIBLE, isChangeButtonVisible);
        bundle.putString(ARG_HOTEL_NAME_NOT_FOUND_NAME, hotelDetailNotFoundName);
        bundle.putParcelable(ARG_FILTER_SETTINGS, filterSettings);
        bundle.putParcelable(ARG_SORTING_SETTINGS, sortingSettings);
        bundle.putParcelable(ARG_SEARCH_PARAM, searchParameter);
        bundle.putString(ARG_LOCATION_INPUT, locationInput);
        bundle.putBoolean(ARG_CURRENT_POSITION_SEARCH,isFromPositionSearch);
        hotelSearchFragment.setArguments(bundle);
        return hotelSearchFragment;
    }

    /**
     * Moves the search to a chosen location: it updates and persists the shared search parameter,
     * records the location in the history, and rebuilds alteredArgs so the next loader bundle uses
     * the new location and name.
     */
    private void addToSearchHistoryAndSearchParam(HRSLocation hrsLocation) {
        SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        searchParameter.setLocation(new SearchParameterLocation(hrsLocation));

        // The loader bundle takes hotel_key from this persisted parameter, so clearing it stops
        // the new location search from carrying over an earlier hotel key.
        searchParameter.setHotelKey(null);

        //save new location to history
        searchParameterPersister.saveSearchParameter(searchParameter);
        searchHistory.addToHistory(hrsLocation);

        // getArgs still returns the old bundle at this point, so the copy starts from the earlier
        // altered arguments when there are any and from the fragment arguments otherwise; the
        // original bundle is left untouched.
        alteredArgs = new Bundle(getArgs());
        alteredArgs.putParcelable(ARG_SEARCH_PARAM, searchParameter);
        alteredArgs.putString(ARG_LOCATION_INPUT, hrsLocation.getLocationName());
    }

    /**
     * Reverses showInPlaceLoading and showInPlaceErrorMessage: the list becomes visible, both
     * overlays disappear and the filter button is shown again.
     */
    private void dismissInPlaceLoading() {
        resultList.setVisibility(View.VISIBLE);
        inPlaceLoadingView.setVisibility(View.GONE);
        inPlaceErrorView.setVisibility(View.GONE);

        showFilterButton();
    }

    /**
     * Runs only when a model has been loaded; otherwise the dialog keeps its own defaults. Each
     * option follows TariffEligibility for one code, for example code 8 drives enableHotTarif, and
     * the company rate is enabled when any of codes 1, 2 or 3 is available.
     */
    private void enableTariffSortingOptions(final FilterDialog filterDialog) {
        if (hotelAvailModel != null) {
            final boolean mobilTariffAvailable = TariffEligibility.isTariffAvailable(5, hotelAvailModel);
            final boolean filterChipTariffAvailable = TariffEligibility.isTariffAvailable(8, hotelAvailModel);
            final boolean businessTariffAvailable = TariffEligibility.isTariffAvailable(7, hotelAvailModel);
            final boolean businessGoldTariffAvailable = TariffEligibility.isTariffAvailable(6, hotelAvailModel);
            final boolean companyRateAvailable =
                    TariffEligibility.isTariffAvailable(1, hotelAvailModel)
                            || TariffEligibility.isTariffAvailable(2, hotelAvailModel)
                            || TariffEligibility.isTariffAvailable(3, hotelAvailModel);

            filterDialog.enableHotTarif(filterChipTariffAvailable);
            filterDialog.enableMobileSpecial(mobilTariffAvailable);
            filterDialog.enableBusinessTariff(businessTariffAvailable);
            filterDialog.enableBusinessGoldTariff(businessGoldTariffAvailable);
            filterDialog.enableCompanyRate(companyRateAvailable);
        }
    }

    /**
     * Tracks the click, then starts a filter update with the default distance and expanded mode
     * on, which marks the list type as HOTEL_LIST_RADIUS_EXPANDED. If the distance is already the
     * default the filters compare equal and no new search starts.
     */
    private void expandSearchRadiusClicked() {
        Bundle trackingData = TrackingBundleFactory.createBundle(
                new Bundle(),
                "Hotel List",
                12,
                "Show Nearby Hotels"
        );
        trackingManager.trackEvent(Event.CLICK_ELEMENT, trackingData);

        // A copy is changed so that onFilterAndSortUpdated can still compare the unchanged
        // currentFilterSettings with the new values; changing the current object would make them
        // equal and skip the search.
        FilterSettings settings = new FilterSettings(currentFilterSettings);
        double defaultDistance = FilterUtils.getDefaultDistance(distanceHelper);

        settings.setDistance(defaultDistance);
        onFilterAndSortUpdated(settings, currentSortingSettings, true);
    }

    private void findHotels() {
        findHotels(false);
    }

    /**
     * Prefers alteredArgs once a location has been chosen, so every argument read after that sees
     * the new search parameter and location input.
     */
    private Bundle getArgs() {
        return alteredArgs != null ? alteredArgs : getArguments();
    }

    /**
     * Collects the location name, id and POI id when present, the night count between the search
     * dates, the room counts, the current filters and the currency code for the shortcut dialog.
     */
    private Bundle getArgumentsForShortcutDialog() {
        Bundle args = new Bundle();
        SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        SearchParameterLocation location = searchParameter.getLocation();
        if (location != null) {
            if (!TextUtils.isEmpty(location.locationName)) {
                args.putString("arg_location_name", location.locationName);
            }
            if (location.locationId != null) {
                args.putInt("arg_location_id", location.locationId);
            }
            if (location.poiId != null) {
                args.putInt("arg_location_poi_id", location.poiId);
            }
        }
        // The night count is worked out from the persisted from and to dates, not from the
        // arguments.
        int numberOfNights = ActivityNavigator.getNightCount(searchParameter.getFromDate(), searchParameter.getToDate());
        args.putInt("arg_nights", numberOfNights);
        args.putInt("arg_single_rooms", searchParameter.getSingleRoomCount());
        args.putInt("arg_double_roomss", searchParameter.getDoubleRoomCount());
        args.putParcelable("arg_filter_settings", currentFilterSettings);
        args.putString("arg_filter_price_currency", AppPreferences.getInstance().getCurrencyCode());
        return args;
    }

    /**
     * Returns null when the activity does not implement HotelSearchCallback or is finishing, so
     * each caller checks the result before using it.
     */
    private HotelSearchCallback getCallback() {
        if (getActivity() instanceof HotelSearchCallback && !getActivity().isFinishing()) {
            return (HotelSearchCallback) getActivity();
        }
        return null;
    }

    /**
     * Codes 1, 4 and 6 have their own messages; any other code, 5 and 3 included, shows the
     * generic unknown-error text.
     */
    private String getErrorMessageForErrorCode(int errorCode) {
        switch (errorCode) {
            case 1:
                return getString(R.string.Dialog_Error_Network_NoConnection);
            case 4:
                return getString(R.string.Dialog_Error_HotelSearch_NoContent);
            case 6:
                return getString(R.string.Invalid_Travel_Dates_Error);
            default:
                return getString(R.string.Dialog_Error_UnknownError);
        }
    }

    /**
     * Builds the loader input from three sources: the location and coordinates come from the
     * arguments, hotel key, dates, rooms and children from the persisted search parameter, and
     * sort and filter from the current settings. Called both when starting the loader and when
     * reporting loaded data to refreshListener.
     */
    private Bundle getLoaderArgumentsBundle() {
        SearchParameter globalSearchParameter = searchParameterPersister.getSearchParameter();
        SearchParameter currentSearchParameter = getArgs().getParcelable(ARG_SEARCH_PARAM);
        String locationInput = getArgs().getString(ARG_LOCATION_INPUT);
        Bundle bundle = new Bundle();

        if (currentSearchParameter != null && currentSearchParameter.getLocation() != null) {
            SearchParameterLocation location = currentSearchParameter.getLocation();
            bundle.putString("location_name", location.locationName);
            if (location.language != null) {
                bundle.putString("location_iso3language", location.language.iso3Language);
                bundle.putString("location_variantiso3country", location.language.variantIso3Country);
            }
            if (location.locationId != null) {
                bundle.putInt("location_id", location.locationId);
            }
            if (location.poiId != null) {
                bundle.putInt("location_poi_id", location.poiId);
            }
            // Coordinates are written up to three times under the same keys, and each later put
            // wins: location values first, then non-NaN parameter values, then the detected
            // position. For example, location latitude 48.1, parameter NaN and detected 50.0 give
            // 50.0.
            if (location.latitude != null) {
                bundle.putFloat("location_latitude", location.latitude.floatValue());
            }
            if (location.longitude != null) {
                bundle.putFloat("location_longitude", location.longitude.floatValue());
            }
        }

        if (currentSearchParameter != null) {
            if (!isInvalidLatLon(currentSearchParameter.getLatitude())) {
                bundle.putFloat("location_latitude", currentSearchParameter.getLatitude());
            }
            if (!isInvalidLatLon(currentSearchParameter.getLongitude())) {
                bundle.putFloat("location_longitude", currentSearchParameter.getLongitude());
            }
        }
        if (!isInvalidLatLon(latitude)) {
            bundle.putFloat("location_latitude", latitude);
        }
        if (!isInvalidLatLon(longitude)) {
            bundle.putFloat("location_longitude", longitude);
        }

        bundle.putString("target_location", locationInput);
        bundle.putString("hotel_key", globalSearchParameter.getHotelKey());
        bundle.putLong("from_timestamp", globalSearchParameter.getFromDate().getTimeInMillis());
        bundle.putLong("to_timestamp", globalSearchParameter.getToDate().getTimeInMillis());
        bundle.putInt("single_rooms", globalSearchParameter.getSingleRoomCount());
        bundle.putInt("double_rooms", globalSearchParameter.getDoubleRoomCount());
        // The sort type travels as its enum ordinal, so the loader has to read it back against the
        // same SortType order.
        bundle.putInt("sorting_ordinal", currentSortingSettings.getSortType(getContext()).ordinal());
        bundle.putBoolean("arg_sorting_changed", sortingChanged);

        bundle.putString("hotel_chain", currentFilterSettings.getDestination());
        bundle.putDouble("max_price", currentFilterSettings.getMaxPrice());
        bundle.putDouble("min_price", currentFilterSettings.getMinPrice());
        bundle.putDouble("min_avg_rating", currentFilterSettings.getGuestRating());
        bundle.putInt("min_category_stars", currentFilterSettings.getStarRating());
        bundle.putDouble("max_dist_km", currentFilterSettings.getDistance());
        bundle.putBoolean("only_flex", currentFilterSettings.isNearby());
        bundle.putBoolean("only_top_quality", currentFilterSettings.isBreakfast());
        bundle.putBoolean("only_self_inspected", currentFilterSettings.isParking());
        bundle.putBoolean("only_expert_inspected", currentFilterSettings.isPets());
        bundle.putBoolean("include_breakfast_price", currentFilterSettings.isFreeCancellation());
        bundle.putBoolean("only_credit_card_booking", currentFilterSettings.isPrepayment());

        // Null feature, brand or category lists are left out of the bundle rather than stored as
        // empty arrays.
        if (currentFilterSettings.getFeatures() != null) {
            bundle.putStringArray("hotel_types", currentFilterSettings.getFeatures().toArray(new String[currentFilterSettings.getFeatures().size()]));
        }

        if (currentFilterSettings.getBrands() != null) {
            bundle.putStringArray("hotel_amenities", currentFilterSettings.getBrands().toArray(new String[currentFilterSettings.getBrands().size()]));
        }

        if (currentFilterSettings.getCategories() != null) {
            bundle.putStringArray("room_amenities", currentFilterSettings.getCategories().toArray(new String[currentFilterSettings.getCategories().size()]));
        }
        bundle.putString("arg_children_json", ChildAccommodationUtils.toJson(globalSearchParameter.getChildren()));
        bundle.putBoolean("arg_private_search", corporateDataProvider.isPrivateSearch());

        return bundle;
    }

    /**
     * Used by the retry buttons; the refresh is forced so the loader runs again even with
     * unchanged arguments.
     */
    private View.OnClickListener getRetryRequestClickListener() {
        return view -> {
            newRequestByOrientationChange = true;
            findHotels(true);
        };
    }

    /**
     * Reads the sort type from a copy of the current sorting settings, so the current object is
     * not touched.
     */
    private SortType getSortType() {
        SortingSettings tmpSettings = new SortingSettings(currentSortingSettings);
        return tmpSettings.getSortType(getContext());
    }

    /**
     * With no active filters it shows a retry error; with active filters it goes through the
     * reset-or-dialog handling. A negative count matches neither branch and nothing is shown.
     */
    private void handleEmptyOfferViews() {
        if (currentFilterSettings.countActiveFilters() == 0) {
            String errorMessage = getString(R.string.Dialog_Error_HotelSearch_Result_Failed);
            showInPlaceErrorMessage(errorMessage, getString(R.string.ModalActivityIndicator_Error_Retry_Button), getRetryRequestClickListener());
        } else if (currentFilterSettings.countActiveFilters() > 0) {
            handleNoResultsWithActiveFilters();
        }
    }

    /**
     * Handles every non-null result: a detached fragment ignores it, otherwise the callback is
     * told first and the result is sent down the error, multiple-location, empty or result path.
     * Errors keep the previous hotelAvailModel, and the filter state is refreshed on every path
     * except the error path.
     */
    private void handleHotelAvailDataLoaded(HotelAvailModel newHotelAvailModel) {
        // Loads can finish after the fragment is detached; getString and the views need an
        // attached fragment with a context.
        if (!isAdded() || getContext() == null) {
            return;
        }

        // Any loaded response ends the no-match state, so later filter changes may again overwrite
        // the previous settings.
        this.filterErrorHappened = false;

        HotelSearchCallback callback = getCallback();
        if (callback != null) {
            callback.onHotelAvailDataLoaded(newHotelAvailModel);
        }
        if (newHotelAvailModel.getErrorCode() != 0) {
            dismissInPlaceLoading();
            handleLoadingError(newHotelAvailModel);
        } else {
            this.hotelAvailModel = newHotelAvailModel;

            // More than one location means the search term matched several places, so the user
            // must choose one before hotels are shown.
            boolean hasMoreThanOneLocation = newHotelAvailModel.getLocations() != null && newHotelAvailModel.getLocations().size() > 1;

            if (hasMoreThanOneLocation) {
                dismissInPlaceLoading();
                showLocationSelectionDialog(newHotelAvailModel.getLocations());
            } else {
                if (StringUtils.isEmpty(newHotelAvailModel.getHotels())) {
                    // An empty result that is already fully loaded falls through without any
                    // change to the views here.
                    if (!newHotelAvailModel.isFullyLoaded()) {
                        handleEmptyOfferViews();
                    }
                } else {
                    //hide error messages and loading animation
                    dismissInPlaceLoading();

                    //reset the filter hint when filters are active
                    if (currentFilterSettings.countActiveFilters() > 0) {
                        shouldShowFiltersResetHint = false;
                    }

                    // Only the first returned location is handed on, and handleLocationFromResult
                    // then decides whether it replaces the stored search location.
                    if (!StringUtils.isEmpty(newHotelAvailModel.getLocations())) {
                        HRSLocation hrsLocation = newHotelAvailModel.getLocations().get(0);
                        handleLocationFromResult(hrsLocation);
                    }

                    /* handle and update list type, before showing results below, tracking depends on that */
                    if (isInitialSearch && !newHotelAvailModel.isFullyLoaded()) {
                        isInitialSearch = false;
                    } else if (!isInitialSearch && newHotelAvailModel.isNewSearch()) {
                        listOrigin = HotelListScreenOrigin.UNSPECIFIED;
                        trackingPreferences.getListTracker().setHotelListOrigin(listOrigin);
                    }

                    // Worked case: hint off, 30 hotels with 10 further results gives extended and
                    // further results true, so updateListType chooses HOTEL_LIST_EXTENDED.
                    updateListType(shouldShowFiltersResetHint, isRegularSearchExtended(newHotelAvailModel), newHotelAvailModel.getFurtherResultsCount() != 0, isInitialSearch);

                    //display the results
                    showResults(newHotelAvailModel);

                    // Set after showResults, so the hint follows the flag left by this response,
                    // which was cleared just above if filters are active.
                    listAdapter.setShowFilterResetHint(shouldShowFiltersResetHint);
                }
            }
            refreshFilterState();
        }
    }

    /**
     * Codes 4 and 6 with active filters go to the filter reset or no-match handling. Otherwise the
     * code may start a relogin or mark a login as required, an error view or the price-limit list
     * is shown, and codes 4 and 6 also clear the list while other codes track a failed search.
     */
    private void handleLoadingError(HotelAvailModel newHotelAvailModel) {
        // Error occurred after load --> set new request flag to true for the next search
        newRequestByOrientationChange = true;

        int errorCode = newHotelAvailModel.getErrorCode();
        // 4: no content, 6: invalid search parameter
        boolean checkAvailabilityAction = errorCode == 4 || errorCode == 6;
        corporateDataProvider.isPrivateSearch();
        if (checkAvailabilityAction && currentFilterSettings.countActiveFilters() > 0) {
            handleNoResultsWithActiveFilters();
        } else {
            if (errorCode == 5) {
                openReLoginDialog();
            }

            if (errorCode == 3) {
                myHrsAccountManager.setRequiresLogin(true);
            }

            // No content, but the price limit was reached, so only the price limit is shown.
            if (errorCode == 4 && FilterUtils.isPriceLimitReached(newHotelAvailModel, currentFilterSettings, distanceHelper)) {
                listAdapter.setShowPriceLimitHeader(true);
                setHotels(newHotelAvailModel);
            } else {
                String message = getErrorMessageForErrorCode(errorCode);
                String secondButtonText = getString(checkAvailabilityAction ? R.string.Hotel_Detail_Check_Availability_Title : R.string.ModalActivityIndicator_Error_Retry_Button);

                // The "Check Availability" action should be attached to a different listener
                View.OnClickListener listener = checkAvailabilityAction ? view -> showAvailabilityDialogFragment() : getRetryRequestClickListener();

                showInPlaceErrorMessage(message, secondButtonText, listener);
            }

            // For codes 4 and 6 the list stays visible behind the error, and
            // transitionShouldIgnoreError keeps initTransitions from fading it out when the enter
            // transition ends.
            if (checkAvailabilityAction) {
                transitionShouldIgnoreError = true;
                resultList.animate().alpha(1).start();
                resultList.setVisibility(View.VISIBLE);

                listAdapter.clear();
                handleNoResults();
            } else {
                SearchParameter globalSearchParameter = searchParameterPersister.getSearchParameter();
                Bundle dataBundle = new Bundle();
                // Failed searches are tracked with the children of the persisted search parameter
                // copied into a new list.
                dataBundle.putParcelableArrayList("extra Children", new ArrayList<>(globalSearchParameter.getChildren()));
                trackingManager.trackEvent(Event.SEARCH_FAILED, dataBundle);
            }
        }
    }

    /**
     * Adopts the location returned by the server only when the stored search has neither a
     * location id nor a POI id, and only when that location has a name and a non-zero id or POI
     * id. The loader is then restarted with the updated arguments.
     */
    private void handleLocationFromResult(HRSLocation hrsLocation) {
        // Only changes the search parameter, if the current location ID and POI ID are not set
        if (isLastSearchParamEmpty(searchParameterPersister.getSearchParameter().getLocation())) {
            if (isHRSLocationValid(hrsLocation)) {
                addToSearchHistoryAndSearchParam(hrsLocation);
                hotelSearchManager.updateSearchLocation(hrsLocation);
                LoaderHelper.restartLoader(getLoaderManager(), LOADER_ID_AVAILABLE_HOTELS, getLoaderArgumentsBundle());
            }
        }
    }

    /**
     * Filters that came with the search produced nothing, so they are reset in place and a forced
     * reload starts; the flag makes the next result show the filter reset hint.
     */
    private void handleNoOffersFromDirectLink() {
        currentFilterSettings.reset();
        initHotelAvailLoader(true);
        shouldShowFiltersResetHint = true;
    }

    /**
     * Sets the generic offers title, clears the location title and tracks the failed-search
     * screen.
     */
    private void handleNoResults() {
        setTitleForNumberOfFoundHotels(getString(R.string.Hotel_Search_Offers));
        setTitleForLocationName(null);
        trackingManager.trackScreen("Hotel List Failed Search", getActivity());
    }

    /**
     * Filters from the search mask are reset automatically; filters the user set open the no-match
     * dialog unless the filter dialog was just reopened from that dialog. The failed-search screen
     * is tracked in every case.
     */
    private void handleNoResultsWithActiveFilters() {
        if (hasFiltersFromSearchMask) {
            handleNoOffersFromDirectLink();
        } else if (!filterOpenedAfterChangeFilter) {
            showNoHotelMatchDialog();
        }
        trackingManager.trackScreen("Hotel List Failed Search", getActivity());
    }

    /**
     * Runs in onCreate only when the arguments contain sorting settings. A business tariff sort is
     * used only when logged in; otherwise it is kept in originalSortType and the sort type of both
     * existing settings is cleared. Any other sort comes straight from the arguments.
     */
    private void handleSortingSettings() {
        SortingSettings providedSorting = getArgs().getParcelable(ARG_SORTING_SETTINGS);

        if (providedSorting != null && providedSorting.getSortType(getContext()).equals(SortType.BUSINESS_TARIFF)) {
            if (myHrsAccountManager.isLoggedIn()) {
                currentSortingSettings = getArgs().getParcelable(ARG_SORTING_SETTINGS);
                previousSortingSettings = getArgs().getParcelable(ARG_SORTING_SETTINGS);
            } else {
                originalSortType = providedSorting.getSortType(getContext());
                currentSortingSettings.setSortType((SortType) null);
                previousSortingSettings.setSortType((SortType) null);
            }
        } else {
            currentSortingSettings = getArgs().getParcelable(ARG_SORTING_SETTINGS);
            previousSortingSettings = getArgs().getParcelable(ARG_SORTING_SETTINGS);
        }
        //if no sorting was provided, create a new setting
        if (currentSortingSettings == null) {
            currentSortingSettings = new SortingSettings();
            previousSortingSettings = currentSortingSettings;
        }
    }

    /**
     * Hands the activity to PhoneCallHelper with a callback that shows the returned dialog
     * fragment, targeted at this fragment so its buttons reach the tag-based callbacks.
     */
    @SuppressWarnings("SameParameterValue")
    private void handleTelephonyDialog() {
        telephonyHelper.callHotline(getActivity(),
                recipientFragment -> {
                    recipientFragment.setTargetFragment(this, REQUEST_CODE_DUMMY_INTENT);
                    recipientFragment.show(getFragmentManager(), FRAGMENT_TAG_CALL_NOT_AVAILABLE);
                });
    }

    private void hideFilterButton() {
        filterButton.hide();
    }

    /**
     * Dismisses the no-match dialog found by tag, and does nothing when it is not shown.
     */
    private void hideNoHotelMatchDialog() {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_FILTER_ERROR_DIALOG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the long timezone-shift hint under FRAGMENT_TAG_HINT; onDismiss then stores the hint
     * status when it closes.
     */
    private void hintClicked() {
        final SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Hint_Title))
                .setMessage(getString(R.string.Hotel_List_Timezone_Shift_Hint_Long))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .enableDismissOnButtonPress();
        SimpleDialogFragment dialogFragment = builder.build();
        dialogFragment.setTargetFragment(this, REQUEST_CODE_DUMMY_INTENT);
        dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_HINT);
    }

    /**
     * Shows the loading view and then restarts the loader with fresh arguments; force is passed to
     * LoaderHelper so an unchanged bundle can still trigger a new load.
     */
    private void initHotelAvailLoader(boolean force) {
        showInPlaceLoading();
        Bundle arguments = getLoaderArgumentsBundle();
        LoaderHelper.restartLoader(getLoaderManager(), LOADER_ID_AVAILABLE_HOTELS, arguments, force, this);
    }

    /**
     * Only with the feature flag on: the postponed enter transition starts after the next layout
     * pass of the list. When the shared element transition ends, the list fades out if the loading
     * view or an unignored error is visible, and its alpha is set back to 1 after it becomes
     * invisible, so later showing it is not transparent.
     */
    private void initTransitions() {
        if (featureFlagger.isEnabled()) {
            resultList.post(getActivity()::startPostponedEnterTransition);

            final Transition transition = getActivity().getWindow().getSharedElementEnterTransition();

            // Defer fading in the error/loading view until the transition completes
            transition.addListener(new TransitionEndAdapter() {
                @Override
                public void onTransitionEnd(Transition transition1) {
                    transition.removeListener(this);

                    // Because && binds tighter than ||, a visible loading view fades the list out
                    // even when transitionShouldIgnoreError is set.
                    if (inPlaceErrorView.getVisibility() == View.VISIBLE && !transitionShouldIgnoreError || inPlaceLoadingView.getVisibility() == View.VISIBLE) {
                        resultList.animate().alpha(0).withEndAction(() -> {
                            resultList.setVisibility(View.INVISIBLE);
                            resultList.setAlpha(1);
                        }).start();
                    }

                    transitionShouldIgnoreError = false;
                    isInitialTransitionFinished = true;
                }
            });
        }
    }

    /**
     * Connects the adapter callbacks, finds the views and sets up the list. resultList must be
     * assigned before initTransitions and the scroll listener use it, and the filter title is set
     * through refreshFilterState once the filter button exists.
     */
    private void initViews() {
        inPlaceLoadingView = rootView.findViewById(R.id.result_list_loader);
        inPlaceErrorView = rootView.findViewById(R.id.result_list_inplaceError);

        filterButton = rootView.findViewById(R.id.filter_button);
        filterButton.setFeatureFlagger(featureFlagger);
        listAdapter.setOnHintClickListener(view -> hintClicked());
        listAdapter.setOnEditSearchClickListener(view -> {
            Bundle bundle = TrackingBundleFactory.createBundle(
                    new Bundle(),
                    "Hotel List",
                    6,
                    "Edit Search");
            trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);
            showAvailabilityDialogFragment();
        });
        listAdapter.setOnInfoIconClickListener(infoTextStringRes -> {
            Bundle bundle = TrackingBundleFactory.createBundle(
                    new Bundle(),
                    "Hotel List",
                    7,
                    "Information icon");
            trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);

            // The tag check keeps repeated taps from stacking several sorting-info dialogs.
            if (getFragmentManager().findFragmentByTag(FRAGMENT_TAG_SORTING_INFO) == null) {
                final SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                        .setMessage(HtmlHelper.fromHtml(getString(infoTextStringRes.getAdditionalInfoStringRes())))
                        .setTitle(getString(infoTextStringRes.getAdditionalInfoTitleStringRes()))
                        .setPositiveButtonText(getString(R.string.Dialog_okButton))
                        .enableDismissOnButtonPress();
                SimpleDialogFragment dialogFragment = builder.build();
                dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_SORTING_INFO);
            }
        });

        listAdapter.setItemClickListener(new HotelListAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position, int activePosition) {
                // A first tap on a row selects it and goes through onHotelSelected; a tap on the
                // row that is already active opens the detail directly when it has a hotel key.
                if (position != activePosition) {
                    listAdapter.setSelectedPosition(position);
                    onHotelSelected(position, itemView);
                } else {
                    String hotelKey = listAdapter.getSelectedHotelKey();
                    if (!TextUtils.isEmpty(hotelKey)) {
                        showHotelDetail(hotelKey, itemView, false);
                    }
                }
            }

            @Override
            public void onCovidInfoClicked(int position) {
                onHotelCovidInfoSelected(position);
            }
        });

        listAdapter.setOnExpandRadiusClickListener(view -> expandSearchRadiusClicked());
        listAdapter.setAdapterListener(this);

        resultList = rootView.findViewById(R.id.result_listView);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));

        rootView.findViewById(R.id.filter_button).
                setOnClickListener(
                        ClickListenerFactory.create(
                                view -> onClickChangeSortingOrFiltering()
                        )
                );


        // With the flag on, the adapter is wrapped in AnimatedAdapter and the default item
        // animator is removed; otherwise the plain adapter is used.
        if (featureFlagger.isEnabled()) {
            resultList.setItemAnimator(null);
            resultList.setAdapter(new AnimatedAdapter<>(listAdapter));
        } else {
            resultList.setAdapter(listAdapter);
        }

        initTransitions();

        refreshFilterState(currentFilterSettings, currentSortingSettings);

        // Track further batches of hotels while scrolling
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = ((LinearLayoutManager) resultList.getLayoutManager()).findLastVisibleItemPosition();
                trackNextBatch(lastVisibleItemPosition);
            }
        });
    }


    /**
     * A null id or POI id counts as 0, so a location is valid when it has a name and at least one
     * non-zero identifier.
     */
    private boolean isHRSLocationValid(HRSLocation hrsLocation) {
        return !StringUtils.isEmpty(hrsLocation.getLocationName()) && (StringUtils.valueOrDefault(hrsLocation.getLocationId(), 0) != 0
                || StringUtils.valueOrDefault(hrsLocation.getPoiId(), 0) != 0);
    }

    /**
     * NaN is the only value treated as an unknown coordinate; 0 is a valid position.
     */
    private boolean isInvalidLatLon(float latOrLon) {
        return Float.isNaN(latOrLon);
    }

    /**
     * A missing location, or one whose id and POI id are both null or 0, counts as empty.
     */
    private boolean isLastSearchParamEmpty(SearchParameterLocation searchParameterLocation) {
        return searchParameterLocation == null ||
                (StringUtils.valueOrDefault(searchParameterLocation.locationId, 0) == 0
                        && StringUtils.valueOrDefault(searchParameterLocation.poiId, 0) == 0);
    }

    /**
     * Extended when the further results are fewer than all returned hotels, for example 12 hotels
     * with 5 further results gives true. It needs a non-null hotel list.
     */
    private boolean isRegularSearchExtended(HotelAvailModel hotelAvailModel) {
        return hotelAvailModel.getFurtherResultsCount() < hotelAvailModel.getHotels().size();
    }

    /**
     * True only when the sort requested from the arguments was BUSINESS_TARIFF, the login was not
     * shown yet, and the user is neither business logged in nor corporate.
     */
    private boolean needToShowLoginForBusinessSorting() {
        boolean isLoggedIn = AppPreferences.getInstance().isBusinessLoggedIn();
        isLoggedIn = isLoggedIn || corporateDataProvider.isCorporate();

        return (originalSortType == SortType.BUSINESS_TARIFF && !hasDeepLinkBusinessLoginShown && !isLoggedIn);
    }

    private void onClickChangeSortingOrFiltering() {
        onClickChangeSortingOrFiltering(false);
    }

    /**
     * Compares the new settings with the current ones: filters with equals, sorting by sort type
     * only. Changed filters update the tracked list type and the current filter, a changed sort
     * updates the sorting, and any change starts one search. With no change, a dialog reopened
     * from the no-match dialog brings that dialog back.
     */
    private void onFilterAndSortUpdated(final FilterSettings newFilterSettings, final SortingSettings newSortingSettings, final boolean expandedModeActive) {
        // Querying settings differences

        final boolean filterApplied = !currentFilterSettings.equals(newFilterSettings);

        final SortType currentSortingType = currentSortingSettings.getSortType(getContext());
        final SortType newSortingType = newSortingSettings.getSortType(getContext());

        final boolean sortingApplied = currentSortingType != newSortingType;
        final boolean anyChangeToListApplied = filterApplied || sortingApplied;

        // Update list type

        if (filterApplied) {
            // Other filter changes leave listType as it was; only radius expansion and rating
            // changes replace it.
            if (expandedModeActive) {
                listType = HotelListScreenType.HOTEL_LIST_RADIUS_EXPANDED;
            } else if (currentFilterSettings.hasRatingChange(newFilterSettings)) {
                listType = HotelListScreenType.UNSPECIFIED;
            }

            // Update tracking manager
            trackingPreferences.getListTracker().setHotelListType(listType);
        }

        // React to changes

        if (filterApplied) {
            onFilterChanged(newFilterSettings);
        }

        if (sortingApplied) {
            onSortingChanged(newSortingSettings);
        }

        if (anyChangeToListApplied) {
            filterOpenedAfterChangeFilter = false;
            // Resetting the flag first means a no-result answer to this search goes to the
            // no-match dialog again instead of being suppressed.
            findHotels();
        } else if (filterOpenedAfterChangeFilter) {
            showNoHotelMatchDialog();
            filterOpenedAfterChangeFilter = false;
        }
    }

    /**
     * Filters changed by the user are no longer treated as coming from the search mask. The
     * previous filters are saved unless a no-match error is pending, then the button title and
     * activity result are refreshed and the change is tracked.
     */
    private void onFilterChanged(final FilterSettings filterSettings) {
        hasFiltersFromSearchMask = false;

        if (!filterErrorHappened) {
            previousFilterSettings = currentFilterSettings;
        }

        currentFilterSettings = filterSettings;

        refreshFilterState();
        trackFilterChanges();
    }

    private void onFilterSelected(FilterSettings filterSettings, SortingSettings sortingSettings) {
        onFilterAndSortUpdated(filterSettings, sortingSettings, false);
    }

    /**
     * Opens the clean-and-safe information dialog from the hotel's COVID status, and does nothing
     * when the hotel or its status is missing.
     */
    private void onHotelCovidInfoSelected(int position) {
        if (listAdapter != null && listAdapter.getHotel(position) != null) {

            CovidStatus covidStatus = listAdapter.getHotel(position).getCovidStatus();
            if (covidStatus != null) {

                CleanAndSafeInformationDialog.newInstance(getContext(),
                        covidStatus.getProgramName(),
                        covidStatus.getLink())
                        .show(
                                getChildFragmentManager().beginTransaction(),
                                CleanAndSafeInformationDialog.class.getSimpleName()
                        );
            }
        }
    }

    /**
     * Opens the detail only when there is a hotel key, a callback exists and it does not ask to
     * ignore the selection; the selection is then cleared. isHotelSelectionAllowed lets one detail
     * open per resume.
     */
    private void onHotelSelected(int position, View itemView) {

        if (listAdapter != null && listAdapter.getHotel(position) != null) {
            // Querying hotel key

            final BaseSearchResultHotelModel hotelModel = listAdapter.getHotel(position);
            final String hotelKey = hotelModel != null ? hotelModel.getHotelKey() : null;
            final HotelSearchCallback callback = getCallback();

            if (hotelKey != null && callback != null && !callback.onHotelSelectionRequested(hotelKey)) {
                if (isHotelSelectionAllowed) {
                    isHotelSelectionAllowed = false;
                    showHotelDetail(hotelKey, itemView, false);
                }
                removeSelection();
            }
        }
    }

    /**
     * With the flag on the chosen title view is animated into the toolbar, otherwise the title is
     * set directly; the location then replaces the stored search location and a new search starts.
     */
    private void onMatchmakerSelection(HRSLocation selectedLocation, View selected, View rootView) {
        if (featureFlagger.isEnabled()) {
            if (getActivity() instanceof SearchResultActivity) {
                TitleTransitionHelper.animateTitle((ViewGroup) getActivity().getWindow().getDecorView(), ((SearchResultActivity) getActivity()).getToolbar(), (TextView) selected, (ViewGroup) rootView.findViewById(R.id.location_title_layout));
            }
        } else {
            setTitleForLocationName(selectedLocation.getLocationName());
        }

        addToSearchHistoryAndSearchParam(selectedLocation);
        findHotels();
    }

    /**
     * Does nothing without an observer. A first-value change clears price bounds and a
     * second-value change converts the distance, in both filter copies; either, or a flag change,
     * forces a reload. Only when none of these changed does a third-value change reset sorting to
     * the default and reload.
     */
    private void onSettingsChanged() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (settingsObserver == null) {
            return;
        }
        if (settingsObserver.isFirstValueChanged(preferences)) {
            currentFilterSettings.setMinPrice(0);
            currentFilterSettings.setMaxPrice(0);
            trackingFilterSettings.setMinPrice(0);
            trackingFilterSettings.setMaxPrice(0);
        }

        if (settingsObserver.isSecondValueChanged(preferences)) {
            double distance = distanceHelper.convertAfterUnitChange(currentFilterSettings.getDistance());
            currentFilterSettings.setDistance(distance);
            trackingFilterSettings.setDistance(distance);
        }
        if (settingsObserver.isFirstValueChanged(preferences) || settingsObserver.isSecondValueChanged(preferences) || settingsObserver.isFlagChanged(preferences)) {
            findHotels(true);
        } else if (settingsObserver.isThirdValueChanged(preferences)) {
            previousSortingSettings = currentSortingSettings;
            currentSortingSettings = new SortingSettings();
            findHotels(true);
        }
    }

    /**
     * Marks that sorting changed and saves the old sorting unless a no-match error is pending;
     * trackingPreferences receives sorting order 3 in that case.
     */
    private void onSortingChanged(SortingSettings newSortingSettings) {
        sortingChanged = true;
        if (!filterErrorHappened) {
            previousSortingSettings = currentSortingSettings;
            trackingPreferences.setSortingOrder(3);
        }
        currentSortingSettings = newSortingSettings;
    }

    private void openReLoginDialog() {
        ReloginDialogFragment.showReloginDialog(ACTION_DATA_LOAD_REQUEST, getFragmentManager(),
                getActivity());
    }

    /**
     * Updates the filter button and adapter from a copy of the sorting, then publishes the current
     * filters as the activity result, so the activity must be attached when it runs.
     */
    private void refreshFilterState() {
        SortingSettings tmpSettings = new SortingSettings(currentSortingSettings);
        refreshFilterState(currentFilterSettings, tmpSettings);
        returnIntent.putExtra("filters", currentFilterSettings);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
    }

    /**
     * Starts a new one-shot request only when no session exists or the existing one is a
     * OneShotSession, and only when checkPermissions returns 0; the old session is cancelled
     * first.
     */
    private void refreshLocationDetection() {
        if ((locationOneShot == null || locationOneShot instanceof LocationProvider.OneShotSession)
                && permissionManager.checkPermissions(LOCATION_PERMISSIONS) == 0) {

            if (locationOneShot != null) {
                locationOneShot.cancel();
            }

            locationManager.prepare();
            locationOneShot = locationManager.requestLocation(true);
        }
    }

    /**
     * Values guarded by containsKey keep their field defaults when absent; the rest fall back to
     * the getter defaults. It runs in onCreate after the selection helper is created, which the
     * favorites restore at the end needs.
     */
    private void restoreSavedInstance(Bundle savedInstanceState) {
        alteredArgs = savedInstanceState.getBundle(STATE_ALTERED_ARGS);
        if (savedInstanceState.containsKey(STATE_ORIGINAL_SORTING_TYPE)) {
            originalSortType = SortType.values()[savedInstanceState.getInt(STATE_ORIGINAL_SORTING_TYPE)];
        }
        if (savedInstanceState.containsKey(STATE_LAST_AVAIL_REQUEST_TICKET)) {
            lastHotelAvailRequestTicket = savedInstanceState.getLong(STATE_LAST_AVAIL_REQUEST_TICKET,
                    0);
        }
        if (savedInstanceState.containsKey(STATE_NEW_REQUEST_BY_ORIENTATION_CHANGE)) {
            this.newRequestByOrientationChange = savedInstanceState.getBoolean(
                    STATE_NEW_REQUEST_BY_ORIENTATION_CHANGE,
                    true);
        }
        if (savedInstanceState.containsKey(STATE_LATITUDE)) {
            this.latitude = savedInstanceState.getFloat(STATE_LATITUDE,
                    LONGITUDE_LATITUDE_UNKNOWN_VALUE);
        }
        if (savedInstanceState.containsKey(STATE_LONGITUDE)) {
            this.longitude = savedInstanceState.getFloat(STATE_LONGITUDE,
                    LONGITUDE_LATITUDE_UNKNOWN_VALUE);
        }
        if (savedInstanceState.containsKey(STATE_FILTER_ERROR)) {
            this.filterErrorHappened = savedInstanceState.getBoolean(STATE_FILTER_ERROR, false);
        }
        if (savedInstanceState.containsKey(STATE_CURRENT_SORTING_SETTINGS)) {
            currentSortingSettings = savedInstanceState.getParcelable(STATE_CURRENT_SORTING_SETTINGS);
        }
        if (savedInstanceState.containsKey(STATE_PREVIOUS_SORTING_SETTINGS)) {
            previousSortingSettings = savedInstanceState.getParcelable(STATE_PREVIOUS_SORTING_SETTINGS);
        }
        if (savedInstanceState.containsKey(STATE_CURRENT_FILTER_SETTINGS)) {
            currentFilterSettings = savedInstanceState.getParcelable(STATE_CURRENT_FILTER_SETTINGS);
        }
        if (savedInstanceState.containsKey(STATE_TRACKING_FILTER_SETTINGS)) {
            trackingFilterSettings = savedInstanceState.getParcelable(STATE_TRACKING_FILTER_SETTINGS);
        }
        if (savedInstanceState.containsKey(STATE_PREVIOUS_FILTER_SETTINGS)) {
            previousFilterSettings = savedInstanceState.getParcelable(STATE_PREVIOUS_FILTER_SETTINGS
            );
        }
        if (savedInstanceState.containsKey(STATE_DEEP_LINK_BUSINESS_LOGIN)) {
            hasDeepLinkBusinessLoginShown = savedInstanceState.getBoolean(STATE_DEEP_LINK_BUSINESS_LOGIN);
        }
        if (savedInstanceState.containsKey(KEY_STATE_RENEW_CURRENT_POSITION_SEARCH)) {
            renewCurrentLocationSearch = savedInstanceState.getBoolean(
                    KEY_STATE_RENEW_CURRENT_POSITION_SEARCH, false);
        }
        searchResultContextOptionSelectionHelper.setSelectedHotel((SearchResultHotelModel) savedInstanceState.getSerializable(ARGS_HOTEL_TO_ADD_TO_FAVORITES));

        selectedHotelKey = savedInstanceState.getString(STATE_SELECTED_HOTEL_KEY);
        layoutManagerSavedState = savedInstanceState.getParcelable(SAVED_LAYOUT_MANAGER);
        sortingChanged = savedInstanceState.getBoolean(KEY_SORTING_CHANGED);
        shouldShowFiltersResetHint = savedInstanceState.getBoolean(ARGS_SHOW_FILTERS_RESET_HINT, false);
        isInitialTransitionFinished = savedInstanceState.getBoolean(ARGS_INITIAL_TRANSITION_FINISHED, false);
        lastTrackedPosition = savedInstanceState.getInt("lastTrackedPosition", 0);
        listOrigin = (HotelListScreenOrigin) savedInstanceState.getSerializable(STATE_LIST_ORIGIN);
        isInitialSearch = savedInstanceState.getBoolean(STATE_IS_INITIAL_SEARCH, true);
        listType = (HotelListScreenType) savedInstanceState.getSerializable(STATE_LIST_TYPE);
        hasFiltersFromSearchMask = savedInstanceState.getBoolean(STATE_HAS_FILTERS_FROM_SEARCH_MASK);
        filterOpenedAfterChangeFilter = savedInstanceState.getBoolean(STATE_FILTER_OPENED_AFTER_CHANGE, false);
        settingsObserver = savedInstanceState.getParcelable(STATE_SETTINGS_OBSERVER);


    }

    private void scrollToTop() {
        if (resultList != null) {
            resultList.smoothScrollToPosition(0);
        }
    }

    private void setFilterButtonTitle(String title) {
        TextView filterButtonTitle = rootView.findViewById(R.id.filter_button_title);
        filterButtonTitle.setText(title);
    }

    /**
     * Promo positions are taken outside corporate mode or during a private search, each hotel
     * index shifted by 2, so a promo hotel at index 0 is marked at position 2. A new decorator
     * replaces the old one even when the list is empty.
     */
    private void setPromoHotelDecorator(ArrayList<SearchResultHotelModel> hotels) {
        ArrayList<Integer> promoHotelPositions = new ArrayList<>();
        if (corporateDataProvider.isCorporate() == false || corporateDataProvider.isPrivateSearch()) {
            for (int index = 0, hotelsSize = hotels.size(); index < hotelsSize; index++) {
                if (hotels.get(index).isPromoHotel()) {
                    promoHotelPositions.add(index + 2);
                }
            }
        }
        // Replace the previous decorator
        if (promoHotelDecorator != null) {
            resultList.removeItemDecoration(promoHotelDecorator);
        }
        promoHotelDecorator = new PromoHotelDecorator(getContext(),
                promoHotelPositions, 2);
        resultList.addItemDecoration(promoHotelDecorator);
    }

    /**
     * With the flag on the location name is the subtitle, otherwise the title;
     * setTitleForNumberOfFoundHotels uses the opposite slot.
     */
    private void setTitleForLocationName(String locationName) {
        if (getActivity() != null) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                if (featureFlagger.isEnabled()) {
                    bar.setSubtitle(locationName);
                } else {
                    bar.setTitle(locationName);
                }
            }
        }
    }

    private void setTitleForNumberOfFoundHotels(String newTitle) {
        if (getActivity() != null) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (bar != null) {
                if (featureFlagger.isEnabled()) {
                    bar.setTitle(newTitle);
                } else {
                    bar.setSubtitle(newTitle);
                }
            }
        }
    }

    /**
     * Shown in the child fragment manager; onAttachFragment sets the listener again if the dialog
     * is recreated.
     */
    private void showAvailabilityDialogFragment() {
        FragmentManager childFragmentManager = this.getChildFragmentManager();

        AvailabilityDialogFragment availabilityDialogFragment = AvailabilityDialogFragment.newInstance(getContext(), true);

        availabilityDialogFragment.setAvailabilityDialogFragmentListener(this);
        availabilityDialogFragment.show(childFragmentManager, AvailabilityDialogFragment.TAG);
    }

    /**
     * Pending transactions are executed first so that a dialog just committed is found by tag. An
     * existing dialog is reused, and the extras are merged in only when it is not yet added.
     */
    private void showCreateShortcutDialog() {
        Bundle extras = getArgumentsForShortcutDialog();
        getFragmentManager().executePendingTransactions();
        CreateShortcutDialogFragment dialog = (CreateShortcutDialogFragment) getFragmentManager().findFragmentByTag(CreateShortcutDialogFragment.class.getSimpleName());

        if (dialog == null) {
            dialog = CreateShortcutDialogFragment.newInstance(getContext());
        }
        if (!dialog.isAdded()) {
            dialog.getArguments().putAll(extras);
            dialog.show(getFragmentManager(), CreateShortcutDialogFragment.class.getSimpleName());
        }
    }

    private void showFilterButton() {
        filterButton.show();
    }

    /**
     * The flag is recorded even when a filter dialog is already showing, while the tag check
     * prevents a second dialog.
     */
    private void showFilterDialog(boolean filterOpenedAfterChange) {
        this.filterOpenedAfterChangeFilter = filterOpenedAfterChange;

        FragmentManager childFragmentManager = getChildFragmentManager();

        if (childFragmentManager.findFragmentByTag(FilterDialog.TAG) == null) {
            final FilterDialog filterDialog = FilterDialog.newInstance(getContext(), currentFilterSettings, currentSortingSettings);

            enableTariffSortingOptions(filterDialog);

            filterDialog.setIncludeSortOption(true);
            filterDialog.setOnFilterSelectedListener(mFilterApplyListener);
            filterDialog.show(childFragmentManager, FilterDialog.TAG);
        }
    }

    /**
     * Hides the filter button and list, shows the error view with the message and sets the action
     * button's text and listener.
     */
    private void showInPlaceErrorMessage(String message, String secondText, View.OnClickListener secondButtonClickListener) {

        hideFilterButton();

        resultList.setVisibility(View.INVISIBLE);
        inPlaceLoadingView.setVisibility(View.GONE);
        inPlaceErrorView.setVisibility(View.VISIBLE);

        TextView messageTextView = inPlaceErrorView.findViewById(R.id.errorMessage);
        messageTextView.setText(message);

        visualizeErrorAction(secondText, secondButtonClickListener);
    }

    /**
     * While the flag is on and the enter transition has not finished, the list stays visible as
     * the transition target; initTransitions hides it when the transition ends.
     */
    private void showInPlaceLoading() {
        hideFilterButton();

        if (!featureFlagger.isEnabled() || isInitialTransitionFinished) {
            resultList.setVisibility(View.GONE);
        }
        inPlaceErrorView.setVisibility(View.GONE);
        inPlaceLoadingView.setVisibility(View.VISIBLE);
        // When the system property disableAnimations is "true", the loading view is made invisible
        // but keeps its layout space.
        if (Boolean.parseBoolean(System.getProperty("disableAnimations", "false"))) {
            inPlaceLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the loading state and opens the settings-or-cancel dialog targeted at this fragment;
     * the positive callback opens the location source settings.
     */
    private void showLocationNotAvailableDialog() {
        dismissInPlaceLoading();
        final SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Error_LocationDetectionError))
                .setMessage( getString(R.string.Dialog_Error_LocationDetectionErrorMessage) )
                .setPositiveButtonText( getString(R.string.Dialog_Error_LocationDetectionErrorSettings) )
                .setNegativeButtonText( getString(R.string.Dialog_cancelButton) );

        SimpleDialogFragment dialogFragment = builder.build();
        dialogFragment.setTargetFragment(this, REQUEST_CODE_DUMMY_INTENT);
        dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_LOCATION_NOT_AVAILABLE);

        locationTrackingHelper.trackLocationNotAvailable();
    }

    /**
     * Does nothing when a selection dialog already exists, since onStart rewires its listener.
     * With the flag on the dialog is embedded in the location_dialog container and the title is
     * cleared; otherwise it is shown as a dialog.
     */
    private void showLocationSelectionDialog(List<HRSLocation> locations) {
        LocationSelectionDialogFragment dialogFragment =
                (LocationSelectionDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOCATION_SELECTION_DIALOG);

        if (dialogFragment == null) {
            dialogFragment = LocationSelectionDialogFragment.createInstance(requireContext(), true, locations);
            wireOnLocationSelectedListenerToLocationSelectionDialogFragment(dialogFragment);

            if (featureFlagger.isEnabled()) {
                setTitleForLocationName("");
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.location_dialog, dialogFragment, FRAGMENT_TAG_LOCATION_SELECTION_DIALOG);
                fragmentTransaction.commit();
            } else {
                dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_LOCATION_SELECTION_DIALOG);
            }
        }
    }

    private void showLoginActivity() {
        Intent loginIntent = new Intent(getContext(), MyHrsLoginActivity.class);
        loginIntent.putExtra("loginHrsOrigin", "loginOriginCorporateListSorting");
        ActivityNavigator.startActivityForResult(this, loginIntent, REQUEST_CODE_LOGIN);
    }

    /**
     * The error flag is set before anything else so previous settings stay frozen. An existing
     * dialog is reused, and target and non-cancelable are set on both new and reused dialogs, so
     * the user must choose a button that reaches this fragment.
     */
    private void showNoHotelMatchDialog() {

        this.filterErrorHappened = true;

        dismissInPlaceLoading();

        SimpleDialogFragment noMatchDialog = (SimpleDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_FILTER_ERROR_DIALOG);

        if (noMatchDialog == null) {
            final SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Error_Title))
                    .setMessage(getString(R.string.Dialog_Error_NoMatch_Choose_Message))
                    .setPositiveButtonText(getString(R.string.Dialog_Error_NoMatch_ChangeFilterButton))
                    .setNegativeButtonText(getString(R.string.Dialog_Error_NoMatch_KeepResult))
                    .enableWrapContent();
            noMatchDialog = builder.build();
            noMatchDialog.show(getFragmentManager(), FRAGMENT_TAG_FILTER_ERROR_DIALOG);
        }
        noMatchDialog.setTargetFragment(this, REQUEST_CODE_DUMMY_INTENT);
        noMatchDialog.setCancelable(false);
    }

    /**
     * The title comes from the model location name, replaced by the current-location text for
     * position searches and by hotelDetailNotFoundName when set. The count title appears when no
     * filter is set or the result is not fully loaded.
     */
    private void showResults(HotelAvailModel completeListHotelAvailModel) {

        String locationName = completeListHotelAvailModel.getLocationName();
        final boolean displayForCurrentPositionSearch = getArgs().getBoolean(ARG_CURRENT_POSITION_SEARCH, false);

        if (displayForCurrentPositionSearch) {
            locationName = getString(R.string.Hotel_Search_Current_Location);
        }

        if (!TextUtils.isEmpty(hotelDetailNotFoundName)) {
            locationName = hotelDetailNotFoundName;
        }

        if (!currentFilterSettings.isNotEmpty() || !completeListHotelAvailModel.isFullyLoaded()) {
            setTitleForNumberOfFoundHotels(completeListHotelAvailModel.getResultCount() + " " + getString(R.string.Hotel_Search_HotelsAvailable));
        }
        setTitleForLocationName(locationName);

        //preserve sorting
        refreshFilterState();

        listAdapter.setShowPriceLimitHeader(FilterUtils.isPriceLimitReached(completeListHotelAvailModel, currentFilterSettings, distanceHelper));
        setHotels(completeListHotelAvailModel);

        if (featureFlagger.isAlternativeEnabled()) {
            featureIntroductionHelper.showIntroduction(getActivity(), rootView.findViewById(R.id.filter_icon));
        } else {
            featureIntroductionHelper.showIntroductionLegacy(getActivity(), rootView.findViewById(R.id.filter_icon));
        }

        boolean isNewSearchRequest = completeListHotelAvailModel.isNewSearch();

        // A new search scrolls back to the top and, like the first visit, resets batch tracking
        // through the page view.
        if (isNewSearchRequest) {
            scrollToTop();
        }

        completeListHotelAvailModel.setConsumed(false);
        if (isNewSearchRequest || isFirstVisit) {
            isFirstVisit = false;
            trackSearchResult(PageViewEvent.NEW_HOTEL_LIST, currentFilterSettings);
            trackingManager.trackScreen("Hotel List", getActivity());
        }

        // Runs after the list is shown, so the login activity opens over the results.
        if (needToShowLoginForBusinessSorting()) {
            hasDeepLinkBusinessLoginShown = true;
            showLoginActivity();
        }
    }

    /**
     * Shows the loading view, cancels any running request and starts a non-refresh request with
     * this fragment as listener; onLocationReceived then stores the position and calls findHotels
     * again, which now skips detection.
     */
    private void startCurrentPositionSearch() {
        this.showInPlaceLoading();

        if (locationOneShot != null) {
            locationOneShot.cancel();
        }

        this.locationOneShot = locationManager.requestLocation(false);
        this.locationOneShot.setListener(this);
        this.locationOneShot.start();
    }

    /**
     * Saves the filters for tracking and reports each kind of change against
     * previousFilterSettings, then the summary and details, and stores both as last used. In
     * onCreate the comparison is against a new empty FilterSettings.
     */
    private void trackChangedFilters() {
        trackingPreferences.saveFilterSettings(currentFilterSettings);
        final SortType sortType = getSortType();
        final SearchParameter searchParameter = searchParameterPersister.getSearchParameter();

        if (currentFilterSettings.hasRatingChange(previousFilterSettings)) {
            hotelSearchFragmentTrackingHelper.trackRatingChange(sortType, searchParameter);
        }
        if (currentFilterSettings.hasDistanceChange(previousFilterSettings)) {
            hotelSearchFragmentTrackingHelper.trackDistanceChange(sortType, searchParameter);
        }
        if (currentFilterSettings.hasStarChange(previousFilterSettings)) {
            hotelSearchFragmentTrackingHelper.trackStarChange(sortType, searchParameter);
        }
        if (currentFilterSettings.hasPriceChange(previousFilterSettings)) {
            hotelSearchFragmentTrackingHelper.trackPriceChange(sortType, searchParameter);
        }
        hotelSearchFragmentTrackingHelper.trackFilterSummary(currentFilterSettings, previousFilterSettings, sortType, searchParameter);
        hotelSearchFragmentTrackingHelper.trackFilterDetails(currentFilterSettings, previousFilterSettings, sortType, searchParameter);
        // Save the last used filters
        lastUsedFiltersHelper.saveLastUsed(currentFilterSettings, previousFilterSettings);
    }

    private void trackFilterChanges() {
        trackingPreferences.saveFilterSettings(currentFilterSettings);
        firebaseTraceManager.startTrace("hotelListFilter");
        hotelSearchFragmentTrackingHelper.trackFilters(currentFilterSettings, previousFilterSettings);

        trackChangedFilters();
    }

    /**
     * Recursive: every full step of 20 below the last visible position tracks one batch. With
     * lastTrackedPosition 0 and position 45, batches at 20 and 40 are tracked, then 45 > 60 fails
     * and it stops.
     */
    private void trackNextBatch(int lastVisibleItemPosition) {
        // Hotels are tracked in batches of 20
        if (lastVisibleItemPosition > (lastTrackedPosition + 20)) {
            lastTrackedPosition += 20;
            trackNextBatchOfHotels(lastTrackedPosition);
            trackNextBatch(lastVisibleItemPosition);
        }
    }

    private void trackNextBatchOfHotels(int displayedHotelsCount) {
        SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        SortType sortType = new SortingSettings(currentSortingSettings).getSortType(getContext());
        hotelSearchFragmentTrackingHelper.trackBatch(getActivity(), searchParameter, currentFilterSettings, hotelDetailNotFoundName, sortType, hotelAvailModel, displayedHotelsCount);
    }

    /**
     * Resets the batch counter so that scroll tracking of the new list starts from zero.
     */
    private void trackSearchResult(PageViewEvent normalVsNewList, FilterSettings newFilterSettings) {
        SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        lastTrackedPosition = 0;
        SortType sortType = getSortType();
        hotelSearchFragmentTrackingHelper.trackPageView(getActivity(), searchParameter, newFilterSettings, hotelDetailNotFoundName, sortType, hotelAvailModel, normalVsNewList);
    }

    /**
     * The hint wins first, then extension decides between extended and fallback by
     * hasFurtherResults; a radius-expanded type is kept outside the initial search, and everything
     * else becomes UNSPECIFIED. For example, hint on and extended with further results gives
     * COMBINED_FILTERS_REMOVED_AND_EXTENDED.
     */
    private void updateListType(boolean showFiltersResetHint, boolean regularSearchExtended, boolean hasFurtherResults, boolean isInitialSearch ) {
        if (showFiltersResetHint && regularSearchExtended) {
            listType = hasFurtherResults ? HotelListScreenType.COMBINED_FILTERS_REMOVED_AND_EXTENDED : HotelListScreenType.COMBINED_FILTERS_REMOVED_AND_FALLBACK;
        } else if (showFiltersResetHint) {
            listType = HotelListScreenType.HOTEL_LIST_FILTERS_REMOVED;
        } else if (regularSearchExtended) {
            listType = hasFurtherResults ? HotelListScreenType.HOTEL_LIST_EXTENDED : HotelListScreenType.HOTEL_LIST_FALLBACK;
        } else if (this.listType == HotelListScreenType.HOTEL_LIST_RADIUS_EXPANDED && !isInitialSearch) {
            // Don't reset list type after a radius expansion search
        } else {
            listType = HotelListScreenType.UNSPECIFIED;
        }

        // Set list type to tracker
        trackingPreferences.getListTracker().setHotelListType(listType);
    }

    /**
     * Looks up the error view again from rootView, shows it, and sets the action button's text and
     * a click listener wrapped by ClickListenerFactory.
     */
    private void visualizeErrorAction(String buttonText, View.OnClickListener listener) {
        View errorView = rootView.findViewById(R.id.result_list_inplaceError);
        errorView.setVisibility(View.VISIBLE);

        Button reportButton = (Button) errorView.findViewById(R.id.errorReportButton);
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setText(buttonText);
        reportButton.setOnClickListener(ClickListenerFactory.create(listener));
    }

    /**
     * Used for new dialogs and by onStart for recreated ones, so both reach onMatchmakerSelection.
     */
    private void wireOnLocationSelectedListenerToLocationSelectionDialogFragment(LocationSelectionDialogFragment dialogFragment) {
        dialogFragment.setOnLocationSelectedListener((selectedLocation, selected, rootView) -> onMatchmakerSelection(selectedLocation, selected, rootView));
    }

    /**
     * Makes the list transparent and fades it in over TRANSITION_FADE_LIST_DURATION; when the
     * reenter transition ends the listener removes itself, cancels the fade and sets the list
     * fully opaque.
     */
    public void fadeItemsForReenterTransition() {

        if (resultList != null) {
            resultList.setAlpha(0f);
            resultList.animate().alpha(1f).setDuration(TRANSITION_FADE_LIST_DURATION).start();
            getActivity().getWindow().getSharedElementReenterTransition().addListener(new TransitionEndAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                    if (resultList != null) {
                        resultList.animate().cancel();
                        resultList.setAlpha(1f);
                    }
                }
            });
        }
    }

    public FilterSettings getCurrentFilterSettings() {
        return currentFilterSettings;
    }

    public HotelAvailModel getHotelAvailModel() {
        return hotelAvailModel;
    }

    /**
     * The login branch runs only while a login is pending, and only RESULT_OK applies the
     * remembered sort and forces a reload. Returning from the location settings forces a new
     * search; the settings screen's own request code is handled in onResume through
     * settingsObserver.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && myHrsAccountManager.isLoginPending()) {
            if (resultCode == Activity.RESULT_OK) {
                // Apply the sorting that was requested before the login
                currentSortingSettings.setSortType(originalSortType);
                originalSortType = SortType.HRS_RECOMMENDATION;
                refreshFilterState();
                findHotels(true);
            }
        } else if (requestCode == RENEW_CURRENT_POSITION_SEARCH) {
            newRequestByOrientationChange = true;
            findHotels(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, so the injected collaborators are available when
        // onCreate uses them.
        inject();
        super.onAttach(context);
    }

    /**
     * Gives an availability dialog restored by the child fragment manager this fragment as its
     * listener again.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof AvailabilityDialogFragment) {
            final AvailabilityDialogFragment availDialogFragment = (AvailabilityDialogFragment) childFragment;
            availDialogFragment.setAvailabilityDialogFragmentListener(this);
        }
    }

    @Override
    public void onAvailabilityDialogFragmentCancelClicked() {
        // Redraws the first adapter item, which carries the search header, after the dialog was
        // cancelled.
        listAdapter.notifyItemChangedAt(0);
    }

    @Override
    public void onAvailabilityDialogFragmentCheckClicked(AvailabilityDialogFragment.SearchResult newSearchResult) {
        // A changed search should not keep the reset hint from the previous one.
        shouldShowFiltersResetHint = false;
        findHotels();
    }

    /**
     * The helper and adapter are created before restoreSavedInstance, which needs the helper.
     * Filters from the arguments are read first and then overridden by saved state; a fresh start
     * fills the missing settings, applies argument sorting, derives hasFiltersFromSearchMask and
     * tracks the initial filters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchResultContextOptionSelectionHelper = searchResultContextOptionSelectionHelperFactory.create(requireActivity());
        listAdapter = hotelOrderAdapterFactory.create(requireActivity(), new ArrayList<>(), searchResultContextOptionSelectionHelper);
        reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());

        searchParameterPersister = searchParameterPersisterFactory.create(false);

        listOrigin = trackingPreferences.getListTracker().getHotelListOrigin();
        listType = trackingPreferences.getListTracker().getHotelListType();

        if (getArgs().containsKey(ARG_FILTER_SETTINGS)) {
            currentFilterSettings = getArgs().getParcelable(ARG_FILTER_SETTINGS);
            trackingFilterSettings = new FilterSettings(currentFilterSettings);
        }

        if (savedInstanceState != null) {
            restoreSavedInstance(savedInstanceState);
            isFirstVisit = false;
        } else {
            isFirstVisit = true;
            //initial settings
            if (previousFilterSettings == null) {
                previousFilterSettings = new FilterSettings();
            }
            if (currentFilterSettings == null) {
                currentFilterSettings = new FilterSettings();
            }
            if (trackingFilterSettings == null) {
                trackingFilterSettings = new FilterSettings();
            }

            if (currentSortingSettings == null) {
                currentSortingSettings = new SortingSettings();
            }

            if (previousSortingSettings == null) {
                previousSortingSettings = new SortingSettings();
            }
            //set defined settings
            if (getArgs().containsKey(ARG_SORTING_SETTINGS)) {
                handleSortingSettings();
            }
            // Any active filter from the arguments counts as coming from the search mask, so a
            // no-result answer resets them instead of showing the no-match dialog.
            hasFiltersFromSearchMask = currentFilterSettings.hasActiveFilters();
            trackChangedFilters();
        }

        hotelDetailNotFoundName = getArgs().getString(ARG_HOTEL_NAME_NOT_FOUND_NAME);

        setHasOptionsMenu(true);
    }

    /**
     * Only LOADER_ID_AVAILABLE_HOTELS creates a loader; any other id gets null.
     */
    @Override
    public Loader<HotelAvailModel> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_ID_AVAILABLE_HOTELS) {
            return LoaderHelper.createLoader(getContext(), args, loginLogoutObservable, hotelSearchManager);
        }
        return null;
    }

    /**
     * Adds settings, hotline and shortcut entries; onOptionsItemSelected handles them by item id.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.Menu_Settings);

        menu.add(Menu.NONE, R.id.action_call_hotline, Menu.NONE, R.string.Menu_Call);

        menu.add(Menu.NONE, R.id.action_create_shortcut, Menu.NONE, R.string.Menu_Create_Shortcut);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, sets an early title (location name with the flag on, generic offers
     * text otherwise), wires the views and binds the list header with the location input and a 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hotel_search_fragment, container, false);



        if (featureFlagger.isEnabled()) {
            String hotelName = getArgs().getString(ARG_LOCATION_INPUT);
            setTitleForLocationName(!TextUtils.isEmpty(hotelDetailNotFoundName) ? hotelDetailNotFoundName : hotelName);
        } else {
            setTitleForNumberOfFoundHotels(getString(R.string.Hotel_Search_Offers));
        }

        initViews();
        listAdapter.bindHeader(getArgs().getString(ARG_LOCATION_INPUT), hotelDetailNotFoundName, 0);

        return rootView;
    }

    /**
     * Closing the timezone hint stores 6 as the hint status in AppPreferences and saves it.
     */
    @Override
    public void onDismiss(SimpleDialogFragment dialog) {
        final String actionHintTag = dialog.getTag();
        if (FRAGMENT_TAG_HINT.equals(actionHintTag)) {
            AppPreferences.getInstance().hintStatus = 6;
            AppPreferences.getInstance().save();
        }
    }

    @Override
    public void onLoaderReset(Loader<HotelAvailModel> loader) {
        // The loader no longer owns the data, so the model reference is dropped.
        hotelAvailModel = null;
    }

    /**
     * Ignored when detached. Error types 1 and 2 mark the position search for renewal and show the
     * location-not-available dialog; type 3 refreshes the running request; other types do nothing.
     */
    @Override
    public void onLocationDetectionNotPossible(int errorType) {
        if (!isAdded()) {
            return;
        }

        if (errorType == 1
                || errorType == 2) {
            renewCurrentLocationSearch = true;
            newRequestByOrientationChange = false;
            showLocationNotAvailableDialog();
        } else if (errorType == 3) {
            locationOneShot.refresh();
        }
    }

    @Override
    public void onLocationNeedsRefresh(GeoLocation geoLocation) {
        locationOneShot.refresh();
    }

    /**
     * Stores the position and searches again; findHotels now finds valid coordinates and starts
     * the loader.
     */
    @Override
    public void onLocationReceived(GeoLocation geoLocation) {
        renewCurrentLocationSearch = false;
        latitude = geoLocation.getLatitude();
        longitude = geoLocation.getLongitude();

        findHotels();
    }

    @Override
    public void onLogout(ArrayList<String> tags) {
        // Results may depend on the login, so logout forces a reload.
        findHotels(true);
    }

    /**
     * Corporate error clears corporate data and finishes the activity. No-match restores only the
     * previous filters, not sorting, and searches again. Location-not-available tracks the
     * refusal. The dialog is dismissed in every case.
     */
    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        final String tag = dialog.getTag();
        if (FRAGMENT_TAG_CORPORATE_ERROR_DIALOG.equals(tag)) {
            corporateDataProvider.clear();
            getActivity().finish();
        } else if (FRAGMENT_TAG_FILTER_ERROR_DIALOG.equals(tag)) {
            // restore the filters from before the change
            currentFilterSettings = previousFilterSettings;
            refreshFilterState();

            findHotels();
        } else if (FRAGMENT_TAG_LOCATION_NOT_AVAILABLE.equals(tag)) {
            locationTrackingHelper.trackLocationDeclined();
        }

        dialog.dismiss();
    }

    /**
     * All handling runs inside ExecutionLimiterKt.runOnceOnOptionsItemSelected. The settings
     * observer is created before the settings screen opens, so onResume can detect changes made
     * there.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(
                () -> {
                    if (item.getItemId() == R.id.action_settings) {
                        Bundle bundle = TrackingBundleFactory.createBundle(
                                new Bundle(),
                                "Hotel List",
                                3,
                                "Options - Settings");
                        trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);

                        settingsObserver = new SettingsChangeObserver(AppPreferences.getInstance());
                        Intent settingsIntent = new Intent(getContext(), SettingsActivity.class);
                        ActivityNavigator.startActivityForResult(this, settingsIntent, REQUEST_CODE_DUMMY_INTENT);
                        return true;
                    } else if (item.getItemId() == R.id.action_call_hotline) {
                        handleTelephonyDialog();
                        Bundle bundle = TrackingBundleFactory.createBundle(
                                new Bundle(),
                                "Hotel List",
                                4,
                                "Options - Call HRS");
                        trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);

                        return true;
                    } else if (item.getItemId() == R.id.action_create_shortcut) {
                        Bundle bundle = TrackingBundleFactory.createBundle(
                                new Bundle(),
                                "Hotel List",
                                5,
                                "Options - Create Shortcut");
                        trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);

                        showCreateShortcutDialog();
                        return true;
                    } else {
                        return super.onOptionsItemSelected(item);
                    }
                }
        );
    }

    /**
     * Unregisters the dispatcher target and relogin receiver and cancels location detection,
     * matching what onResume registers.
     */
    @Override
    public void onPause() {
        super.onPause();
        MethodDispatcher.unregister(THINR_TAG);
        reloginBroadcastReceiver.unregister();

        if (locationOneShot != null) {
            locationOneShot.cancel();
        }
    }

    /**
     * No-match reopens the filter dialog marked as opened after an error. Location-not-available
     * opens the location source settings with RENEW_CURRENT_POSITION_SEARCH so onActivityResult
     * reloads on return.
     */
    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        final String fragmentTag = dialog.getTag();
        if (FRAGMENT_TAG_CORPORATE_ERROR_DIALOG.equals(fragmentTag)) {
            dialog.dismiss();
            findHotels(true);
        } else if (FRAGMENT_TAG_FILTER_ERROR_DIALOG.equals(fragmentTag)) {
            hideNoHotelMatchDialog();
            onClickChangeSortingOrFiltering(true);
        } else if (FRAGMENT_TAG_LOCATION_NOT_AVAILABLE.equals(fragmentTag)) {
            dialog.dismiss();

            locationTrackingHelper.trackPermissionAction(2);

            Intent redirectToGPSSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivityForResult(redirectToGPSSettingsIntent, RENEW_CURRENT_POSITION_SEARCH);
        }
    }

    /**
     * Data-load relogins force a reload; favorite relogins repeat the pending add-to-favorites.
     */
    @Override
    public void onRelogin(ArrayList<String> reloginTags) {
        if (reloginTags.contains(ACTION_DATA_LOAD_REQUEST)) {
            findHotels(true);
        }
        if (reloginTags.contains("TAG_ADD_TO_FAVORITE_REQUEST")) {
            searchResultContextOptionSelectionHelper.addToFavorites();
        }
    }

    /**
     * Every resume searches again unless the settings observer reports changes; then
     * onSettingsChanged decides, and no search starts when none of its specific checks match. The
     * filter state and location detection are refreshed afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        MethodDispatcher.register(THINR_TAG, this);

        reloginBroadcastReceiver.register(this);

        isHotelSelectionAllowed = true;
        if ((settingsObserver != null) && settingsObserver.hasChanged(AppPreferences.getInstance())) {
            onSettingsChanged();
            settingsObserver = null;
        } else {
            findHotels();
        }

        refreshFilterState();
        refreshLocationDetection();
    }

    /**
     * Saves the settings, flags, position and tracking state restored in restoreSavedInstance; the
     * layout manager state needs resultList, which exists only after onCreateView.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBundle(STATE_ALTERED_ARGS, alteredArgs);
            outState.putBoolean(STATE_NEW_REQUEST_BY_ORIENTATION_CHANGE,
                    this.newRequestByOrientationChange);
            outState.putFloat(STATE_LATITUDE, this.latitude);
            outState.putFloat(STATE_LONGITUDE, this.longitude);
            outState.putBoolean(KEY_STATE_RENEW_CURRENT_POSITION_SEARCH, renewCurrentLocationSearch);
            //not show deeplink sorting login if user comes back again
            outState.putBoolean(STATE_DEEP_LINK_BUSINESS_LOGIN, hasDeepLinkBusinessLoginShown);
            outState.putString(STATE_SELECTED_HOTEL_KEY, selectedHotelKey);
            // store the sorting and filter settings
            outState.putParcelable(STATE_CURRENT_SORTING_SETTINGS, currentSortingSettings);
            outState.putParcelable(STATE_PREVIOUS_SORTING_SETTINGS, previousSortingSettings);
            outState.putParcelable(STATE_CURRENT_FILTER_SETTINGS, currentFilterSettings);
            outState.putParcelable(STATE_PREVIOUS_FILTER_SETTINGS, previousFilterSettings);
            if (originalSortType != null) {
                outState.putInt(STATE_ORIGINAL_SORTING_TYPE, originalSortType.ordinal());
            }
            if (lastHotelAvailRequestTicket > 0) {
                outState.putLong(STATE_LAST_AVAIL_REQUEST_TICKET, lastHotelAvailRequestTicket);
            }
            // store if an error occurred after changing the filter settings
            outState.putBoolean(STATE_FILTER_ERROR, filterErrorHappened);
            //store whether the user changed sorting already
            outState.putBoolean(KEY_SORTING_CHANGED, sortingChanged);

            if (settingsObserver != null) {
                outState.putParcelable(STATE_SETTINGS_OBSERVER, settingsObserver);
            }
            outState.putParcelable(SAVED_LAYOUT_MANAGER, resultList.getLayoutManager().onSaveInstanceState());
            outState.putBoolean(ARGS_SHOW_FILTERS_RESET_HINT, shouldShowFiltersResetHint);
            outState.putBoolean(ARGS_INITIAL_TRANSITION_FINISHED, isInitialTransitionFinished);
            outState.putSerializable(ARGS_HOTEL_TO_ADD_TO_FAVORITES, searchResultContextOptionSelectionHelper.getSelectedHotel());
            outState.putInt("lastTrackedPosition", lastTrackedPosition);
            outState.putSerializable(STATE_LIST_ORIGIN, listOrigin);
            outState.putBoolean(STATE_IS_INITIAL_SEARCH, isInitialSearch);
            outState.putSerializable(STATE_LIST_TYPE, listType);
            outState.putBoolean(STATE_HAS_FILTERS_FROM_SEARCH_MASK, hasFiltersFromSearchMask);
            outState.putBoolean(STATE_FILTER_OPENED_AFTER_CHANGE, filterOpenedAfterChangeFilter);
        }
    }

    /**
     * Resets the details origin for tracking, then gives recreated filter and location dialogs
     * their listeners back, since listeners set through setters are not part of a fragment's saved
     * state.
     */
    @Override
    public void onStart() {

        super.onStart();

        trackingPreferences.getListTracker().setHotelDetailsOrigin(HotelDetailsScreenOrigin.UNSPECIFIED);

        FragmentManager fm = getChildFragmentManager();

        FilterDialog filterDialog = (FilterDialog) fm.findFragmentByTag(FilterDialog.TAG);
        if (filterDialog != null) {
            filterDialog.setOnFilterSelectedListener(mFilterApplyListener);
        }

        LocationSelectionDialogFragment locationSelectionDialogFragment = (LocationSelectionDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOCATION_SELECTION_DIALOG);
        if (locationSelectionDialogFragment != null) {
            wireOnLocationSelectedListenerToLocationSelectionDialogFragment(locationSelectionDialogFragment);
        }
    }

    /**
     * When the list or search header is not showing and the enter transition has finished,
     * transition names are cleared and a plain fade is used; otherwise the adapter is refreshed
     * for the shared element return.
     */
    public void prepareForBackwardsTransition() {
        View headerView = getView() != null ? getView().findViewById(R.id.result_header_date_search_merged) : null;
        boolean isExcludeSearchMaskShowing = resultList.getVisibility() == View.VISIBLE && headerView != null && headerView.isShown();

        if (!isExcludeSearchMaskShowing && isInitialTransitionFinished) {
            ViewUtils.setTransitionName(resultList, "");
            if (headerView != null) {
                ViewUtils.setTransitionName(headerView, "");
            }
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            listAdapter.refresh();
        }
    }

    /**
     * Forces a loader restart with fresh arguments, without showing the loading view or notifying
     * the callback.
     */
    public void reloadData() {
        LoaderHelper.restartLoader(getLoaderManager(), LOADER_ID_AVAILABLE_HOTELS, getLoaderArgumentsBundle(), true, this);
    }

    /**
     * Clears the adapter selection, redraws the row that was selected and forgets the stored key.
     */
    public void removeSelection() {
        if (listAdapter != null) {
            final int lastSelected = listAdapter.getSelectedPosition();
            listAdapter.setSelectedPosition(-1);
            listAdapter.notifyItemChangedAt(lastSelected);
        }
        selectedHotelKey = null;
    }

    /**
     * A null model is ignored. A null hotel list leaves the defaults: empty list, further count -1
     * and empty messages. Otherwise the count is the model's further results only when the search
     * was extended, else -1.
     */
    public void setHotels(HotelAvailModel hotelAvailModel) {
        if (hotelAvailModel == null) {
            return;
        }

        int priceLimitCode = hotelAvailModel.getPriceLimitCode();

        ArrayList<SearchResultHotelModel> hotels = new ArrayList<>();
        String priceLimitMessage = "";
        String furtherResultsMessage = "";
        int furtherResultsCount = -1;

        if (hotelAvailModel.getHotels() != null) {
            hotels = hotelAvailModel.getHotels();
            furtherResultsCount = isRegularSearchExtended(hotelAvailModel)
                    ? hotelAvailModel.getFurtherResultsCount() : -1;

            String formattedPriceRange = priceFormattingHelper.formatPriceRange(
                    hotelAvailModel.getPriceLimitMin(), hotelAvailModel.getPriceLimitMax(), false);

            // Price limit code 0 selects the no-hotels text; any other code selects the including-
            // or excluding-breakfast text, each with the formatted price range.
            priceLimitMessage = priceLimitCode == 0
                    ? getContext().getString(R.string.Hotel_Result_Ci_Price_Limit_No_Hotels_Message,
                    formattedPriceRange)
                    : hotelAvailModel.isBreakfastIncluded()
                    ? getContext().getString(R.string.Hotel_Result_Ci_Price_Limit_Message_Including_Breakfast, formattedPriceRange)
                    : getContext().getString(R.string.Hotel_Result_Ci_Price_Limit_Message_Excluding_Breakfast, formattedPriceRange);

            // 0 and 1 use their own texts, and any other count is put into the plural text.
            furtherResultsMessage = furtherResultsCount == 0
                    ? getContext().getString(R.string.Result_Hotel_List_Further_Results_Message_None)
                    : furtherResultsCount == 1 ? getContext().getString(
                            R.string.Result_Hotel_List_Further_Results_Message_One)
                            : getContext().getString(R.string.Result_Hotel_List_Further_Results_Message_More,
                                    String.valueOf(furtherResultsCount));
        }

        setPromoHotelDecorator(hotels);

        listAdapter.setItems(hotels, furtherResultsCount, furtherResultsMessage,
                priceLimitCode, priceLimitMessage, hotelAvailModel.isLowestPriceDisplayed());

        // Applied after setItems so the saved position refers to the new rows.
        if (layoutManagerSavedState != null) {
            resultList.getLayoutManager().onRestoreInstanceState(layoutManagerSavedState);
            layoutManagerSavedState = null;
        }

        setSelectedHotelByHotelKey(selectedHotelKey, false);
    }

    /**
     * Stores the key first, then searches the adapter rows for it; a new match updates and redraws
     * both rows and optionally scrolls after SCROLL_DELAY_IN_MILLIS. A key not found is cleared,
     * and null only clears.
     */
    public void setSelectedHotelByHotelKey(String hotelKey, boolean animateScroll) {
        // Remember the key to preserve the selection on orientation changes
        selectedHotelKey = hotelKey;

        if (hotelKey == null) {
            return;
        }

        boolean found = false;
        final int itemCount = listAdapter.getItemCount();
        final int previouslySelected = listAdapter.getSelectedPosition();

        for (int i = 0; i < itemCount; i++) {
            BaseSearchResultHotelModel hotel = listAdapter.getHotel(i);
            if (hotel == null || !hotelKey.equals(hotel.getHotelKey())) {
                continue;
            }

            found = true;
            if (previouslySelected != i) {
                listAdapter.setSelectedPosition(i);
                listAdapter.notifyItemChangedAt(i);
                listAdapter.notifyItemChangedAt(previouslySelected);

                if (animateScroll) {
                    final int position = i;
                    handler.postDelayed(() -> resultList.smoothScrollToPosition(position), SCROLL_DELAY_IN_MILLIS);
                }
            }
            break;
        }

        if (!found) {
            this.selectedHotelKey = null;
        }
    }

    /**
     * Shows the hotel detail corresponding to the given hotel key.
     *
     * @param hotelKey the unique hotel identifier.
     */
    public void showHotelDetail(String hotelKey, View selectedItem, boolean fromTap) {
        firebaseTraceManager.startTrace("hotelDetailsLoaded");
        SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        // A missing POI id is passed on as -1.
        int locationPoiId = hotelAvailModel.getPoiId() != null ? hotelAvailModel.getPoiId() : -1;

        HotelMapModel hotelsMapData = new HotelMapModel();
        hotelsMapData.setHotels(hotelAvailModel.getHotels());
        hotelsMapData.setSearchTargetGeoPosition(hotelAvailModel.getSearchTargetGeoPosition());
        hotelsMapData.setMaxLocationDistance(hotelAvailModel.getMaxLocationDistance());
        hotelsMapData.setTargetLocationPoiId(locationPoiId);

        View hotelNameTextView = null;
        View starRatingStars = null;
        if (selectedItem != null) {
            //if the selectedItem is null, the item has not been selected by clicking on the listadapter

            hotelNameTextView = selectedItem.findViewById(R.id.result_row_hotel_name);
            starRatingStars = selectedItem.findViewById(R.id.resutl_row_category_view);
        }

        boolean currentPositionSearch = getArgs().getBoolean(ARG_CURRENT_POSITION_SEARCH, false);
        HotelDetailsNavigator.open(getActivity(), 0, null, hotelKey, searchParameter, currentPositionSearch, hotelsMapData, false, null, hotelNameTextView, starRatingStars, featureFlagger, fromTap ? HotelDetailsScreenOrigin.MAP : HotelDetailsScreenOrigin.UNSPECIFIED, distanceHelper,  Float.NaN, Float.NaN);

        // Tracking uses the adapter's selected row, so it refers to the hotel only when the
        // selection was set before this call.
        SearchResultHotelModel selectedHotel = listAdapter.getHotel(listAdapter.getSelectedPosition());
        hotelSearchFragmentTrackingHelper.trackSelectedHotel(selectedHotel, searchParameter, listAdapter.getPositionOf(selectedHotel));

    }

    @Override
    public void showShortcutIntroductionIfNeeded(View shortcutButtonView) {
        // Forwards the shortcut button view to FeatureIntroductionHelper so it shows the shortcut
        // introduction there.
        featureIntroductionHelper.showShortcutIntroduction(getActivity(), shortcutButtonView);
    }

    /**
     * Shows loading and tells the callback a search started. A current-position search with no
     * known coordinates detects the location first; otherwise the loading text is set and the
     * loader starts.
     */
    private void findHotels(boolean forceRefresh) {
        showInPlaceLoading();

        HotelSearchCallback callback = getCallback();
        if (callback != null) {
            callback.onSearchStarted();
        }

        // If ARG_CURRENT_POSITION_SEARCH is set and no position is known yet, the current location is detected first.
        boolean currentPositionSearch = getArgs().getBoolean(ARG_CURRENT_POSITION_SEARCH, false);
        if (currentPositionSearch && isInvalidLatLon(latitude) && isInvalidLatLon(longitude)) {
            startCurrentPositionSearch();
        } else {
            ((TextView) rootView.findViewById(R.id.message)).setText(R.string.ModalActivityIndicator_Loading_Hotels);
            initHotelAvailLoader(forceRefresh);
        }
    }

    /**
     * Tracks the click, then opens the filter dialog through MethodDispatcher under THINR_TAG,
     * which onResume registers and onPause unregisters, instead of calling showFilterDialog
     * directly.
     */
    private void onClickChangeSortingOrFiltering(final boolean showFiltersBecauseOfErrorAfterFilterChange) {
        Bundle bundle = TrackingBundleFactory.createBundle(
                new Bundle(),
                "Hotel List",
                11,
                "Sort & Filter");
        trackingManager.trackEvent(Event.CLICK_ELEMENT, bundle);

        MethodDispatcher.create(getContext(), "showFilterDialog", HotelSearchFragment.class, Boolean.class)
                .callbackWith(
                        (target, value) -> ((HotelSearchFragment) target).showFilterDialog((Boolean) value)
                ).invoke(showFiltersBecauseOfErrorAfterFilterChange, THINR_TAG);
    }

    /**
     * Null results are ignored. refreshListener gets the model with a newly built argument bundle
     * before the fragment handles it.
     */
    @Override
    public void onLoadFinished(Loader<HotelAvailModel> loader, HotelAvailModel newHotelAvailModel) {
        if (newHotelAvailModel == null) {
            return;
        }

        refreshListener.onDataLoaded(this, newHotelAvailModel, getLoaderArgumentsBundle());
        handleHotelAvailDataLoaded(newHotelAvailModel);
    }

    /**
     * Updates the filter button title and the sort type shown in the list.
     *
     * @param currentFilterSettings current filter settings
     * @param currentSortingSettings current sorting settings
     */
    private void refreshFilterState(FilterSettings currentFilterSettings, SortingSettings currentSortingSettings) {
        // The parameters hide the fields of the same name. With 3 active filters the title gets "
        // (3)" appended, and with none it stays unchanged.
        final int activeFilterCount = currentFilterSettings.countActiveFilters();

        String filterButtonTitle = getContext().getString(R.string.Filter_Button_Title_Enclose);

        if (activeFilterCount > 0) {
            filterButtonTitle += " (" + activeFilterCount + ")";
        }

        setFilterButtonTitle(filterButtonTitle);

        listAdapter.setSortType(currentSortingSettings.getSortType(getContext()));
    }

    /**
     * Implemented by the host activity; getCallback returns it only when the activity implements
     * it and is not finishing.
     */
    public interface HotelSearchCallback {
        /**
         * Called when a hotel in the list is selected.
         *
         * @param hotelKey the ID of the selected hotel
         * @return if it returns TRUE, hotel selection will be ignored
         */
        boolean onHotelSelectionRequested(String hotelKey);

        /**
         * Called with every loaded model, errors included, before the fragment handles it.
         */
        void onHotelAvailDataLoaded(HotelAvailModel hotelAvailModel);

        /**
         * Called at the start of every findHotels, before location detection or the loader starts.
         */
        void onSearchStarted();
    }
}
