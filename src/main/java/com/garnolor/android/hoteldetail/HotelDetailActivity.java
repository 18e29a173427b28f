/*
 * Shows the detail screen for one hotel. It starts or resumes a detail request through a retained
 * worker fragment, keyed by a ticket that survives recreation through saved state, and switches
 * among loading, error and content views as responses or exceptions arrive. A successful detail
 * response sets the detail mode, which decides the pager tabs, the price on the book button and
 * the share content. That response then queues a pictures request and, on large screens, a ratings
 * request, whose results are fanned out to registered listeners. A favorites loader drives the
 * favorite menu icon, and booking may pass through a reminder teaser before the booking mask
 * opens.
 */
package com.garnolor.android.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.core.app.NavUtils;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dealscalendar.DealCalendarDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingsResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.omniture.OmnitureProduct;
import com.garnolor.android.common.widget.CategoryView;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.deal.DealDetailFragment;
import com.garnolor.android.hoteldetail.information.DetailInformationFragment;
import com.garnolor.android.hoteldetail.information.HotelInformationLeftSideMainInfoFragment;
import com.garnolor.android.hoteldetail.location.DetailLocationFragment;
import com.garnolor.android.hoteldetail.media.HotelPictureWorkerFragment;
import com.garnolor.android.hoteldetail.offer.OfferFragment;
import com.garnolor.android.hrsdeals.DealParserHolder;
import com.garnolor.android.myhrs.MyHrsAdvantagesTeaserActivity;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;
import com.garnolor.android.reservationmask.JoloBookingMaskActivity;
import com.garnolor.android.searchresult.MapListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AccountManager;
import unnamed.BackgroundExecutors;
import unnamed.BookButtonController;
import unnamed.CustomerKeyManager;
import unnamed.AvailabilityCheckListener;
import unnamed.DealAvailabilityListener;
import unnamed.DialogUtils;
import unnamed.DisplayUtils;
import unnamed.ErrorDialogHelper;
import unnamed.ErrorMessages;
import unnamed.FavoriteHotel;
import unnamed.FavoritesManager;
import unnamed.FeatureToggle;
import unnamed.HRSProgressDialog;
import unnamed.HotelDetailModel;
import unnamed.HotelDetailPagerAdapter;
import unnamed.HotelNotificationManager;
import unnamed.HotelPicturesRequestFactory;
import unnamed.LegalTextCache;
import unnamed.MediaPictureHolder;
import unnamed.OmnitureTrackingHelper;
import unnamed.PagerTrackingListener;
import unnamed.ProgressCancelListener;
import unnamed.ProgressDismissListener;
import unnamed.RatingsSummary;
import unnamed.RequestFactory;
import unnamed.RetryClickListener;
import unnamed.SearchRequestFactory;
import unnamed.SessionManager;
import unnamed.ShareUtils;
import unnamed.BundleUtils;
import unnamed.CursorQueryBuilder;
import unnamed.Log2;
import unnamed.TrackingManager;
import unnamed.VariationManager;

/**
 * Acts as its own callback for the favorites cursor loader, for worker responses and exceptions,
 * for simple dialog buttons and for picture results. All of these drive the same view and menu
 * state held in the fields below.
 */
public class HotelDetailActivity extends HrsBaseFragmentActivity implements LoaderManager.LoaderCallbacks, WebserviceWorkerFragment.ResponseCallback, SimpleDialogFragment.ButtonClickListener, HotelPictureWorkerFragment.MediaPictureCallback {

    private static final String LOG_TAG = HotelDetailActivity.class.getSimpleName();
    /**
     * Keys for the saved instance state. onSaveInstanceState writes them and onCreate reads them
     * back, with defaults of 0, 0, 0 and true.
     */
    private static final String STATE_LAST_DETAIL_REQUEST_TICKET = "stateLastDetailRequestTicket";
    private static final String STATE_LAST_RATING_REQUEST_TICKET = "stateLastRatingRequestTicket";
    private static final String STATE_DETAIL_MODE = "stateDetailMode";
    private static final String STATE_IS_FIRST_VISIT = "stateIsFirstVisit";
    /**
     * Value handed to CategoryView.setType in updateHeader.
     */
    private static final int TOOLBAR_CATEGORY_IMAGE_HEIGHT = 2;


    /**
     * Request code for the reminder teaser. onActivityResult reacts only to this code, so the
     * result of the booking mask, started with code 100, is not handled here.
     */
    private static final int REQUEST_LOGIN = 0x001;
    /**
     * Loader id for the favorites query. onCreateLoader and onFavoriteCursorLoaded both act only
     * on this id.
     */
    private static final int FAVORITES_QUERY = 1;
    /**
     * Read as a boolean intent extra in onCreate and reused as the argument key of the location
     * tab in buildTabs.
     */
    private static final String EXTRA_CURRENT_LOCATION_SEARCH = "extraCurrentLocationSearch";


    /**
     * Looked up by tag in onCreate so that a retained instance, with its requests, responses and
     * models keyed by ticket, outlives activity recreation.
     */
    private HotelDetailWorkerFragment detailWorkerFragment;
    private HotelPictureWorkerFragment pictureWorkerFragment;

    /**
     * Ticket of the newest detail request. It stays 0 until fetchDetail runs, and
     * handlePendingRequests only trusts it when it is above 0 and known to the worker. Responses
     * to older, cancelled tickets do not match it in onExceptionReceived.
     */
    private long lastDetailRequestTicket;
    /**
     * Ticket of the newest ratings request, checked and renewed by checkRatingsRequest in the same
     * way as the detail ticket.
     */
    private long lastRatingRequestTicket;
    /**
     * Stays 0 until updateDetailMode sets it from a response. It becomes 100 or 101 for an
     * availability response and 200 or 201 for a plain detail response, with the odd value used
     * when the intent flags the deals flow. Tabs, price display, sharing and dialog cancelability
     * all branch on it.
     */
    private int detailMode;
    /**
     * Deal data read from the "detailHrsDeal" intent extra. It feeds the deal tab in mode 201 and
     * the deal calendar dialog.
     */
    private DealParserHolder dealHolder;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private HotelDetailPagerAdapter pagerAdapter;
    /**
     * Built in setupPager. Until then trackCurrentPage and notifyPriceUpdate do nothing.
     */
    private PagerTrackingListener pageChangeListener;

    private View loadingView;
    private View errorView;
    private View contentView;
    private View mainView;
    private View categoryView;

