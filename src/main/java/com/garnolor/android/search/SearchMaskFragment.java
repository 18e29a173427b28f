/*
 * Drives a hotel search form: the location, date, room and children controls write into one shared
 * SearchParameter held by sharedSearchMaskParameters, while filter and sorting choices live in
 * currentFilterSettings and currentSortingSettings. Pressing the start button validates that
 * state, records tracking data and then opens either a hotel result list or a single hotel's
 * details, both with request code 100. A deep link carried in the host activity's intent is
 * replayed on each onResume until it is marked handled, and can prefill the form, start a search
 * or open a hotel directly. Dependencies must be injected in onAttach and the view controllers
 * built in onInitPhoneView before onStart and onResume run, because those callbacks use the
 * controllers without null checks. Searches by current position first go through a location
 * permission flow, and the dialog callbacks pick up that flow again by dialog tag.
 */
package com.garnolor.android.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.bottomsheet.SimpleBottomSheetDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.corporate.CorporateBookingClientConfigWrapper;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.autocompletion.model.AutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.settings.SettingsChangeObserver;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelAvailResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.tracking.gtm.HotelListScreenOrigin;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;
import com.garnolor.android.deeplink.DeepLink;
import com.garnolor.android.grouptravel.GroupTravelBottomSheet;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hrsdeals.DealTeasingFragment;
import com.garnolor.android.search.filter.SearchMaskFilterBottomSheetDialogFragment;
import com.garnolor.android.searchresult.FilterDialog;
import com.garnolor.android.searchresult.SearchResultActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import unnamed.ActivityNavigator;
import unnamed.AppPreferences;
import unnamed.CalendarViewController;
import unnamed.ChildrenHelper;
import unnamed.ChildrenViewController;
import unnamed.ClickListenerFactory;
import unnamed.CorporateClientHotelSearchConfigurationWrapper;
import unnamed.CorporateDataProvider;
import unnamed.CorporateFeatureMapperFactory;
import unnamed.CorporateHotelsFeature;
import unnamed.CorporatePrivateBookingToggleViewController;
import unnamed.DateHelper;
import unnamed.DeepLinkConverter;
import unnamed.DeepLinkClassifier;
import unnamed.DistanceFormatter;
import unnamed.FeatureFlagger;
import unnamed.FeatureIntroductionHelper;
import unnamed.FirebaseTraceManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GuestCounter;
import unnamed.HomeOperator;
import unnamed.HotelDetailsNavigator;
import unnamed.HotelSearchMaskManager;
import unnamed.LocationInputViewController;
import unnamed.LocationTrackingHelper;
import unnamed.MyHrsAccountManager;
import unnamed.PermissionManager;
import unnamed.PermissionUtils;
import unnamed.RoomsViewController;
import unnamed.SearchHistory;
import unnamed.SearchTrackingHelper;
import unnamed.SharedSearchMaskParameters;
import unnamed.SoapInteractionsCache;
import unnamed.PhoneCallHelper;
import unnamed.TextHelper;
import unnamed.TrackingContext;
import unnamed.TrackingManager;
import unnamed.TrackingPreferences;
import unnamed.UserLocationManager;
import unnamed.ViewHelper;

/**
 * Serves as the listener for its own view controllers, for simple dialogs and for bottom sheets.
 * Each callback either writes straight into the shared SearchParameter or reacts to the dialog tag
 * it receives, so one fragment instance holds all of the form state.
 */
public class SearchMaskFragment extends BaseSideMenuFragment implements View.OnClickListener, LocationInputViewController.Callback, LocationInputViewController.InputListener, CalendarViewController.DateListener, RoomsViewController.RoomCountListener, SimpleDialogFragment.ButtonClickListener, SimpleBottomSheetDialogFragment.OnButtonClickListener {

    public static final String COMPONENT_ID = SearchMaskFragment.class.getSimpleName();
    /**
     * Request code passed to requestPermissions in two places. onRequestPermissionsResult matches
     * it to restart a current-position search after the user grants access, and it hands every
     * other code to homeOperator.
     */
    public static final int PERMISSION_REQUEST_LOCATION_START_SEARCH = 101;

    // Fragment arguments
    public static final String ARGS_EXTRA_FILTERS = "filters";

    /**
     * The dialog tags below are compared against getTag() in onPositiveButtonClick and
     * onNegativeButtonClick to decide what a button press means, so a dialog must be shown under
     * exactly the tag its handler checks for.
     */
    public static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED = "dialog_request_location_permission_denied";
    public static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT = "dialog_request_location_permission_hint";
    public static final String DIALOG_TAG_SEARCH_MASK_WARNING_TOO_MANY_NIGHTS = "dialog_too_many_nights";
    public static final String DIALOG_TAG_TELEPHONY_NOT_POSSIBLE = "dialog_request_telephony_not_possible";
    public static final String DIALOG_TAG_LOCATION_DETECTION_ERROR_MESSAGE = "dialog_location_detection_error";
    /**
     * One shared tag for the plain error dialogs (too few rooms, invalid date, children problems).
     * None of them set a target fragment, so their buttons never reach this fragment's handlers.
     */
    public static final String TAG_FRAGMENT_ALERT = "alert_dialog";
    public static final String TAG_FRAGMENT_ADDITIONAL_SEARCH_CRITERIA = "additional_search_criteria";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate after a recreation.
     */
    public static final String STATE_CURRENT_SORTING_SETTINGS = "stateCurrentSortingSettings";
    public static final String STATE_LAST_SELECTED_DESTINATION = "lastSelectedDestination";

    /**
     * Requests both fine and coarse location. PermissionUtils.verifyPermissions checks the grant
     * results against this same array.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * These service fields are filled by inject() at the start of onAttach, so they may be used
     * only from onAttach onward. onCreate overwrites prefs with AppPreferences.getInstance.
     */
    public HomeOperator homeOperator;
    public AppPreferences prefs;
    public SearchHistory searchHistory;
    public UserLocationManager locationManager;
    public MyHrsAccountManager myHrsAccountManager;
    public FeatureFlagger featureFlagger;
    public CorporateClientHotelSearchConfigurationWrapper corporateClientHotelSearchConfigurationWrapper;
    public SearchTrackingHelper searchTrackingHelper;
    public SoapInteractionsCache soapInteractionsCache;

    public FirebaseTraceManager firebaseTraceManager;

    public CorporateDataProvider corporateDataProvider;
    public SearchInputChangeManager searchInputChangeManager;
    public FeatureIntroductionHelper featureIntroductionHelper;
    public TrackingPreferences trackingPreferences;
    public TrackingManager trackingManager;
    public LocationTrackingHelper locationTrackingHelper;
    public DistanceFormatter distanceHelper;
    public HotelSearchMaskManager hotelSearchMaskManager;
    public PermissionManager permissionManager;
    public SharedSearchMaskParameters sharedSearchMaskParameters;
    public CorporateFeatureMapperFactory corporateFeatureMapperFactory;
    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;
    public CorporateBookingClientConfigWrapper corporateBookingClientConfigWrapper;
    public PhoneCallHelper telephonyHelper;

    /**
     * Added in onCreateOptionsMenu and compared with equals in onOptionsItemSelected to recognise
     * the hotline action.
     */
    public MenuItem mCallHotlineMenuItem;

    /**
     * Application context taken in onCreate and passed to TrackingContext.update when a search is
     * tracked.
     */
    public Context appCtx;

    /**
     * Starts as the filter settings from sharedSearchMaskParameters in onCreate. It is replaced by
     * the filter dialog result or by the "filters" extra coming back from a result screen, and
     * saveSearchParameter copies it back into the shared parameters.
     */
    public FilterSettings currentFilterSettings;
    /**
     * May stay null until getFreshSortingSettings creates it. onActivityResult resets it to a new
     * instance, and it is written to the saved state even when null.
     */
    public SortingSettings currentSortingSettings;

    /**
     * The autocompletion item last picked by the user. saveToSearchHistory adds it to the history
     * when a search starts, and it is cleared when the search drops that location.
     */
    public DestinationItem lastSelectedDestinationItem;

    /**
     * Held in a field so that onStart can give the same listener back to a FilterDialog the
     * fragment manager recreated after a configuration change.
     */
    public final FilterDialog.OnFilterSelectedListener mFilterApplyListener = this::onFilterSelected;

