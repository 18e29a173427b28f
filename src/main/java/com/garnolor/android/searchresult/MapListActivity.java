/*
 * Runs a hotel search result screen. It sends availability requests through a retained worker
 * fragment and tracks each by a ticket. Responses and exceptions come back through the worker's
 * listener callbacks, and the loaded offers are sorted in a background task before they fill a
 * list and, on layouts with a map container, an embedded map. Filter and sort choices are kept as
 * current/previous pairs so a failed or empty filtered search can roll back, and these pairs and
 * the ticket are kept across recreation through the saved-instance bundle. A cursor loader fills a
 * shared hotel-key cache, storage-permission checks gate the map, and dialog button callbacks are
 * dispatched by fragment tag.
 */
package com.garnolor.android.searchresult;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.core.app.NavUtils;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.SharedActivityData;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPriceLimitRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPriceLimitResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResultPageRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResultPageResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.map.HotelsMapActivityV2;
import com.garnolor.android.map.HotelsMapFragment;
import com.garnolor.android.myhrs.account.MyHrsLoginActivity;
import com.garnolor.android.reservationmask.JoloBookingMaskActivity;
import com.garnolor.android.search.LocationSelectionDialogFragment;
import com.garnolor.android.settings.SettingsActivity;
import com.garnolor.android.settings.SettingsChangeObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.AnalyticsTracker;
import unnamed.Log2;
import unnamed.BooleanUtils;
import unnamed.BundleUtils;
import unnamed.BusinessSortStrategy;
import unnamed.CorporateSession;
import unnamed.CustomerKeyManager;
import unnamed.DateUtils;
import unnamed.DeviceUtils;
import unnamed.DialogUtils;
import unnamed.DisplayUtils;
import unnamed.ErrorDialogDismissListener;
import unnamed.ErrorDialogHelper;
import unnamed.ErrorMessages;
import unnamed.FeatureChecker;
import unnamed.FeatureToggles;
import unnamed.FilterMenuClickListener;
import unnamed.FilterOptionsOrder;
import unnamed.FilterSelectedListener;
import unnamed.FilterUtils;
import unnamed.HRSProgressDialog;
import unnamed.HotelKeyCache;
import unnamed.HotelOffer;
import unnamed.HotelSortTask;
import unnamed.HotelSorter;
import unnamed.HotlineDialogFactory;
import unnamed.HotlineDismissListener;
import unnamed.LegalTextCache;
import unnamed.LocationSelectedListener;
import unnamed.LocationUtils;
import unnamed.MapInfoWindowDismissListener;
import unnamed.MapListeners;
import unnamed.MapMarkerSelectListener;
import unnamed.MapMenuClickListener;
import unnamed.MapListResultListener;
import unnamed.PermissionChecker;
import unnamed.PermissionUtils;
import unnamed.QueryBuilder;
import unnamed.RecentLocationSaver;
import unnamed.RequestBuilder;
import unnamed.RequestFactory;
import unnamed.RetryClickListener;
import unnamed.SearchHelper;
import unnamed.SortMenuClickListener;
import unnamed.SortStrategy;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;
import unnamed.VariationManager;
import unnamed.AvailLoadCallback;
import unnamed.DialogButtonListener;
import androidx.loader.content.Loader;

/**
 * Implements the three callback interfaces itself, so cursor loads, worker responses and
 * simple-dialog clicks all reach this activity; the listener fields below are helper objects built
 * with a reference to this activity.
 */
public class MapListActivity extends HrsBaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, WebserviceWorkerFragment.ResponseListener, SimpleDialogFragment.OnButtonClickListener {
    private static final String logTag = MapListActivity.class.getSimpleName();
    private static final String DIALOG_TAG_FILTER_ERROR = "filterErrorDialogTag";
    /**
     * Tag for finding the retained worker fragment after recreation, so its requests and loaded
     * model are reused rather than started again.
     */
    private static final String WORKER_FRAGMENT_TAG = "hoteListWorkerFragment";
    private SettingsChangeObserver settingsObserver;
    private boolean voiceInputUsed;
    private String searchInputChanges;
    /**
     * Name passed in when a requested hotel detail could not be found; handleAvailResponse uses it
     * as the location label when the response location has no name.
     */
    private String hotelDetailNotFoundName;
    /**
     * Set when a multi-page avail response triggers a request for page 2. While true,
     * onResponseReceived handles only result-page responses and applySortingSettings shows the
     * loading state instead of sorting a partial list.
     */
    private boolean resultPageRequestPending;
    /**
     * True only when the map-capable layout was inflated and it contains the map container; it
     * decides between the embedded map and the map menu item.
     */
    private boolean mapLayoutAvailable;
    private ResultListView resultListView;
    private View loadingView;
    private View errorView;
    private HRSProgressDialog progressDialog;
    /**
     * Each filter and sort setting is held as a previous/current pair: applying a new value moves
     * current into previous first, so error handling and the filter error dialog can put the
     * earlier value back.
     */
    private FilterSettings previousFilterSettings = new FilterSettings();
    private FilterSettings currentFilterSettings = new FilterSettings();
    private SortingSettings currentSortingSettings = new SortingSettings();
    private SortingSettings previousSortingSettings = new SortingSettings();
    private View mapPanelView;
    private HotelsMapFragment mapFragment;
    /**
     * When true, handleResultPageResponse opens the map once the later page has arrived, and then
     * clears the flag.
     */
    private boolean mapPending;
    private MenuItem mapMenuItem;
    private MenuItem sortMenuItem;
    private MenuItem filterMenuItem;
    private MenuItem settingsMenuItem;
    private MenuItem homepageMenuItem;
    private MenuItem shortcutMenuItem;
    private boolean businessLoginPending = false;
    private PermissionChecker permissionChecker;
    /**
     * Set by a permission result with request code 2; shouldRequestMapPermission treats it as
     * enough to show the map section again.
     */
    private boolean permissionRequestRejected;
    /**
     * Request code 1 opens the map activity when the storage permission is granted; code 2 only
     * records a rejection.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_PERMISSIONS_REJECTED = 2;
    private FilterDialog.OnFilterSelectedListener filterSelectedListener = new FilterSelectedListener(this);
    private ResultListView.ResultListListener resultListListener = new MapListResultListener(this);
    private final MapListeners.InfoWindowDismissListener hotelInfoWindowDismissListener = new MapInfoWindowDismissListener(this);
    private final MapListeners.MarkerSelectListener hotelMarkerSelectListener = new MapMarkerSelectListener(this);
    private MenuItem.OnMenuItemClickListener sortMenuListener = new SortMenuClickListener(this);
    private MenuItem.OnMenuItemClickListener filterMenuListener = new FilterMenuClickListener(this);
    private MenuItem.OnMenuItemClickListener mapMenuListener = new MapMenuClickListener(this);
    private ToolTipViewController toolTipController;
    private HotelListWorkerFragment workerFragment;
    /**
     * Ticket returned by the worker for the latest avail request. Zero means no request has been
     * started here. The request, its status and its exception are all looked up in the worker by
     * this value.
     */
    private long lastAvailRequestTicket;
    /**
     * Holds a business tariff sort from the intent while no valid session exists, so a successful
     * login result can apply it again; it is saved by ordinal.
     */
    private SortingSettings.SortType originalSortType = null;
    /**
     * Asks the map to refresh its clustering on the next refresh call; each refresh passes the
     * flag along and then clears it.
     */
    private boolean refreshClusteringPending = false;
    /**
     * Set while the empty-filter dialog is up. syncWithWorkerState then treats the last request as
     * successful so the earlier list stays visible behind the dialog. Any received response clears
     * it.
     */
    private boolean filterErrorState;
    /**
     * The most recent sort task, kept so onStop and handleResultPageResponse can cancel it while
     * it is still running.
     */
    private HotelSortTask hotelAvailLoadTask;
    private boolean hotelDetailOpened = false;
    private boolean currentLocationSearch;
    protected boolean redirectingToSideMenu = false;
    /**
     * Saved in the bundle so the hotline dialog is opened again after recreation; it is false
     * whenever the factory returned no dialog.
     */
    private boolean callHotlineRequested;
    private HRSProgressDialog hotlineDialog;

    /**
     * Shows the hotel loading progress as formatted text in a text view.
     */
    static class ProgressTextHandler extends Handler {
        /**
         * The text is built from two values: the first is replaced on every message, the second is
         * taken once from the first message with a non-negative arg2 and then kept.
         */
        private String formatPattern = "";
        private String secondArgText = "";
        private String firstArgText = "0";
        private TextView textView;

        /**
         * Starts with an empty second argument and "0" as the first; nothing is shown until the
         * first message arrives.
         */
        public ProgressTextHandler(TextView textView, String formatPattern) {
            this.textView = textView;
            this.formatPattern = formatPattern;
        }

        /**
         * Formats the pattern with arg1 as first argument and the stored arg2 as second. Example:
         * messages (3, 40) and then (7, 50) produce texts from ("3","40") and then ("7","40"),
         * because secondArgText is no longer empty after the first message. A message with
         * negative arg2 before any valid one leaves the second argument empty.
         */
        @Override
        public void handleMessage(Message message) {
            if (("").equals(this.secondArgText) && message.arg2 >= 0) {
                this.secondArgText = String.valueOf(message.arg2);
            }
            this.firstArgText = String.valueOf(message.arg1);
            String progressText = String.format(formatPattern, firstArgText, secondArgText);
            this.textView.setText(progressText);
        }
    }
    /**
     * Ticket of the latest corporate price-limit request; onExceptionReceived uses it to tell
     * price-limit failures apart from search failures.
     */
    long priceLimitRequestTicket;

