/*
 * Shows the detail screen for one hotel by hosting a single HotelDetailsFragment under a fixed
 * tag, and sets up its toolbar, tabs and shared element transitions. Callers build the start
 * intent with createAvailabilityIntent or createIntent. onCreate reads those extras into fields,
 * turns them into loader arguments and adds the fragment. The fragment calls back through
 * setupViewPager and onHotelInformationLoaded to attach the tabs and fill the title. On leaving,
 * finish and finishAfterTransition return a result saying whether travel data changed and, when
 * the fragment exists, its favourite status.
 */
package com.garnolor.android.hoteldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.information.HotelInformationFragment;
import com.garnolor.android.hoteldetail.information.HotelInformationTitleFragment;
import com.garnolor.android.hoteldetail.location.HotelLocationFragment;
import com.garnolor.android.hoteldetail.offer.HotelOfferFragment;

import java.util.Calendar;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ActivityTransitionHelper;
import unnamed.AppComponentProvider;
import unnamed.ChildAccommodationUtils;
import unnamed.CorporateDataProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.HotelDetailSharedElementCallback;
import unnamed.HotelDetailsManager;
import unnamed.NavigationHelper;
import unnamed.OptionsMenuHelper;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingHelper;
import unnamed.TrackingManager;

public class HotelDetailsActivity extends HrsBaseFragmentActivity implements HotelDetailsFragment.HotelPagerListener, HotelDetailsFragment.HotelInformationLoadedCallback, ViewPager.OnPageChangeListener {
    private static final String EXTRA_HOTEL_KEY = "extra_hotel_key";
    private static final String EXTRA_FROM_TIME_STAMP = "extra_from_timestamp";
    private static final String EXTRA_TO_TIME_STAMP = "extra_to_timestamp";
    private static final String EXTRA_SINGLE_ROOMS = "extra_single_rooms";
    private static final String EXTRA_DOUBLE_ROOMS = "extra_double_rooms";
    private static final String EXTRA_IS_CURRENT_LOCATION_KEY = "extra_is_current_location_key";
    private static final String EXTRA_DISTANCE_TO_TARGET_STRING_KEY = "extra_distance_to_target_string_key";
    private static final String EXTRA_TARGET_LOCATION_POI_KEY = "extra_target_location_poi_key";
    private static final String EXTRA_WITH_AVAILABILITIES_MODE = "extra_with_availabilities_mode_key";
    private static final String EXTRA_HOTEL_DETAILS_MODEL_PRELIMINARY = "extra_hotel_details_model_preliminary";
    private static final String EXTRA_EXIT_ON_BACK = "extra_exit_on_back";
    private static final String EXTRA_DIRECT_SEARCH_MODEL_PRELIMINARY = "extra_direct_search";
    private static final String EXTRA_HRS_DEAL_MODE = "extra_hrs_deal_mode";
    private static final String EXTRA_CHILDREN_JSON = "extraChildrenJson";
    private static final String EXTRA_HOTEL_DETAILS_DONT_GO_TO_MAP = "extraDontGoToMap";
    private static final String EXTRA_FAVORITE_STATUS = "favoriteStatus";

    /**
     * Tag under which addHotelDetailsFragment adds the fragment and under which every lookup in
     * this class finds it.
     */
    private static final String KEY_HOTEL_DETAILS_FRAGMENT_TAG = "hotel.detail.fragment.tag";

    /**
     * isCurrentLocation, distanceToTarget and targetLocationPoi are filled by loadIntentExtras and
     * then read by createLoaderArguments.
     */
    public boolean isCurrentLocation;
    public String distanceToTarget;
    public int targetLocationPoi;
    public ActionBar actionBar;
    /**
     * Read from the intent; when true the toolbar home button leaves through finishAfterTransition
     * instead of onBackPressed.
     */
    public boolean exitOnBack = false;
    /**
     * Set as a side effect of createLoaderArguments and read afterward by addHotelDetailsFragment,
     * so that call order must hold.
     */
    public boolean withAvailabilitiesMode = false;
    public OptionsMenuHelper optionsMenuHelper;
    public TabLayout tabLayout;
    public CorporateDataProvider settingsProvider;
    public HotelDetailsManager hotelDetailsManager;
    public TrackingHelper trackingHelper;
    public NavigationHelper navigationHelper;
    public boolean directSearch;
    public boolean hrsDealMode;