    /**
     * Created in onInitPhoneView and initCorporateViews. They are null before that, which is why
     * refreshView and hideAutoCompletionMode check them.
     */
    public CorporatePrivateBookingToggleViewController corporatePrivateBookingToggleViewController;
    public RoomsViewController roomsViewController;
    public LocationInputViewController locationInputViewController;
    public CalendarViewController calendarViewController;

    public static SearchMaskFragment newInstance() {
        return new SearchMaskFragment();
    }

    /**
     * Shows the children row and binds a ChildrenViewController to the same SearchParameter
     * instance, so child edits land directly in the shared parameters. The controller is not kept
     * in a field.
     */
    private void addChildrenLayout(View view) {
        view.findViewById(R.id.childrenLayout).setVisibility(View.VISIBLE);
        ChildrenViewController childrenWrapperClass = new ChildrenViewController(getContext(), getFragmentManager(), sharedSearchMaskParameters.getSearchParameter(), view);
        childrenWrapperClass.init();
    }

    /**
     * Copies the current search and filter state into TrackingContext as strings. The search type
     * comes from the selection type and category that onInputLocationSelected and performSearch
     * store in preferences.
     */
    private void addSearchConfigurationToTrackingContext() {
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();

        TrackingContext.put("searchType", getSearchTypeString(preferences.locationSelectionType, preferences.locationSelectionCategory));

        TrackingPreferences.getInstance().setSearchLocationInput(searchParam.getLocationText());
        TrackingContext.put("searchLocationInputText", searchParam.getLocationText());
        Calendar currentTime = Calendar.getInstance();
        Calendar startTime = searchParam.getFromDate();
        Calendar endTime = searchParam.getToDate();

        // Dates are formatted through DateHelper. The stay length and days-to-arrival come from
        // DateHelper.daysBetween, measured from the check-in date and from the current time.
        TrackingContext.put("searchFromDate", DateHelper.format(startTime.getTime()));
        TrackingContext.put("searchToDate", DateHelper.format(endTime.getTime()));
        TrackingContext.put("searchDurationOfStay", Integer.toString(DateHelper.daysBetween(startTime, endTime)));
        TrackingContext.put("searchDaysToArrival", Integer.toString(DateHelper.daysBetween(currentTime, startTime)));
        int singleRoomCount = searchParam.getSingleRoomCount();
        int doubleRoomCount = searchParam.getDoubleRoomCount();
        List<HRSHotelChildAccommodationCriterion> children = searchParam.getChildren();
        int childCount = children.size();
        // Extra rooms for children feed into the adult count, so adults are derived from rooms
        // minus those child rooms rather than stored anywhere.
        int extraChildRoomCount = ChildrenHelper.countExtraRooms(children);
        int adultsCount = GuestCounter.countAdults(singleRoomCount, doubleRoomCount, extraChildRoomCount);

        TrackingContext.put("searchSingleRoomCount", Integer.toString(singleRoomCount));
        TrackingContext.put("searchDoubleRoomCount", Integer.toString(doubleRoomCount));
        TrackingContext.put("searchAdultCount", Integer.toString(adultsCount));
        TrackingContext.put("searchChildrenCount", Integer.toString(childCount));
        TrackingContext.put("extraRoomForChildrenCount", Integer.toString(extraChildRoomCount));

        // "##.#" with US symbols always uses a dot and at most one decimal, whatever the device
        // locale. For example, a guest rating of 3.75 becomes "3.8" and a distance of 4.0 becomes
        // "4".
        DecimalFormat format = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
        TrackingContext.put("searchFilterMinStars", Integer.toString(currentFilterSettings.getStarRating()));
        TrackingContext.put("searchFilterMinRating", format.format(currentFilterSettings.getGuestRating()));
        TrackingContext.put("searchFilterMaxPrice", Integer.toString(currentFilterSettings.getMaxPrice()));
        TrackingContext.put("searchFilterMinPrice", Integer.toString(currentFilterSettings.getMinPrice()));
        TrackingContext.put("searchFilterMaxDistance", format.format(currentFilterSettings.getDistance()));
    }

