/*
 * Shows hotel deals together with a MyHrs teaser, using a pager or a list, whichever view the
 * inflated layout contains. Two loaders feed it: a cursor loader for the favorite with the highest
 * _id, and a deals loader started on the activity in onStart. The deals loader keeps at most
 * MAX_VISIBLE_DEALS and reports how many more there are. A reservation use case runs on each start
 * and after each sync broadcast, and every result rebuilds the teaser through initMyHrsTeaser. A
 * remote config result turns on Christmas mode, which swaps the footer decorations and prepares a
 * bell sound that plays when the swipe rotation reaches its angle. Receivers are registered in
 * onResume and removed in onPause, and the media player is released in onDestroy.
 */
package com.garnolor.android.hrsdeals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.ParcelableHotel;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.tracking.gtm.HotelListScreenOrigin;
import com.garnolor.android.common.widget.SensitiveListView;
import com.garnolor.android.hrsdeals.teaser.MyHrsTeaserView;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.SwipeRotateAnimator;
import unnamed.ClickListenerFactory;
import unnamed.QueryBuilder;
import unnamed.DealHotelModelMapper;
import unnamed.DealSelectListener;
import unnamed.DealsLoader;
import unnamed.DealsManager;
import unnamed.DepthPageTransformer;
import unnamed.FeatureFlags;
import unnamed.FurtherDealsClickListener;
import unnamed.HotelDetailsModelBuilder;
import unnamed.HotelDetailsNavigator;
import unnamed.ListUtils;
import unnamed.LoadNextReservationUseCase;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.ReservationActionHandler;
import unnamed.MyHrsTeaserData;
import unnamed.RemoteConfigHelper;
import unnamed.Reservation;
import unnamed.ShareIntentFactory;
import unnamed.TeaserListAdapter;
import unnamed.UseCaseExecutor;
import unnamed.TrackingPreferences;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Acts as its own deal-select, further-deals, favorites-cursor and bell-rotation listener, so the
 * pager, the adapter and the animators all call back into this instance.
 */
public class DealTeasingFragment extends BaseDiFragment implements DealSelectListener, FurtherDealsClickListener, LoaderManager.LoaderCallbacks<Cursor>, SwipeRotateAnimator.RotateAnimationListener {

    public static final String TAG = DealTeasingFragment.class.getSimpleName();
    public static final String MORE_DEALS_VIEW_TAG = "MoreDealsViewTag";

    /**
     * Deals past this count are only counted, not shown: for 7 loaded deals, 4 are shown and 3 are
     * reported as further deals.
     */
    public static final int MAX_VISIBLE_DEALS = 4;

    /**
     * onCreate dereferences the use case fields below, so they must be set by inject() in onAttach
     * before onCreate runs.
     */
    public MyHrsAccountManager myHrsAccountManager;
    public TrackingPreferences trackingPreferences;
    public DealsManager dealsManager;
    public LoadNextReservationUseCase loadNextReservationUseCase;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    /**
     * Non-null only in Christmas mode. It is released and replaced each time a config result
     * arrives, and released again in onDestroy.
     */
    public MediaPlayer mPlayer;
    /**
     * These two fields feed the teaser only while the user is logged in; getMyHrsTeaserData skips
     * them otherwise.
     */
    public ParcelableHotel latestFavoriteHotel;
    public Reservation latestReservation;

    public DealsPager teaserPager;
    public FrameLayout teaserListHeader;
    public SensitiveListView teaserList;
    public TeaserListAdapter teaserListAdapter;

    public DealTeasingFragment.LoginStateChangedReceiver loginStateChangedReceiver;
    /**
     * Stays false until the remote config callback runs, so a footer built before then starts with
     * the non-Christmas decorations.
     */
    public boolean isChristmas;

    public UseCaseExecutor useCaseExecutor;

    /**
     * Used on this fragment's own loader manager, while the deals loader uses id 0 on the
     * activity's loader manager, so the two ids never clash.
     */
    public static final int LOADER_ID_LATEST_FAVORITE = 1;