    public static Intent createAvailabilityIntent(final Context packageContext, final SearchParameterLocation searchParameterLocation, final String originLocationId, final String locationId, @Nullable HotelDetailsModel hotelDetailsModel,
                                                  Calendar fromDate, Calendar toDate, int numberSingleRooms, int numberDoubleRooms,
                                                  List<HRSHotelChildAccommodationCriterion> listChildAccommodationCriterion,
                                                  boolean isCurrentLocation, Integer numTargetLocationPoi, String distanceToTarget, boolean directSearch, boolean exitOnBack) {
        String hotelKeyNumbers = locationId;
        // An origin id starting with '#' carries the hotel key itself: "#4711" gives "4711";
        // otherwise locationId is used.
        if (originLocationId != null && originLocationId.startsWith("#")) {
            hotelKeyNumbers = originLocationId.substring(1);
        }

        Intent intent = new Intent(packageContext, HotelDetailsActivity.class);
        // Marks availability mode; createLoaderArguments later reads this flag together with the
        // dates and room counts below.
        intent.putExtra(EXTRA_WITH_AVAILABILITIES_MODE, true);
        intent.putExtra(EXTRA_HOTEL_KEY, hotelKeyNumbers);
        intent.putExtra(EXTRA_HOTEL_DETAILS_MODEL_PRELIMINARY, hotelDetailsModel);
        // Both dates must be non-null; they travel as epoch milliseconds.
        intent.putExtra(EXTRA_FROM_TIME_STAMP, fromDate.getTimeInMillis());
        intent.putExtra(EXTRA_TO_TIME_STAMP, toDate.getTimeInMillis());
        intent.putExtra(EXTRA_SINGLE_ROOMS, numberSingleRooms);
        intent.putExtra(EXTRA_DOUBLE_ROOMS, numberDoubleRooms);
        intent.putExtra(EXTRA_IS_CURRENT_LOCATION_KEY, isCurrentLocation);
        intent.putExtra(EXTRA_CHILDREN_JSON, ChildAccommodationUtils.toJson(listChildAccommodationCriterion));
        // Stored as a boxed Integer; loadIntentExtras reads it with getInt, and a null value still
        // sets the key but reads back as -1.
        intent.putExtra(EXTRA_TARGET_LOCATION_POI_KEY, numTargetLocationPoi);
        intent.putExtra(EXTRA_DISTANCE_TO_TARGET_STRING_KEY, distanceToTarget);
        intent.putExtra("extra_search_parameter_location", searchParameterLocation);
        intent.putExtra("extra_location_input_text", originLocationId);
        intent.putExtra(EXTRA_EXIT_ON_BACK, exitOnBack);
        intent.putExtra(EXTRA_DIRECT_SEARCH_MODEL_PRELIMINARY, directSearch);

        return intent;
    }

    public static Intent createIntent(final Context context, final String hotelId, HotelDetailsModel hotelDetailsModel, boolean hrsDealMode, boolean exitOnBack) {
        Intent intent = new Intent(context, HotelDetailsActivity.class);
        // Opens the hotel without dates, room counts or children, so createLoaderArguments falls
        // back to 0 timestamps, -1 rooms and empty JSON; direct search is always set here.
        intent.putExtra(EXTRA_WITH_AVAILABILITIES_MODE, false);
        intent.putExtra(EXTRA_HOTEL_KEY, hotelId);
        intent.putExtra(EXTRA_HOTEL_DETAILS_MODEL_PRELIMINARY, hotelDetailsModel);
        intent.putExtra(EXTRA_HRS_DEAL_MODE, hrsDealMode);
        intent.putExtra(EXTRA_EXIT_ON_BACK, exitOnBack);
        intent.putExtra(EXTRA_DIRECT_SEARCH_MODEL_PRELIMINARY, true);

        return intent;
    }

    @Nullable
    public HotelDetailsModel getHotelDetailsData2() {
        // Returns null until the fragment has been added under its tag.
        HotelDetailsFragment hotelDetailsFragment = (HotelDetailsFragment) getSupportFragmentManager().findFragmentByTag(KEY_HOTEL_DETAILS_FRAGMENT_TAG);
        if (hotelDetailsFragment != null) {
            return hotelDetailsFragment.getHotelDetailsData();
        }
        return null;
    }