    /**
     * Only acts while a deep link is present and not yet handled. It forwards a true exitOnBack
     * flag into the result-list intent so the opened screen can see it, and a false flag is not
     * written at all.
     */
    private void applyDeepLinkExtras(Intent intent) {
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("extra_deeplink")
            && !hasDeepLinkBeenHandled()) {
            DeepLink deepLink = getActivity().getIntent().getParcelableExtra("extra_deeplink");
            // forward the exitOnBack flag
            if (deepLink.isExitOnBack()) {
                intent.putExtra("extraExitOnBack", deepLink.isExitOnBack());
            }
        }
    }

    /**
     * Applies a pending deep link's hotel name or chain, minimum rating and stars to the given
     * settings, using an empty destination when the link has no name. Prices are taken only when
     * the link's currency equals the app currency. For example, app currency EUR and link currency
     * USD leaves min and max price at 0 on currentFilterSettings.
     */
    private void applyDeepLinkFilter(FilterSettings filterSettings) {
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("extra_deeplink")
            && !hasDeepLinkBeenHandled()) {
            DeepLink deepLink = getActivity().getIntent().getParcelableExtra("extra_deeplink");
            if (deepLink.buildFilterSettings() != null) {
                filterSettings.setDestination(deepLink.getHotelNameOrChain() == null ? "" : deepLink.getHotelNameOrChain());
                filterSettings.setGuestRating(deepLink.getFilterMinRating());
                filterSettings.setStarRating(deepLink.getFilterMinStars());
                if (prefs.getCurrencyCode().equals(deepLink.getFilterCurrency())) {
                    // The deep link prices are cast to int, so any fraction is dropped. For
                    // example, 89.9 becomes 89.
                    filterSettings.setMinPrice((int) deepLink.getFilterMinPrice());
                    filterSettings.setMaxPrice((int) deepLink.getFilterMaxPrice());
                } else {
                    currentFilterSettings.setMinPrice(0);
                    currentFilterSettings.setMaxPrice(0);
                }
            }
        }
    }

    /**
     * The explicit sorting type is applied first and a recognised orderBy value second, so orderBy
     * wins when both are present. For example, sortingType "price" with orderBy "hotdeal" ends as
     * HOT_TARIFF. The sorting source recorded for tracking is 2 when the link supplied either
     * value and 1 in every other case, including when there is no pending deep link.
     */
    private void applyDeepLinkSorting(SortingSettings sortingSettings) {
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("extra_deeplink")
            && !hasDeepLinkBeenHandled()) {
            DeepLink deepLink = getActivity().getIntent().getParcelableExtra("extra_deeplink");
            if (deepLink.getSortingType() != null) {
                sortingSettings.setSortType(DeepLinkConverter.toSortType(deepLink.getSortingType()));
            }
            if (deepLink.getOrderBy() != null) {
                if ("mobilespecial".equals(deepLink.getOrderBy())) {
                    sortingSettings.setSortType(SortingSettings.SortType.MOBILE_SPECIAL);
                } else if ("hotdeal".equals(deepLink.getOrderBy())) {
                    sortingSettings.setSortType(SortingSettings.SortType.HOT_TARIFF);
                } else if ("businesstariff".equals(deepLink.getOrderBy())) {
                    sortingSettings.setSortType(SortingSettings.SortType.BUSINESS_TARIFF);
                }
            }
            if (deepLink.getSortingType() != null || deepLink.getOrderBy() != null) {
                trackingPreferences.setSortingSource(2);
            } else {
                trackingPreferences.setSortingSource(1);
            }
        } else {
            trackingPreferences.setSortingSource(1);
        }
    }

    /**
     * The helper receives a callback that shows the dialog it produces, under
     * DIALOG_TAG_TELEPHONY_NOT_POSSIBLE and with this fragment as target, so button presses on
     * that dialog come back here.
     */
    private void callHotline() {
        telephonyHelper.callHotline(getActivity(), simpleDialogFragment -> {
            simpleDialogFragment.setTargetFragment(this, 0);
            simpleDialogFragment.show(getFragmentManager(), DIALOG_TAG_TELEPHONY_NOT_POSSIBLE);
        });
    }

    /**
     * Builds a new SortingSettings and passes it through the same corporate and business-rate
     * rules as getFreshSortingSettings, without touching currentSortingSettings.
     */
    private SortingSettings createSortingSettings() {
        SortingSettings sortingSettings = new SortingSettings();
        refreshSortingSettings(sortingSettings);
        return sortingSettings;
    }

    /**
     * Runs on each onResume. Nothing happens until the host's isOneTrustHandled reports true,
     * though non-SideMenuActivity hosts always pass this gate. Inside the gate, a pending deep
     * link prefills the form and may start a search, and homeOperator.onLocationInputReady is
     * called whether or not a deep link exists.
     */
    private void forwardDeepLink() {
        if (!(getActivity() instanceof SideMenuActivity) || ((SideMenuActivity) getActivity()).isOneTrustHandled()) {
            if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("extra_deeplink")
                && !hasDeepLinkBeenHandled()) {
                DeepLink deepLink = getActivity().getIntent().getParcelableExtra("extra_deeplink");
                // forward the deep link
                importVarsFromExtern(
                        deepLink.getHotelKey(),
                        deepLink.getHotelName(),
                        deepLink.getDestinationName(),
                        deepLink.getSingleRooms(),
                        deepLink.getDoubleRooms(),
                        deepLink.getStartDate(),
                        deepLink.getEndDate(),
                        deepLink.getPoiId(),
                        deepLink.getLocationId(),
                        deepLink.buildFilterSettings(),
                        deepLink.getFilterCurrency());

                // Clearing the location and showing the localized current-location label makes
                // isEmptyOrCurrentLocationString treat the later search as a search by position.
                if (deepLink.isCurrentLocationSearch()) {
                    sharedSearchMaskParameters.getSearchParameter().setLocation((SearchParameterLocation) null);
                    setLocationText(getString(R.string.Hotel_Search_Current_Location));
                }

                // This path reaches performSearch, which marks the deep link handled, so the next
                // onResume does not replay it. When exitOnBack is set the host activity is
                // finished as well, because the search screen has already been started.
                if (deepLink.isStartSearch()) {
                    saveParamsAndPerformSearch(DeepLinkClassifier.isListShortcut(deepLink));
                    // Since we are starting already a new intent, we need to close this one
                    if (deepLink.isExitOnBack()) {
                        getActivity().finish();
                    }
                } else if (deepLink.isStartNonAvailabilitySearch()) {
                    startNonAvailableHotelDetail(deepLink);
                    if (deepLink.isExitOnBack()) {
                        getActivity().finish();
                    }
                }
            }

            homeOperator.onLocationInputReady(locationInputViewController);
        }
    }

    /**
     * Creates currentSortingSettings on first use and then reuses the same object. Every call
     * applies the corporate-hotel and business-rate rules again, so a sort type that became
     * invalid since the last call is cleared.
     */
    private SortingSettings getFreshSortingSettings() {
        if (currentSortingSettings == null) {
            currentSortingSettings = new SortingSettings();
        }
        refreshSortingSettings(currentSortingSettings);

        return currentSortingSettings;
    }

    /**
     * A non-empty category always wins over the numeric type. Otherwise types 1 to 4 map to fixed
     * labels and any other value falls back to "Current Position". For example, (3, "") gives
     * "Search History" and (4, "Airport") gives "Airport".
     */
    private String getSearchTypeString(int x, String y) {
        if (y != null && y.length() > 0) {
            return y;
        }
        switch (x) {
            case 1:
                return "Matchmaker";
            case 2:
                return "Current Position";
            case 3:
                return "Search History";
            case 4:
                return "Search String";
        }
        return "Current Position";
    }

    /**
     * Maps validation codes from hotelSearchMaskManager.validate to dialogs: 0 too few rooms, 1
     * too many nights, 2 too many rooms (group travel sheet), 3 invalid date, and 11 to 15 a
     * children message built from the code. onClick sends negative results to the search instead,
     * and codes not listed here show nothing.
     */
    private void handleSearchStartErrorResult(int validation) {
        switch (validation) {
            case -1:
                // do nothing
                break;
            case 0:
                showDialogTooFewRooms();
                break;
            case 1:
                showDialogTooManyNights();
                break;
            case 2:
                showDialogTooManyRooms();
                break;
            case 3:
                showDialogInvalidDate();
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                showDialogChildrenProblem(validation);
                break;
        }
    }

    /**
     * Hosts other than SideMenuActivity always count as handled, so deep link processing here only
     * ever happens inside a SideMenuActivity.
     */
    private boolean hasDeepLinkBeenHandled() {
        return !(getActivity() instanceof SideMenuActivity) || ((SideMenuActivity) getActivity()).isDeepLinkHandled();
    }

    /**
     * Prefills the form from outside values with this precedence for the location text: hotel
     * name, then destination name or location id, then "#" plus hotel key. For example, a null
     * destination with location id 42 shows "*42" and sets a SearchParameterLocation with
     * locationId 42, while only hotel key "123" shows "#123", which isHotelDetailRequest later
     * treats as a detail request.
     */
    private void importVarsFromExtern(String externHotelId,
                                      String externHotelName,
                                      String externSearchLocation,
                                      int externSingleRoomCount,
                                      int externDoubleRoomCount,
                                      Calendar externFromCalendar,
                                      Calendar externToCalendar,
                                      int externPoiId,
                                      int externLocationId,
                                      FilterSettings externFilterSettings,
                                      String currencyCode) {

        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
        // The location is cleared first, so a location from an earlier search never survives
        // unless the location branch below sets a new one.
        searchParam.setLocation((SearchParameterLocation) null);
        searchParam.setHotelKey(externHotelId);
        searchParam.setHotelName(externHotelName);

        if (!TextHelper.isBlank(externHotelName)) {
            setLocationText(externHotelName);
        } else if (externSearchLocation != null || externLocationId > 0) {
            if (TextUtils.isEmpty(externSearchLocation) && externLocationId > 0) {
                externSearchLocation = "*" + externLocationId;
            }
            setLocationText(externSearchLocation);
            if (externPoiId > 0 || externLocationId > 0) {
                SearchParameterLocation searchLocation = new SearchParameterLocation();
                searchLocation.locationName = externSearchLocation;
                if (externPoiId > 0) {
                    searchLocation.poiId = externPoiId;
                }
                if (externLocationId > 0) {
                    searchLocation.locationId = externLocationId;
                }
                searchParam.setLocation(searchLocation);
            }
        } else if (externHotelId != null) {
            setLocationText("#" + externHotelId);
        }

        // Room counts outside 0..99 are ignored and leave the existing value. If both counts end
        // at 0, the search falls back to one single room so validation does not fail on too few
        // rooms.
        if (externSingleRoomCount >= 0 && externSingleRoomCount <= 99) {
            searchParam.setSingleRoomCount(externSingleRoomCount);
        }
        if (externDoubleRoomCount >= 0 && externDoubleRoomCount <= 99) {
            searchParam.setDoubleRoomCount(externDoubleRoomCount);
        }

        if (searchParam.getSingleRoomCount() == 0 && searchParam.getDoubleRoomCount() == 0) {
            searchParam.setSingleRoomCount(1);
            searchParam.setDoubleRoomCount(0);
        }


        // Children are always reset, because the outside values carry no child data.
        searchParam.setChildren(new ArrayList<>());

        if (externFromCalendar != null) {
            // A missing check-out date defaults to one night after check-in. The clone keeps the
            // add() call from moving the check-in date as well.
            if (externToCalendar == null) {
                externToCalendar = (Calendar) externFromCalendar.clone();
                externToCalendar.add(Calendar.DATE, 1);
            }
            searchParam.setFromDate(externFromCalendar);
            searchParam.setToDate(externToCalendar);
        }

        // Only destination, stars, distance and prices are copied. Prices are kept only when the
        // outside currency equals the app currency, otherwise they are set to 0.
        if (externFilterSettings != null) {
            if (externFilterSettings.getDestination() != null) {
                currentFilterSettings.setDestination(externFilterSettings.getDestination());
            }
            currentFilterSettings.setStarRating(externFilterSettings.getStarRating());
            currentFilterSettings.setDistance(externFilterSettings.getDistance());
            currentFilterSettings.setMinPrice(prefs.getCurrencyCode().equals(currencyCode) ? externFilterSettings.getMinPrice() : 0);
            currentFilterSettings.setMaxPrice(prefs.getCurrencyCode().equals(currencyCode) ? externFilterSettings.getMaxPrice() : 0);
        }

        // Pushes the updated shared parameters into the visible controls.
        updateViewController();
    }

    private void initCorporateViews(View parentView) {
        corporatePrivateBookingToggleViewController = new CorporatePrivateBookingToggleViewController(corporateDataProvider, parentView);
    }

    /**
     * Business-tariff sorting is hidden for corporate accounts whose business tariff preference is
     * off. Both refreshSortingSettings and resetPreferencesSortingToDefault rely on this check.
     */
    private boolean isBusinessRateSortingHidden() {
        return corporateDataProvider.isCorporateAccount() && !AppPreferences.get().isBusinessTariffEnabled();
    }

    /**
     * Both an empty input and the localized current-location label mean a search by the device
     * position.
     */
    private boolean isEmptyOrCurrentLocationString(String input) {
        return TextUtils.isEmpty(input) || input.equals(getString(R.string.Hotel_Search_Current_Location));
    }

    /**
     * "#" followed by a non-blank key is always a detail request, while "#" alone is not. Without
     * the prefix, it is a detail request only when a hotel key is stored and the input still
     * equals the stored hotel name. For example, after picking "Hotel Example" from autocompletion
     * the unchanged text opens details, but editing it to "Hotel Exampl" turns it into a list
     * search.
     */
    private boolean isHotelDetailRequest(SearchParameter searchParam, String input) {
        // Ask if we have a hotel detail request or a normal search
        if (input.startsWith("#")) {
            return !TextHelper.isBlank(input.substring(1));
        } else if (TextHelper.isBlank(searchParam.getHotelKey()) || !input.equals(searchParam.getHotelName())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getActionBarLogo() {
        return R.drawable.hrs_brand_logo;
    }

    @Override
    public int getActionBarTitle() {
        // The title is shown only on tablets. Phones get 0, and only the logo from
        // getActionBarLogo is used.
        return ActivityNavigator.isTablet(getActivity()) ? R.string.Menu_HotelSearch : 0;
    }

    /**
     * Null check allows this to be called before onInitPhoneView has created the controller.
     */
    public void hideAutoCompletionMode() {
        if (locationInputViewController != null
            && locationInputViewController.isAutoCompletionShown()) {
            locationInputViewController.hideAutoCompletion();
        }
    }

    @Override
    public boolean isCurrentLocationSearch(String text) {
        return isEmptyOrCurrentLocationString(text);
    }

    /**
     * Request code 100 is the one used when opening the result list and hotel details. When data
     * comes back, any returned "filters" replace the current filters and sorting restarts from a
     * new instance, and both are persisted before the filter indicator is refreshed. The result
     * code is not checked, and other request codes go to homeOperator.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (data != null) {
                if (data.getParcelableExtra("filters") != null) {
                    currentFilterSettings = data.getParcelableExtra("filters");
                }

                currentSortingSettings = new SortingSettings();
                saveSearchParameter();
                refreshAdditionalSearchFiltersState();
            }
        } else {
            homeOperator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        // inject() must run first, because homeOperator.attach below and the lifecycle callbacks
        // that follow use the injected fields.
        inject();
        super.onAttach(context);
        homeOperator.attach(this);
    }

    //region Implemented Listener
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.searchMaskStartButton:
                SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
                int validation = hotelSearchMaskManager.validate(searchParam.getSingleRoomCount(), searchParam.getDoubleRoomCount(), searchParam.getFromDate(), searchParam.getToDate(), searchParam.getChildren());
                if (validation < 0) {
                    saveParamsAndPerformSearch(false);
                } else {
                    handleSearchStartErrorResult(validation);
                }
                // track the searchData
                trackSearch();
                break;
        }
    }

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Relies on sharedSearchMaskParameters already being injected in onAttach. On recreation
        // it restores the input-change state, the last destination, the shared parameters and the
        // sorting before the filters are read.
        super.onCreate(savedInstanceState);

        appCtx = getActivity().getApplicationContext();

        prefs = AppPreferences.getInstance(getActivity());

        searchInputChangeManager = new SearchInputChangeManager();

        if (savedInstanceState != null) {
            searchInputChangeManager.restoreState(savedInstanceState);

            lastSelectedDestinationItem = (DestinationItem) savedInstanceState.getSerializable(STATE_LAST_SELECTED_DESTINATION);
            sharedSearchMaskParameters.restoreState(savedInstanceState);

            if (savedInstanceState.containsKey(STATE_CURRENT_SORTING_SETTINGS)) {
                currentSortingSettings = savedInstanceState.getParcelable(STATE_CURRENT_SORTING_SETTINGS);
            }
        }

        // Read after restoreState, so the filters reflect the restored shared parameters rather
        // than their defaults.
        currentFilterSettings = sharedSearchMaskParameters.getFilterSettings();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() != null) {
            // Adds the hotline item with group 0, id 0 and order 1, always shown in the action
            // bar. Nothing is added when the fragment is not attached to an activity.
            mCallHotlineMenuItem = menu.add(0, 0, 1, getString(R.string.Menu_Call));
            mCallHotlineMenuItem.setIcon(R.drawable.ic_phone_white);
            mCallHotlineMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_search_mask, container, false);
    }

    /**
     * The calendar writes dates straight into the shared parameters. They are persisted later by
     * saveSearchParameter, for example in onStop.
     */
    @Override
    public void onDateSelected(Calendar fromCalendar, Calendar toCalendar) {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
        searchParam.setFromDate(fromCalendar);
        searchParam.setToDate(toCalendar);
    }

    @Override
    public void onDoubleRoomCountChanged(int doubleRoomCount) {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
        searchParam.setDoubleRoomCount(doubleRoomCount);
    }

    /**
     * Back presses first close an open autocompletion list, then pop the child back stack while it
     * holds more than one entry. Returning true consumes the press, and false lets the host handle
     * it.
     */
    @Override
    public boolean onHandleBackPressed() {
        if (getActivity() != null) {
            // first close the autocompletion view, then the filter fragment
            if (locationInputViewController != null && locationInputViewController.isAutoCompletionShown()) {
                locationInputViewController.hideAutoCompletion();
                return true;
            } else if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the location, calendar and room controllers and registers this fragment as their
     * listener, so their changes flow into the shared SearchParameter.
     */
    @Override
    public void onInitPhoneView(View rootView, Bundle savedInstanceState) {
        super.onInitPhoneView(rootView, savedInstanceState);

        locationInputViewController = new LocationInputViewController(
                getActivity(),
                getChildFragmentManager(),
                rootView,
                myHrsAccountManager,
                corporateDataProvider,
                corporateFeatureMapperFactory,
                corporateConfigurationProcessManager,
                corporateBookingClientConfigWrapper,
                featureIntroductionHelper
        );
        locationInputViewController.setCallback(this);
        locationInputViewController.setInputListener(this);

        calendarViewController = new CalendarViewController(getActivity(), getFragmentManager(), rootView);
        calendarViewController.setDateListener(this);

        roomsViewController = new RoomsViewController(rootView);
        roomsViewController.setRoomCountListener(this);

        Button startSearchMaskButton = rootView.findViewById(R.id.searchMaskStartButton);
        // ClickListenerFactory wraps the listener, and onClick dispatches on the view id.
        startSearchMaskButton.setOnClickListener(ClickListenerFactory.create(this));

        View filter = rootView.findViewById(R.id.advanced_filter_container);
        // The current filters are persisted before the dialog opens, so the shared parameters
        // match what the dialog starts from.
        filter.setOnClickListener(ClickListenerFactory.create(v -> {
            saveSearchParameter();
            showFilterDialog();
        }));

        refreshAdditionalSearchFiltersState();

        initCorporateViews(rootView);

        // homeOperator is also added as a lifecycle observer, so it receives this fragment's
        // lifecycle events from here on.
        homeOperator.initView(this, rootView, sharedSearchMaskParameters);
        getLifecycle().addObserver(homeOperator);

        addChildrenLayout(rootView);
    }

    @Override
    public void onInitTabletView(View rootView, FrameLayout layoutFrame, Bundle savedInstanceState) {
        // Only on tablets: the sub-fragment area is replaced with a DealTeasingFragment using fade
        // animations, and no back stack entry is added.
        if (ActivityNavigator.isTablet(getActivity())) {
            super.onInitTabletView(rootView, layoutFrame, savedInstanceState);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.sub_fragment_wrapper, new DealTeasingFragment(), DealTeasingFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Resets any stored hotel, then stores the choice by type: location items set a
     * SearchParameterLocation, while a hotel sets key and name and clears the location. A hotel's
     * coordinates are copied only when neither is NaN. A null destination only clears the hotel
     * fields.
     */
    @Override
    public void onInputLocationSelected(DestinationItem destination) {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
        searchParam.setHotelKey(null);
        searchParam.setHotelName(null);

        lastSelectedDestinationItem = destination;
        searchParam.setLocationText(locationInputViewController.getLocationInput());

        if (destination != null) {
            if (destination instanceof AutoCompletionLocation) {
                AutoCompletionLocation location = (AutoCompletionLocation) destination;
                searchParam.setLocation(new SearchParameterLocation(location));
            } else if (destination instanceof HRSLocation) {
                HRSLocation location = (HRSLocation) destination;
                searchParam.setLocation(new SearchParameterLocation(location));
            } else if (destination instanceof AutoCompletionHotel) {
                AutoCompletionHotel hotel = (AutoCompletionHotel) destination;
                searchParam.setHotelKey(hotel.getHotelId());
                searchParam.setHotelName(hotel.getHotelName());
                if (!Double.isNaN(hotel.getLatitude()) && !Double.isNaN(hotel.getLongitude())) {
                    searchParam.setLatitude((float) hotel.getLatitude());
                    searchParam.setLongitude((float) hotel.getLongitude());
                }
                searchParam.setLocation((SearchParameterLocation) null);
            }
        }

        // The selection type and category are saved in preferences so that
        // addSearchConfigurationToTrackingContext can report the same search type later.
        int x = DestinationItem.getLocationSelectionType(destination);
        String y = DestinationItem.getLocationSelectionCategory(destination);

        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        preferences.locationSelectionType = x;
        preferences.locationSelectionCategory = y;
        preferences.save();

        saveSearchParameter();

        TrackingContext.setSearchType(getSearchTypeString(x, y));
    }

    /**
     * Only the text changes. A previously chosen location stays in place until performHotelSearch
     * compares its name with the submitted text.
     */
    @Override
    public void onInputLocationTextChanged(String newLocation) {
        sharedSearchMaskParameters.getSearchParameter().setLocationText(newLocation);
    }

    /**
     * On the too-many-nights dialog the negative button reads as "search anyway", so it continues
     * the search. Every negative press is also forwarded to homeOperator, whatever the tag.
     */
    @Override
    public void onNegativeButtonClick(SimpleDialogFragment simpleDialogFragment) {
        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();
            // User has denied the location permission / tracking
            locationTrackingHelper.trackPermissionDeniedDialogCancelled();
        } else if (DIALOG_TAG_SEARCH_MASK_WARNING_TOO_MANY_NIGHTS.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();
            // Perform search after confirming too many nights
            saveParamsAndPerformSearch(false);
        }
        homeOperator.onNegativeButtonClick(simpleDialogFragment);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The handler runs through ExecutionLimiterKt.runOnceOnOptionsItemSelected. Items other
        // than the hotline item fall through to the base class.
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
            if (menuItem.equals(mCallHotlineMenuItem)) {
                callHotline();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also hides autocompletion so it is not left open on return. Preferences are
        // saved because selection changes write to prefs fields.
        locationInputViewController.pause();
        locationInputViewController.hideAutoCompletion();

        prefs.save();
    }

    /**
     * The hint dialog leads to the system permission request, and the denied dialog opens this
     * app's details settings. The too-many-nights positive button calls the hotline, and the
     * location error dialog opens location settings. Every positive press is also forwarded to
     * homeOperator.
     */
    @Override
    public void onPositiveButtonClick(SimpleDialogFragment simpleDialogFragment) {
        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();
            // User has confirmed the hint, request the permission
            locationTrackingHelper.trackPermissionHintConfirmed();
            locationTrackingHelper.trackPermissionRequested();
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION_START_SEARCH);
        } else if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();

            // User wants to open the app settings
            locationTrackingHelper.trackAppSettingsOpened();
            // Move to app settings in order that the user can grant the necessary permission manually
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.garnolor.b2c.android"));
            startActivity(intent);
        } else if (DIALOG_TAG_SEARCH_MASK_WARNING_TOO_MANY_NIGHTS.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();
            // Call hotline on user request
            callHotline();
        } else if (DIALOG_TAG_LOCATION_DETECTION_ERROR_MESSAGE.equals(simpleDialogFragment.getTag())) {
            // Dismiss dialog
            simpleDialogFragment.dismiss();
            // User decided to open the location setting, track this event
            locationTrackingHelper.trackLocationSettingsOpened();
            // Move to location manager settings in order that the user can enable the gps / network provider
            getActivity().startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        }
        homeOperator.onPositiveButtonClick(simpleDialogFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager is told about every result before this fragment handles its own
        // request code.
        permissionManager.onPermissionsResult(permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_LOCATION_START_SEARCH:
                if (PermissionUtils.verifyPermissions(LOCATION_PERMISSIONS, permissions, grantResults)) {
                    // Permission granted by the system, track that we now have this granted
                    locationTrackingHelper.trackPermissionGranted();
                    // Update the location manager in order pre initiate the requested location settings
                    locationManager.onLocationPermissionGranted();
                    // start the search
                    performSearch(true, sharedSearchMaskParameters.getSearchParameter(), locationInputViewController.getLocationInput(), currentFilterSettings, getFreshSortingSettings());
                } else {
                    // Permission denied, so track that information
                    locationTrackingHelper.trackPermissionDenied();
                }
                break;
            default:
                homeOperator.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        // The order matters: autocompletion is hidden first, then a pending deep link may fill the
        // form or start another screen, and only then is the stored hotel name or "#" plus key
        // shown in the input.
        super.onResume();

        hideAutoCompletionMode();

        trackingManager.trackPage("Homepage", getActivity());

        // forward a potential deep link to the searchMask
        forwardDeepLink();

        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();

        // A hotel name takes precedence over the bare key. For example, key "123" with an empty
        // name shows "#123".
        if (!TextUtils.isEmpty(searchParam.getHotelName())) {
            setLocationText(searchParam.getHotelName());
        } else if (!TextUtils.isEmpty(searchParam.getHotelKey())) {
            setLocationText("#" + searchParam.getHotelKey());
        }

        locationInputViewController.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Filters are persisted into the shared parameters before they are saved to the bundle, so
        // the restored state includes the latest filter changes.
        saveSearchParameter();
        sharedSearchMaskParameters.saveState(outState);

        if (searchInputChangeManager != null) {
            searchInputChangeManager.saveState(outState);
        }

        outState.putSerializable(STATE_LAST_SELECTED_DESTINATION, lastSelectedDestinationItem);
        outState.putParcelable(STATE_CURRENT_SORTING_SETTINGS, currentSortingSettings);
    }

    @Override
    public void onSettingsChanged(SettingsChangeObserver settingsChangeObserver) {
        super.onSettingsChanged(settingsChangeObserver);

        // When the distance unit setting changes, the stored maximum distance is converted into
        // the new unit, so the filter keeps covering the same range.
        if (settingsChangeObserver.isSecondValueChanged(prefs)) {
            currentFilterSettings.setDistance(distanceHelper.convertAfterUnitChange(currentFilterSettings.getDistance()));
        }
    }

    @Override
    public void onSingleRoomCountChanged(int singleRoomCount) {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();
        searchParam.setSingleRoomCount(singleRoomCount);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pushes the shared parameters into all controls on every start, so changes made elsewhere
        // show up when the screen returns.
        updateViewController();

        // A FilterDialog restored by the child fragment manager has lost its listener, so the
        // field-held listener is attached again.
        FilterDialog filterDialog = (FilterDialog) getChildFragmentManager().findFragmentByTag(FilterDialog.TAG);

        if (filterDialog != null) {
            filterDialog.setOnFilterSelectedListener(mFilterApplyListener);
        }

        TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.SEARCH_MASK);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists the filters before the controller stops, so state survives the fragment going
        // to the background.
        saveSearchParameter();
        locationInputViewController.stop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after the framework has restored view state, so the toggle ends up showing what
        // refresh sets.
        corporatePrivateBookingToggleViewController.refresh();
    }

    @Override
    public void refreshView() {
        if (locationInputViewController != null) {
            locationInputViewController.refresh();
        }

        if (corporatePrivateBookingToggleViewController != null) {
            corporatePrivateBookingToggleViewController.refresh();
        }
    }

    /**
     * Records which inputs changed since the last search, then applies any pending deep link
     * filter and sorting. The method branches on the controller's current text: a current-position
     * search first needs the location permission, and any other text starts a normal search.
     */
    public void startSearch(String locationInput) {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();

        hotelSearchMaskManager.trackInputChanges(
                searchInputChangeManager,
                searchParam.getLocation(),
                locationInput,
                searchParam.getFromDate(),
                searchParam.getToDate(),
                searchParam.getSingleRoomCount(),
                searchParam.getDoubleRoomCount(),
                searchParam.getChildren().size(),
                currentFilterSettings);

        searchInputChangeManager.markUsedInputs();

        SortingSettings sortingSettings = getFreshSortingSettings();

        applyDeepLinkFilter(currentFilterSettings);
        applyDeepLinkSorting(sortingSettings);

        if (isEmptyOrCurrentLocationString(locationInputViewController.getLocationInput())) {
            // A non-zero result means the permissions are not granted. The search then waits for
            // the user, through a dialog or the system prompt, and resumes in the dialog or
            // permission callbacks.
            if (permissionManager.checkPermissions(LOCATION_PERMISSIONS) != 0) {
                requestLocationPermissions();
            } else {
                // The current-location label is turned into an empty string before searching, so
                // it is never sent as a place name. homeOperator decides whether this still counts
                // as a position search.
                locationInput = isEmptyOrCurrentLocationString(locationInput) ? "" : locationInput;
                performSearch(homeOperator.isCurrentLocationSearch(searchParam), searchParam, locationInput, currentFilterSettings, sortingSettings);
            }
        } else {
            performSearch(false, searchParam, locationInput, currentFilterSettings, sortingSettings);
            prefs.save();
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleBottomSheetDialogFragment simpleBottomSheetDialogFragment) {
        simpleBottomSheetDialogFragment.dismiss();
    }

    /**
     * Only the additional-criteria sheet is handled: the filter indicator is refreshed and the
     * sheet dismissed.
     */
    @Override
    public void onPositiveButtonClick(SimpleBottomSheetDialogFragment simpleBottomSheetDialogFragment) {
        if (TAG_FRAGMENT_ADDITIONAL_SEARCH_CRITERIA.equals(simpleBottomSheetDialogFragment.getTag())) {
            refreshAdditionalSearchFiltersState();
            simpleBottomSheetDialogFragment.dismiss();
        }
    }

    @Override
    public void onClearAddedFragments() {

    }

    /**
     * A pending deep link is handed to the hotel details screen, and the screen origin becomes
     * DEEPLINK instead of UNSPECIFIED. The details screen opens with request code 100, and the
     * picked destination then goes into the search history.
     */
    private void performHotelDetailSearch(String requestString, SearchParameter params) {
        final DeepLink deepLink;
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("extra_deeplink") && !hasDeepLinkBeenHandled()) {
            deepLink = getActivity().getIntent().getParcelableExtra("extra_deeplink");
        } else {
            deepLink = null;
        }

        HotelDetailsNavigator.open(
                getActivity(),
                100,
                requestString,
                params.getHotelKey(),
                params,
                false,
                null,
                true,
                deepLink,
                null,
                null,
                featureFlagger,
                deepLink == null ?
                        HotelDetailsScreenOrigin.UNSPECIFIED
                        : HotelDetailsScreenOrigin.DEEPLINK,
                distanceHelper,
                params.getLatitude(),
                params.getLongitude()
        );
        saveToSearchHistory();
    }

    /**
     * If the submitted text still equals the chosen location's name, that location is kept and
     * added to the history. Otherwise it is dropped and the search becomes free text. For example,
     * after picking "Berlin" and typing "Berlin Mitte", the location is cleared and, unless
     * searching by position, the selection type becomes 4, which getSearchTypeString reports as
     * "Search String".
     */
    private void performHotelSearch(boolean isCurrentLocationSearch, SearchParameter params, final String justRequestString, FilterSettings filterSettings, SortingSettings sortingSettings) {

        if (params.getLocation() != null && justRequestString.equals(params.getLocation().locationName)) {
            saveToSearchHistory();
        } else {
            params.setLocation((SearchParameterLocation) null);
            sharedSearchMaskParameters.persist();
            lastSelectedDestinationItem = null;

            if (!isCurrentLocationSearch) {
                // in order that we track the proper location input source
                prefs.locationSelectionType = 4;
                prefs.save();
            }
        }

        // The result list receives the position flag, filters, sorting, parameters and raw input
        // text as extras, plus the location type when one is known.
        final Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("currentPositionSearch", isCurrentLocationSearch);
        intent.putExtra("extrafilter", filterSettings);
        intent.putExtra("extrasorting", sortingSettings);
        intent.putExtra("searchParam", (Parcelable) params);
        intent.putExtra("locationInput", justRequestString);

        if (params.getLocation() != null && params.getLocation().locationType != null) {
            intent.putExtra("extraSearchLocationType", params.getLocation().locationType);
        }
        applyDeepLinkExtras(intent);

        // Cached availability responses are cleared so the result list fetches fresh data for this
        // search.
        soapInteractionsCache.clear(HRSHotelAvailResponse.class);

        // With the flag on and the calendar button visible, the chosen date text and its
        // background become shared-element transitions into the result screen. The return skips
        // the plain start below, so the activity is not launched twice.
        if (featureFlagger.isTravelDateTransitionEnabled() && getView() != null) {
            final View searchCalendarButton = getView().findViewById(R.id.searchCalendarButton);
            if (ViewHelper.isVisible(searchCalendarButton)) {
                final View searchChosenDate = getView().findViewById(R.id.chosenDate);

                final String dateTransitionName = getString(R.string.transition_name_travel_date);
                searchChosenDate.setTransitionName(dateTransitionName);
                final Pair<View, String> dateTextPair = Pair.create(searchChosenDate, dateTransitionName);

                final String dateBackgroundTransitionName = getString(R.string.transition_name_travel_date_background);
                searchCalendarButton.setTransitionName(dateBackgroundTransitionName);
                final Pair<View, String> dateBackgroundPair = Pair.create(searchCalendarButton, dateBackgroundTransitionName);

                final ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), dateTextPair, dateBackgroundPair);
                ActivityNavigator.startActivityForResult(getActivity(), intent, 100, transitionOptions.toBundle());
                return;
            }
        }
        ActivityNavigator.startForResult(getActivity(), intent, 100);
    }

    /**
     * Location services being off stops a position search before anything else: no trace is
     * started and the deep link is not marked handled.
     */
    private void performSearch(boolean isCurrentLocationSearch, SearchParameter params, final String justRequestString, FilterSettings filterSettings, SortingSettings sortingSettings) {
        // First check if a location based search has been requested, but location / perms disabled.
        if (isCurrentLocationSearch && !locationManager.isLocationEnabled(getActivity())) {
            // Location permissions have been granted, but the user has disabled its location, so there is no way to make a place based search
            Runnable showAlertToUserForDisableLocationAndSearchCallback = () -> {
                // Inform the user that its location has been disabled
                SimpleDialogFragment.Builder locationServicesDialog = new SimpleDialogFragment.Builder()
                        .setTitle(getString(R.string.Dialog_Error_LocationDetectionErrorSettings))
                        .setMessage(getString(R.string.Dialog_Error_LocationDetectionErrorMessage))
                        .setPositiveButtonText(getString(R.string.Dialog_Error_LocationDetectionErrorSettings));
                SimpleDialogFragment fragment = locationServicesDialog.build();
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), DIALOG_TAG_LOCATION_DETECTION_ERROR_MESSAGE);
                // Track that we have shown an alert dialog with its action to the user
                locationTrackingHelper.trackLocationDisabledDialogShown();
                // NOTE : When the user will navigate to the location / gps settings, it will not automatically start the location based search,
                // it has to select the search button again
            };
            // Show the dialog on the next loop cycle
            new Handler().post(showAlertToUserForDisableLocationAndSearchCallback);
            return;
        }

        // First track the search start
        firebaseTraceManager.startTrace("hotelListSearch");

        // An empty input with a stored hotel key clears the hotel, so an empty field never turns
        // into a hotel detail search.
        if (TextUtils.isEmpty(justRequestString) && params.getHotelKey() != null) {
            params.setHotelKey(null);
            params.setHotelName("");
        }


        boolean isHotelListSearch;

        // Position searches always go to the result list and record selection type 2, which
        // getSearchTypeString reports as "Current Position".
        if (isCurrentLocationSearch) {
            isHotelListSearch = true;
            prefs.locationSelectionType = 2;
            prefs.save();
        } else {
            isHotelListSearch = !isHotelDetailRequest(params, justRequestString);
        }

        // The deep link counts as consumed once the branch below has run, so a later onResume does
        // not replay it through forwardDeepLink. Both branches run before this flag is set, so
        // inside them hasDeepLinkBeenHandled() still reflects a pending deep link.
        if (isHotelListSearch) {
            performHotelSearch(isCurrentLocationSearch, params, justRequestString, filterSettings, sortingSettings);
        } else {
            performHotelDetailSearch(justRequestString, params);
        }
        setDeepLinkBeenHandled(true);
    }

    /**
     * Shows the active-filter marker when at least one filter is active. It does nothing while the
     * view is not yet created or already destroyed.
     */
    private void refreshAdditionalSearchFiltersState() {
        View rootView = getView();
        if (rootView != null) {
            View nonVitaAdvancedSearchCriteriaIndicator = rootView.findViewById(R.id.advanced_filter_active);
            boolean hasAdditionalSearchCriteria = currentFilterSettings.countActiveFilters() > 0;
            sharedSearchMaskParameters.getSearchParameter().getChildren().size();
            nonVitaAdvancedSearchCriteriaIndicator.setVisibility(hasAdditionalSearchCriteria ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When corporate-hotel sorting is enabled, CORPORATE_HOTELS becomes the default only if no
     * sort type is set yet, so a user choice is kept. When it is not enabled, a CORPORATE_HOTELS
     * choice is removed, and so is BUSINESS_TARIFF when business rates are hidden. The stored
     * sorting preference is then checked as well.
     */
    private void refreshSortingSettings(SortingSettings sortingSettings) {
        SortingSettings.SortType sortType = sortingSettings.getSortType(getContext());

        if (corporateClientHotelSearchConfigurationWrapper.isCorporateHotelsSortingEnabled() && CorporateHotelsFeature.isEnabled()) {
            if (!sortingSettings.hasSortType()) {
                sortingSettings.setSortType(SortingSettings.SortType.CORPORATE_HOTELS);
            }
        } else if (SortingSettings.SortType.CORPORATE_HOTELS.equals(sortType)) {
            sortingSettings.setSortType(null);
        } else if (SortingSettings.SortType.BUSINESS_TARIFF.equals(sortType) && isBusinessRateSortingHidden()) {
            sortingSettings.setSortType(null);
        }

        resetPreferencesSortingToDefault();
    }

    /**
     * A rationale case shows the hint dialog, whose OK button requests the permission. A permanent
     * denial shows the dialog that leads to the app settings, and in all other cases the
     * permission is requested straight away. Each path is tracked.
     */
    private void requestLocationPermissions() {
        if (permissionManager.shouldShowRationale(getActivity(), LOCATION_PERMISSIONS)) {
            // Display a dialog to explain the user why the location permission is required
            SimpleDialogFragment.Builder locationPermissionRequestHint = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Hint_Title))
                    .setMessage(getString(R.string.Dialog_Search_Request_Location_Permission_Hint_Text))
                    .setPositiveButtonText(getString(R.string.Dialog_okButton));
            SimpleDialogFragment fragment = locationPermissionRequestHint.build();
            fragment.setTargetFragment(this, 0);
            fragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT);
            // Track that we have shown this hint to the user
            locationTrackingHelper.trackPermissionHintShown();
        } else if (permissionManager.isPermanentlyDenied(getActivity(), LOCATION_PERMISSIONS)) {
            // User selected Never ask again, provide custom dialog
            SimpleDialogFragment.Builder locationPermissionNotGrantedAndNotShowAlways = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Hint_Title))
                    .setMessage(getString(R.string.Dialog_Search_Request_Location_Permission_Denied_Text))
                    .setNegativeButtonText(getString(R.string.Menu_Cancel))
                    .setPositiveButtonText(getString(R.string.Dialog_Error_LocationDetectionErrorSettings));
            SimpleDialogFragment fragment = locationPermissionNotGrantedAndNotShowAlways.build();
            fragment.setTargetFragment(this, 0);
            fragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED);
            // Track that we have denied this permission
            locationTrackingHelper.trackPermissionDeniedDialogShown();
        } else {
            // We can request the permission
            locationTrackingHelper.trackPermissionRequested();
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION_START_SEARCH);
        }
    }

    /**
     * Clears a stored sorting preference that the current account may not use. Business tariff is
     * cleared when business rates are hidden, and company rates are cleared for non-corporate
     * accounts.
     */
    private void resetPreferencesSortingToDefault() {
        String sortingPreference = AppPreferences.get().getSortingPreference();
        // Make sure the sorting is not set to business rate if I am no business account
        if ("hrsBusinessTariff".equals(sortingPreference) && isBusinessRateSortingHidden()) {
            AppPreferences.get().setSortingPreference("");
        }
        // Make sure the sorting is not set to company rates if I am no CorporateArrangements account
        else if ("hrsCompanyRates".equals(sortingPreference) && !corporateDataProvider.isCorporateAccount()) {
            AppPreferences.get().setSortingPreference("");
        }
    }

    /**
     * The list origin is set before the search starts so that tracking on the result screen
     * reports a shortcut or UNSPECIFIED. Parameters are persisted first, and the search then uses
     * the controller's current text.
     */
    private void saveParamsAndPerformSearch(boolean isShortcut) {
        //Let the HotelListScreenOrigin default be UNSPECIFIED
        trackingPreferences.getScreenOrigins().setHotelListOrigin(isShortcut ? HotelListScreenOrigin.SHORTCUT_TO_HOTEL_LIST : HotelListScreenOrigin.UNSPECIFIED);
        saveSearchParameter();
        startSearch(locationInputViewController.getLocationInput());
    }

    /**
     * Copies the in-memory filters into the shared parameters and persists them. It runs before
     * the filter dialog opens, on stop, on state save and before each search.
     */
    private void saveSearchParameter() {
        sharedSearchMaskParameters.setFilterSettings(currentFilterSettings);
        sharedSearchMaskParameters.persist();
    }

    /**
     * The selection is cleared after being added, so the same item is not added again by a later
     * search.
     */
    private void saveToSearchHistory() {
        searchHistory.add(lastSelectedDestinationItem);
        lastSelectedDestinationItem = null;
    }

    /**
     * Has no effect on other hosts, which is consistent with hasDeepLinkBeenHandled always
     * reporting true there.
     */
    private void setDeepLinkBeenHandled(boolean deepLinkBeenHandled) {
        if (getActivity() instanceof SideMenuActivity) {
            ((SideMenuActivity) getActivity()).setDeepLinkHandled(deepLinkBeenHandled);
        }
    }

    /**
     * Keeps the model text and the visible input in step. updateViewController calls the same
     * controller method with true instead of false.
     */
    private void setLocationText(String text) {
        sharedSearchMaskParameters.getSearchParameter().setLocationText(text);
        locationInputViewController.setLocationText(text, false);
    }

    /**
     * The tag and the target fragment make the sheet's positive button reach
     * onPositiveButtonClick, which checks exactly this tag.
     */
    private void showBottomSheetDialog() {
        SearchMaskFilterBottomSheetDialogFragment.Builder filterBottomSheetBuilder = new SearchMaskFilterBottomSheetDialogFragment.Builder()
                .setTitle(getString(R.string.Hotel_Search_Additional_Search_Filter))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .setNegativeButtonText(getString(R.string.Dialog_cancelButton))
                .enableDismissOnButtonPress();

        SimpleBottomSheetDialogFragment simpleBottomSheetDialogFragment = filterBottomSheetBuilder.build();
        simpleBottomSheetDialogFragment.setTargetFragment(this, 0);
        simpleBottomSheetDialogFragment.show(requireFragmentManager(), TAG_FRAGMENT_ADDITIONAL_SEARCH_CRITERIA);
    }

    /**
     * The error code selects the message through ChildrenHelper. The dialog dismisses itself and
     * has no target, so no callback fires.
     */
    private void showDialogChildrenProblem(int errorCode) {
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getActivity().getString(R.string.Dialog_Hint_Title))
                .setMessage(ChildrenHelper.getErrorMessage(getActivity(), errorCode))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .enableDismissOnButtonPress();
        SimpleDialogFragment alertDialogFragment = builder.build();
        alertDialogFragment.show(getFragmentManager(), TAG_FRAGMENT_ALERT);
    }

    private void showDialogInvalidDate() {
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Error_Title))
                .setMessage(getString(R.string.Dialog_Error_HotelSearch_InvalidDate))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .enableDismissOnButtonPress();
        SimpleDialogFragment alertDialog = builder.build();
        alertDialog.show(getFragmentManager(), TAG_FRAGMENT_ALERT);
    }

    private void showDialogTooFewRooms() {
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Error_AtLeastOneRoom_Title))
                .setMessage(getString(R.string.Dialog_Error_AtLeastOneRoom_Message))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .enableDismissOnButtonPress();
        SimpleDialogFragment alertDialog = builder.build();
        alertDialog.show(getFragmentManager(), TAG_FRAGMENT_ALERT);
    }

    /**
     * The buttons are mapped by tag: positive calls the hotline, negative continues the search
     * anyway.
     */
    private void showDialogTooManyNights() {
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Error_HotelSearch_TooManyNights_Title))
                .setMessage(getString(R.string.Dialog_Error_HotelSearch_TooManyNights))
                .setPositiveButtonText(getString(R.string.Reservation_CallHotline))
                .setNegativeButtonText(getString(R.string.Dialog_Error_HotelSearch_TooManyNights_SearchButton));
        SimpleDialogFragment simpleDialogFragment = builder.build();
        // Without a target fragment, the button presses would not reach onPositiveButtonClick or
        // onNegativeButtonClick here.
        simpleDialogFragment.setTargetFragment(this, 0); // Set this as the target fragment in order to receive the call to the listener
        simpleDialogFragment.show(getFragmentManager(), DIALOG_TAG_SEARCH_MASK_WARNING_TOO_MANY_NIGHTS);
    }

    private void showDialogTooManyRooms() {
        GroupTravelBottomSheet bottomSheet = GroupTravelBottomSheet.newInstance(getActivity());
        bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
    }

    /**
     * A dialog is created only if none exists under FilterDialog.TAG, which prevents stacking
     * duplicates on repeated taps. It starts from the current filters and freshly checked sorting,
     * and returns its choice through onFilterSelected.
     */
    private void showFilterDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FilterDialog filterDialog = (FilterDialog) fragmentManager.findFragmentByTag(FilterDialog.TAG);

        if (filterDialog == null) {
            filterDialog = FilterDialog.newInstance(getContext(), currentFilterSettings, getFreshSortingSettings());
            filterDialog.setIncludeSortOption(true);
            filterDialog.enableHotelListSpecificFilters();
            filterDialog.setOnFilterSelectedListener(mFilterApplyListener);
            filterDialog.show(fragmentManager, FilterDialog.TAG);
        }
    }

    /**
     * Replaces both settings with the dialog's objects and refreshes the marker. Nothing is
     * persisted until saveSearchParameter runs.
     */
    private void onFilterSelected(FilterSettings currentFilterSettings, SortingSettings currentSortingSettings) {
        this.currentFilterSettings = currentFilterSettings;
        this.currentSortingSettings = currentSortingSettings;
        refreshAdditionalSearchFiltersState();
    }

    private void startNonAvailableHotelDetail(DeepLink deepLink) {
        // Marked handled before navigating, because this path bypasses performSearch, which would
        // otherwise set the flag.
        setDeepLinkBeenHandled(true);

        // Dates are cleared on the deep link before conversion, so the details screen opens
        // without a stay period.
        deepLink.setStartDate(null);
        deepLink.setEndDate(null);
        HotelDetailsModel hotelDetailsModel = DeepLinkConverter.toHotelDetailsModel(deepLink);

        HotelDetailsNavigator.openHotelDetails(
                getActivity(),
                100,
                deepLink.getHotelKey(),
                hotelDetailsModel,
                null,
                deepLink.isExitOnBack(),
                DeepLinkClassifier.isHotelDetailShortcut(deepLink) ?
                        HotelDetailsScreenOrigin.SHORTCUT_TO_HOTEL_DETAILS
                        : HotelDetailsScreenOrigin.DEEPLINK
        );
    }

    /**
     * Builds the search event only while attached, using dates in epoch milliseconds, room counts
     * and filter values formatted like addSearchConfigurationToTrackingContext. It also mirrors
     * the filters into trackingPreferences.
     */
    private void trackSearch() {
        if (getActivity() != null) {
            SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();

            Bundle eventArgs = new Bundle();
            eventArgs.putLong("from", searchParam.getFromDate().getTimeInMillis());
            eventArgs.putLong("to", searchParam.getToDate().getTimeInMillis());

            int singleRoomAmount = searchParam.getSingleRoomCount();
            eventArgs.putInt("singleRoomAmount", singleRoomAmount);

            int doubleRoomAmount = searchParam.getDoubleRoomCount();
            eventArgs.putInt("doubleRoomAmount", doubleRoomAmount);

            DecimalFormat format = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
            eventArgs.putString("searchFilterMinStars", Integer.toString(currentFilterSettings.getStarRating()));
            eventArgs.putString("searchFilterMinRating", format.format(currentFilterSettings.getGuestRating()));
            eventArgs.putString("searchFilterMaxPrice", Integer.toString(currentFilterSettings.getMaxPrice()));
            eventArgs.putString("searchFilterMinPrice", Integer.toString(currentFilterSettings.getMinPrice()));
            eventArgs.putString("searchFilterMaxDistance", format.format(currentFilterSettings.getDistance()));

            // Copied into an ArrayList because putParcelableArrayList requires that type.
            ArrayList<HRSHotelChildAccommodationCriterion> children = new ArrayList<>(searchParam.getChildren());
            eventArgs.putParcelableArrayList("extra Children", children);

            trackingPreferences.setFilterSettings(currentFilterSettings);
            trackingPreferences.setFilterMinStars(currentFilterSettings.getStarRating());

            double guestRating;
            // For imperial units, the maximum distance is converted with convertForTracking before
            // being stored. Otherwise the raw filter distance is stored.
            if (distanceHelper.isImperial()) {
                guestRating = distanceHelper.convertForTracking(currentFilterSettings.getDistance());
            } else {
                guestRating = currentFilterSettings.getDistance();
            }
            trackingPreferences.setFilterMaxDistance(guestRating);
            trackingPreferences.setFilterMaxPrice(currentFilterSettings.getMaxPrice());
            trackingPreferences.setFilterMinPrice(currentFilterSettings.getMinPrice());
            trackingPreferences.setFilterMinRating((float) currentFilterSettings.getGuestRating());
            trackingPreferences.setFilterDestination(currentFilterSettings.getDestination());
            // Filter state 2 is recorded when any filter is active, 1 otherwise.
            if (currentFilterSettings.hasActiveFilters()) {
                trackingPreferences.setFilterState(2);
            } else {
                trackingPreferences.setFilterState(1);
            }

            MyHrsProfile profile = myHrsAccountManager.getProfile();
            if (profile != null) {
                eventArgs.putInt("myHrsAccountType", profile.getAccountType());
            }

            searchTrackingHelper.trackSearchLocation(searchParam.getLocation());
            // TrackingContext is refreshed from the app context before this search's values are
            // added on top. The country code is an empty string when no location is set.
            TrackingContext.update(appCtx);
            addSearchConfigurationToTrackingContext();
            eventArgs.putString("iso3Country", searchParam.getLocation() != null ? searchParam.getLocation().iso3Country : "");

            trackingManager.trackEvent(TrackingConstants.Event.SEARCH_PERFORMED, eventArgs);
        }
    }

    /**
     * Writes the shared parameters into every control and refreshes the corporate toggle and
     * filter marker. It requires all controllers to exist already, which is the case from onStart
     * on and in the deep link path run from onResume.
     */
    private void updateViewController() {
        SearchParameter searchParam = sharedSearchMaskParameters.getSearchParameter();

        locationInputViewController.setLocationText(searchParam.getLocationText(), true);
        locationInputViewController.refresh();

        calendarViewController.setDates(searchParam.getFromDate(), searchParam.getToDate());

        roomsViewController.setSingleRoomCount(searchParam.getSingleRoomCount());
        roomsViewController.setDoubleRoomCount(searchParam.getDoubleRoomCount());

        corporatePrivateBookingToggleViewController.refresh();
        refreshAdditionalSearchFiltersState();
    }

}