    public BroadcastReceiver syncResultBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished sync may change reservations, so the use case is run again and its result
            // reaches handleNextReservation.
            useCaseExecutor.execute(loadNextReservationUseCase);
        }

    };

    @Override
    public void shareDeal(Deal deal) {

        // Only the deal's city and hotel id go into the share intent.
        Intent shareIntent = ShareIntentFactory.createDealShareIntent(getContext(), deal.getCity(), deal.getHotelId());
        ShareIntentFactory.startShareActivity(getActivity(), shareIntent);
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, so the dependency fields are already set when the
        // base attach logic and then onCreate run.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds each result of the reservation use case to handleNextReservation; this must happen
        // before build, which fixes the executor's set of use cases.
        useCaseExecutorBuilder.addUseCase(loadNextReservationUseCase, reservation -> handleNextReservation(reservation));
        useCaseExecutor = useCaseExecutorBuilder.build(this);

        // Starts or reattaches the favorites cursor loader, whose callbacks are onCreateLoader and
        // onLoadFinished below.
        getLoaderManager().initLoader(LOADER_ID_LATEST_FAVORITE, null, this);

        // Created here but registered only between onResume and onPause.
        loginStateChangedReceiver = new LoginStateChangedReceiver();
    }

    private void handleNextReservation(Reservation latestReservation) {
        // Stores the reservation first, because initMyHrsTeaser reads it back through
        // getMyHrsTeaserData.
        this.latestReservation = latestReservation;
        initMyHrsTeaser();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows with _id above 0, newest _id first. The LIMIT 1 is placed inside the order
        // clause, so at most one row comes back.
        return QueryBuilder.newBuilder()
                .select("*")
                .where("_id")
                .greaterThan("0")
                .orderBy("_id DESC LIMIT 1")
                .build().createLoader(getActivity(), MyHrsContentProvider.FAVORITES_CONTENT_URI);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor clears the favorite, so a removed favorite disappears from the teaser on
        // the next rebuild.
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so the
            // provider must expose all of these columns.
            final String hotelKey = cursor.getString(cursor.getColumnIndexOrThrow("hotel_key"));
            final String hotelName = cursor.getString(cursor.getColumnIndexOrThrow("hotel_name"));
            final String street = cursor.getString(cursor.getColumnIndexOrThrow("street"));
            final String city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
            final String district = cursor.getString(cursor.getColumnIndexOrThrow("district"));
            final String postalCode = cursor.getString(cursor.getColumnIndexOrThrow("postalcode"));
            final String mainMediaUrl = cursor.getString(cursor.getColumnIndexOrThrow("main_media_url"));
            final int category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
            final int utcOffsetMinutes = cursor.getInt(cursor.getColumnIndexOrThrow("utc_offset"));
            final double averageRating = cursor.getDouble(cursor.getColumnIndexOrThrow("average_rating"));
            ParcelableHotel.Builder builder = new ParcelableHotel.Builder();
            builder.setHotelKey(hotelKey);
            builder.setHotelName(hotelName);
            builder.setStreet(street);
            builder.setCity(city);
            builder.setDistrict(district);
            builder.setPostalCode(postalCode);
            builder.setMainMediaUrl(mainMediaUrl);
            builder.setCategory(category);
            builder.setUtcOffsetMinutes(utcOffsetMinutes);
            builder.setAverageRating(averageRating);
            latestFavoriteHotel = builder.build();
        } else {
            latestFavoriteHotel = null;
        }
        // Runs for both branches, so the teaser always reflects the latest query result.
        initMyHrsTeaser();
    }

    /**
     * The cursor is never stored in a field, so nothing has to be released here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    @SuppressWarnings ("ConstantConditions")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.jolo_view_deal_teaser_fragment, container, false);
    }

    /**
     * Rebuilds the teaser when a login-changed broadcast arrives, because login state decides
     * which data the teaser shows.
     */
    public class LoginStateChangedReceiver extends BroadcastReceiver  {

        @Override
        public void onReceive(Context context, Intent intent) {
            initMyHrsTeaser();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Either view may be null, depending on which one the layout holds. The init methods and
        // loader callbacks check for that before using them.
        teaserPager = (DealsPager) view.findViewById(R.id.teaser_pager);
        teaserList = (SensitiveListView) view.findViewById(R.id.teaser_list);

        initViewPager();
        initListView();

        // Builds a first teaser from whatever favorite and reservation are already loaded; later
        // results rebuild it.
        initMyHrsTeaser();

        final MyHrsTeaserView.TeaserPreferences teaserPreferences = new MyHrsTeaserView.TeaserPreferences(getActivity());
        // The text index advances only on a fresh creation, not when state is restored, so a
        // rotation keeps the same teaser text.
        if (savedInstanceState == null) {
            teaserPreferences.incrementTextIndex();
        }

        fetchChristmasConfig();

    }

    /**
     * All four decorations are hidden first, so calling this again after the Christmas flag
     * changes leaves only one bell-or-label and pin pair visible.
     */
    private void configureMoreDealsView(boolean isIndeedChristmas, View view) {
        view.findViewById(R.id.christmas_bell).setVisibility(View.GONE);
        view.findViewById(R.id.christmas_pin).setVisibility(View.GONE);
        view.findViewById(R.id.percentage_label).setVisibility(View.GONE);
        view.findViewById(R.id.percentage_pin).setVisibility(View.GONE);

        View bellOrLabel;
        View pinOrNone;
        SwipeRotateAnimator bellRotateAnimator;
        if (isIndeedChristmas) {
            bellOrLabel = view.findViewById(R.id.christmas_bell);
            pinOrNone = view.findViewById(R.id.christmas_pin);
            bellRotateAnimator = new SwipeRotateAnimator(bellOrLabel);
            // Only the Christmas bell gets this fragment as rotation listener, so only that branch
            // can trigger playBellSound.
            bellRotateAnimator.setRotateAnimationListener(this);
        } else {
            bellOrLabel = view.findViewById(R.id.percentage_label);
            pinOrNone = view.findViewById(R.id.percentage_pin);
            bellRotateAnimator = new SwipeRotateAnimator(bellOrLabel);
        }
        bellOrLabel.setVisibility(View.VISIBLE);
        pinOrNone.setVisibility(View.VISIBLE);

        // Swipes on the list now drive the rotation of whichever decoration was chosen above.
        teaserList.setOnSensitiveViewPagerSwipeListener(bellRotateAnimator);

    }

    private void initListView() {
        if (teaserList != null) {
            // The header is an empty, non-selectable placeholder; initMyHrsTeaser fills it and
            // clears it on each rebuild.
            teaserListHeader = new FrameLayout(getActivity());
            teaserList.addHeaderView(teaserListHeader, null, false);
            // The adapter starts without a cursor; deals arrive later through setDeals in the
            // deals loader callback.
            teaserListAdapter = new TeaserListAdapter(getActivity(), null);
            teaserList.setAdapter(teaserListAdapter);
            teaserListAdapter.setDealSelectListener(this);
            teaserList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView absListView, final int newState) {
                    //nothing to do
                }

                @Override
                public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    //ignoring rows with different heights in list
                    if (teaserList != null) {
                        // A list that cannot scroll has no offset to report, and this also avoids
                        // reading a child that may not exist.
                        if (teaserList.getMaxScrollAmount() == 0) {
                            return;
                        }
                        View child = absListView.getChildAt(0);
                        // Treats every row as having the first child's height: first visible
                        // position 2, height 300 and top -50 give 2 * 300 + 50 = 650.
                        final float x = (absListView.getFirstVisiblePosition() * child.getHeight()) - child.getTop();
                        teaserList.setCurrentX(x);
                    }
                }
            });
        }
    }

    private void initViewPager() {
        if (teaserPager != null) {
            // Touch stays disabled until the deals loader delivers data and enables it.
            teaserPager.setViewPagerViewType(0);
            DepthPageTransformer depthPageTransformer = new DepthPageTransformer();
            teaserPager.getPager().setPageTransformer(true, depthPageTransformer);
            teaserPager.setDealSelectListener(this);
            teaserPager.setFurtherDealsButtonClicked(this);
            teaserPager.setTouchEnabled(false);
            teaserPager.setBellRotateAnimationListener(this);
        }
    }

    @Override
    public void onDealSelected(Deal deal) {
        // Null and sold-out deals are ignored, so tapping them does nothing.
        if (deal != null && !deal.isSoldout()) {
            // The list origin is recorded before navigating, so the details screen can read it.
            trackingPreferences.getScreenOrigins().setHotelListOrigin(HotelListScreenOrigin.DEALS);
            final String hotelKey = deal.getHotelId();
            final HotelDetailsModel hotelDetailsModel = DealHotelModelMapper.toHotelDetailsModel(deal);
            HotelDetailsNavigator.openDeal(getActivity(), 100, hotelKey, hotelDetailsModel, false, HotelDetailsScreenOrigin.UNSPECIFIED);
        }
    }

    @Override
    public void onFurtherDealsButtonClicked() {
        Intent intent = new Intent(getActivity(), DealActivity.class);
        ActivityNavigator.startActivity(getActivity(), intent);
    }

    /**
     * isLoggedIn is read for the flag and again for the branch. Reservation and favorite are added
     * only when logged in, and stay unset otherwise.
     */
    private MyHrsTeaserData getMyHrsTeaserData() {
        MyHrsTeaserData myHrsTeaserData = new MyHrsTeaserData();
        myHrsTeaserData.setLoggedIn(myHrsAccountManager.isLoggedIn());
        // Five general and two business teaser texts; the index kept in TeaserPreferences picks
        // among them.
        String[] teaserTexts = new String[] {
                getString(R.string.MyHrs_Teaser_Text_1),
                getString(R.string.MyHrs_Teaser_Text_2),
                getString(R.string.MyHrs_Teaser_Text_3),
                getString(R.string.MyHrs_Teaser_Text_4),
                getString(R.string.MyHrs_Teaser_Text_5),
                getString(R.string.MyHrs_Business_Teaser_Text_1),
                getString(R.string.MyHrs_Business_Teaser_Text_2)
        };

        myHrsTeaserData.setTeaserTexts(teaserTexts);

        if (myHrsAccountManager.isLoggedIn()) {
            myHrsTeaserData.setLatestReservation(latestReservation);

            myHrsTeaserData.setLatestFavoriteHotel(latestFavoriteHotel);
        }
        return myHrsTeaserData;
    }

    private void initMyHrsTeaser() {
        // Loader, use case and broadcast callbacks can arrive after the fragment has left its
        // activity, so rebuilding is skipped then.
        if (getActivity() != null && !isDetached()) {
            final ReservationActionHandler reservationClickHandler = new ReservationActionHandler(getActivity(), getChildFragmentManager());
            final MyHrsTeaserData teaserData = getMyHrsTeaserData();

            if (teaserList != null && teaserListHeader != null) {
                // Clearing first makes repeated rebuilds replace the header teaser instead of
                // stacking copies.
                teaserListHeader.removeAllViews();
                if (teaserData.shouldShowTeaser()) {
                    MyHrsTeaserView teaserView = new MyHrsTeaserView(getActivity(), teaserData, reservationClickHandler);
                    MyHrsTeaserListener myHrsTeaserListener = new MyHrsTeaserListener();
                    teaserView.setOnMyHrsLoginClickListener(myHrsTeaserListener);
                    teaserView.setOnFavoriteClickListener(myHrsTeaserListener);
                    teaserListHeader.addView(teaserView);
                }
            }

            if (teaserPager != null) {
                teaserPager.setMyHrsTeaserData(teaserData);
                teaserPager.setMyHrsTeaserListener(new MyHrsTeaserListener());
                teaserPager.setMyHrsReservationClickHandler(reservationClickHandler);
                // The pager is only ever made visible here, never hidden; the deals loader also
                // shows it once deals arrive.
                if (teaserData.shouldShowTeaser()) {
                    teaserPager.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * One listener type serves the header teaser view and the pager, turning login taps and
     * favorite taps into navigation.
     */
    public class MyHrsTeaserListener implements MyHrsTeaserView.LoginClickListener, MyHrsTeaserView.FavoriteClickListener, DealsPager.MyHrsTeaserListener {

        @Override
        public void onLoginClick() {
            Intent intent = new Intent(getActivity(), MyHrsLoginActivity.class);
            // The extra tells the login screen that it was opened from the deals teaser.
            intent.putExtra("loginHrsOrigin", "loginOriginDealsTeaser");
            ActivityNavigator.startActivity(getActivity(), intent);
        }

        @Override
        public void onFavoriteClick(ParcelableHotel favoriteHotel) {
            // Copies the stored favorite field by field into a details model, so the details
            // screen can show it before loading more.
            HotelDetailsModelBuilder builder = new HotelDetailsModelBuilder();
            builder.setHotelKey(favoriteHotel.getHotelKey());
            builder.setHotelName(favoriteHotel.getHotelName());
            builder.setCity(favoriteHotel.getCity());
            builder.setDistrict(favoriteHotel.getDistrict());
            builder.setPostalCode(favoriteHotel.getPostalCode());
            builder.setStreet(favoriteHotel.getStreet());
            builder.setUtcOffsetMinutes(favoriteHotel.getUtcOffsetMinutes());
            builder.setAverageRating(favoriteHotel.getAverageRating());
            builder.setCategory(favoriteHotel.getCategory());
            builder.setMainMediaUrl(favoriteHotel.getMainMediaUrl());
            HotelDetailsModel hotelDetailsModel = builder.build();
            HotelDetailsNavigator.openHotelDetails(getActivity(), 100, favoriteHotel.getHotelKey(), hotelDetailsModel, null, false, HotelDetailsScreenOrigin.FAVORITES);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // forceLoad makes the deals load again on every start. The loader is destroyed after each
        // result, so the next initLoader creates a new one.
        getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback).forceLoad();

        // Reloads the next reservation on each start; its result rebuilds the teaser.
        useCaseExecutor.execute(loadNextReservationUseCase);

        initMyHrsTeaser();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Pending config requests tagged with TAG are resumed here and cancelled in onPause, so
        // the callback does not reach a paused fragment.
        RemoteConfigHelper.resumeRequests(TAG, this);
        if (getActivity() != null) {
            final IntentFilter filter = new IntentFilter("myhrs.loginchanged");
            // Registration is paired with the unregister calls in onPause, so broadcasts reach the
            // fragment only while it is resumed.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginStateChangedReceiver, filter);

            final IntentFilter filter2 = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncResultBroadcastReceiver, filter2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteConfigHelper.cancelRequests(TAG);
        if (getActivity() != null) {
            // Both receivers are unregistered, matching the two registrations in onResume.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginStateChangedReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncResultBroadcastReceiver);
        }
    }

    /**
     * Callbacks for the deals loader, kept in a field so that onStart can pass the same instance
     * each time.
     */
    public final LoaderManager.LoaderCallbacks<List<Deal>> mLoaderCallback = new LoaderManager.LoaderCallbacks<List<Deal>>() {

        @Override
        public void onLoadFinished(final Loader<List<Deal>> loader, final List<Deal> hrsDeals) {
            // Results that arrive after the fragment has left its activity are dropped.
            if (getActivity() == null) {
                return;
            }
            // A null or empty list leaves the views unchanged, but the loader below is still
            // destroyed.
            if (hrsDeals != null && hrsDeals.size() >= 1) {
                List<Deal> visibleDeals = new ArrayList<>(ListUtils.take(hrsDeals, MAX_VISIBLE_DEALS));
                // For 2 loaded deals, 2 are visible and 0 are further; for 10, 4 are visible and 6
                // are further.
                int numberOfFurtherDeals = hrsDeals.size() - visibleDeals.size();
                if (teaserPager != null) {
                    // The pager receives the count of further deals, not the full total.
                    teaserPager.setTotalNumberOfDeals(numberOfFurtherDeals);
                    teaserPager.setDeals(visibleDeals);
                    teaserPager.setVisibility(View.VISIBLE);
                    teaserPager.setTouchEnabled(true);
                } else if (teaserList != null) {
                    if (teaserListAdapter != null) {
                        teaserListAdapter.setDeals(visibleDeals);
                        // The footer is added only once; later loads only swap the adapter's
                        // deals.
                        if (teaserList.getFooterViewsCount() == 0) {
                            View queenViewMoreDeals = LayoutInflater.from(getActivity()).inflate(R.layout.jolo_view_more_deals, teaserList, false);
                            queenViewMoreDeals.setTag(MORE_DEALS_VIEW_TAG);
                            queenViewMoreDeals.findViewById(R.id.explore_now_button).setOnClickListener(ClickListenerFactory.create(view -> onFurtherDealsButtonClicked()));

                            TextView textFirstLine = (TextView) queenViewMoreDeals.findViewById(R.id.more_deals_text_first_line);
                            TextView textSecondLine = (TextView) queenViewMoreDeals.findViewById(R.id.more_deals_text_second_line);
                            // The formatted resource must yield at least two lines, since both
                            // index 0 and index 1 are read.
                            String[] dealsTextLines = String.format(getResources().getString(R.string.Deal_More_Deals_Available_Text), numberOfFurtherDeals).split("\\r?\\n");

                            textFirstLine.setText(dealsTextLines[0]);
                            textSecondLine.setText(dealsTextLines[1]);
                            // Uses the current flag; if the config arrives later,
                            // onChristmasConfigFetched finds this footer by its tag and
                            // reconfigures it.
                            configureMoreDealsView(isChristmas, queenViewMoreDeals);
                            teaserList.addFooterView(queenViewMoreDeals, null, false);
                        }
                    }
                }
            }

            if (getActivity() != null) {
                // Destroying loader 0 lets the next onStart create and force a new load.
                getActivity().getSupportLoaderManager().destroyLoader(0);
            }
        }

        @Override
        public Loader<List<Deal>> onCreateLoader(final int id, final Bundle args) {
            // Built with this fragment's injected dealsManager, so the callbacks must not be used
            // before injection.
            return new DealsLoader(getActivity(), null, dealsManager);
        }

        @Override
        public void onLoaderReset(final Loader<List<Deal>> loader) {
            //nothing to do..
        }
    };

    private void onChristmasConfigFetched(boolean isIndeedChristmas) {
        isChristmas = isIndeedChristmas;
        // Releases any earlier player first, so a repeated config result does not leak a native
        // player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (isIndeedChristmas) {
            // MediaPlayer.create returns null on failure, and playBellSound checks for null before
            // using the player.
            mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.bell);
        }

        if (teaserPager != null) {
            teaserPager.setChristmas(isIndeedChristmas);
        }
        if (teaserListAdapter != null) {
            // Looks the footer up by its tag, because the callback keeps no reference to it.
            View queenViewMoreDeals = teaserList.findViewWithTag(MORE_DEALS_VIEW_TAG);
            // the footer only exists once deals have been loaded
            if (queenViewMoreDeals != null) {
                configureMoreDealsView(isIndeedChristmas, queenViewMoreDeals);
            }
        }
    }

    private void fetchChristmasConfig() {
        // The remote value comes back as a Boolean. On failure the fallback reads the local
        // christmas feature flag, and the callback reaches the fragment through a cast.
        RemoteConfigHelper.requestConfig(getContext(), "checkChristmasConfig", DealTeasingFragment.class, Boolean.class)
                .setFallback((activity, constraints, cause) -> FeatureFlags.isEnabled("christmas"))
                .setCallback((fragment, isChristmas) -> ((DealTeasingFragment) fragment).onChristmasConfigFetched(isChristmas))
                .execute(null, TAG);
    }

    /**
     * A bell that is already playing restarts from the beginning instead of overlapping. Player
     * state errors are logged rather than thrown.
     */
    public void playBellSound() {
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.seekTo(0);
                } else {
                    mPlayer.start();
                }
            }
        } catch (Exception e) {
            Log2.error(TAG, e.toString());
        }
    }

    @Override
    public void onBellSoundAngleReached() {
        playBellSound();
    }

    @Override
    public void onDestroy() {
        // Releases the native player before the fragment is destroyed; the field is cleared so
        // later calls skip it.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

}