    public final void loadIntentExtras() {
        // Assumes the intent has extras; both factory methods always add some.
        Bundle bundle = getIntent().getExtras();
        isCurrentLocation = bundle.getBoolean(EXTRA_IS_CURRENT_LOCATION_KEY, false);
        distanceToTarget = bundle.getString(EXTRA_DISTANCE_TO_TARGET_STRING_KEY, "0");

        // Without the key, targetLocationPoi keeps its field value, 0 on a fresh instance.
        if (bundle.containsKey(EXTRA_TARGET_LOCATION_POI_KEY)) {
            targetLocationPoi = bundle.getInt(EXTRA_TARGET_LOCATION_POI_KEY, -1);
        }

        exitOnBack = bundle.getBoolean(EXTRA_EXIT_ON_BACK, false);
        directSearch = bundle.getBoolean(EXTRA_DIRECT_SEARCH_MODEL_PRELIMINARY, false);
        hrsDealMode = bundle.getBoolean(EXTRA_HRS_DEAL_MODE, false);
        // The preliminary model is null when the caller passed none; it is handed to the manager
        // either way.
        HotelDetailsModel hotelDetailsModel = (HotelDetailsModel) bundle.getSerializable(EXTRA_HOTEL_DETAILS_MODEL_PRELIMINARY);
        hotelDetailsManager.setPreliminaryHotelDetails(hotelDetailsModel);
    }

    public final boolean hasSharedElementTransition() {
        return getIntent().getBooleanExtra("extra_has_shared_element_transition", false);
    }

    public final boolean hasChangedTravelData() {
        HotelDetailsFragment hotelDetailsFragment = (HotelDetailsFragment) getSupportFragmentManager().findFragmentByTag(KEY_HOTEL_DETAILS_FRAGMENT_TAG);
        // False while the fragment has not been added.
        return hotelDetailsFragment != null && hotelDetailsFragment.isChangedTravelData();
    }

    public final HotelDetailsLoader.LoaderArgumentsModel createLoaderArguments() {
        Bundle bundleIntent = getIntent().getExtras();
        // Also stores the mode in the field, since addHotelDetailsFragment reads it after this
        // method returns.
        withAvailabilitiesMode = bundleIntent.getBoolean(EXTRA_WITH_AVAILABILITIES_MODE, false);
        // Missing extras fall back to key "-1", timestamps 0, room counts -1 and an empty children
        // string.
        String hotelKey = bundleIntent.getString(EXTRA_HOTEL_KEY, "-1");
        long startDate = bundleIntent.getLong(EXTRA_FROM_TIME_STAMP, 0);
        long endDate = bundleIntent.getLong(EXTRA_TO_TIME_STAMP, 0);
        int numberSingleRooms = bundleIntent.getInt(EXTRA_SINGLE_ROOMS, -1);
        int numberDoubleRooms = bundleIntent.getInt(EXTRA_DOUBLE_ROOMS, -1);
        String childAccommodationJson = bundleIntent.getString(EXTRA_CHILDREN_JSON, "");
        boolean searchForHRSDealOnly = bundleIntent.getBoolean(EXTRA_HRS_DEAL_MODE, false);

        HotelDetailsLoader.LoaderArgumentsModel loaderArgumentsModel =
                new HotelDetailsLoader.LoaderArgumentsModel(withAvailabilitiesMode, hotelKey, startDate, endDate,
                                                            numberSingleRooms, numberDoubleRooms, isCurrentLocation,
                                                            targetLocationPoi, distanceToTarget, withAvailabilitiesMode,
                                                            childAccommodationJson, settingsProvider.getCorporateData(),
                                                            searchForHRSDealOnly);

        return loaderArgumentsModel;
    }

