/*
 * Shows deals in a grid whose first item spans the whole row, loading them through a DealsLoader
 * and passing them to a DealsPresentationModel. onResume builds a key from the default locale and
 * currency and restarts the loader only when that key differs from the one used for the last load.
 * The list then goes to the model in onLoadFinished, and the model reports back through
 * onPropertyChanged, where the fragment toggles its views, binds the adapter and sends the first
 * tracking. The model also calls back for strings, detail screens, sharing and the secret-deal
 * dialog. Scrolling tracks further batches of twenty hotels, and a background job keyed by TAG,
 * cancelled in onPause, decides whether snowfall is shown.
 */
package com.garnolor.android.hrsdeals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.settings.SettingsChangeObserver;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.criteo.CriteoMetaData;
import com.garnolor.android.common.tracking.gtm.GTMListItemProduct;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.tracking.gtm.HotelListScreenOrigin;
import com.garnolor.android.common.widget.AnimatingAdapterWrapper;
import com.jetradarmobile.snowfall.SnowfallView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityNavigator;
import androidx.loader.app.LoaderManager;
import unnamed.DealsAdapter;
import unnamed.DealsLoader;
import androidx.loader.content.Loader;
import unnamed.AppPreferences;
import unnamed.AnalyticsHelper;
import unnamed.FeatureFlags;
import unnamed.TrackingManager;
import unnamed.ShareIntentFactory;
import unnamed.TaskFactory;
import unnamed.HotelDetailsNavigator;
import unnamed.DealHotelModelMapper;
import unnamed.TaskBuilder;
import unnamed.TrackingPreferences;
import unnamed.StringUtils;
import unnamed.TaskResultHandler;
import unnamed.ClickListenerFactory;
import unnamed.DealsManager;
import unnamed.PropertyListener;
import unnamed.TaskFunction;
import unnamed.MyHrsAccountManager;

/**
 * Shows a list of all available {@link com.garnolor.android.common.model.Deal}s.
 */
public class DealsFragment extends BaseSideMenuFragment implements PropertyListener, DealsPresentationModel.Navigator, DealsPresentationModel.DealsStringProvider {

    public static final String TAG = DealsFragment.class.getSimpleName();

    /**
     * Bundle key under which startDealsLoader passes the language to onCreateLoader.
     */
    public static final String LANGUAGE_BUNDLE_EXTRA = "targetLanguage";

    /**
     * Single id for the deals loader; restartLoader and destroyLoader both use it.
     */
    public static final int DEALS_LOADER_ID = 0x01;

    public RecyclerView dealsList;

    public DealsAdapter dealsAdapter;

    public DealsPresentationModel dealsModel;

    public View progressView;

    public View errorView;

    public View emptyView;

    public Context appCtx;

    /**
     * Stays null when the launching intent has no "deal_language" extra, and the loader then
     * receives a null language.
     */
    public String targetDealsLanguage;

    /**
     * Locale plus currency key of the last started load, compared in onResume; it is not saved in
     * instance state, so a recreated fragment loads again.
     */
    public String configUsedByLoader;

    public TrackingPreferences trackingPreferences;

    public MyHrsAccountManager myHrsAccountManager;

    public TrackingManager trackingManager;

    public DealsManager dealsManager;

    public SnowfallView snowFallView;

    public static final String STRING_SPACE = " ";

    public static final String STRING_NEW_LINE = "\n";

    /**
     * Use this method to create new Fragment instances.
     *
     * @return the new instance of this Fragment.
     */
    public static DealsFragment newInstance() {
        return new DealsFragment();
    }

    @Override
    public int getActionBarLogo() {
        return R.drawable.hrs_deals_logo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FIRST, initialize dependency injection, then call super.onCreate
        inject();
        super.onCreate(savedInstanceState);

        // Grab the deal language from the intent
        if (getActivity().getIntent().hasExtra("deal_language")) {
            targetDealsLanguage = getActivity().getIntent().getStringExtra("deal_language");
        }

        // Create the DealsPresentationModel
        dealsModel = new DealsPresentationModel(this, this, myHrsAccountManager);
        // The fragment is the model's observer, so every model change arrives in
        // onPropertyChanged.
        dealsModel.setObserver(this);
        appCtx = getActivity().getApplicationContext();
        // Marks later hotel list screens as reached from the deals page.
        trackingPreferences.getScreenOrigins().setHotelListOrigin(HotelListScreenOrigin.DEALS);
    }