    /**
     * Null until onCreateOptionsMenu runs, which is why updateFavoriteIcon checks it before use.
     */
    private MenuItem favoriteMenuItem;
    private MenuItem shareMenuItem;
    /**
     * Set from the favorites cursor and flipped at once by toggleFavorite, before the background
     * write finishes.
     */
    private boolean isFavorite;
    /**
     * Handed to PagerTrackingListener on the first pager build and then cleared. It is saved in
     * state so that a recreated activity does not count as a first visit again.
     */
    private boolean isFirstVisit = true;

    private DealCalendarDialogFragment dealCalendarDialog;
    private DetailAvailabilityMaskDialogFragment availabilityDialog;
    private BookButtonController bookButtonController;

    /**
     * Each list is locked on itself by the add, remove and notify methods.
     */
    private ArrayList<RatingsListener> ratingsListeners = new ArrayList<>();
    private ArrayList<HotelPictureWorkerFragment.MediaPictureCallback> pictureListeners = new ArrayList<>();
    private boolean fromCurrentLocation;


    /**
     * These static accessors expose private state and actions to helper types; BookButtonListener
     * below calls them with the outer instance.
     */
    public static HotelDetailWorkerFragment getWorkerFragment(HotelDetailActivity hotelDetailActivity) {
        return hotelDetailActivity.detailWorkerFragment;
    }

    public static void launchBookingMask(HotelDetailActivity hotelDetailActivity, HRSHotelDetailAvailResponse response) {
        hotelDetailActivity.startBookingMask(response);
    }

    public static void sendDetailRequest(HotelDetailActivity hotelDetailActivity, HRSRequest request) {
        hotelDetailActivity.fetchDetail(request);
    }

    public static int getDetailMode(HotelDetailActivity hotelDetailActivity) {
        return hotelDetailActivity.detailMode;
    }

    public static void showLoadingState(HotelDetailActivity hotelDetailActivity) {
        hotelDetailActivity.showLoadingState();
    }

    public static long getLastDetailTicket(HotelDetailActivity hotelDetailActivity) {
        return hotelDetailActivity.lastDetailRequestTicket;
    }

    public static void openAvailabilityDialog(HotelDetailActivity detailActivity) {
        detailActivity.showAvailabilityDialog();
    }

    /**
     * The raw LoaderCallbacks signature hands over an Object. The favorites loader is the only one
     * created, so the data is cast to Cursor.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onFavoriteCursorLoaded(loader, (Cursor) data);
    }

    /**
     * Receives the ratings summary from notifyRatingsListeners once a ratings request has
     * succeeded, whether the result arrives live or is picked up again in checkRatingsRequest.
     */
    public interface RatingsListener {
        void onRatingsLoaded(RatingsSummary ratings);
    }

    /**
     * Captures the model's hotel key and dates, plus the mode, when it is constructed.
     * onResponseReceived builds it before updateDetailMode runs, so the mode it records is the one
     * held before the response. It reports a synthetic NullPointerException with a debug text when
     * either date is missing.
     */
    public static class DetailTrackingLogger {

        private StringBuilder debugBuilder;
        private String hotelKey;
        private Calendar startDate;
        private Calendar endDate;
        private int detailMode;
        private boolean isAvailResponse;

        /**
         * With a null model all three fields stay null, so reportMissingDates always reports in
         * that case.
         */
        public DetailTrackingLogger(HotelDetailModel hotelDetailModel, int detailMode) {
            debugBuilder = new StringBuilder();
            if (hotelDetailModel != null) {
                hotelKey = hotelDetailModel.getHotelKey();
                startDate = hotelDetailModel.getStartDate();
                endDate = hotelDetailModel.getEndDate();
            }
            this.detailMode = detailMode;
        }

        public void setIsAvailResponse(boolean isAvailResponse) {
            this.isAvailResponse = isAvailResponse;
        }

        /**
         * Reports nothing when both dates are present. Otherwise it builds the message and sends
         * it together with a new NullPointerException.
         */
        public void reportMissingDates() {
            if (startDate == null || endDate == null) {
                buildDebugMessage();
                ErrorDialogHelper.report(new NullPointerException(), debugBuilder.toString());
            }
        }

        /**
         * With mode 100, key "k1", a missing start date and an availability response, this
         * produces "detailMode: 100 - hotelKey: k1 - isStartDateNull: yes - isEndDateNull: no -
         * isDetailAvailResponse: yes".
         */
        private void buildDebugMessage() {
            debugBuilder.append("detailMode: ")
                    .append(detailMode)
                    .append(" - hotelKey: ")
                    .append(hotelKey)
                    .append(" - isStartDateNull: ")
                    .append(startDate == null ? "yes" : "no")
                    .append(" - isEndDateNull: ")
                    .append(endDate == null ? "yes" : "no")
                    .append(" - isDetailAvailResponse: ")
                    .append(isAvailResponse ? "yes" : "no");
        }
    }

    /**
     * Snapshot of tracking data handed to PagerTrackingListener, rebuilt in setupPager and again
     * whenever the price changes.
     */
    public static class TrackingInfo {

        private Bundle bundle;
        private int detailMode;
        private String hotelKey;
        private ArrayList<OmnitureProduct> products;

        /**
         * Without a response, both the bundle and products stay null. Products are read only in
         * mode 100, and any failure while reading them is logged and leaves products null, while
         * the bundle is still built.
         */
        public TrackingInfo(int detailMode, String hotelKey, HRSHotelDetailAvailResponse response) {
            this.detailMode = detailMode;
            this.hotelKey = hotelKey;

            if (response != null) {
                if (detailMode == 100) {
                    try {
                        products = HotelDetailRateManager.getRateCategories(response.detailAvailHotelOffer).getTrackingProducts();
                    } catch (Exception e) {
                        Log2.logError(LOG_TAG, "Failed to retrieve tracking products", e);
                    }
                }
                bundle = OmnitureTrackingHelper.createTrackingBundle(response, CustomerKeyManager.getInstance().getCustomerKey());
            }

        }

        public int getDetailMode() {
            return detailMode;
        }

        public String getHotelKey() {
            return hotelKey;
        }