    public final void setupToolbarAndTabLayout() {
        setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.Hotel_Detail_Title);
        }
        tabLayout = (TabLayout) findViewById(R.id.hotel_details_tab_layout);
    }

    public final void setupOptionsMenuHint() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);

        // Runs later on the toolbar's message queue rather than immediately; when no menu item
        // view is found the hint is skipped.
        toolbar.post(() -> {
            // After the toolbar has measured its menu items we can get the menu item view.
            View view = findLastActionMenuItem(toolbar);
            if (view != null) {
                optionsMenuHelper.showOptionsMenuHint(this, view);
            }
        });
    }

    public final View findLastActionMenuItem(Toolbar toolbar) {
        View view = null;
        // Returns the last item of the first ActionMenuView in the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                // An empty ActionMenuView gives index -1, for which getChildAt returns null, so
                // the caller shows no hint.
                int last = ((ViewGroup) child).getChildCount() - 1;
                view = ((ActionMenuView) child).getChildAt(last);
                break;
            }
        }
        return view;
    }

    public final void putFavoriteStatus(final Intent data) {
        HotelDetailsFragment hotelDetailsFragment = (HotelDetailsFragment) getSupportFragmentManager().findFragmentByTag(KEY_HOTEL_DETAILS_FRAGMENT_TAG);
        if (hotelDetailsFragment != null) {
            // No extra is written when the fragment is missing, so the caller receives no
            // favourite status.
            data.putExtra(EXTRA_FAVORITE_STATUS, hotelDetailsFragment.isFavoriteHotel());
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The result is set before super.finish so that it reaches the caller; the activity
        // transition is applied after finishing.
        intent.putExtra(EXTRA_HOTEL_DETAILS_DONT_GO_TO_MAP, hasChangedTravelData());
        putFavoriteStatus(intent);
        setResult(Activity.RESULT_OK, intent);
        super.finish();

        ActivityNavigator.applyActivityTransition(this, trackingHelper);
    }

    @Override
    public void finishAfterTransition() {
        boolean dontGoToMap = hasChangedTravelData();
        // The shared element return is used only when the activity was opened with one and at
        // least one fragment produced transition names; the && skips the refresh entirely when
        // there is no shared element.
        boolean createdTransitionName = hasSharedElementTransition() && refreshFragmentTransitionNames(dontGoToMap);

        if (createdTransitionName) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_HOTEL_DETAILS_DONT_GO_TO_MAP, dontGoToMap);
            putFavoriteStatus(intent);
            // Tells the caller that a shared element return follows; the finish() fallback below
            // leaves this extra out.
            intent.putExtra("sharedtransitionEnabled", true);
            setResult(Activity.RESULT_OK, intent);
            super.finishAfterTransition();
        }
        else {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Forwards to every fragment the manager lists, skipping null entries.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation runs first, then a Back click is tracked; the home button path in
        // onOptionsItemSelected tracks the same event.
        super.onBackPressed();
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 1, "Back");

        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        ActivityNavigator.applyActivityTransition(this, trackingHelper);

        if (savedInstanceState == null) {
            // Only a fresh start postpones the enter transition; onHotelInformationLoaded or the
            // timer below starts it again.
            ActivityTransitionHelper.postponeEnterTransition(this);
        }

        setContentView(R.layout.new_hotel_details_activity);

        setupToolbarAndTabLayout();

        // Order matters: loadIntentExtras fills the fields createLoaderArguments reads, and
        // createLoaderArguments sets withAvailabilitiesMode before addHotelDetailsFragment uses
        // it.
        loadIntentExtras();

        addHotelDetailsFragment(createLoaderArguments());

        if (savedInstanceState == null && hasSharedElementTransition()) {
            Handler handler = new Handler();
            // With a shared element, the postponed transition starts after at most 1000 ms even if
            // the hotel information has not arrived; without one, only onHotelInformationLoaded
            // starts it.
            handler.postDelayed(() -> ActivityTransitionHelper.startPostponedEnterTransition(this), 1000L);
        }

        if (hasSharedElementTransition()) {
            // Unlike the postponement, the shared element transition and callback are set again on
            // every creation, including after recreation.
            Transition nameTransition = TransitionInflater.from(this).inflateTransition(R.transition.shared_hotel_detail_transition);
            getWindow().setSharedElementEnterTransition(nameTransition);
            setEnterSharedElementCallback(new HotelDetailSharedElementCallback(getIntent()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean menuCreated = super.onCreateOptionsMenu(menu);
        // The hint is set up again each time the options menu is created.
        setupOptionsMenuHint();
        return menuCreated;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Both branches track exactly one Back click: here directly, otherwise inside
            // onBackPressed.
            if (exitOnBack) {
                Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 1, "Back");

                TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
                finishAfterTransition();
            }
            else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll step, and each time it removes the icon from all tabs.
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setIcon((Drawable) null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int changeState) {

    }

    @Override
    public void onPageSelected(int index) {

    }

    /*
     * Refreshes the shared element transition names of the detail fragments.
     */
    public final boolean refreshFragmentTransitionNames(boolean dontGoToMap) {
        // Only top-level fragments are checked; title fragments are reached through their parent's
        // child manager in refreshTitleFragment.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean refreshTransitionNamesResult = false;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                boolean result = false;
                if (fragment instanceof HotelLocationFragment) {
                    HotelLocationFragment hotelLocationFragment = (HotelLocationFragment) fragment;
                    result = hotelLocationFragment.refreshTransitionNames(dontGoToMap);
                }
                else if (fragment instanceof HotelOfferFragment) {
                    result = refreshTitleFragment(fragment, R.id.hotel_offer_title_fragment, dontGoToMap);
                }
                else if (fragment instanceof HotelInformationFragment) {
                    result = refreshTitleFragment(fragment, R.id.hotel_information_title_fragment, dontGoToMap);
                }
                // The non-short-circuit |= keeps visiting all fragments, and the result is true if
                // any one of them refreshed names.
                refreshTransitionNamesResult |= result;
            }
        }
        return refreshTransitionNamesResult;
    }

    @Override
    public void onHotelInformationLoaded(String title, Calendar startDate, Calendar endDate) {
        // Starts the postponed enter transition, possibly before the one-second fallback in
        // onCreate fires.
        ActivityTransitionHelper.startPostponedEnterTransition(this);
        if (actionBar != null) {
            actionBar.setTitle(title);
            // The subtitle with the stay period is set only when both dates are known; otherwise
            // any earlier subtitle stays.
            if (startDate != null && endDate != null) {
                String startCalendarString = ActivityNavigator.formatDate(this, startDate);
                String endCalendarString = ActivityNavigator.formatDate(this, endDate);

                actionBar.setSubtitle(getString(R.string.hotel_offer_period, startCalendarString, endCalendarString));
            }
        }
    }

    public final void addHotelDetailsFragment(HotelDetailsLoader.LoaderArgumentsModel args) {
        FragmentManager fragmentHost = getSupportFragmentManager();
        HotelDetailsFragment hotelDetailsFragment =
                (HotelDetailsFragment) fragmentHost.findFragmentByTag(KEY_HOTEL_DETAILS_FRAGMENT_TAG);

        // After recreation the restored fragment is found by tag and kept, so the newly built
        // arguments are not used.
        if (hotelDetailsFragment == null) {
            hotelDetailsFragment = HotelDetailsFragment.newInstance(withAvailabilitiesMode, hrsDealMode, directSearch, args);
            FragmentTransaction fragmentTransaction = fragmentHost.beginTransaction();
            // replace removes anything else in the container before adding the fragment under its
            // tag.
            fragmentTransaction.replace(R.id.fragment_container, hotelDetailsFragment, KEY_HOTEL_DETAILS_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void setupViewPager(ViewPager viewPager) {
        if (tabLayout != null) {
            // The tabs are rebuilt from the pager's adapter, so the custom title view is applied
            // to each tab only after this call.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.view_tab_title_layout);
                }
            }
        }

        // Removing first keeps this activity registered once even when setupViewPager is called
        // repeatedly.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public final boolean refreshTitleFragment(Fragment fragment, int titleFragmentId, boolean dontGoToMap) {
        boolean result = false;
        // Looks up the title fragment by its container id in the given fragment's child manager;
        // if it is absent, false is returned.
        HotelInformationTitleFragment hotelInformationTitleFragment = (HotelInformationTitleFragment) fragment.getChildFragmentManager().findFragmentById(titleFragmentId);
        if (hotelInformationTitleFragment != null) {
            result = hotelInformationTitleFragment.refreshTransitionNames(dontGoToMap);
        }
        return result;
    }
}