    public final LoaderManager.LoaderCallbacks<List<Deal>> mLoaderCallback = new LoaderManager.LoaderCallbacks<List<Deal>>() {

        @Override
        public Loader<List<Deal>> onCreateLoader(int id, Bundle args) {
            // Without args the loader gets a null language.
            String targetLanguage = (args!=null)? args.getString(LANGUAGE_BUNDLE_EXTRA) : null;
            return new DealsLoader(getActivity(),targetLanguage,dealsManager);
        }

        @Override
        public void onLoadFinished(Loader<List<Deal>> loader, List<Deal> data) {
            // The result can arrive after the fragment has been detached, when there is no
            // activity to show it in.
            if (getActivity()==null) {
                return;
            }
            dealsModel.setDeals(data);
            if (getActivity()!=null) {
                // Drops the loader once its result is handed over, so each later load goes through
                // restartLoader with a new DealsLoader.
                getActivity().getSupportLoaderManager().destroyLoader(DEALS_LOADER_ID);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Deal>> loader) {
            // not used
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // reattach to the background jobs started under this tag
        TaskFactory.register(TAG, this);
        // The key joins locale and currency with no separator, e.g. "de_DE" and "EUR" give
        // "de_DEEUR"; on the first resume configUsedByLoader is null, so a load always starts.
        String usedConfigAsString = Locale.getDefault().toString() + AppPreferences.getInstance(getActivity()).getCurrencyCode();
        if (!usedConfigAsString.equals(configUsedByLoader)) {
            // Hides any earlier error and shows the spinner before the reload begins.
            dealsModel.setErrorVisible(false);
            dealsModel.setProgressVisible(true);
            configUsedByLoader = usedConfigAsString;
            startDealsLoader();
        }

    }

    @Override
    public void onPause()
    {
        // Cancels the background jobs registered under TAG, such as the christmas check, while the
        // fragment is not in the foreground.
        TaskFactory.cancel(TAG);
        super.onPause();
    }

    @Override
    public void onSettingsChanged(SettingsChangeObserver observer)
    {
        super.onSettingsChanged(observer);
        // Only redraws the existing items; fetching new data happens through the locale and
        // currency check in onResume.
        dealsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.deals, container, false);

        // hook up grid view, progress view, error and empty views
        dealsList = (RecyclerView) rootView.findViewById(R.id.deals_list);
        progressView = rootView.findViewById(R.id.progress_wrapper);
        errorView = rootView.findViewById(R.id.error);
        emptyView = rootView.findViewById(android.R.id.empty);
        snowFallView = (SnowfallView) rootView.findViewById(R.id.snow_fall_view);
        Button reloadButton = (Button) rootView.findViewById(R.id.reload);
        // The button goes through the model, which decides how a reload is started.
        reloadButton.setOnClickListener(ClickListenerFactory.create(view -> dealsModel.reloadDeals()));

        return rootView;
    }

    /**
     * Lets the first item (the header) span the whole row.
     */
    public static class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {
        public final int spanCount;

        public HeaderSpanSizeLookup(int spanCount)
        {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int i)
        {
            // With spanCount 3, position 0 takes all 3 columns and every other position takes 1,
            // so deals fill three per row below the header.
            return i == 0 ? spanCount : 1;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // configure the grid
        dealsList.setHasFixedSize(true);

        final int spanCount = getActivity().getResources().getInteger(R.integer.deals_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // The grid's span count comes from a resource, so it can vary by screen configuration, and
        // the header lookup must get the same value.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(spanCount));
        dealsList.setLayoutManager(layoutManager);

        // set the adapter
        dealsAdapter = new DealsAdapter();
        // The deals adapter is wrapped, so the list talks to the wrapper while the model is set on
        // dealsAdapter itself.
        dealsList.setAdapter(new AnimatingAdapterWrapper(dealsAdapter));
        dealsList.addOnScrollListener(animatingRecyclerViewScrollListener);
        fetchChristmasConfig();
    }

    /**
     * Launches a background job that fetches the christmas config and passes the result to
     * {@link #onChristmasFetched(boolean)}.
     */
    private void fetchChristmasConfig()
    {
        // The job is created for DealsFragment with a Boolean result and is executed under TAG, so
        // the cancel in onPause also reaches it.
        TaskBuilder christmasConfigJob = TaskFactory.create(getContext(), "checkChristmasConfig", DealsFragment.class, Boolean.class);
        christmasConfigJob.withTask(new TaskFunction<Boolean, Object>() {
            @Override
            public Boolean run(Context context, Object input, Object controller) {
                // Runs in the background and reads only the "christmas" feature flag.
                return FeatureFlags.isEnabled("christmas");
            }

        });
        christmasConfigJob.withResultHandler(new TaskResultHandler<DealsFragment, Boolean>(){

            @Override
            public void onResult(DealsFragment fragment, Boolean result) {
                // The handler reaches the fragment through its parameter instead of capturing
                // this.
                fragment.onChristmasFetched((boolean) result);
            }
        }).execute(null, TAG);
    }

    /**
     * Called when the christmas config has been fetched. The activation parameter specifies if the christmas stuff
     * should be displayed or not.
     *
     * @param christmasActivated if set to true, christmas stuff should be displayed
     */
    private void onChristmasFetched(boolean christmasActivated)
    {
        // A false result leaves the snowfall view in whatever visibility the layout gave it;
        // nothing here hides it.
        if (christmasActivated)
        {
            snowFallView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A scroll listener. Tracks the next batch of hotels once the list has been scrolled
     * past the last tracked batch.
     */
    private final RecyclerView.OnScrollListener animatingRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int x, int y) {
            super.onScrolled(recyclerView, x, y);

            // GridLayoutManager extends LinearLayoutManager, so this cast works for the grid set
            // up in onViewCreated.
            int lastInitialPosition = ((LinearLayoutManager) dealsList.getLayoutManager()).findLastVisibleItemPosition();

            // track the next batch if we scrolled past the last tracked one
            if (lastInitialPosition > lastTrackedPosition + TRACKING_HOTEL_COUNT * 2) {
                lastTrackedPosition += TRACKING_HOTEL_COUNT * 2;
                trackNextBatchOfHotels(lastTrackedPosition);
            }

        }
    };

    /**
     * Restarts the {@link DealsLoader} for the target deals language.
     */
    private void startDealsLoader() {

        Bundle args = new Bundle();
        args.putString(LANGUAGE_BUNDLE_EXTRA, targetDealsLanguage);
        // restartLoader discards any loader with this id, and forceLoad starts the work right
        // away.
        getActivity().getSupportLoaderManager().restartLoader(DEALS_LOADER_ID, args, mLoaderCallback).forceLoad();
    }

    @Override
    public void reloadDeals() {
        // The loader is restarted with the target deals language, as on the first load.
        startDealsLoader();
    }

    @Override
    public void onClearAddedFragments() {

    }

    @Override
    public boolean isReadyForHeaderImage() {
        // Header images are allowed on tablets or when hasMinScreenWidth passes for 320.
        return ActivityNavigator.isTablet(getActivity())
                || ActivityNavigator.hasMinScreenWidth(getActivity(), 320);
    }

    @Override
    public String getHeaderText() {
        String headerText = getResources().getString(R.string.HRS_Deals_Header);

        if (ActivityNavigator.isLandscape(getActivity()) || ActivityNavigator.isTablet(getActivity())) {
            // In landscape or on tablets the header is made one line, e.g. "Hot\nDeals" becomes
            // "Hot Deals".
            return headerText.replace(STRING_NEW_LINE, STRING_SPACE);
        }

        return headerText;
    }

    @Override
    public String getDealDiscountString(int discountInPercent) {
        return getResources().getString(R.string.Deal_Discount, discountInPercent);
    }

    @Override
    public String getHoursLeftString(int hours) {
        // hours is passed twice: once to pick the plural form and once as the format argument;
        // minutes work the same way below.
        return getResources().getQuantityString(R.plurals.HRS_Deals_Hours_Left, hours, hours);
    }

    @Override
    public String getMinutesLeftString(int minutes) {
        return getResources().getQuantityString(R.plurals.HRS_Deals_Minutes_Left, minutes, minutes);
    }

    @Override
    public String getRoomTypeString(boolean breakfastIncluded) {
        // Rooms without breakfast use the plain double-room label.
        if (breakfastIncluded) {
            return getResources().getString(R.string.Deal_RoomType_WithBreakfast);
        } else {
            return getResources().getString(R.string.Hotel_Search_DoubleRoom);
        }
    }

    public static final String FRAGMENT_TAG_SECRET_DEAL = "secretDealDialog";

    @Override
    public void showSecretDealInfoDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        SimpleDialogFragment dialog = (SimpleDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_SECRET_DEAL);

        // The tag lookup keeps repeated taps from stacking a second dialog while one is still
        // showing.
        if (dialog == null) {
            new SimpleDialogFragment.Builder().setTitle(getString(R.string.secret_deal)).setMessage(getString(R.string.Secret_Deal_Info_Message)).setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build().show(getChildFragmentManager(), FRAGMENT_TAG_SECRET_DEAL);
        }
    }

    @Override
    public void onPropertyChanged(String property)
    {

        // Properties are matched by string name; names not listed here are ignored.
        switch (property) {
            case "data":
                // Each data change rebinds the adapter, but trackThis sends tracking only on the
                // first one.
                dealsAdapter.setModel(dealsModel);
                trackThis();
                break;
            case "listVisible":
                if (dealsModel.isListVisible()) {
                    dealsList.setVisibility(View.VISIBLE);
                }
                else {
                    dealsList.setVisibility(View.GONE);
                }
                break;
            case "emptyViewVisible":
                if (dealsModel.isEmptyViewVisible()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case "errorViewVisible":
                if (dealsModel.isErrorViewVisible()) {
                    errorView.setVisibility(View.VISIBLE);
                }
                else {
                    errorView.setVisibility(View.GONE);
                }
                break;
            case "progressViewVisible":
                if (dealsModel.isProgressVisible()) {
                    progressView.setVisibility(View.VISIBLE);
                }
                else {
                    progressView.setVisibility(View.GONE);
                }
                break;
            case "handleOpenDetailOnResult":
                // The detail target comes from the launching activity's intent extras, not from
                // the model.
                handleOpenDetailOnResult(getActivity().getIntent().getExtras());
                break;

        }
    }

    public static final String FORWARD_HANDLED_SAVED_STATE = "forwardHandled";

    /**
     * Set when a detail screen is opened from the intent; it is kept across recreation through
     * onSaveInstanceState.
     */
    public boolean forwardIsHandled = false;

    public static final int TRACKING_HOTEL_COUNT = 10;

    /**
     * Lives only in memory, so a recreated fragment sends its first tracking again.
     */
    public boolean alreadyTracked = false;

    /**
     * Position where the last tracked scroll batch starts; saved and restored with the instance
     * state.
     */
    public int lastTrackedPosition = 0;


    /**
     * Adds configuration of the deals list to the given tracking data.
     *
     * @param trackingDict the dictionary to have the data added
     * @param currentPosition position of the first hotel of the tracked batch
     */
    private void addDealsListConfigurationToTrackingContext(Bundle trackingDict, int currentPosition) {

        List<String> first10HotelIds = new ArrayList<>();

        // The top-ten IDs always come from the start of the list, whatever batch is being tracked.
        for (int i = 0; i < dealsModel.getCount() && i < 10; i++) {
            first10HotelIds.add(dealsModel.getDealId(i));
        }

        ArrayList<GTMListItemProduct> gtmBatchOfHotels = new ArrayList<>();

        // The batch runs from currentPosition for up to 20 items, cut off at the end: with 25
        // deals and currentPosition 20 it holds items 20 to 24.
        for (int i = currentPosition; i< dealsModel.getCount() && i < currentPosition + TRACKING_HOTEL_COUNT * 2; i++) {
            gtmBatchOfHotels.add(new GTMListItemProduct(dealsModel.getDealId(i), dealsModel.getDealTitle(i), dealsModel.getDealRating(i), dealsModel.getDealPriceValue(i), dealsModel.getDealOriginalPriceValue(i), dealsModel.getDealSubtitle(i), dealsModel.isSecretDeal(i), dealsModel.getDealPriceAmount(i), dealsModel.getRoomCountOf(i), ""));
        }
        trackingDict.putParcelableArrayList("extraHotels", gtmBatchOfHotels);

        // Deals have no search location, so tracking gets an empty location and page 1.
        trackingPreferences.setSearchLocation("");
        trackingPreferences.setSearchResultPage(1);
        trackingDict.putInt("searchResultCount", dealsModel.getCount());

        AnalyticsHelper.setProperty("hotelListTop10HotelIds", getFirst10HotelIdsString(first10HotelIds));
    }

    /**
     * Generate from a list of hotel-ids a single JSON compatible string
     *
     * @param hotelIds the hotel-ids
     * @return the hotelIds as a JSON array
     */
    public static String getFirst10HotelIdsString(List<String> hotelIds) {
        StringBuilder first10HotelsJSON = new StringBuilder("[");

        // When StringUtils.isEmpty reports the list empty, the result is just "[]".
        if (!StringUtils.isEmpty(hotelIds)) {
            boolean first = true;

            for (String hotelId: hotelIds) {
                // Commas go before every ID except the first, so ["a","b"] becomes ["a","b"] with
                // no trailing comma.
                if (!first) {
                    first10HotelsJSON.append(",");
                } else {
                    first = false;
                }
                first10HotelsJSON.append("\"");
                first10HotelsJSON.append(hotelId);
                first10HotelsJSON.append("\"");

            }
        }
        first10HotelsJSON.append("]");
        return first10HotelsJSON.toString();
    }


    /**
     * Trigger tracking of the UIView and Events for the deals page.
     */
    private void trackThis() {
        // The flag makes the screen view, search result event and page view go out once per
        // fragment instance, however often the data changes.
        if (!alreadyTracked) {
            alreadyTracked = true;

            Bundle trackingDict = new Bundle();
            trackingDict.putParcelable("criteo", getCriteoData());
            AnalyticsHelper.prepareSession(appCtx);
            // The first batch starts at position 0; the scroll listener tracks later batches
            // through trackNextBatchOfHotels.
            addDealsListConfigurationToTrackingContext(trackingDict, 0);
            trackingManager.trackScreen("Hotel List Deals", getActivity());
            trackingManager.trackEvent(TrackingConstants.Event.VIEW_SEARCH_RESULTS, trackingDict);
            trackingManager.trackPageView(TrackingConstants.PageViewEvent.DEALS, trackingDict);

        }
    }

    private void trackNextBatchOfHotels(int currentPosition) {
        Bundle trackingDict = new Bundle();
        // Tells the tracking event where this batch begins, next to the hotels added below.
        trackingDict.putInt("extraHotelInitialPositionForBatch", currentPosition);
        addDealsListConfigurationToTrackingContext(trackingDict, currentPosition);
        trackingManager.trackEvent(TrackingConstants.Event.VIEW_SEARCH_RESULTS, trackingDict);


    }

    private void addDealPriceInfoToTrackingContext(Deal deal) {
        // Locale.US keeps a dot as the decimal separator and two decimals, e.g. 89.5 becomes
        // "89.50" whatever the device locale.
        AnalyticsHelper.setProperty("customerPrice", String.format(Locale.US, "%1.2f", deal.getPriceNormal()));
        AnalyticsHelper.setProperty("customerPriceDeal", String.format(Locale.US, "%1.2f", deal.getPriceDeal()));
        AnalyticsHelper.setProperty("userCurrency", deal.getCurrency());
    }

    private CriteoMetaData getCriteoData() {
        // Takes up to the first ten deal IDs, e.g. 4 deals give an array of 4.
        String[] hotelIds = new String[Math.min(dealsModel.getCount(), 10)];
        for (int i = 0; i < hotelIds.length; i++) {
            hotelIds[i] = dealsModel.getDealId(i);
        }
        return new CriteoMetaData(getContext(), hotelIds, true);
    }

    private void handleOpenDetailOnResult(Bundle bundle) {

        if (bundle == null) {
            return;
        }

        // Only an extra stored under "deal_target_hotel_key" opens a detail; a bundle without it
        // does nothing.
        if(bundle.containsKey("deal_target_hotel_key")) {
            String hotelId = bundle.getString("deal_target_hotel_key");
            dealsModel.openDealDetailById(hotelId);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FORWARD_HANDLED_SAVED_STATE, forwardIsHandled);
        outState.putInt("lastTrackedPosition", lastTrackedPosition);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to false and 0, which are the field defaults.
        forwardIsHandled = savedInstanceState.getBoolean(FORWARD_HANDLED_SAVED_STATE, false);
        lastTrackedPosition = savedInstanceState.getInt("lastTrackedPosition", 0);
    }


    @Override
    public void openDealDetailFromIntent(Deal dealModel, String hotelId) {
        // Records that the forward from the launching intent has been handled, before the detail
        // screen opens.
        forwardIsHandled = true;
        showDetailActivity(dealModel, hotelId);
    }

    @Override
    public void openDealDetail(Deal dealModel, int position) {
        float breakfastPriceMax = dealModel.getBreakfastPrice();

        // A nonzero special breakfast price replaces the normal one: normal 12 with special 9
        // gives 9, and special 0 keeps 12.
        if (dealModel.getBreakfastPriceSpecial() != 0f) {
            breakfastPriceMax = dealModel.getBreakfastPriceSpecial();
        }

        GTMListItemProduct gtmHotel = new GTMListItemProduct(dealModel.getHotelId(), dealModel.getHotelName(), dealModel.getRating(), dealModel.getPriceDeal(), dealModel.getPriceNormal(), dealModel.getCurrency(), dealModel.isBreakfast(), breakfastPriceMax, dealModel.getStars(), "");
        Bundle trackingDict = new Bundle();
        trackingDict.putParcelable("extraHotel", gtmHotel);
        trackingDict.putDouble("extraHotelRoomPrice", gtmHotel.getPrice());
        // Tracking gets twice the chosen breakfast price, e.g. 9 gives 18.
        trackingDict.putDouble("extraHotelBreakfastPrice", 2f * breakfastPriceMax);
        trackingDict.putInt("extraHotelListIndex", position);
        // Appending "" turns the location id into its string form.
        trackingDict.putString("locationID", dealModel.getLocationId() + "");
        trackingDict.putString("extraCity", dealModel.getCity());
        trackingDict.putString("iso3Country", dealModel.getIso3country());
        trackingDict.putString("hotelChain", dealModel.getHotelChain());
        trackingDict.putString("hotelChainId", dealModel.getHotelChainKey());
        trackingDict.putFloat("hotelLocationLatitude", dealModel.getLatitude());
        trackingDict.putFloat("hotelLocationLongitude", dealModel.getLongitude());
        trackingDict.putString("hotelLocationCountry", dealModel.getIso3country());
        trackingDict.putString("iso3Country", dealModel.getIso3country());
        trackingPreferences.setHotelImageUrl(dealModel.getHeaderPictureUrl());
        trackingPreferences.setListIndex(position);
        trackingPreferences.setBreakfastPrice(breakfastPriceMax);
        trackingPreferences.setBreakfastIncluded(dealModel.isBreakfast());

        trackingManager.trackEvent(TrackingConstants.Event.LIST_ITEM_CLICK, trackingDict);

        // Tracking is sent before the detail screen starts.
        showDetailActivity(dealModel, dealModel.getHotelId());
    }


    private void showDetailActivity(Deal dealModel, String hotelId) {
        // A sold-out deal opens nothing and records no price info.
        if (dealModel != null && dealModel.isSoldout()) {

        } else {

            // dealModel may be null here; the detail screen then opens by hotelId alone, with no
            // mapped hotel model and no price info.
            if (dealModel != null) {
                addDealPriceInfoToTrackingContext(dealModel);
            }

            // 100 is the request code given to HotelDetailsNavigator for the detail screen.
            HotelDetailsNavigator.openDeal(getActivity(), 100, hotelId, dealModel != null ? DealHotelModelMapper.toHotelDetailsModel(dealModel) : null, false, HotelDetailsScreenOrigin.UNSPECIFIED);
        }
    }

    @Override
    public void shareDeal(Deal dealModel) {

        // The share intent is built only from the deal's city and hotel ID.
        Intent shareIntent = ShareIntentFactory.createDealShareIntent(getContext(), dealModel.getCity(), dealModel.getHotelId());
        ShareIntentFactory.startShareActivity(getActivity(), shareIntent);

    }

}