        public ArrayList<OmnitureProduct> getProducts() {
            return products;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The redirect check must run before any fragment or view setup, because the activity
        // finishes itself there and returns at once.
        super.onCreate(savedInstanceState);

        if (redirectToSideMenu()) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        detailWorkerFragment = (HotelDetailWorkerFragment) manager.findFragmentByTag("hoteDetailWorkerFragment");

        // No retained worker was found under the tag, so a fresh one is added. Either way it
        // receives the application reference, because this activity instance is new.
        if (detailWorkerFragment == null) {
            detailWorkerFragment = new HotelDetailWorkerFragment();
            manager.beginTransaction().add(detailWorkerFragment, "hoteDetailWorkerFragment").commit();
        }
        detailWorkerFragment.setAppReference((HRSAppImpl) getApplication());

        // Same lookup-or-add pattern for the picture worker. The callback is set again on every
        // create so that results reach the current activity instance.
        pictureWorkerFragment = (HotelPictureWorkerFragment) manager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
        if (pictureWorkerFragment == null) {
            pictureWorkerFragment = new HotelPictureWorkerFragment();
            manager.beginTransaction().add(pictureWorkerFragment, HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT).commit();
        }
        pictureWorkerFragment.setAppReference((HRSAppImpl) getApplication());
        pictureWorkerFragment.setOnMediaPictureCallback(this);

        if (null != getIntent().getExtras())
            fromCurrentLocation = getIntent().getExtras().getBoolean(EXTRA_CURRENT_LOCATION_SEARCH);
        // The deal holder is read even when no deal extra was passed, and is then used only by the
        // deal tab and the calendar dialog.
        dealHolder = BundleUtils.readExtra(getIntent().getExtras(), DealParserHolder.class, "detailHrsDeal");

        // Restores the tickets and mode so that onStart can resume a request already running in
        // the retained worker instead of starting a new one.
        if (savedInstanceState != null) {
            detailMode = savedInstanceState.getInt(STATE_DETAIL_MODE, 0);
            lastDetailRequestTicket = savedInstanceState.getLong(STATE_LAST_DETAIL_REQUEST_TICKET, 0L);
            lastRatingRequestTicket = savedInstanceState.getLong(STATE_LAST_RATING_REQUEST_TICKET, 0L);
            isFirstVisit = savedInstanceState.getBoolean(STATE_IS_FIRST_VISIT, true);
        }

        setContentView(R.layout.hd_activity_hotel_detail);
        loadingView = findViewById(R.id.hd_activity_loading_container);
        errorView = findViewById(R.id.hd_activity_error);
        contentView = findViewById(R.id.hd_activity_content);
        mainView = findViewById(R.id.hd_detail_main_container);
        categoryView = findViewById(R.id.hd_detail_category);
        // The book button controller lives inside the content view, so its price and mode updates
        // only show while that view is visible.
        bookButtonController = new BookButtonController(contentView, new BookButtonListener());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().b(true);
        getSupportActionBar().a(R.string.hotel_details);

        // Dialogs recreated by the fragment manager lose their listeners, so new listeners bound
        // to this instance are attached here.
        restoreDialogs();
        VariationManager.getInstance().recordVisit("book_button_test_detail_visited");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is tracked here as well, which is a no-op until setupPager has created the
        // listener.
        TrackingManager.getInstance().trackActivityStart(TrackingConstants.TrackingActivity.HOTEL_DETAIL, this, null);
        trackCurrentPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance().trackActivityEnd(TrackingConstants.TrackingActivity.HOTEL_DETAIL, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-renders whatever state the worker
        // holds for the current ticket.
        handlePendingRequests();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Values written here are read back in onCreate, and missing keys fall back to 0, 0, 0 and
        // true.
        if (lastDetailRequestTicket >= 0) {
            outState.putLong(STATE_LAST_DETAIL_REQUEST_TICKET, lastDetailRequestTicket);
        }
        if (lastRatingRequestTicket >= 0) {
            outState.putLong(STATE_LAST_RATING_REQUEST_TICKET, lastRatingRequestTicket);
        }
        if (detailMode > -1) {
            outState.putInt(STATE_DETAIL_MODE, detailMode);
        }

        outState.putBoolean(STATE_IS_FIRST_VISIT, isFirstVisit);
    }

    /**
     * keepDefaultPosition is true only on the restore path in handlePendingRequests, where page
     * tracking is skipped because onResume already tracks it. modeChanged forces the tabs to be
     * rebuilt. A null model leaves the current views unchanged.
     */
    private void showHotelDetails(HotelDetailModel hotelDetailModel, boolean keepDefaultPosition, boolean modeChanged) {
        if (hotelDetailModel == null) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("loaderArg_hotelKey", hotelDetailModel.getHotelKey());
        // initLoader reuses an existing loader with this id, so repeated calls keep the first
        // query's arguments instead of creating new ones.
        getSupportLoaderManager().initLoader(FAVORITES_QUERY, bundle, this);

        updateFavoriteIcon();

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Layouts without a pager skip tab setup, so pageChangeListener stays null and page
        // tracking stays off.
        if (viewPager != null) {
            setupPager(modeChanged);
        }

        showLeftSideInfo();
        updatePriceDisplay();
        updateHeader();

        // Ratings are requested only on large screens, where a view for them is shown alongside
        // the details.
        if (DisplayUtils.isLargeScreen(HotelDetailActivity.this)) {
            checkRatingsRequest();
        }

        if (!keepDefaultPosition) {
            trackCurrentPage();
        }
    }

    private void updateFavoriteIcon() {
        if (favoriteMenuItem != null) {
            if (isFavorite) {
                favoriteMenuItem.setIcon(R.drawable.actionbar_btn_circle_fav_selected);
            } else {
                favoriteMenuItem.setIcon(R.drawable.actionbar_btn_circle_fav_normal);
            }
        }
    }

    /**
     * Only modes 100 and 101 carry a price. Those modes assume the model's price info and price
     * are present, while every other mode only passes the mode to the controller.
     */
    private void updatePriceDisplay() {
        bookButtonController.setDetailMode(detailMode);
        switch (detailMode) {
            case 100:
            case 101:
                Double amount = detailWorkerFragment.getHotelDetailModel().getPriceInfo().getPrice().amount;
                String isoCurrency = detailWorkerFragment.getHotelDetailModel().getPriceInfo().getPrice().isoCurrency;
                bookButtonController.showPrice(amount, isoCurrency);
                break;
            case 0:
            default:
                break;
        }
    }

    private void setupPager(boolean rebuildTabs) {
        // The pager is built once and rebuilt only when the mode changed, because the set of tabs
        // depends on the mode.
        if (pagerAdapter == null || rebuildTabs) {
            final List<HotelDetailPagerAdapter.PageInfo> pages = buildTabs();

            pagerAdapter = new HotelDetailPagerAdapter(getSupportFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to two pages on each side of the current one alive, so the four possible
            // tabs are not recreated while swiping.
            viewPager.setOffscreenPageLimit(2);

            TrackingInfo trackingInfo = new TrackingInfo(detailMode, detailWorkerFragment.getHotelDetailModel().getHotelKey(),
                    detailWorkerFragment.getResponse(lastDetailRequestTicket, HRSHotelDetailAvailResponse.class));
            pageChangeListener = new PagerTrackingListener(this, pages, isFirstVisit, trackingInfo);

            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            int textSize = getResources().getDimensionPixelSize(com.garnolor.android.common.R.dimen.tab_strip_text_size);

            tabStrip.setTextSize(textSize);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(pageChangeListener);

            pagerAdapter.notifyDataSetChanged();

            // Cleared after the first build, so a later rebuild, such as after a mode change, is
            // tracked as a repeat visit.
            isFirstVisit = false;
        }
    }

    /**
     * Tab order depends on the mode. Mode 201 gives Deal overview, Details, Location; modes 100
     * and 101 give Offers, Details, Location; modes 0 and 200 give only Details and Location. The
     * first PageInfo argument differs per tab type: 4, 1, 0 and 3.
     */
    private List<HotelDetailPagerAdapter.PageInfo> buildTabs() {
        List<HotelDetailPagerAdapter.PageInfo> tabs = new ArrayList<>();

        if (detailMode == 201) {
            HotelDetailPagerAdapter.PageInfo page = new HotelDetailPagerAdapter.PageInfo(4, getString(R.string.deal_overview), DealDetailFragment.class);

            Bundle args = new Bundle();
            BundleUtils.putExtra(args, dealHolder, "arg_deal");
            args.putString("arg_hotel_key", detailWorkerFragment.getHotelDetailModel().getHotelKey());

            page.setArguments(args);
            tabs.add(page);
        }

        if (detailMode == 100 || detailMode == 101) {
            tabs.add(new HotelDetailPagerAdapter.PageInfo(1, getString(R.string.offers), OfferFragment.class));
        }

        HotelDetailPagerAdapter.PageInfo detailsPage = new HotelDetailPagerAdapter.PageInfo(0, getString(R.string.hd_details), DetailInformationFragment.class);
        Bundle detailsArgs = new Bundle();
        detailsArgs.putInt("arg_detail_mode_key", detailMode);
        detailsPage.setArguments(detailsArgs);
        tabs.add(detailsPage);

        HotelDetailPagerAdapter.PageInfo locationPage = new HotelDetailPagerAdapter.PageInfo(3, getString(R.string.hd_location), DetailLocationFragment.class);
        Bundle locationArgs = new Bundle();
        locationArgs.putBoolean(EXTRA_CURRENT_LOCATION_SEARCH, fromCurrentLocation);
        locationPage.setArguments(locationArgs);
        tabs.add(locationPage);

        return tabs;
    }

    /**
     * The left container exists only in some layouts. The side fragment is replaced when none
     * exists yet or when the worker is a fresh instance, so it does not keep showing data from an
     * earlier worker.
     */
    private void showLeftSideInfo() {
        if (findViewById(R.id.hd_detail_left_side_container) != null) {
            FragmentManager manager = getSupportFragmentManager();
            HotelInformationLeftSideMainInfoFragment sideInformations = (HotelInformationLeftSideMainInfoFragment) manager.findFragmentByTag(HotelInformationLeftSideMainInfoFragment.TAG);

            if (sideInformations == null || detailWorkerFragment.isFreshInstance()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.hd_detail_left_side_container, new HotelInformationLeftSideMainInfoFragment(), HotelInformationLeftSideMainInfoFragment.TAG);
                transaction.commit();
            }
        }
    }

    private void handlePendingRequests() {
        // Reuse the state of a known detail request, otherwise start the request passed in the intent
        if (lastDetailRequestTicket > 0
                && detailWorkerFragment.getStatus(lastDetailRequestTicket) != WebserviceWorkerFragment.RequestStatus.UNKNOWN) {

            // RUNNING shows the loading state and leaves the result to onResponseReceived.
            // SUCCESSFUL re-renders without page tracking. EXCEPTION repeats the error screen.
            switch (detailWorkerFragment.getStatus(lastDetailRequestTicket)) {
                case RUNNING:
                    showLoadingState();
                    break;
                case SUCCESSFUL:
                    updateDetailMode(detailWorkerFragment.getResponse(lastDetailRequestTicket));
                    showHotelDetails(detailWorkerFragment.getHotelDetailModel(), true, false);
                    break;
                case EXCEPTION:
                    HRSException exception = detailWorkerFragment.getException(lastDetailRequestTicket);
                    final String errorMessage = ErrorMessages.getErrorMessage(exception, this);
                    showError(TextUtils.isEmpty(errorMessage) ? getString(R.string.service_not_available) : errorMessage,
                            exception.getCode() != null && (exception.getCode() == 10100 || exception.getCode() == 9900));
                    break;
            }
        } else if (getIntent().hasExtra("detailAvailSearchRequest")) {
            HRSHotelDetailAvailRequest request = BundleUtils.readExtra(getIntent().getExtras(), HRSHotelDetailAvailRequest.class, "detailAvailSearchRequest");
            request.pictureCriterion = HotelPicturesRequestFactory.getPictureCriterion();
            fetchDetail(request);
        } else if (getIntent().hasExtra("detailSearchRequest")) {
            HRSHotelDetailSearchRequest request = BundleUtils.readExtra(getIntent().getExtras(), HRSHotelDetailSearchRequest.class, "detailSearchRequest");
            addReturnDistances(request);
            fetchDetail(request);
        }
    }

    /**
     * Adds returnDistances=true as a request parameter through RequestFactory.
     */
    private void addReturnDistances(HRSRequest request) {
        RequestFactory.putParameter(request, "returnDistances", "true");
    }

    /**
     * Mirrors handlePendingRequests for ratings. A known ticket only re-notifies on success, since
     * a running request will arrive through onResponseReceived. Otherwise a new request for up to
     * 100 ratings is sent after cancelling the previous ticket, which is 0 on the first call.
     */
    private void checkRatingsRequest() {
        if (lastRatingRequestTicket > 0
                && detailWorkerFragment.getStatus(lastRatingRequestTicket) != WebserviceWorkerFragment.RequestStatus.UNKNOWN) {

            switch (detailWorkerFragment.getStatus(lastRatingRequestTicket)) {
                case SUCCESSFUL:
                    notifyRatingsListeners(detailWorkerFragment.getHotelRatingsModel());
                    break;
                default:
                    break;
            }
        } else {
            HRSHotelRatingsRequest request = new HRSHotelRatingsRequest();
            request.hotelKey = detailWorkerFragment.getHotelDetailModel().getHotelKey();
            request.maxResults = 100;
            request.pageResults = 100;

            detailWorkerFragment.cancelRequest(lastRatingRequestTicket);
            lastRatingRequestTicket = detailWorkerFragment.addRatingsRequest(request);
        }
    }

    /**
     * Returns null while the worker is not yet set, as before onCreate has run.
     */
    public RatingsSummary getRatingsModel() {
        return detailWorkerFragment != null ? detailWorkerFragment.getHotelRatingsModel() : null;
    }

    /**
     * The loading state is shown first and the previous ticket is cancelled before the new one
     * replaces it, so a late answer to the old request is not tied to this screen's ticket.
     */
    private void fetchDetail(HRSRequest request) {
        showLoadingState();

        detailWorkerFragment.cancelRequest(lastDetailRequestTicket);
        lastDetailRequestTicket = detailWorkerFragment.addDetailRequest(request);

        if (request instanceof HRSHotelDetailAvailRequest) {
            // Only the availability variant carries criteria to save, and these are handed to
            // DisplayUtils.saveAvailCriterion.
            DisplayUtils.saveAvailCriterion(((HRSHotelDetailAvailRequest) request).availCriterion);
        }
    }

    /**
     * Uses request code 100, which onActivityResult does not act on.
     */
    private void startBookingMask(HRSHotelDetailAvailResponse response) {
        final Intent intent = new Intent(this, JoloBookingMaskActivity.class);
        BundleUtils.putExtra(intent, response, "extra_hotelDetailAvailResponse");
        DisplayUtils.startActivityForResult(this, intent, 100);
    }

    private void showLoadingState() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        mainView.setVisibility(View.GONE);

        // The loading text is set on every call because the loading container may have shown other
        // text before.
        final TextView text = (TextView) loadingView.findViewById(R.id.hrs_loading_text);
        text.setText(R.string.detail_loading);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void trackCurrentPage() {
        // Records the visit only when a pager and its listener exist, which is never the case in
        // layouts without a pager.
        if (viewPager != null && pageChangeListener != null) {
            pageChangeListener.trackPage(viewPager.getCurrentItem());
            VariationManager.getInstance().recordVisit("button_colors_test_hotel_detail_visited");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon is set right away from isFavorite, because the favorites cursor may already
        // have loaded before the menu was created.
        favoriteMenuItem = menu.add(getString(R.string.favorite));
        updateFavoriteIcon();
        favoriteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        shareMenuItem = menu.add(R.string.hotel_share);
        shareMenuItem.setIcon(R.drawable.hrs_share_actionbar_btn_circle_normal);
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean triggered;
        if (item.getItemId() == android.R.id.home) {
            final Intent intent = getIntent();
            // Up navigation normally just finishes. When the intent sets extraExitOnBack, it
            // starts the parent activity instead.
            if (intent != null && intent.getBooleanExtra("extraExitOnBack", false)) {
                startParentActivity(NavUtils.getParentActivityIntent(this));
            } else {
                finish();
            }
            triggered = true;
        } else {
            // The favorite and share items only act while content is visible, because both read
            // the detail model.
            if (contentView.getVisibility() == View.VISIBLE) {
                if (item.equals(favoriteMenuItem)) {

                    // A logged-out user is first tracked with the header-menu path source and then
                    // sent to the add-to-favorites screen instead of toggling.
                    if (HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isLoggedIn()) {
                        toggleFavorite();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("userPathSource", "Hotel Detail - Header Menu");
                        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.PATH_SOURCE, extras);
                        openAddToFavorites();
                    }
                    return true;
                }

                if (item.equals(shareMenuItem)) {
                    // The deal-flow modes 101 and 201 share only the model URL. All other modes
                    // share key, name and URL.
                    if (detailMode == 101 || detailMode == 201) {
                        ShareUtils.launchShare(this, ShareUtils.createShareIntent(this, detailWorkerFragment.getHotelDetailModel().getUrl()));
                    } else {
                        ShareUtils.launchShare(this, ShareUtils.createShareIntent(this, detailWorkerFragment.getHotelDetailModel().getHotelKey(),
                                detailWorkerFragment.getHotelDetailModel().getName(),
                                detailWorkerFragment.getHotelDetailModel().getUrl()));
                    }
                }
            }

            triggered = super.onOptionsItemSelected(item);
        }
        return triggered;
    }

    private void showCalendarDialog() {
        // The dialog object is kept and reused, and its listener is attached only when it is first
        // created here or by restoreDialogs.
        if (dealCalendarDialog == null) {
            dealCalendarDialog = DealCalendarDialogFragment.newInstance(dealHolder);
            dealCalendarDialog.setShowsDialog(true);
            setupCalendarListener();
        }

        // Flushes pending fragment transactions so that isAdded also sees a show that is still
        // pending from an earlier tap, which keeps the dialog from being shown twice.
        getSupportFragmentManager().executePendingTransactions();

        if (!dealCalendarDialog.isAdded()) {
            dealCalendarDialog.show(getSupportFragmentManager(), DealCalendarDialogFragment.TAG);
        }
    }

    private void setupCalendarListener() {
        if (null != dealCalendarDialog) {
            dealCalendarDialog.setOnDealAvailabilityCheckedListener(new DealAvailabilityListener(this));
        }
    }

    /**
     * A new dialog is created on every call. In mode 0 no response has set a mode yet, so the
     * dialog is made non-cancelable.
     */
    private void showAvailabilityDialog() {
        FragmentManager fm = getSupportFragmentManager();

        availabilityDialog = new DetailAvailabilityMaskDialogFragment();
        setupAvailabilityListener();

        availabilityDialog.show(fm, DetailAvailabilityMaskDialogFragment.TAG);

        if (detailMode == 0) {
            availabilityDialog.setCancelable(false);
        }
    }

    private void setupAvailabilityListener() {
        if (null != availabilityDialog) {
            availabilityDialog.setAvailabilityDialogCheckListener(new AvailabilityCheckListener(this));
        }
    }

    /**
     * Both lookups may return null, and the setup methods skip the listener in that case.
     */
    private void restoreDialogs() {
        FragmentManager fm = getSupportFragmentManager();

        availabilityDialog = (DetailAvailabilityMaskDialogFragment) fm.findFragmentByTag(DetailAvailabilityMaskDialogFragment.TAG);
        setupAvailabilityListener();

        dealCalendarDialog = (DealCalendarDialogFragment) fm.findFragmentByTag(DealCalendarDialogFragment.TAG);
        setupCalendarListener();
    }

    private void updateHeader() {
        // The header only exists in some layouts. It needs the detail model, so it is filled only
        // from showHotelDetails.
        if (categoryView != null) {
            categoryView.setVisibility(View.VISIBLE);
            CategoryView category = (CategoryView) categoryView.findViewById(R.id.hd_detail_header_go_to_information_category);
            category.setType(TOOLBAR_CATEGORY_IMAGE_HEIGHT);
            TextView titleTextView = (TextView) categoryView.findViewById(R.id.hd_detail_header_go_to_information_hotel_name);
            ImageView badge = (ImageView) categoryView.findViewById(R.id.hd_detail_header_go_to_information_hotel_badge);
            category.setCategory(detailWorkerFragment.getHotelDetailModel().getCategory());
            titleTextView.setText(detailWorkerFragment.getHotelDetailModel().getName());
            if (detailWorkerFragment.getHotelDetailModel().isBadgeVisible()) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }

    private void openAddToFavorites() {
        startActivity(new AddToFavoritesNotLoggedInActivity.IntentBuilder()
                .setFavoriteHotel(new FavoriteHotel(detailWorkerFragment.getHotelDetailModel()))
                .build(this));
        // Passing 0 for both animations opens the screen without a transition.
        overridePendingTransition(0, 0);
    }

    private void showReminderTeaser() {
        // Logged-in users and a disabled teaser skip it entirely. Otherwise the path source is
        // tracked, and the teaser opens only when an availability response exists. The flag is
        // then cleared and saved, so this path does not show the teaser again while the flag stays
        // false.
        if (HRSAppImpl.from(this).getServiceLocator().get(AccountManager.class).isLoggedIn() || !CustomerKeyManager.getInstance().reminderTeaserEnabled) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("userPathSource", "Hotel Detail - Reminder");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.PATH_SOURCE, extras);

        HRSHotelDetailAvailResponse hotelDetailAvailResponse = detailWorkerFragment.getResponse(lastDetailRequestTicket, HRSHotelDetailAvailResponse.class);
        if (hotelDetailAvailResponse != null) {
            startActivityForResult(new Intent(this, MyHrsAdvantagesTeaserActivity.class), REQUEST_LOGIN);
            CustomerKeyManager.getInstance().reminderTeaserEnabled = false;
            CustomerKeyManager.getInstance().save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the teaser, any result other than cancel goes on to the booking mask with the
        // latest availability response, if there is one.
        if (requestCode == REQUEST_LOGIN) {
            HRSHotelDetailAvailResponse responseModel = detailWorkerFragment.getResponse(lastDetailRequestTicket, HRSHotelDetailAvailResponse.class);
            if (responseModel != null && resultCode != Activity.RESULT_CANCELED) {
                startBookingMask(responseModel);
            }
        }

    }

    /**
     * The state and icon flip at once, while the database write runs as an AsyncTask on the shared
     * background executor. Hotel notifications are registered only when adding a favorite and the
     * feature toggle is on.
     */
    private void toggleFavorite() {
        isFavorite = !isFavorite;
        if (isFavorite) {
            FavoritesManager favoritesManager = ((HRSAppImpl) getApplicationContext()).getServiceLocator().get(FavoritesManager.class);
            new AddFavoriteTask(favoritesManager, detailWorkerFragment.getHotelDetailModel()).executeOnExecutor(BackgroundExecutors.getInstance().getExecutor());
            favoriteMenuItem.setIcon(R.drawable.actionbar_btn_circle_fav_selected);
            DisplayUtils.trackFavoriteAdded(this, detailWorkerFragment.getHotelDetailModel().getName());
            if (FeatureToggle.isFeatureEnabled()) {
                HotelNotificationManager.getInstance(this).registerHotel(detailWorkerFragment.getHotelDetailModel().getHotelKey());
            }
        } else {
            FavoritesManager favoritesManager = ((HRSAppImpl) getApplicationContext()).getServiceLocator().get(FavoritesManager.class);
            new RemoveFavoriteTask(favoritesManager, detailWorkerFragment.getHotelDetailModel().getHotelKey()).executeOnExecutor(BackgroundExecutors.getInstance().getExecutor());
            favoriteMenuItem.setIcon(R.drawable.actionbar_btn_circle_fav_normal);
            DisplayUtils.trackFavoriteRemoved(this, detailWorkerFragment.getHotelDetailModel().getName());
        }
    }

    /**
     * Redirects to the side menu when the cache flags it, unless the intent opts out with
     * EXTRA_DONT_CHECK_FOR_FRESH_WEBSERVICE_OPERATION. The activity finishes in that case, and
     * onCreate stops right after.
     */
    private boolean redirectToSideMenu() {
        boolean redirect = false;
        boolean ignoreWebserviceOperation = getIntent() != null && getIntent().getBooleanExtra("EXTRA_DONT_CHECK_FOR_FRESH_WEBSERVICE_OPERATION", false);
        if (!ignoreWebserviceOperation && LegalTextCache.getInstance().needsSideMenuRedirect) {
            DisplayUtils.startActivitySafely(this, new Intent(this, SideMenuActivity.class));
            redirect = true;
            this.finish();
        }
        return redirect;
    }

    /**
     * For example, an availability response with extra_hrs_deal_mode set gives 101, and a plain
     * detail response without it gives 200. Other response types leave the mode alone. The method
     * returns true when the value changed, such as 0 to 100 on the first load, which makes
     * setupPager rebuild the tabs.
     */
    private boolean updateDetailMode(HRSResponse response) {
        boolean detailModeChanged = false;
        int previousDetailMode = detailMode;
        boolean fromDeals = getIntent().getBooleanExtra("extra_hrs_deal_mode", false);
        if (response instanceof HRSHotelDetailAvailResponse) {
            if (fromDeals) {
                detailMode = 101;
            } else {
                detailMode = 100;
            }
        } else if (response instanceof HRSHotelDetailSearchResponse) {
            if (fromDeals) {
                detailMode = 201;
            } else {
                detailMode = 200;
            }
        }
        if (previousDetailMode != detailMode) {
            detailModeChanged = true;
        }
        return detailModeChanged;
    }


    @Override
    public void onResponseReceived(long requestTicket, HRSResponse response) {
        boolean hasMediaList = false;

        // Created before updateDetailMode, so the logger records the mode held before this
        // response.
        DetailTrackingLogger trackingLogger = new DetailTrackingLogger(detailWorkerFragment.getHotelDetailModel(), detailMode);

        if (response instanceof HRSHotelDetailAvailResponse) {
            boolean detailModeChanged = updateDetailMode(response);
            showHotelDetails(detailWorkerFragment.getHotelDetailModel(), false, detailModeChanged);
            hasMediaList = true;

            trackingLogger.setIsAvailResponse(true);
            trackingLogger.reportMissingDates();
        } else if (response instanceof HRSHotelDetailSearchResponse) {
            boolean detailModeChanged = updateDetailMode(response);
            showHotelDetails(detailWorkerFragment.getHotelDetailModel(), false, detailModeChanged);
            hasMediaList = true;

            trackingLogger.setIsAvailResponse(false);
            trackingLogger.reportMissingDates();
        } else if (response instanceof HRSHotelSearchResponse) {
            HRSHotelSearchResponse resp = (HRSHotelSearchResponse) response;
            if (resp.getSearchHotels().size() > 0) {
                openMapList(resp);
            }
        } else if (response instanceof HRSHotelRatingsResponse) {
            notifyRatingsListeners(detailWorkerFragment.getHotelRatingsModel());
        }

        // Pictures are requested only after one of the two detail responses, because they are
        // keyed by the model's hotel key.
        if (hasMediaList) {
            pictureWorkerFragment.addRequest(HotelPicturesRequestFactory.createPicturesRequest(this, detailWorkerFragment.getHotelDetailModel().getHotelKey()), true);
        }

    }

    @Override
    public void onExceptionReceived(long requestTicket, HRSException exception) {
        SessionManager sessionManager = HRSAppImpl.from(this).getServiceLocator().get(SessionManager.class);

        // Only failures of the current detail ticket change the screen. Failures of any other
        // ticket, such as ratings, show an error dialog instead.
        if (requestTicket == lastDetailRequestTicket) {
            // Code 10103 on a direct detail search shows the no-availability dialog. If a mode is
            // already set, the earlier content is shown behind it.
            if (exception.getCode() != null && exception.getCode() == 10103 && getIntent().hasExtra("extraDirectDetailSearch")) {
                if (detailMode > 0) {
                    showDetailContent();
                }
                showNoAvailabilityDialog();
            } else {
                String message = ErrorMessages.getErrorMessage(exception, this);
                // A missing code or any code other than 10100 and 9900 gets no retry. In that case
                // an empty message is reported and replaced with the generic text.
                // ErrorMessages.isReportable may report the exception again below.
                if (exception.getCode() == null || (exception.getCode() != 10100 && exception.getCode() != 9900)) {
                    if (TextUtils.isEmpty(message)) {
                        ErrorDialogHelper.report(exception);
                        message = getString(R.string.service_not_available);
                    }
                    showError(message, false);
                } else {
                    showError(message, true);
                }

                if (ErrorMessages.isReportable(exception.code)) {
                    ErrorDialogHelper.report(exception);
                }
            }
        } else {
            ErrorDialogHelper.showErrorDialog(this, 1, exception);
        }
    }

    /**
     * Builds an availability request from the first hotel's name and coordinates. The availability
     * criterion of the last detail request is copied over when that request was of the
     * availability type and had one. The activity then finishes and leaves the map list in its
     * place.
     */
    private void openMapList(HRSHotelSearchResponse resp) {
        HRSHotelSearchHotel searchHotel = (HRSHotelSearchHotel) resp.getSearchHotels().get(0);
        HRSHotelAvailRequest request = (HRSHotelAvailRequest) SearchRequestFactory.createAvailRequest(this,
                null, null, searchHotel.hotel.hotelName, null,
                                searchHotel.hotel.geoPosition.latitude.floatValue(),
                                searchHotel.hotel.geoPosition.longitude.floatValue(),
                                null, null, null, null,
                                null, null, null);

        HRSHotelDetailAvailRequest hdAvailRequest = detailWorkerFragment.getRequest(lastDetailRequestTicket, HRSHotelDetailAvailRequest.class);

        if (hdAvailRequest != null && hdAvailRequest.availCriterion != null) {
            request.availCriterion = detailWorkerFragment.getRequest(lastDetailRequestTicket, HRSHotelDetailAvailRequest.class).availCriterion;
        }

        Intent intent = BundleUtils.putExtra(new Intent(this, MapListActivity.class), request, "searchRequest");

        if (searchHotel.hotel.hotelName != null) {
            // Passes the hotel name to the map list under extraHotelDetailNotFound.
            intent.putExtra("extraHotelDetailNotFound", searchHotel.hotel.hotelName);
        }

        DisplayUtils.startActivityForResult(this, intent, 100);
        finish();
    }

    private void showNoAvailabilityDialog() {
        final HRSProgressDialog dialog = DialogUtils.createProgressDialog(this, getString(R.string.hotel_unavailable), getString(R.string.select_hotel_positive), getString(R.string.select_hotel_alternative),
                getString(R.string.action_cancel));

        // The cancel listener is set only in mode 0, when no detail content has been shown yet.
        dialog.setProgressListener(new ProgressDismissListener(this, dialog));
        if (detailMode == 0) {
            dialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        dialog.show();
    }

    /**
     * Hides every other state. The retry button is wired to RetryClickListener only when showRetry
     * is set, and hidden otherwise.
     */
    private void showError(String message, boolean showRetry) {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        mainView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        TextView errorTextView = (TextView) errorView.findViewById(R.id.hd_detail_error_text);
        errorTextView.setText(message);

        final Button button = (Button) findViewById(R.id.hd_detail_error_retry);
        if (showRetry) {
            button.setText(getString(R.string.retry));
            button.setOnClickListener(new RetryClickListener(this));
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike showHotelDetails, this only switches visibility and does not rebuild any content.
     */
    private void showDetailContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * Listener registration locks the same list that notify iterates, so adding or removing a
     * listener waits until a notification pass has finished.
     */
    public void addRatingsListener(RatingsListener listener) {
        synchronized (ratingsListeners) {
            ratingsListeners.add(listener);
        }
    }

    public void addPictureListener(HotelPictureWorkerFragment.MediaPictureCallback listener) {
        synchronized (pictureListeners) {
            pictureListeners.add(listener);
        }
    }

    public void removePictureListener(HotelPictureWorkerFragment.MediaPictureCallback listener) {
        synchronized (pictureListeners) {
            pictureListeners.remove(listener);
        }
    }

    public void removeRatingsListener(RatingsListener listener) {
        synchronized (ratingsListeners) {
            ratingsListeners.remove(listener);
        }
    }

    /**
     * Each callback runs in its own try block, so an exception in one listener is logged and the
     * others are still notified.
     */
    private void notifyPictureListeners(MediaPictureHolder mediaPictureHolder) {
        synchronized (pictureListeners) {
            for (HotelPictureWorkerFragment.MediaPictureCallback l : pictureListeners) {
                try {
                    l.onMediaPicture(mediaPictureHolder);
                } catch (Exception e) {
                    Log2.logError(LOG_TAG, "Failed to notify media pictures listener: " + l, e);
                }
            }
        }
    }

    /**
     * Same guarded fan-out as for pictures, used both for live ratings responses and for results
     * picked up again in checkRatingsRequest.
     */
    private void notifyRatingsListeners(RatingsSummary ratingsSummary) {
        synchronized (ratingsListeners) {
            for (RatingsListener l : ratingsListeners) {
                try {
                    l.onRatingsLoaded(ratingsSummary);
                } catch (Exception e) {
                    Log2.logError(LOG_TAG, "Failed to notify rating listener: " + l, e);
                }
            }
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        // Positive on the corporate error dialog resends the last detail request. If the worker no
        // longer knows that request, the dialog stays open.
        if ("corporateErrorDialogTag".equals(dialog.getTag())) {
            HRSRequest request = detailWorkerFragment.getRequest(lastDetailRequestTicket);
            if (request != null) {
                dialog.dismiss();
                fetchDetail(request);
            }
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        // Negative clears the session and goes to the side menu. FLAG_ACTIVITY_CLEAR_TOP removes
        // the activities stacked above it.
        if ("corporateErrorDialogTag".equals(dialog.getTag())) {
            SessionManager sessionManager = HRSAppImpl.from(this).getServiceLocator().get(SessionManager.class);
            sessionManager.clearSession();
            dialog.dismiss();
            Intent intent = new Intent(this, SideMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Besides updating the button price, this rebuilds the tracking info so later page tracking
     * uses the current response.
     */
    public void updatePrice(Double totalPrice, String totalPriceCurrency) {
        if (bookButtonController != null) {
            bookButtonController.updatePrice(totalPrice, totalPriceCurrency);
        }
        notifyPriceUpdate();
    }


    private void notifyPriceUpdate() {
        // Skipped until the pager listener and detail model exist, since TrackingInfo needs the
        // hotel key.
        if (pageChangeListener != null && detailWorkerFragment != null && detailWorkerFragment.getHotelDetailModel() != null) {
            TrackingInfo trackingInfo = new TrackingInfo(detailMode, detailWorkerFragment.getHotelDetailModel().getHotelKey(),
                    detailWorkerFragment.getResponse(lastDetailRequestTicket, HRSHotelDetailAvailResponse.class));
            pageChangeListener.updateTrackingInfo(trackingInfo);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every path that finishes this activity, including the
        // redirect and the map list hand-off, notifies DisplayUtils.
        DisplayUtils.notifyFinished(this);
    }

    @Override
    public void onMediaPicture(MediaPictureHolder mediaPictureHolder) {
        if (mediaPictureHolder != null && pictureListeners != null) {
            notifyPictureListeners(mediaPictureHolder);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (id == FAVORITES_QUERY) {
            String hotelKey = args.getString("loaderArg_hotelKey");
            loader = CursorQueryBuilder.getInstance()
                                .select(new String[]{"hotel_key"})
                                .setSortOrder("hotel_key")
                                .whereEquals(hotelKey)
                                .build()
                                .createLoader(this, MyHrsContentProvider.FAVORITES_QUERY_URI);
        }
        return loader;
    }

    /**
     * Any matching row marks the hotel as a favorite, while a null or empty cursor clears the
     * mark. The icon is refreshed if the menu exists.
     */
    public void onFavoriteCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == FAVORITES_QUERY) {
            if (cursor != null && cursor.getCount() > 0) {
                isFavorite = true;
            } else {
                isFavorite = false;
            }
            updateFavoriteIcon();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Static, so it holds only the manager and the key and not the activity while it runs.
     */
    public static class RemoveFavoriteTask extends AsyncTask<Void, Void, Void> {
        private final FavoritesManager favoritesManager;
        private final String hotelKey;

        public RemoveFavoriteTask(FavoritesManager favoritesManager, String hotelKey) {
            this.favoritesManager = favoritesManager;
            this.hotelKey = hotelKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            favoritesManager.removeFavorite(hotelKey);
            return null;
        }
    }

    /**
     * Builds the FavoriteHotel from the model on the background thread, right before the manager
     * stores it.
     */
    public static class AddFavoriteTask extends AsyncTask<Void, Void, Void> {
        private final FavoritesManager favoritesManager;
        private final HotelDetailModel hotelModel;

        public AddFavoriteTask(FavoritesManager favoritesManager, HotelDetailModel hotelModel) {
            this.favoritesManager = favoritesManager;
            this.hotelModel = hotelModel;
        }

        @Override
        protected Void doInBackground(Void... params) {
            FavoriteHotel hotel = new FavoriteHotel(hotelModel);
            favoritesManager.addFavorite(hotel);
            return null;
        }
    }

    public class BookButtonListener implements BookButtonController.Callbacks {
        @Override
        public void onBookClick() {
            VariationManager.getInstance().recordClick("book_button_detail_test_button_clicked");
            if (HRSAppImpl.from(HotelDetailActivity.this).getServiceLocator().get(AccountManager.class).isLoggedIn() || !CustomerKeyManager.getInstance().reminderTeaserEnabled) {
                launchBookingMask(HotelDetailActivity.this, getWorkerFragment(HotelDetailActivity.this).getResponse(getLastDetailTicket(HotelDetailActivity.this), HRSHotelDetailAvailResponse.class));
            } else {
                showReminderTeaser();
            }
        }

        @Override
        public void onCalendarClick() {
            showCalendarDialog();
        }

        @Override
        public void onAvailabilityClick() {
            openAvailabilityDialog(HotelDetailActivity.this);
        }
    }
}