    /**
     * The whole setup is skipped when redirectToSideMenuIfNeeded has started the side menu and
     * finished this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!redirectToSideMenuIfNeeded()) {
            // The permission checker is fetched first because the map checks reached from later
            // lifecycle methods depend on it.
            permissionChecker = HRSAppImpl.from(this).getServiceLocator().get(PermissionChecker.class);
            initContentView();
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().b(true);
            // The worker is looked up by tag first so a recreated activity reattaches to the
            // existing instance with its tickets and results; a new one is added only when none
            // exists yet.
            FragmentManager fm = getSupportFragmentManager();
            workerFragment = (HotelListWorkerFragment) fm.findFragmentByTag(WORKER_FRAGMENT_TAG);
            if (workerFragment == null) {
                workerFragment = new HotelListWorkerFragment();
                workerFragment.setAppReference((HRSAppImpl) getApplication());
                fm.beginTransaction().add(workerFragment, WORKER_FRAGMENT_TAG).commit();
            }
            // Intent extras are read on every creation; restoreState runs afterwards, so saved
            // values for filter and sorting win over the intent values.
            hotelDetailNotFoundName = null;
            if (getIntent().hasExtra("extraHotelDetailNotFound")) {
                hotelDetailNotFoundName = getIntent().getExtras().getString("extraHotelDetailNotFound");
            }
            if (getIntent().hasExtra("searchInputChanges")) {
                Bundle bundle = getIntent().getExtras();
                searchInputChanges = bundle.getString("searchInputChanges");
            }
            if (getIntent().hasExtra("voiceInputUsed")) {
                Bundle bundle = getIntent().getExtras();
                voiceInputUsed = bundle.getBoolean("voiceInputUsed");
            }
            // Filter settings from the intent replace the default, empty settings.
            if (getIntent().hasExtra("extrafilter")) {
                currentFilterSettings = (FilterSettings) getIntent().getExtras().getParcelable("extrafilter");
            }
            // Sorting goes through restoreSortingFromIntent because a business tariff sort needs a
            // valid session.
            if (getIntent().hasExtra("extrasorting")) {
                restoreSortingFromIntent();
            }
            // Saved state is applied after the intent extras; on first creation the default title
            // is set and the filter options order variation is tracked as shown.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            } else {
                setTitle(R.string.activityMapListTitle);
                FilterOptionsOrder filterOptionsOrder = VariationManager.getInstance().getVariation("AdditionalFilterOptionsOrder", FilterOptionsOrder.class);
                if (filterOptionsOrder != null) {
                    filterOptionsOrder.trackShown();
                }
            }
            // resultListView exists here because initContentView already ran; the extra controls
            // whether the list's change-search button is visible.
            if (getIntent().hasExtra("extraExitOnBack")) {
                resultListView.setChangeSearchButtonVisible(getIntent().getBooleanExtra("extraExitOnBack", false));
            }
            resultListView.setHotelDetailNotFoundName(hotelDetailNotFoundName);
            // The tool tip controller restores its own state from the same bundle, which is null
            // on first creation.
            toolTipController = new ToolTipViewController(this);
            toolTipController.attachToView(resultListView, savedInstanceState);
            toolTipController.setDismissType(ToolTipViewController.DismissType.REMOVE_ALL_TOOLTIP);
            // Reopens the hotline dialog if it was showing when the state was saved.
            if (savedInstanceState != null) {
                callHotlineRequested = savedInstanceState.getBoolean("key_extra_bundle_call_hotline");
                if (callHotlineRequested) {
                    showHotlineDialog();
                }
            }
        }
    }

    /**
     * Each key is applied only if present, so missing keys leave the intent or default values in
     * place. The sort type comes back from the ordinal written by onSaveInstanceState, so the enum
     * order must match between save and restore.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("stateOriginalSortingSettings")) {
            originalSortType = SortingSettings.SortType.values()[savedInstanceState.getInt("stateOriginalSortingSettings")];
        }
        if (savedInstanceState.containsKey("stateLastAvailRequestTicket")) {
            lastAvailRequestTicket = savedInstanceState.getLong("stateLastAvailRequestTicket", 0);
        }
        if (savedInstanceState.containsKey("filterErrorState")) {
            filterErrorState = savedInstanceState.getBoolean("filterErrorState", false);
        }
        if (savedInstanceState.containsKey("stateCurrentSortingSettings")) {
            currentSortingSettings = (SortingSettings) savedInstanceState.getParcelable("stateCurrentSortingSettings");
        }
        if (savedInstanceState.containsKey("statePreviousSortingSettings")) {
            previousSortingSettings = (SortingSettings) savedInstanceState.getParcelable("statePreviousSortingSettings");
        }
        if (savedInstanceState.containsKey("stateCurrentFilterSettings")) {
            currentFilterSettings = (FilterSettings) savedInstanceState.getParcelable("stateCurrentFilterSettings");
        }
        if (savedInstanceState.containsKey("statePreviousFilterSettings")) {
            previousFilterSettings = (FilterSettings) savedInstanceState.getParcelable("statePreviousFilterSettings");
        }
        if (savedInstanceState.containsKey("extraCurrentLocationSearch")) {
            currentLocationSearch = savedInstanceState.getBoolean("extraCurrentLocationSearch");
        }
        // Both action bar strings are restored only together, matching onSaveInstanceState, which
        // writes them only when both were non-null; otherwise the default title is set.
        if (savedInstanceState.containsKey("actionBarTitle") && savedInstanceState.containsKey("actionBarSubTitle")) {
            getSupportActionBar().a(savedInstanceState.getString("actionBarTitle"));
            getSupportActionBar().b(savedInstanceState.getString("actionBarSubTitle"));
        } else {
            setTitle(R.string.activityMapListTitle);
        }
        // Restoring this flag stops the business login from being opened a second time after
        // recreation.
        if (savedInstanceState.containsKey("state.deeplink.business.login")) {
            businessLoginPending = savedInstanceState.getBoolean("state.deeplink.business.login");
        }
    }

    /**
     * A business tariff sort is applied only with a valid session. Without one, it is kept in
     * originalSortType and both current and previous sort types are cleared, so
     * shouldShowBusinessLogin can later open the login and onActivityResult can apply it again.
     * Any other sort, or a null parcel, is taken from the intent for both current and previous.
     */
    private void restoreSortingFromIntent() {
        SortingSettings sortingSettings = (SortingSettings) getIntent().getExtras().getParcelable("extrasorting");

        if (sortingSettings != null && sortingSettings.getSortType(getApplicationContext()).equals(SortingSettings.SortType.BUSINESS_TARIFF)) {
            boolean isLoggedIn = HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isSessionValid();

            if (isLoggedIn) {
                currentSortingSettings = (SortingSettings) getIntent().getExtras()
                        .getParcelable("extrasorting");
                previousSortingSettings = (SortingSettings) getIntent().getExtras()
                        .getParcelable("extrasorting");
            } else {
                originalSortType = sortingSettings.getSortType(getApplicationContext());
                currentSortingSettings.setSortType((SortingSettings.SortType) null);
                previousSortingSettings.setSortType((SortingSettings.SortType) null);
            }
        } else {
            currentSortingSettings = (SortingSettings) getIntent().getExtras().getParcelable("extrasorting");
            previousSortingSettings = (SortingSettings) getIntent().getExtras().getParcelable("extrasorting");
        }
    }

    /**
     * callHotlineRequested reflects whether a dialog is actually shown; the factory may return
     * null, in which case the flag is cleared so nothing is reopened after recreation.
     */
    private void showHotlineDialog() {
        hotlineDialog = HotlineDialogFactory.create(this);
        if (hotlineDialog != null) {
            callHotlineRequested = true;
            hotlineDialog.setOnDismissListener(new HotlineDismissListener(this));
            hotlineDialog.show();
        } else {
            callHotlineRequested = false;
        }
    }

    /**
     * Returns true when the legal text cache reports that a restart is required; in that case the
     * side menu is started and this activity finishes, and onCreate skips all further setup.
     */
    private boolean redirectToSideMenuIfNeeded() {
        boolean redirectRequested = LegalTextCache.getInstance().appRestartRequired;

        if (redirectRequested) {
            redirectingToSideMenu = true;

            Intent intent = new Intent(this, SideMenuActivity.class);
            startActivity(intent);
            finish();
        }

        return redirectRequested;
    }

    /**
     * The list receives the filter and sorting values held at this point, which on recreation are
     * still the intent values; onResume later pushes the restored ones through
     * applyFilterAndSorting.
     */
    private void initViews() {

        resultListView = (ResultListView) findViewById(R.id.activity_map_list_resultlist);
        resultListView.setActivity(this);

        resultListView.updateSortAndFilter(currentFilterSettings, currentSortingSettings);
        loadingView = findViewById(R.id.activity_map_list_loadinglayout);
        errorView = findViewById(R.id.activity_map_list_errorlayout);
        mapPanelView = findViewById(R.id.activity_map_list_mappanel);
    }

    /**
     * Map-capable devices get the map layout, but mapLayoutAvailable is set only when that layout
     * actually contains the map container; other devices get the smartphone layout and the flag
     * stays false, which later selects the map menu item instead of an embedded map.
     */
    private void initContentView() {
        if (DeviceUtils.isMapSupported(this)) {
            setContentView(R.layout.activity_map_list);

            if ((findViewById(R.id.activity_map_list_mapcontainer) != null)) {
                mapLayoutAvailable = true;
            }

        } else {
            setContentView(R.layout.activity_map_list_smartphone);
        }

        initViews();
    }

    /**
     * Re-attaches the list listener removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resultListView.setResultListListener(resultListListener);

        // A non-null observer means the settings screen was opened from this screen; detected
        // changes are applied once and the observer is then dropped.
        if (settingsObserver != null && settingsObserver.differsFrom(CustomerKeyManager.getInstance())) {
            applySettingsChanges();
            settingsObserver = null;
        }

        // The list is refreshed only with a valid session and when the cache update reports a
        // change; because of the short-circuit the cache is not updated at all without a session.
        boolean displayFlexApp =
                HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isSessionValid()
                        && HotelKeyCache.getInstance().update(workerFragment.getHotelAvailModel().getOffers());

        if (displayFlexApp) {
            resultListView.refreshList();
        }

        if (shouldShowMap()) {
            showMapSection();
        }

        // Pushes the current filter and sort settings into the list, which also covers values
        // restored in restoreState.
        applyFilterAndSorting();
        resultPageRequestPending = false;

        // Trigger Page View
        TrackingManager.getInstance().trackActivityStart(TrackingConstants.TrackingActivity.HOTEL_LIST, this, null);
        // Loader id 1 matches the id checked in onCreateLoader and loadHotelKeys.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    /**
     * True only when the map panel is visible on a map layout and the permission rule below holds.
     */
    private boolean shouldShowMap() {
        return isMapContainerVisible() && shouldRequestMapPermission();
    }

    private boolean isMapContainerVisible() {
        return mapLayoutAvailable && mapPanelView != null && mapPanelView.getVisibility() == View.VISIBLE;
    }

    /**
     * True after a rejected permission request, or when no map fragment exists yet and storage
     * permission is granted.
     */
    private boolean shouldRequestMapPermission() {
        return permissionRequestRejected || (mapFragment == null && permissionChecker.checkPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Changes reported by the primary, secondary or enabled checks reset the filter and run the
     * last search again; a tertiary-only change just resets sorting and re-sorts the loaded
     * offers. The first matching branch wins, so a change in both groups leads only to the new
     * search.
     */
    private void applySettingsChanges() {
        final CustomerKeyManager currentSettings = CustomerKeyManager.getInstance();

        if (settingsObserver == null) {
            Log2.info(logTag, "settingsObserver == null");
        } else {
            if (settingsObserver.primaryChanged(currentSettings)
                    || settingsObserver.secondaryChanged(currentSettings)
                    || settingsObserver.enabledChanged(currentSettings)) {
                // The new empty filter is applied to a copy-free lookup of the last request, using
                // the worker's maximum hotel location distance.
                currentFilterSettings = new FilterSettings();
                final HRSHotelAvailRequest request =
                        RequestBuilder.applyFilter(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class),
                                currentFilterSettings,
                                workerFragment.getMaxHotelLocationDistance());

                if (request != null) {
                    // Credentials are cleared before the defaults are applied again to the
                    // request, then the search restarts with a new ticket.
                    request.credentials = null;
                    RequestFactory.applyDefaults(getApplicationContext(), request);
                    startHotelAvailSearch(request);
                }
            } else if (settingsObserver.tertiaryChanged(currentSettings)) {
                // The old sort is kept as previous so tracking can see that sorting changed.
                previousSortingSettings = currentSortingSettings;
                currentSortingSettings = new SortingSettings();
                startHotelListLoad(workerFragment.getHotelAvailModel(), true);
            }
        }
    }

    /**
     * Runs after onStart, so the selected hotel is applied to the already synced list, and to the
     * map only if a map fragment exists by now. The observer restored here is what onResume
     * compares against the current settings.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String selectedHotelkey = savedInstanceState.getString("extraSelectedHotelkey");
        if (!TextUtils.isEmpty(selectedHotelkey)) {
            if (resultListView != null) {
                resultListView.setSelectedHotelByHotelKey(selectedHotelkey);

                if (mapFragment != null) {
                    mapFragment.setSelectedHotel(selectedHotelkey);
                }
            }
        }
        if (!TextUtils.isEmpty(selectedHotelkey)) {
            if (mapFragment != null) {
                mapFragment.setSelectedHotel(selectedHotelkey);
            }
        }
        if (savedInstanceState.containsKey("stateSettingsObserver")) {
            settingsObserver = (SettingsChangeObserver) savedInstanceState.getParcelable("stateSettingsObserver");
        }
        savedInstanceState.getBoolean("stateHotelDetailOpened");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes the keys read back by restoreState, onCreate and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("state.deeplink.business.login", businessLoginPending);
            outState.putString("extraSelectedHotelkey", resultListView.getSelectedHotel());
            outState.putParcelable("stateCurrentSortingSettings", currentSortingSettings);
            outState.putParcelable("statePreviousSortingSettings", previousSortingSettings);
            outState.putParcelable("stateCurrentFilterSettings", currentFilterSettings);
            outState.putParcelable("statePreviousFilterSettings", previousFilterSettings);

            // The original sort is stored by ordinal and only when set; restoreState checks for
            // the key before reading it.
            if (originalSortType != null) {
                outState.putInt("stateOriginalSortingSettings", originalSortType.ordinal());
            }

            final String currentLocationText = getString(R.string.locationSelectionCurrentLocation);
            final CharSequence title = getSupportActionBar().a();
            final CharSequence subTitile = getSupportActionBar().b();

            // The current-location flag is derived from the value returned by b(): it is true when
            // that value equals the current-location string, which handleAvailResponse passes to
            // b() when the response location has no name.
            if (subTitile != null && subTitile.equals(currentLocationText)) {
                outState.putBoolean("extraCurrentLocationSearch", true);
            } else {
                outState.putBoolean("extraCurrentLocationSearch", false);
            }

            // The ticket is stored only when positive, matching the greater-than-zero check in
            // syncWithWorkerState.
            if (lastAvailRequestTicket > 0) {
                outState.putLong("stateLastAvailRequestTicket", lastAvailRequestTicket);
            }

            outState.putBoolean("filterErrorState", filterErrorState);

            if (settingsObserver != null) {
                outState.putParcelable("stateSettingsObserver", settingsObserver);
            }

            outState.putBoolean("stateHotelDetailOpened", hotelDetailOpened);
            toolTipController.saveState(outState);

            // Both action bar strings are stored only when both are non-null, so restoreState
            // either finds both or falls back to the default title.
            if (subTitile != null && title != null) {
                outState.putString("actionBarTitle", title.toString());
                outState.putString("actionBarSubTitle", subTitile.toString());
            }
            outState.putBoolean("key_extra_bundle_call_hotline", callHotlineRequested);
        }
    }

    /**
     * Syncs the views with the worker's request status before listeners and tracking run, so they
     * see the right visible section.
     */
    @Override
    protected void onStart() {
        super.onStart();
        syncWithWorkerState();

        final FragmentManager fm = getSupportFragmentManager();
        // A filter dialog restored by the fragment manager still points at the listener of the old
        // activity, so the listener of this instance is attached again.
        final FilterDialog filterDialog = (FilterDialog) fm.findFragmentByTag(FilterDialog.TAG);

        if (filterDialog != null) {
            filterDialog.setOnFilterSelectedListener(filterSelectedListener);
        }

        // Tracks a loading page view when a search is running, or a list view when results are
        // shown; with an error view visible neither is tracked.
        if (loadingView.getVisibility() == View.VISIBLE) {
            TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.HOTEL_LIST_LOADING, new TrackingEventData(this));
        } else if (resultListView.getVisibility() == View.VISIBLE) {
            updateResultList();
        }

        // Same reattachment for a location selection dialog restored after recreation.
        final LocationSelectionDialogFragment locationSelectionDialogFragment =
                (LocationSelectionDialogFragment) fm.findFragmentByTag("locationSelectionDialog");

        if (locationSelectionDialogFragment != null) {
            setLocationSelectionListener(locationSelectionDialogFragment);
        }
    }

    /**
     * Stopping cancels a running sort task so its callback does not reach a stopped activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelLoadTask();
    }

    /**
     * Only a task in the RUNNING state is cancelled; pending or finished tasks are left as they
     * are.
     */
    private void cancelLoadTask() {
        if (hotelAvailLoadTask != null && hotelAvailLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            hotelAvailLoadTask.cancel(true);
        }
    }

    /**
     * Tracks only while the list is visible; changeSort is true when the current and previous sort
     * types differ.
     */
    public void updateResultList() {
        if (resultListView.getVisibility() == View.VISIBLE) {
            boolean changeSort = currentSortingSettings.getSortType(this) != previousSortingSettings.getSortType(this);
            resultListView.trackHotelListView(changeSort, voiceInputUsed, searchInputChanges, currentFilterSettings);
        }
    }

    /**
     * With a known ticket, the views are rebuilt from the worker's status for it; otherwise
     * (ticket zero, or a status the worker reports as unknown) the search request from the intent
     * is started. Example: on first start the ticket is 0, so the intent request is sent.
     */
    private void syncWithWorkerState() {
        if (lastAvailRequestTicket > 0 && workerFragment.getStatus(lastAvailRequestTicket) != WebserviceWorkerFragment.RequestStatus.UNKNOWN) {

            WebserviceWorkerFragment.RequestStatus status = workerFragment.getStatus(lastAvailRequestTicket);

            // While the empty-filter dialog is up the status is forced to SUCCESSFUL, so the
            // previous results stay visible behind it instead of an error view.
            if (filterErrorState) {
                status = WebserviceWorkerFragment.RequestStatus.SUCCESSFUL;
            }

            switch (status) {
                case SUCCESSFUL:
                    if (mapLayoutAvailable) {
                        showMapSection();
                    }

                    final HotelListWorkerFragment.HotelAvailModel hotelAvailModel = workerFragment.getHotelAvailModel();

                    // A successful request with a null or empty offer list shows the no-offers
                    // message instead of the list.
                    if (hotelAvailModel.getOffers() == null || hotelAvailModel.getOffers().isEmpty()) {
                        showErrorMessage(getResources().getString(R.string.error_hoteloffers_noOffers));
                    } else {
                        showResultState();
                        resultListView.setHotels(hotelAvailModel);
                    }

                    break;
                // A request still running after recreation shows the loading state and installs a
                // fresh progress handler for its messages.
                case RUNNING:
                    showProgressMessage();
                    showLoadingState();
                    break;
                case EXCEPTION: {
                    HRSException exception = workerFragment.getException(lastAvailRequestTicket);

                    // An exception status without a stored exception also shows the no-offers
                    // message.
                    if (exception == null) {
                        showErrorMessage(getResources().getString(R.string.error_hoteloffers_noOffers));
                    } else {
                        showException(exception);
                    }

                    break;
                }
                default:
                    break;
            }
        } else {
            // A null request, for example when the intent has no search extra, leaves the screen
            // as inflated and starts nothing.
            HRSHotelAvailRequest request = BundleUtils.getRequest(getIntent().getExtras(), HRSHotelAvailRequest.class, "searchRequest");

            if (request != null) {
                final HRSAppImpl app = HRSAppImpl.from(this);
                final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);
                // Paged search is turned off on the worker before the request is added, so it
                // applies to that request.
                if (new FeatureChecker().isActive(corporateSession)) {
                    workerFragment.setPagedSearchEnabled(false);
                }
                startHotelAvailSearch(request);
            }
        }
    }

    /**
     * Removes the list listener and the progress handler so no updates reach a paused screen; a
     * stored progress dialog is cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resultListView.clearResultListListener();
        clearProgressHandler();

        if (progressDialog != null) {
            progressDialog.cancel();
        }

        TrackingManager.getInstance().trackActivityStop(TrackingConstants.TrackingActivity.HOTEL_LIST, this);
    }

    /**
     * Applies the exit transition right after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        DisplayUtils.applyExitTransition(this);
    }

    private void showProgressDialog(final HRSProgressDialog progressDialog) {
        showProgressDialog(progressDialog, null);
    }

    /**
     * The stored reference is what marks a dialog as showing for isProgressDialogShowing and
     * dismissProgressDialog; a cancel listener is set only when one is given.
     */
    private void showProgressDialog(final HRSProgressDialog progressDialog, final DialogInterface.OnCancelListener cancelListener) {
        Log2.debug(logTag, "[showProgressDialog] progressDialog=" + progressDialog);
        if (cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        this.progressDialog = progressDialog;
        this.progressDialog.show();
    }

    /**
     * Reports only whether a reference is stored; dismissProgressDialog clears it.
     */
    private boolean isProgressDialogShowing() {
        return this.progressDialog != null;
    }

    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }


    /**
     * Clears the pending clustering refresh before reopening the filter dialog.
     */
    private void resetAndShowPreviousFilter() {
        refreshClusteringPending = false;
        showFilterDialog(previousFilterSettings);
    }

    /**
     * The dialog is built from the current filter and sort settings and includes the sort option;
     * the listener is set before showing so the selection reaches this activity.
     */
    private void showFilterDialog(final FilterSettings filterSettingsToShow) {
        final FilterDialog filterDialog = FilterDialog.newInstance(currentFilterSettings, currentSortingSettings);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        configureFilterDialog(filterDialog);
        filterDialog.setIncludeSortOption(true);
        filterDialog.setOnFilterSelectedListener(filterSelectedListener);
        filterDialog.show(ft, FilterDialog.TAG);
    }

    /**
     * Each tariff filter toggle is enabled only when the loaded model contains offers with the
     * rate label type queried for it (2 to 5). The variation manager is told that filter options
     * were visited and, if the variation exists, that they were opened.
     */
    private void configureFilterDialog(final FilterDialog filterDialog) {
        final boolean hasMobileSpecial = workerFragment.hasHotelAvailModelRateLabelTypes(2);
        final boolean hasHotTariff = workerFragment.hasHotelAvailModelRateLabelTypes(3);
        final boolean hasBusinessTariff = workerFragment.hasHotelAvailModelRateLabelTypes(4);
        final boolean hasBusinessGoldTariff = workerFragment.hasHotelAvailModelRateLabelTypes(5);
        filterDialog.enableHotTarif(hasHotTariff);
        filterDialog.enableMobileSpecial(hasMobileSpecial);
        filterDialog.enableBusinessTariff(hasBusinessTariff);
        filterDialog.enableBusinessGoldTariff(hasBusinessGoldTariff);

        // record filter settings options visited
        VariationManager.getInstance().trackVisit("filter_options_visited");

        // record filter settings options order
        final FilterOptionsOrder filterOptionsOrder = VariationManager.getInstance().getVariation("AdditionalFilterOptionsOrder", FilterOptionsOrder.class);

        if (filterOptionsOrder != null) {
            filterOptionsOrder.trackOpened();
        }
    }

    /**
     * isFilterActive is always sent for non-null settings; the detailed values are added only when
     * at least one filter is active. Facility sets that are null are stored as null arrays; null
     * settings send nothing.
     */
    private void trackFilterUsage(final FilterSettings filterSettings) {
        if (filterSettings != null) {
            final Bundle filterSimulation = new Bundle();
            final boolean isFilterActive = filterSettings.getActiveFilterCount() > 0;

            if (isFilterActive) {
                filterSimulation.putInt("filterStars", filterSettings.getStars());
                filterSimulation.putInt("filterRating", filterSettings.getRating());
                filterSimulation.putInt("filterPrice", filterSettings.getPrice());
                filterSimulation.putInt("filterDistance", filterSettings.getDistance());
                filterSimulation.putBoolean("filterBreakfast", filterSettings.isBreakfastIncluded());

                filterSimulation.putAll(FilterUtils.toTrackingBundle(filterSettings.getHotelTypes()));

                final Set<String> hotelFacilitiesFilter = filterSettings.getHotelFacilities();
                filterSimulation.putStringArray(
                        "filterHotelFacilities",
                        hotelFacilitiesFilter == null ? null : hotelFacilitiesFilter.toArray(new String[hotelFacilitiesFilter.size()]));

                final Set<String> roomFacilitiesFilter = filterSettings.getRoomFacilities();
                filterSimulation.putStringArray(
                        "filterRoomFacilities",
                        roomFacilitiesFilter == null ? null : roomFacilitiesFilter.toArray(new String[roomFacilitiesFilter.size()]));
            }

            filterSimulation.putBoolean("isFilterActive", isFilterActive);
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.FILTER, filterSimulation);
        }
    }

    /**
     * Moving current into previous first lets error handling and the filter error dialog restore
     * the earlier filter. The list gets the new settings at once, and SearchHelper builds a search
     * dialog from the last request with the new filter applied.
     */
    private void applyFilterSettings(final FilterSettings filterSettings) {
        previousFilterSettings = currentFilterSettings;
        currentFilterSettings = filterSettings;
        applyFilterAndSorting();

        final HRSProgressDialog dialog = SearchHelper.createSearchDialog(this, RequestBuilder.applyFilter(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class),
                currentFilterSettings, workerFragment.getMaxHotelLocationDistance()), currentSortingSettings);
        showProgressDialog(dialog);

        trackFilterUsage(currentFilterSettings);

        trackAmenityUsage(filterSettings);
    }

    /**
     * Each usage event is sent only when its set is non-null and non-empty.
     */
    private void trackAmenityUsage(final FilterSettings filterSettings) {
        if (!isNullOrEmpty(filterSettings.getHotelFacilities())) {
            VariationManager.getInstance().trackUsage("useage_filter_hotel_amenities");
        }

        if (!isNullOrEmpty(filterSettings.getRoomFacilities())) {
            VariationManager.getInstance().trackUsage("useage_filter_room_amenities");
        }

        if (!isNullOrEmpty(filterSettings.getHotelTypes())) {
            VariationManager.getInstance().trackUsage("useage_filter_hotel_types");
        }
    }

    /**
     * Accepts any raw collection; null or size zero counts as empty.
     */
    private static boolean isNullOrEmpty(final Collection collection) {
        return (collection == null || collection.size() == 0);
    }

    /**
     * The branch depends on currentSortingSettings: recommendation sorting goes through a new
     * search dialog with the filtered last request; other sorts wait in the loading state while a
     * result page is pending, because its response starts the load, or re-sort the loaded offers
     * at once.
     */
    private void applySortingSettings(final SortingSettings sortingSettings) {
        if (currentSortingSettings.getSortType(this) == SortingSettings.SortType.HRS_RECOMMENDATION) {
            final HRSProgressDialog dialog = SearchHelper.createSearchDialog(this, RequestBuilder.applyFilter(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class),
                    currentFilterSettings, workerFragment.getMaxHotelLocationDistance()), currentSortingSettings);
            showProgressDialog(dialog);
        } else {

            if (resultPageRequestPending) {
                showLoadingState();
            } else {
                startHotelListLoad(workerFragment.getHotelAvailModel(), true);
            }
        }
    }

    /**
     * The previous request is cancelled before the new one is added, so only the latest ticket is
     * tracked. Clearing resultPageRequestPending lets the new avail response pass the routing
     * check in onResponseReceived.
     */
    public void startHotelAvailSearch(final HRSHotelAvailRequest hotelAvailRequest) {
        showLoadingState();

        if (mapPanelView != null) {
            mapPanelView.setVisibility(View.GONE);
        }

        showProgressMessage();
        workerFragment.cancelRequest(lastAvailRequestTicket);
        lastAvailRequestTicket = workerFragment.addHotelAvailRequest(hotelAvailRequest);
        resultPageRequestPending = false;

    }

    /**
     * Each call installs a new handler into the shared progress notifier, replacing any earlier
     * one; the text shows the plain loading message until the first progress message arrives.
     */
    private void showProgressMessage() {
        final TextView messageTextView = (TextView) findViewById(R.id.view_progress_text);
        messageTextView.setText(R.string.progress_message_loading_hotels);

        final ProgressTextHandler progressHandler = new ProgressTextHandler(messageTextView, getString(R.string.search_progress_hotel_loading_format));
        LegalTextCache.getInstance().progressNotifier.setHandler(progressHandler);
    }

    /**
     * Removing the handler stops progress messages from updating the text of a paused screen.
     */
    private void clearProgressHandler() {
        LegalTextCache.getInstance().progressNotifier.setHandler((Handler) null);
    }

    /**
     * The detail request is built from the last avail request, and the current-location flag is
     * passed on. Corporate POI extras are added only when the model has a POI id, and the distance
     * only when an offer exists for the key. Request code 0 is not handled in onActivityResult,
     * which reacts only to code 1.
     */
    private void openHotelDetail(String hotelKey) {

        Intent intent = new Intent(this, HotelDetailActivity.class);


        HRSHotelDetailAvailRequest hotelDetailAvailRequest = buildDetailRequest(hotelKey);

        intent = BundleUtils.putRequest(intent, hotelDetailAvailRequest, "detailAvailSearchRequest");
        intent.putExtra("extraCurrentLocationSearch", currentLocationSearch);

        if (workerFragment.getHotelAvailModel().getPoiId() != null) {
            intent.putExtra("extraCorporatePoi", workerFragment.getHotelAvailModel().getPoiId());

            // corporate distance to poi
            HotelOffer hotelOffer = workerFragment.getHotelAvailModel().findOffer(hotelKey);

            if (hotelOffer != null) {
                intent.putExtra("extraCorporateDistancePoi", hotelOffer.getPoiDistance());
            }

        }

        DisplayUtils.startActivityForResult(this, intent, 0);
    }

    /**
     * Uses the same detail request as the hotel detail screen but adds no location or POI extras.
     */
    private void openJoloBooking(final String hotelKey) {
        final Intent intent = new Intent(this, JoloBookingMaskActivity.class);
        final HRSHotelDetailAvailRequest hotelDetailAvailRequest = buildDetailRequest(hotelKey);
        DisplayUtils.startActivityForResult(this, BundleUtils.putRequest(intent, hotelDetailAvailRequest, "detailAvailSearchRequest"), 0);
    }

    /**
     * Precondition: the worker still returns a request for lastAvailRequestTicket, because its
     * availCriterion is copied so the detail search uses the same criterion. Distances are always
     * requested; flex-only offers are requested only when that filter is on.
     */
    private HRSHotelDetailAvailRequest buildDetailRequest(String hotelKey) {
        final HRSHotelDetailAvailRequest hotelDetailAvailRequest = new HRSHotelDetailAvailRequest();
        hotelDetailAvailRequest.availCriterion = RequestFactory.copy(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class).availCriterion);
        hotelDetailAvailRequest.hotelKey = hotelKey;
        RequestFactory.addParameter(hotelDetailAvailRequest, "returnDistances", "true");

        if (currentFilterSettings.isFlexOffersOnly()) {
            RequestFactory.addParameter(hotelDetailAvailRequest, "returnFlexOffersOnly", "true");
        }

        return hotelDetailAvailRequest;
    }

    /**
     * With storage permission, the hint is hidden and the map fragment is created the first time,
     * later only re-clustered with the current offers, consuming the pending flag. Without it, the
     * error area shows the storage rationale and an allow button whose click goes to
     * RetryClickListener.
     */
    private void showMapSection() {
        if (mapPanelView != null) {
            mapPanelView.setVisibility(View.VISIBLE);
        }

        final int writeExternalStoragePermissionStatus = permissionChecker.checkPermission(WRITE_EXTERNAL_STORAGE);

        if (writeExternalStoragePermissionStatus == PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.permissionHintLayout).setVisibility(View.GONE);

            if (mapFragment == null) {
                initMapFragment();
            } else {
                final HotelListWorkerFragment.HotelAvailModel hotelAvailModel = workerFragment.getHotelAvailModel();
                mapFragment.refreshClustering(false, refreshClusteringPending, hotelAvailModel.getOffers());
                refreshClusteringPending = false;
            }
        } else {
            final TextView messageTextView = (TextView) findViewById(R.id.view_error_text);
            messageTextView.setText(R.string.permission_request_rationale_storage);

            final Button actionButton = (Button) findViewById(R.id.view_error_button);
            actionButton.setText(R.string.common_allow_access);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new RetryClickListener(this));

            findViewById(R.id.permissionHintLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every caller reaches here only when mapLayoutAvailable is true, so the container exists and
     * mapFragment is non-null before the listeners are set. A fragment restored by tag is reused;
     * the listeners are attached each time because they belong to this activity instance.
     */
    private void initMapFragment() {
        mapFragment = (HotelsMapFragment) getSupportFragmentManager().findFragmentByTag("tagHotelMapFragment");

        if ((mapFragment == null) && (findViewById(R.id.activity_map_list_mapcontainer) != null)) {
            mapFragment = new HotelsMapFragment();

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_map_list_mapcontainer, mapFragment, "tagHotelMapFragment");
            transaction.commit();
        }

        mapFragment.setOnHotelInfoWindowDismissListener(hotelInfoWindowDismissListener);
        mapFragment.setOnHotelMarkerSelectListener(hotelMarkerSelectListener);
    }

    /**
     * Routes by response type and pending state: a plain avail response is handled only when no
     * result page is pending, a result-page response only while one is pending, and price-limit
     * responses at any time. Other combinations are dropped, but filterErrorState is still
     * cleared.
     */
    @Override
    public void onResponseReceived(long requestTicket, final HRSResponse response) {
        if (response instanceof HRSHotelAvailResponse && !(response instanceof HRSHotelAvailResultPageResponse) && !resultPageRequestPending) {
            handleAvailResponse((HRSHotelAvailResponse) response);
        } else if (response instanceof HRSHotelAvailResultPageResponse && resultPageRequestPending) {
            handleResultPageResponse((HRSHotelAvailResultPageResponse) response);
        } else if (response instanceof HRSCIPriceLimitResponse) {
            handlePriceLimitResponse((HRSCIPriceLimitResponse) response);
        }

        filterErrorState = false;
    }

    /**
     * More than one location opens the location selection; otherwise a positive offer count is
     * required. Example: one location and 12 offers stores the location, shows the count as 12
     * followed by the suffix, and then either requests page 2 or starts the sort.
     */
    private void handleAvailResponse(final HRSHotelAvailResponse response) {
        if (response != null) {
            if (response.locations != null && response.locations.size() > 1) {
                final LocationSelectionDialogFragment locationSelectionDialogFragment =
                        LocationSelectionDialogFragment.createInstance(true);
                setLocationSelectionListener(locationSelectionDialogFragment);
                locationSelectionDialogFragment.show(getSupportFragmentManager(), "locationSelectionDialog");
            } else if (response.hotelAvailHotelOfferCount != null && response.hotelAvailHotelOfferCount > 0) {
                // set number of hotels
                if (response.locations != null) {
                    // Only the first location is used; it is also stored as the customer's search
                    // location.
                    final HRSLocation hrsLocation = response.locations.get(0);
                    CustomerKeyManager.getInstance().searchLocation.set(hrsLocation);
                    String locationName = hrsLocation.locationName;

                    // without a location name fall back to the hotel name or the current location
                    if (TextUtils.isEmpty(locationName)) {
                        // The hotel-not-found name is preferred and marks the search as not a
                        // current-location search; otherwise the current-location label is used
                        // and the flag is set, which openHotelDetail later passes on.
                        if (!TextUtils.isEmpty(hotelDetailNotFoundName)) {
                            locationName = hotelDetailNotFoundName;
                            currentLocationSearch = false;
                        } else {
                            locationName = getString(R.string.locationSelectionCurrentLocation);
                            currentLocationSearch = true;
                        }
                    }

                    // The offer count is prefixed to the suffix string, e.g. 12 offers give "12 "
                    // followed by the suffix.
                    getSupportActionBar().a(response.hotelAvailHotelOfferCount + " " + getString(R.string.hotellist_count_suffix));
                    getSupportActionBar().b(locationName);
                }

                // update defaultSort in sorting settings
                if (currentSortingSettings.getSortType(this) == SortingSettings.SortType.HRS_RECOMMENDATION_ELSE_DISTANCE) {
                    // The placeholder sort type is resolved from the last request and this
                    // response; a null result leaves the placeholder in place.
                    final SortingSettings.SortType defaultSort = SearchHelper.getDefaultSortType(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class), response);

                    if (defaultSort != null) {
                        currentSortingSettings.setSortType(defaultSort);
                    }
                }

                // The previous sort is resolved the same way, so tracking does not count the
                // resolution as a sort change.
                if (previousSortingSettings.getSortType(this) == SortingSettings.SortType.HRS_RECOMMENDATION_ELSE_DISTANCE) {
                    final SortingSettings.SortType defaultSort = SearchHelper.getDefaultSortType(workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class), response);

                    if (defaultSort != null) {
                        previousSortingSettings.setSortType(defaultSort);
                    }
                }

                // if there are more pages, send result page requests
                if (response.maxPageNumber != null && response.maxPageNumber > 1) {
                    // The first page arrived with this response, so the next request asks for page
                    // 2. The pending flag is set before the request is added, so its response
                    // passes the routing in onResponseReceived.
                    final HRSHotelAvailResultPageRequest resultPageRequest = new HRSHotelAvailResultPageRequest();
                    resultPageRequest.pageNumber = 2;
                    resultPageRequestPending = true;
                    workerFragment.addHotelAvailResultPageRequest(resultPageRequest);

                    final SortingSettings.SortType sortType = currentSortingSettings.getSortType(this);

                    // The partial list is shown right away except for the mobile special and hot
                    // tariff sorts, which wait for the later page.
                    if (sortType != SortingSettings.SortType.MOBILE_SPECIAL && sortType != SortingSettings.SortType.HOT_TARIFF) {
                        showHotels(workerFragment.getHotelAvailModel().getOffers(), true);
                    }

                    this.toolTipController.addToolTip(R.id.result_button_sort, R.string.tooltip_title_sort,
                            R.string.tooltip_text_sort, R.string.tooltip_button_ok, 0.15f);
                } else {
                    // Single-page results either request the corporate price limit, whose response
                    // then starts the sort, or start the sort at once.
                    final HRSAppImpl app = HRSAppImpl.from(this);
                    final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);
                    if (new FeatureChecker().isActive(corporateSession)) {
                        requestPriceLimit(workerFragment.getHotelAvailModel());
                    } else {
                        startHotelListLoad(workerFragment.getHotelAvailModel(), true);
                    }
                }
                // The list receives the sort settings after their placeholder was resolved above.
                resultListView.updateSortAndFilter(currentFilterSettings, currentSortingSettings);
            }

            // Runs for every non-null response, including multi-location ones, so a later failure
            // rolls the filter back to empty settings.
            previousFilterSettings = new FilterSettings();

            // The business login opens at most once while businessLoginPending is set; the flag
            // survives recreation through the bundle.
            if (shouldShowBusinessLogin()) {
                businessLoginPending = true;
                openLoginActivity(null);
            }
        }
    }

    private void setLocationSelectionListener(final LocationSelectionDialogFragment locationSelectionDialogFragment) {
        locationSelectionDialogFragment.setOnLocationSelectedListener(new LocationSelectedListener(this));
    }

    /**
     * All four conditions are needed: a remembered business tariff sort, no valid session, no
     * linked account and no login already pending.
     */
    private boolean shouldShowBusinessLogin() {
        return originalSortType == SortingSettings.SortType.BUSINESS_TARIFF
                && !HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isSessionValid()
                && !HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isAccountLinked()
                && !businessLoginPending;
    }


    /**
     * Request code 1 is the only code onActivityResult reacts to.
     */
    private void openLoginActivity(final Bundle activityExtraBundle) {
        final Intent intent = new Intent(this, MyHrsLoginActivity.class);

        if (activityExtraBundle != null) {
            intent.putExtras(activityExtraBundle);
        }

        DisplayUtils.startActivityForResult(this, intent, 1);
    }

    /**
     * Acts only on code 1 with RESULT_OK and a linked account. The remembered sort is applied
     * again and originalSortType becomes HRS_RECOMMENDATION, so shouldShowBusinessLogin stops
     * asking; then the intent's search runs again with a new ticket.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        HRSAppImpl appRef = HRSAppImpl.from(this);
        AccountManager accountService = appRef.getServiceLocator().get(AccountManager.class);

        if (requestCode == 1
                && accountService.isAccountLinked()
                && resultCode == RESULT_OK) {
            final HRSHotelAvailRequest request = BundleUtils.getRequest(getIntent().getExtras(), HRSHotelAvailRequest.class, "searchRequest");
            if (request != null) {
                currentSortingSettings.setSortType(originalSortType);
                originalSortType = SortingSettings.SortType.HRS_RECOMMENDATION;
                applyFilterAndSorting();
                startHotelAvailSearch(request);
            }
        }
    }

    /**
     * The customer key is an empty string when the session has no customer. The location id and
     * country come from the model, falling back to the first offer's hotel; missing values are
     * only logged and the request is still sent with nulls. Example: a model without location id
     * whose first hotel has locationId 42 sends 42.
     */
    private void requestPriceLimit(final HotelListWorkerFragment.HotelAvailModel hotelAvailModel) {
        String mainCustomerKey = "";

        final HRSAppImpl app = HRSAppImpl.from(this);
        final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);

        if (corporateSession.getCustomer() != null) {
            mainCustomerKey = corporateSession.getCustomer().getKey();
        }

        // Get required location data
        Integer locationId = hotelAvailModel.getLocationId();

        if (locationId == null) {
            if (BooleanUtils.isEmpty(hotelAvailModel.getOffers())) {
                Log2.warn(logTag, "requesting price limit without locationId");
            } else {
                HRSHotel firstHotel = hotelAvailModel.getOffers().get(0).getHotelOffer().hotel;

                if (firstHotel != null) {
                    locationId = firstHotel.locationId;
                } else {
                    Log2.warn(logTag, "requesting price limit without locationId");
                }
            }
        }

        String iso3Country = hotelAvailModel.getCountryCode();

        if (iso3Country == null) {
            if (BooleanUtils.isEmpty(hotelAvailModel.getOffers())) {
                Log2.warn(logTag, "requesting price limit without iso3Country");
            } else {
                HRSHotel firstHotel = hotelAvailModel.getOffers().get(0).getHotelOffer().hotel;

                if (firstHotel != null) {
                    iso3Country = firstHotel.iso3Country;
                } else {
                    Log2.warn(logTag, "requesting price limit without iso3Country");
                }
            }
        }

        // Build request
        HRSCIPriceLimitRequest request = new HRSCIPriceLimitRequest();
        HRSLocation location = new HRSLocation();
        location.locationId = locationId;
        location.locationName = hotelAvailModel.getLocationName();
        location.geoPosition = hotelAvailModel.getGeoPosition();
        location.poiId = hotelAvailModel.getPoiId();
        location.iso3Country = iso3Country;
        location.locationLanguage = hotelAvailModel.getLanguage();
        request.location = location;
        request.mainCustomerKey = mainCustomerKey;

        // Send and store request
        priceLimitRequestTicket = workerFragment.addCiPriceLimitRequest(request);
    }

    /**
     * Ends the corporate path started in handleAvailResponse by sorting the loaded offers with the
     * loading state shown.
     */
    private void handlePriceLimitResponse(final HRSCIPriceLimitResponse response) {
        startHotelListLoad(workerFragment.getHotelAvailModel(), true);
    }

    /**
     * Changes the last avail request itself and sends it again with a new ticket; nothing happens
     * when the worker has no request for the ticket. The language object is assigned before its
     * field is set, which works because the same reference is filled.
     */
    private void applyLocationSearch(final HRSLocation hrsLocation) {
        final HRSHotelAvailRequest request = workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class);


        if (request != null) {
            request.searchCriterion.locationCriterion.locationName = hrsLocation.locationName;
            HRSLanguage language = new HRSLanguage();
            request.searchCriterion.locationCriterion.locationLanguage = language;
            language.iso3Language = CustomerKeyManager.getInstance().languageIso3;

            // Poi search only for current location search
            if (hrsLocation.poiId != null && hrsLocation.poiId != 0) {
                request.searchCriterion.locationCriterion.poiId = hrsLocation.poiId;
                request.searchCriterion.locationCriterion.geoPosition = hrsLocation.geoPosition;
                request.searchCriterion.locationCriterion.perimeter = 5000;
            } else if (hrsLocation.locationId != null || hrsLocation.poiId != null || hrsLocation.geoPosition == null) {
                // a location with only a geo position and no ids keeps the request's ids
                request.searchCriterion.locationCriterion.locationId = hrsLocation.locationId;
                request.searchCriterion.locationCriterion.poiId = hrsLocation.poiId;
            }

            saveRecentLocation(hrsLocation);
            startHotelAvailSearch(request);
        }
    }

    /**
     * Only locations with a non-empty name are saved.
     */
    private void saveRecentLocation(final HRSLocation hrsLocation) {
        if (hrsLocation != null && !TextUtils.isEmpty(hrsLocation.locationName)) {
            final RecentLocationSaver recentLocationSaver = new RecentLocationSaver();
            recentLocationSaver.init(this);
            recentLocationSaver.setLocation(hrsLocation);
            recentLocationSaver.setName(hrsLocation.locationName);
            recentLocationSaver.save(this);
        }
    }

    /**
     * Clears the pending flag first so later avail responses are routed again, then cancels a
     * running first-page sort before starting a new one on the full model without the loading
     * state. The list is filled and the map re-clustered; a search dialog is dismissed, and a map
     * open requested while pages were loading happens now.
     */
    private void handleResultPageResponse(final HRSHotelAvailResultPageResponse response) {
        resultPageRequestPending = false;

        cancelLoadTask();

        final HotelListWorkerFragment.HotelAvailModel hotelAvailModel = workerFragment.getHotelAvailModel();
        startHotelListLoad(hotelAvailModel, false);


        resultListView.setHotels(hotelAvailModel);

        if (mapLayoutAvailable) {
            if (mapFragment != null) {
                mapFragment.refreshClustering(true, refreshClusteringPending, workerFragment.getHotelAvailModel().getOffers());
            }

            refreshClusteringPending = false;
        }

        if (isProgressDialogShowing()) {
            dismissProgressDialog();
        }

        if (mapPending) {
            openMap();
        }

        mapPending = false;
    }

    /**
     * A stored progress dialog is dismissed first. Exceptions with the price-limit ticket are
     * otherwise ignored. Code 5600 keeps the list and gives it the current model. Code 10102 is
     * treated as no offers: with active filters and loaded offers the list stays and the filter
     * error dialog opens, without loaded offers the no-results dialog opens.
     */
    @Override
    public void onExceptionReceived(long requestTicket, final HRSException exception) {
        if (isProgressDialogShowing()) {
            dismissProgressDialog();
        }

        final HRSAppImpl app = HRSAppImpl.from(this);
        final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);

        if (requestTicket != priceLimitRequestTicket) {
            if (exception != null && exception.getCode() != null && exception.getCode().equals(5600)) {
                final HotelListWorkerFragment.HotelAvailModel hotelAvailModel = workerFragment.getHotelAvailModel();
                resultListView.setHotels(hotelAvailModel);
            } else {
                boolean noOffers = exception != null && exception.getCode() != null && exception.getCode().equals(10102);
                if (noOffers && currentFilterSettings.getActiveFilterCount() > 0) {

                    if (workerFragment.getHotelAvailModel().getOffers() != null) {
                        showResultState();

                        if (mapPanelView != null) {
                            mapPanelView.setVisibility(View.VISIBLE);
                        }

                        showFilterErrorDialog();
                    } else {
                        showNoResultsDialog();
                    }

                    TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.FAILED_SEARCH, new TrackingEventData(this));
                } else {
                    // An expired session is invalidated before the error is shown.
                    if (ErrorMessages.isSessionExpired(exception.code)) {
                        final HRSAppImpl hrsApp = HRSAppImpl.from(this);
                        final AccountManager accountManager = hrsApp.getServiceLocator().get(AccountManager.class);
                        accountManager.invalidateSession();
                    }

                    // A visible list gets an error dialog over it; otherwise the error view
                    // replaces everything, with the general message and a report when no specific
                    // message exists.
                    if (resultListView.getVisibility() == View.VISIBLE) {
                        ErrorDialogHelper.showErrorDialog(this, 2, exception);
                    } else {
                        final String errorMessage = ErrorMessages.getMessage(exception, this);
                        if (TextUtils.isEmpty(errorMessage)) {
                            ErrorDialogHelper.report(exception);
                            showErrorMessage(getString(R.string.hoteloffers_error_general));
                        } else {
                            showErrorMessage(errorMessage);
                        }

                        if (ErrorMessages.isReportable(exception.code)) {
                            ErrorDialogHelper.report(exception);
                        }
                    }

                    if (exception.getCode() != null && exception.getCode().intValue() == 10102) {
                        TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.FAILED_SEARCH, new TrackingEventData(this));
                    }
                }

                // Any active filter is rolled back to the previous one in the list. Example: two
                // active filters and code 10102 with loaded offers leave the list visible, open
                // the dialog and revert to the earlier filter.
                if (currentFilterSettings.getActiveFilterCount() > 0) {
                    currentFilterSettings = previousFilterSettings;
                    applyFilterAndSorting();
                }
            }
        }
    }

    /**
     * Hides the list, error view and map panel and shows the loading view; when the
     * disableAnimations system property is "true" the loading view is made invisible, keeping its
     * space without drawing it.
     */
    private void showLoadingState() {
        resultListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (mapPanelView != null) {
            mapPanelView.setVisibility(View.GONE);
        }

        loadingView.setVisibility(View.VISIBLE);

        if (Boolean.parseBoolean(System.getProperty("disableAnimations", Boolean.FALSE.toString()))) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the list and the map panel, if the layout has one, and hides the loading and error
     * views.
     */
    private void showResultState() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);

        if (mapPanelView != null) {
            mapPanelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the settings to the list, refreshes the hotel-key cache only with a valid session,
     * and fills the list from the worker's model with no selection (index -1) and scrolled to the
     * top. A list view is tracked only when changeSort is true.
     */
    private void showHotels(final ArrayList<HotelOffer> hotelOffers, final boolean changeSort) {
        applyFilterAndSorting();
        if (HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isSessionValid()) {
            HotelKeyCache.getInstance().update(workerFragment.getHotelAvailModel().getOffers());
        }
        final HotelListWorkerFragment.HotelAvailModel hotelAvailModel = workerFragment.getHotelAvailModel();
        resultListView.setHotels(hotelAvailModel);
        resultListView.setSelectedHotelIndex(-1);
        resultListView.scrollToTop();
        showResultState();
        if (changeSort) {
            boolean sortingChanged = currentSortingSettings.getSortType(this) != previousSortingSettings.getSortType(this);
            resultListView.trackHotelListView(sortingChanged, voiceInputUsed, searchInputChanges, currentFilterSettings);
        }
        final Intent intent = getIntent();
        if (intent != null) {
            resultListView.setChangeSearchButtonVisible(getIntent().getBooleanExtra("extraExitOnBack", false));
        }

        if (mapLayoutAvailable) {
            showMapSection();
        }
    }

    /**
     * The sorter uses the current sort type; with the corporate feature active it is wrapped in
     * BusinessSortStrategy. The task is stored so it can be cancelled, and its callback receives
     * the showLoadingState flag.
     */
    private void startHotelListLoad(HotelListWorkerFragment.HotelAvailModel hotelAvailModel, final boolean showLoadingState) {
        if (showLoadingState) {
            showLoadingState();
        }

        final HotelSorter hotelSorter = new HotelSorter(currentSortingSettings.getSortType(this));

        final HRSAppImpl app = HRSAppImpl.from(this);
        final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);

        final SortStrategy sortStrategy = new FeatureChecker().isActive(corporateSession)
                ? new BusinessSortStrategy(hotelSorter, corporateSession)
                : hotelSorter;
        final HotelSortTask task = new HotelSortTask(sortStrategy);
        hotelAvailLoadTask = task;
        task.setCallback(new AvailLoadCallback(this, showLoadingState));
        task.execute(hotelAvailModel);
    }

    /**
     * The flag is set before the dialog is built so syncWithWorkerState keeps showing results. The
     * dialog cannot be cancelled, so only try again or reset ends it, handled by tag in the button
     * click methods.
     */
    private void showFilterErrorDialog() {
        filterErrorState = true;

        new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.dialog_hoteloffers_result_empty_filter_title))
                .setMessage(getString(R.string.common_info)).setPositiveButton(getString(R.string.common_tryagain))
                .setNegativeButton(getString(R.string.common_reset))
                .setNotCancelable()
                .build()
                .show(getSupportFragmentManager(), DIALOG_TAG_FILTER_ERROR);
    }

    /**
     * The dialog's button and dismiss listeners are helper objects built with this activity.
     */
    private void showNoResultsDialog() {
        final String title = getString(R.string.dialog_hoteloffers_result_empty);
        final String message = getString(R.string.dialog_hoteloffers_result_empty_message);
        final String buttonTitle = getString(R.string.common_b2_ok);

        final HRSProgressDialog progressDialog = DialogUtils.createDialog(this, title, message, buttonTitle);
        progressDialog.setOnButtonClickListener(new DialogButtonListener(this, progressDialog));
        progressDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
        progressDialog.show();
    }

    /**
     * Hides the list, loading view and map panel and puts the text into the error view.
     */
    private void showErrorMessage(final String errorText) {
        resultListView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);

        if (this.mapPanelView != null) {
            mapPanelView.setVisibility(View.GONE);
        }

        errorView.setVisibility(View.VISIBLE);
        final TextView viewErrorText = (TextView) errorView.findViewById(R.id.view_error_text);
        viewErrorText.setText(errorText);
    }

    /**
     * Without a specific message the exception is reported and the general error text is shown.
     */
    private void showException(final HRSException exception) {
        final String errorMessage = ErrorMessages.getMessage(exception, this);

        if (TextUtils.isEmpty(errorMessage)) {
            ErrorDialogHelper.report(exception);
            this.showErrorMessage(getString(R.string.hoteloffers_error_general));
        } else {
            this.showErrorMessage(errorMessage);
        }
    }

    /**
     * Only updates the list's filter and sort display; it does not start a search or a sort.
     */
    private void applyFilterAndSorting() {
        resultListView.updateSortAndFilter(currentFilterSettings, currentSortingSettings);
    }

    /**
     * Map layouts get sort and filter items; other map-capable devices get a map item instead.
     * Settings, homepage and shortcut items are always added without ids, so onOptionsItemSelected
     * recognizes them by reference.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (mapLayoutAvailable) {
            sortMenuItem = menu.add(R.string.action_sorting);
            sortMenuItem.setIcon(R.drawable.hrs_ico_sort);
            sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            sortMenuItem.setOnMenuItemClickListener(sortMenuListener);

            filterMenuItem = menu.add(R.string.action_filter);
            filterMenuItem.setIcon(R.drawable.hrs_abc_ic_ab_filter);
            filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            filterMenuItem.setOnMenuItemClickListener(filterMenuListener);
        }

        if (!mapLayoutAvailable && DeviceUtils.isMapSupported(this)) {
            mapMenuItem = menu.add(Menu.NONE, R.id.map, Menu.NONE, R.string.title_map);
            mapMenuItem.setIcon(R.drawable.hrs_ico_pin);
            mapMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            mapMenuItem.setOnMenuItemClickListener(mapMenuListener);
        }

        this.settingsMenuItem = menu.add(R.string.action_settings);

        this.homepageMenuItem = menu.add(R.string.action_homepage);

        this.shortcutMenuItem = menu.add(R.string.action_shortcut_create);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home navigates up to the parent only when the intent asked for exit on back; otherwise the
     * activity finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go one level up in hierarchy
            if (getIntent() != null && getIntent().getBooleanExtra("extraExitOnBack", false)) {
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                navigateUp(upIntent);
            } else {
                finish();
            }
        } else if (item.equals(this.settingsMenuItem)) {
            // Settings are offered only while the list is shown; a snapshot observer is taken
            // before opening them so onResume can detect changes.
            if (resultListView.getVisibility() == View.GONE) {
                consumed = false;
            } else {
                settingsObserver = new SettingsChangeObserver(CustomerKeyManager.getInstance());
                final Intent intent = new Intent(this, SettingsActivity.class);
                DisplayUtils.startActivityForResult(this, intent, 0);
            }
        } else if (item.equals(this.homepageMenuItem)) {
            // The homepage item opens the hotline dialog and tracks an analytics event when
            // analytics are on.
            showHotlineDialog();

            if (FeatureToggles.isAnalyticsEnabled()) {
                AnalyticsTracker.getInstance((Context) this).trackEvent("homepage");
            }
        } else if (item.equals(this.shortcutMenuItem)) {
            createShortcut();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }


        return consumed;
    }

    /**
     * Pending transactions are run first so a dialog committed but not yet added is found by tag,
     * which keeps a second instance from being shown; arguments are set only on a dialog that is
     * not already added.
     */
    private void createShortcut() {
        final Bundle args = buildShortcutArguments();
        getSupportFragmentManager().executePendingTransactions();

        CreateShortcutDialogFragment shortcutDialog =
                (CreateShortcutDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(CreateShortcutDialogFragment.class.getSimpleName());
        if (shortcutDialog == null) {
            shortcutDialog = CreateShortcutDialogFragment.newInstance();
        }
        if (!shortcutDialog.isAdded()) {
            shortcutDialog.setArguments(args);
            shortcutDialog.show(
                    getSupportFragmentManager(),
                    CreateShortcutDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Location values are added only when present in the last request, and a night count only when
     * it has an availability criterion, from its parsed from and to dates. Room counts, filter
     * settings and currency are always added.
     */
    private Bundle buildShortcutArguments() {
        final Bundle args = new Bundle();
        HRSHotelAvailRequest hotelAvailSearchRequest = workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class);

        if (hotelAvailSearchRequest != null) {
            if (hotelAvailSearchRequest.searchCriterion != null
                    && hotelAvailSearchRequest.searchCriterion.locationCriterion != null) {

                if (!TextUtils.isEmpty(hotelAvailSearchRequest.searchCriterion.locationCriterion.locationName)) {
                    args.putString("arg_location_name",
                            hotelAvailSearchRequest.searchCriterion.locationCriterion.locationName);
                }

                if (hotelAvailSearchRequest.searchCriterion.locationCriterion.locationId != null) {
                    args.putInt("arg_location_id",
                            hotelAvailSearchRequest.searchCriterion.locationCriterion.locationId.intValue());
                }

                if (hotelAvailSearchRequest.searchCriterion.locationCriterion.poiId != null) {
                    args.putInt("arg_location_poi_id",
                            hotelAvailSearchRequest.searchCriterion.locationCriterion.poiId.intValue());
                }
            }

            if (hotelAvailSearchRequest.availCriterion != null) {
                Date checkInDate = DateUtils.parse(hotelAvailSearchRequest.availCriterion.from);
                Calendar checkInCalendar = Calendar.getInstance();
                checkInCalendar.setTime(checkInDate);
                Date checkOutDate = DateUtils.parse(hotelAvailSearchRequest.availCriterion.to);
                Calendar checkOutCalendar = Calendar.getInstance();
                checkOutCalendar.setTime(checkOutDate);
                int nightsCount = DisplayUtils.getNights(checkInCalendar, checkOutCalendar);
                args.putInt("arg_nights", nightsCount);
            }
        }
        args.putInt("arg_single_rooms", CustomerKeyManager.getInstance().singleRooms);
        args.putInt("arg_double_roomss", CustomerKeyManager.getInstance().doubleRooms);
        final CustomerKeyManager customerKeyManager = CustomerKeyManager.getInstance();
        args.putParcelable("arg_filter_settings", currentFilterSettings);
        args.putString("arg_filter_price_currency", customerKeyManager.getCurrencyCode());
        return args;
    }

    /**
     * Does nothing on devices without map support; otherwise opens the map or asks for storage
     * permission with request code 1.
     */
    private void openMap() {
        if (DeviceUtils.isMapSupported(this)) {
            if (permissionChecker.checkPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openMapActivity();
            } else {
                requestStoragePermission(REQUEST_CODE_PERMISSIONS);
            }
        }
    }

    /**
     * The model itself is not put into the intent; the value returned by SharedActivityData.put
     * for it is.
     */
    private void openMapActivity() {
        final Intent intent = new Intent(this, HotelsMapActivityV2.class);
        intent.putExtra("extra_hotel_avail_model", SharedActivityData.getInstance().put(HotelsMapActivityV2.class, workerFragment.getHotelAvailModel()));
        DisplayUtils.startActivityForResult(this, intent, 0);
    }

    /**
     * Three cases: when a rationale is due, code 1 first shows a hint dialog whose positive button
     * requests the permission, and other codes request it directly; a permanently denied
     * permission shows a dialog that leads to app settings; otherwise the permission is requested
     * directly.
     */
    private void requestStoragePermission(final int requestCode) {
        final String permission = WRITE_EXTERNAL_STORAGE;
        if (permissionChecker.shouldShowRationale(this, permission)) {
            if (requestCode == REQUEST_CODE_PERMISSIONS) {
                new SimpleDialogFragment.Builder()
                        .setTitle(getString(R.string.permission_dialog_title))
                        .setMessage(getString(R.string.permission_request_rationale_storage))
                        .setPositiveButton(getString(R.string.common_b2_ok))
                        .build().show(getSupportFragmentManager(), "dialogTagRequestMapPermissionsHint");
            } else {
                // Request the permission. The result will be received in onRequestPermissionsResult().
                requestPermissions(new String[]{permission}, requestCode);
            }
        } else if (permissionChecker.isDeniedPermanently(this, permission)) {
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.permission_dialog_title))
                    .setMessage(getString(R.string.permission_hint_storage))
                    .setNegativeButton(getString(R.string.common_cancel))
                    .setPositiveButton(DialogUtils.getSettingsButtonText(this))
                    .build()
                    .show(getSupportFragmentManager(), "dialogTagRequestMapPermissionsDenied");
        } else {
            // Request the permission. The result will be received in onRequestPermissionsResult().
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * The checker is notified first. Code 1 with the storage permission granted refreshes location
     * and opens the map; code 2 sets permissionRequestRejected, which shouldShowMap reads.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions,
            final int[] grantResults) {
        permissionChecker.onPermissionsResult(permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (PermissionUtils.isGranted(WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                final LocationUtils locationUtils = HRSAppImpl.from(this).getServiceLocator().get(LocationUtils.class);
                locationUtils.refresh();
                openMapActivity();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSIONS_REJECTED) {
            permissionRequestRejected = true;
        }
    }

    /**
     * Id 1 queries the hotel_key column from the hotel-key content provider; any other id gets no
     * loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (1 == id) {
            return QueryBuilder.create()
                    .select(new String[]{"hotel_key"})
                    .build().createLoader(this, MyHrsContentProvider.CONTENT_URI_HOTEL_KEYS);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadHotelKeys(loader, cursor);
    }

    /**
     * The cache is cleared and then refilled with each key mapped to true, so an empty cursor
     * leaves it empty. The loaded offers are then updated from the cache, and the list is
     * refreshed only when that update reports a change.
     */
    public void loadHotelKeys(Loader<Cursor> loader, Cursor cursor) {
        if (1 == loader.getId()) {
            HotelKeyCache.getInstance().clear();
            if (cursor.moveToFirst()) {
                while (true) {
                    String key = cursor.getString(0);
                    HotelKeyCache.getInstance().put(key, true);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }

            if (HotelKeyCache.getInstance().update(workerFragment.getHotelAvailModel().getOffers())) {
                resultListView.refreshList();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Dispatched by dialog tag. The corporate error dialog retries the last request, being
     * dismissed only when that request exists. The filter error dialog restores the previous
     * filter and reopens the filter dialog. The permission hint requests the permission with code
     * 1, and the denied dialog opens the app's system settings page.
     */
    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialogFragment) {
        if ("corporateErrorDialogTag".equals(dialogFragment.getTag())) {
            final HRSHotelAvailRequest hrsHotelAvailRequest =
                    workerFragment.getRequest(lastAvailRequestTicket, HRSHotelAvailRequest.class);

            if (hrsHotelAvailRequest != null) {
                dialogFragment.dismiss();
                startHotelAvailSearch(hrsHotelAvailRequest);
            }
        } else if (DIALOG_TAG_FILTER_ERROR.equals(dialogFragment.getTag())) {
            currentFilterSettings = previousFilterSettings;
            resetAndShowPreviousFilter();
            dialogFragment.dismiss();
        } else if ("dialogTagRequestMapPermissionsHint".equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
        } else if ("dialogTagRequestMapPermissionsDenied".equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final String pkgName = "com.garnolor.b2c.android";
            intent.setData(Uri.parse("package:" + pkgName));
            startActivity(intent);
        }
    }

    /**
     * The corporate error dialog clears the corporate session and finishes the screen; the filter
     * error dialog restores the previous filter in the list without a new search; the denied
     * dialog is just dismissed.
     */
    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialogFragment) {
        if ("corporateErrorDialogTag".equals(dialogFragment.getTag())) {
            final HRSAppImpl app = HRSAppImpl.from(this);
            final CorporateSession corporateSession = app.getServiceLocator().get(CorporateSession.class);
            corporateSession.clear();
            dialogFragment.dismiss();
            finish();
        } else if (DIALOG_TAG_FILTER_ERROR.equals(dialogFragment.getTag())) {
            currentFilterSettings = previousFilterSettings;
            applyFilterAndSorting();
            dialogFragment.dismiss();
        } else if ("dialogTagRequestMapPermissionsDenied".equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
        }
    }
}
