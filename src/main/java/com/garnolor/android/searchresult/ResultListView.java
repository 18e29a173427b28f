/*
 * Hosts the hotel search result list: a vertical layout that inflates a list with two fixed header
 * rows, fills it from a HotelAvailModel through ResultListAdapter, and writes dates, guests, sort
 * label, filter count and an optional support hint into the header. Header text and tracking data
 * come partly from the passed model and partly from the singletons SearchResultStore,
 * CustomerKeyManager and SearchOptions, so those must hold the same search when setHotels or
 * trackHotelListView runs. Adapter and header callbacks are forwarded to one ResultListListener,
 * which may be null. Favorites are added on a background executor when logged in, otherwise
 * through a separate activity.
 */
package com.garnolor.android.searchresult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.BackgroundExecutors;
import unnamed.SearchOptions;
import unnamed.DisplayUtils;
import unnamed.ItemActionListener;
import unnamed.FavoriteHotel;
import unnamed.AccountManager;
import unnamed.FavoritesManager;
import unnamed.CustomerKeyManager;
import unnamed.SearchResultStore;
import unnamed.HotelOfferItem;
import unnamed.DateParser;
import unnamed.TrackingManager;
import unnamed.TrackingEventData;
import unnamed.SupportHintRules;
import unnamed.ResultHeaderController;
import unnamed.ResultListAdapter;

/**
 * setActivity must be called before favorite prompts or hint dialogs can open, since both skip
 * silently while activity is null.
 */
public class ResultListView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ResultListView.class.getSimpleName();

    private View changeSearchButton;
    /**
     * Needed only to start activities and show dialogs; a View's own context is not used for
     * these.
     */
    private Activity activity;

    private View headerView;
    private View footerView;
    /**
     * Second fixed header row; it holds the rating-sort text that updateSortHeaderText sets.
     */
    private View sortHeaderView;

    private TextView sortHeaderText;
    private ResultListAdapter adapter;
    private ListView listView;

    /**
     * Set by updateSortAndFilter and sent as "sortingType" by trackHotelListView, so tracking
     * before the first updateSortAndFilter sends null.
     */
    private SortingSettings.SortType sortType;
    private ResultListListener resultListListener;
    private ResultHeaderController headerController;
    private FavoritesManager favoritesManager;
    
    /**
     * When non-null, it replaces the location line in the header with a not-found message and
     * stops the "Current Position" fallback in tracking.
     */
    private String hotelDetailNotFoundName;

    /**
     * Receiver of list and header events; the same instance is passed to the header controller by
     * setResultListListener.
     */
    public static interface ResultListListener {
        void onHotelSelected(int hotelSelectedPosition);

        void onChangeSearchClicked();

        void onHotelDetailRequested(String selectedHotel);

        void onHotelKeySelected(String hotelKeySelected);

        void onListCleared();
    }

    @SuppressLint("NewApi")
    public ResultListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor calls initView after super, so instance field initializers such as
        // adapterListener and hotelListener already hold their objects when initView hands them to
        // the adapter.
        initView();
    }

    public ResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Assumes the application object is an HRSAppImpl; the cast throws otherwise.
        HRSAppImpl app = (HRSAppImpl) getContext().getApplicationContext();
        favoritesManager = app.getServiceLocator().get(FavoritesManager.class);

        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the content directly to this LinearLayout, and the
        // returned view is this layout.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.result_list_content, this);
        // Starts with an empty list; setHotels later replaces the offers.
        adapter = new ResultListAdapter(getContext(), new ArrayList<HotelOfferItem>());

        adapter.setAdapterListener(adapterListener);
        adapter.setFavoriteListener(hotelListener);

        listView = (ListView) layout.findViewById(R.id.result_list);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.result_list_default_header,
                null);
        sortHeaderView = LayoutInflater.from(getContext()).inflate(
                R.layout.result_list_sort_header, null);
        sortHeaderText = ((TextView) sortHeaderView.findViewById(R.id.result_list_sort_header_text));
        headerController = new ResultHeaderController(layout);

        // Both headers are added before setAdapter and are not selectable, so adapter item i sits
        // at list position i + 2.
        listView.addHeaderView(headerView, null, false);
        listView.addHeaderView(sortHeaderView, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.setSelectionAfterHeaderView();
        listView.setAdapter(adapter);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.result_list_footer, null);
        // These three child IDs are cleared to NO_ID, so lookups by these IDs no longer find them.
        footerView.findViewById(R.id.result_list_footer_facebook).setId(View.NO_ID);
        footerView.findViewById(R.id.result_list_footer_twitter).setId(View.NO_ID);
        footerView.findViewById(R.id.result_list_footer_sms).setId(View.NO_ID);

        listView.setFooterDividersEnabled(false);
        // The footer is inflated and hidden here but is not added to the list.
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Logged-in users get immediate feedback and a background save; other users are tracked as
     * coming from the list context menu and sent to the sign-in prompt activity.
     */
    private void addHotelToFavorites(HotelOfferItem hotelAvailHotelOffer) {
        AccountManager accountSession = HRSAppImpl.from(getContext()).getServiceLocator()
                .get(AccountManager.class);
        if (accountSession.isLoggedIn()) {
            // The confirmation is shown before the background task runs, so it does not wait for
            // the save to succeed.
            DisplayUtils.showAddedToFavorites(getContext(),
                    hotelAvailHotelOffer.getAvailOffer().hotel.hotelName);
            // Runs on the shared background executor rather than the default serial AsyncTask
            // queue.
            new AddFavoriteTask(favoritesManager, hotelAvailHotelOffer).executeOnExecutor(
                    BackgroundExecutors.getInstance().getExecutor(), new Void[0]);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("userPathSource", "Hotel List - Context Menu");
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.PATH_SOURCE, bundle);
            if (activity != null) {
                Intent intent = new AddToFavoritesNotLoggedInActivity.IntentBuilder()
                        .setFavorite(new FavoriteHotel(hotelAvailHotelOffer))
                        .build(activity);
                activity.startActivity(intent);
                // Disable transition animations
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    // Tracks the hotel list page view with the parameters of the last search
    public void trackHotelListView(boolean isRearrangeSearch, boolean nearBySearch,
            String changedSearchInput, FilterSettings settings) {
        String locationName = null;
        HRSHotelAvailResponse lastResponse = SearchResultStore
                .getInstance().lastResponse;
        if (lastResponse != null) {
            CustomerKeyManager lastCustomerKeyManager = CustomerKeyManager.getInstance();
            String locationId = null;
            String locationType = lastCustomerKeyManager.locationCategoryType;
            int locationSelectionType = lastCustomerKeyManager.locationSelectionType;

            if (nearBySearch) {
                locationSelectionType = 5;
            }

            if (isRearrangeSearch) {
                changedSearchInput = null;
            }

            // Location fields are read only when at least one location exists; otherwise ID and
            // name stay null.
            if (lastResponse.locations != null && lastResponse.locations.size() > 0) {

                if (lastResponse.locations.get(0).locationId != null) {
                    locationId = String
                            .valueOf(lastResponse.locations.get(0).locationId
                                    .intValue());
                }

                if (lastResponse.locations.get(0).locationName != null) {
                    locationName = lastResponse.locations.get(0).locationName;
                }

                // A first location without a name is reported as "Current Position" with selection
                // type 2. This overrides the nearby value of 5, unless a not-found hotel name is
                // set.
                if (locationName == null) {
                    if (hotelDetailNotFoundName == null) {
                        locationName = "Current Position";
                        locationSelectionType = 2;
                    }
                }
            }

            // Writes 0 back into the stored response so the intValue call below cannot unbox null.
            // This changes the shared response for later readers.
            if (lastResponse.maxHotelLocationDistance == null) {
                lastResponse.maxHotelLocationDistance = Integer.valueOf(0);
            }

            Bundle properties = new Bundle();

            properties.putString("locationID", locationId);
            properties.putString("locationName", locationName);
            properties.putInt("locationSelectionType", locationSelectionType);
            properties.putString("locationCategoryType", locationType);
            // Dates are sent as epoch milliseconds parsed from the response's from/to strings.
            properties.putLong("from", DateParser.parse(lastResponse.from)
                    .getTime());
            properties.putLong("to", DateParser.parse(lastResponse.to).getTime());
            properties.putInt("singleRoomAmount",
                    lastCustomerKeyManager.singleRoomCount);
            properties.putInt("doubleRoomAmount",
                    lastCustomerKeyManager.doubleRoomCount);
            properties.putInt("childrenAmount",
                    SearchOptions.getInstance()
                            .getChildrenCount());
            // hotelAvailHotelOfferCount must be non-null here because it is unboxed.
            properties.putInt("searchResultCount",
                    lastResponse.hotelAvailHotelOfferCount.intValue());
            properties.putInt("searchResultRadius",
                    lastResponse.maxHotelLocationDistance.intValue());

            properties.putParcelable("filterSettings", settings);
            properties.putSerializable("sortingType", this.sortType);
            properties.putBoolean("resorted", isRearrangeSearch);
            properties.putString("changedSearchInput", changedSearchInput);
            properties.putString("chainName", settings.getChainName());

            TrackingEventData data = new TrackingEventData(getContext(), properties);
            TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.NEW_HOTEL_LIST, data);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocusFromTouch();
    }

    /**
     * Refreshes the header after a filter or sort change. With 3 active filters the button reads
     * the removal label plus " (3)"; with none it shows the label alone. The support hint is
     * hidden, but the card visibility is not recalculated here.
     */
    public void updateSortAndFilter(FilterSettings filterSettings, SortingSettings sortingSettings) {
        sortType = sortingSettings.getSortType(getContext());

        int numFiltersActivated = filterSettings.getActiveFilterCount();

        String filterButtonText = getContext().getString(R.string.result_footer_filter_remove_activated_filter);
        if (numFiltersActivated > 0) {
            filterButtonText =  filterButtonText + " (" + numFiltersActivated + ")";
        }
        headerController.setFilterButtonText(filterButtonText);
        setHeaderSortingText(sortingSettings.getSortType(getContext()).getDisplayName(getContext()));
        hideHeaderHint();
    }

    /**
     * A null model leaves the list and header untouched. primaryResults stays -1 unless the
     * model's primary cluster count differs from the number of offers. For example, 5 primary out
     * of 20 offers gives 5 and the plural count string with "5". With null offers the adapter
     * receives an empty list and empty result and price strings.
     */
    public void setHotels(HotelListWorkerFragment.HotelAvailModel hotelAvailModel) {
        int primaryResults = -1;
        if (hotelAvailModel != null) {
            int searchRadius = hotelAvailModel.getDistanceLimit();
            String resultString = "";
            String priceLimit = "";

            ArrayList<HotelOfferItem> offers = new ArrayList<HotelOfferItem>();
            if (hotelAvailModel.getOffers() != null) {
                offers = hotelAvailModel.getOffers();
                // Format depends on the default locale; in an English locale 1234.5 becomes
                // "1,234.50".
                NumberFormat nf = new DecimalFormat(",##0.00");
                if (hotelAvailModel.getPrimaryClusterResults() != hotelAvailModel.getOffers().size()) {
                    primaryResults = hotelAvailModel.getPrimaryClusterResults();
                }

                // The message template is chosen as follows: a radius of 0 selects the plain
                // price-limit text, paged results select the paged text, and anything else selects
                // the radius text. All three use the same "price searchName" argument.
                if (searchRadius == 0) {
                    String priceString = nf.format(hotelAvailModel.getPriceLimit()) + " " + hotelAvailModel.getSearchName();
                    priceLimit = getContext().getString(R.string.result_list_filter_price_limit, priceString);
                } else if (hotelAvailModel.isPagedResults()) {
                    String priceString = nf.format(hotelAvailModel.getPriceLimit()) + " " + hotelAvailModel.getSearchName();
                    priceLimit = getContext().getString(R.string.result_list_filter_paged_price_limit,priceString);
                } else {
                    String priceString = nf.format(hotelAvailModel.getPriceLimit()) + " " + hotelAvailModel.getSearchName();
                    priceLimit = getContext().getString(R.string.result_list_filter_priceRadius_limit, priceString);
                }

                // 0 and 1 get dedicated strings. Every other value, including the default -1, goes
                // to the count template.
                if (primaryResults == 0) {
                    resultString = getContext().getString(R.string.result_list_no_result_count);
                } else if (primaryResults == 1) {
                    resultString = getContext().
                            getString(R.string.result_list_single_result_count);
                } else {
                    resultString = getContext().getString(R.string.result_list_result_count, primaryResults + "");
                }
            }

            // now update the adapter
            adapter.setOffers(offers, primaryResults, resultString, searchRadius, priceLimit);

            // The header is rebuilt on every call, after the adapter has its new data.
            populateHeader(hotelAvailModel.getLocationName(), hotelAvailModel.getFromDate(),
                    hotelAvailModel.getToDate(), hotelAvailModel.getUtcOffsetMinutes());
        }
    }

    private boolean hasHotelOffers() {
        // Reads the singleton store rather than the model given to setHotels.
        HRSHotelAvailResponse lastResponse = SearchResultStore.getInstance().lastResponse;
        return lastResponse != null && lastResponse.hotelAvailHotelOffers != null
                && lastResponse.hotelAvailHotelOffers.size() > 0;
    }

    /**
     * The rating-weekend wording is used only when exactly one room is booked in total (1 single
     * and 0 double, or 0 single and 1 double) and no point of interest is set. Any other
     * combination gets the plain rating wording.
     */
    private void updateSortHeaderText(int singleCount, int doubleCount,
            boolean hasPointOfInterest) {
        boolean thisWeekEnd = ((singleCount == 1) && (doubleCount == 0))
                || ((singleCount == 0) && (doubleCount == 1));
        if (thisWeekEnd && !hasPointOfInterest) {
            sortHeaderText.setText(getResources().getString(R.string.result_header_sort_by_rating_weekend));
        } else {
            sortHeaderText.setText(getResources().getString(R.string.result_header_sort_by_rating));
        }
    }

    /**
     * Fills the first header from the given dates and the singleton room and child counts, then
     * decides the hint and card visibility. setHeaderHintVisibility must run last because it reads
     * the visibilities set above it.
     */
    private void populateHeader(String locationName, Date fromDate, Date toDate, int utcOffset) {
        TextView header_guests_text_view = (TextView) headerView
                .findViewById(R.id.header_guests_text_view);
        TextView header_dates_text_view = (TextView) headerView
                .findViewById(R.id.header_dates_text_view);
        TextView header_location_label_text_view = (TextView) headerView
                .findViewById(R.id.header_location_label_text_view);

        String datesString = DisplayUtils.formatFromDate(this.getContext(), fromDate) + " - "
                + DisplayUtils.formatToDate(getContext(), toDate);

        // The change-search button is looked up and wired on every header rebuild, so onClick can
        // compare against it.
        changeSearchButton = headerView.findViewById(R.id.header_modify_edit_text);
        changeSearchButton.setOnClickListener(this);

        updateSortHeaderText(CustomerKeyManager.getInstance().singleRoomCount,
                CustomerKeyManager.getInstance().doubleRoomCount,
                SearchOptions.getInstance().hasPointOfInterest());

        String guestsString = "" + DisplayUtils.formatGuests(getContext(),
                CustomerKeyManager.getInstance().singleRoomCount, CustomerKeyManager.getInstance().doubleRoomCount,
                SearchOptions.getInstance().getChildrenCount());

        header_dates_text_view.setText(datesString);
        header_guests_text_view.setText(guestsString);
        // The combined label repeats dates and guests for the compact layout that
        // setChangeSearchButtonVisible toggles.
        header_location_label_text_view.setText(datesString + ", " + guestsString);

        TextView locationNameTextView = (TextView) headerView
                .findViewById(R.id.header_location_name_text_view);
        // The location-name view only becomes visible when a not-found hotel name is set. A
        // non-empty locationName alone still leaves it gone.
        if (TextUtils.isEmpty(locationName) && hotelDetailNotFoundName == null) {
            locationNameTextView.setVisibility(GONE);

        } else if(hotelDetailNotFoundName != null) {
        	String hotelNameFormat = getContext().getString(
        			R.string.result_list_required_hotel_not_found_message);
        	// The format string receives the hotel name as its one argument.
        	String hotelName = String.format(hotelNameFormat, hotelDetailNotFoundName);
        	setHeaderHintText(headerView, hotelName);
        	locationNameTextView.setVisibility(VISIBLE);
        }
        
        else {
            locationNameTextView.setVisibility(GONE);
        }

        // The hint is hidden first, so it is shown only when the checks below pass on this call.
        hideHeaderHint();
        if (hasHotelOffers()) {
            HRSHotel firstHotel = SearchResultStore.getInstance().lastResponse.hotelAvailHotelOffers.get(0).hotel;
            // The UTC offset in minutes is passed to SupportHintRules.isExcluded with a null first
            // argument; the hint shows only when that returns false.
            if (isValidIndex(utcOffset)) {
                // Zero icon resources hide the sequence and headline views, so only the important
                // text line and the dialog resources are used.
                showHeaderHint(headerView, 0, 0, R.string.result_support_hint,
                    R.string.result_support_hint_headline, R.string.result_support_hint_string);
            }
        }
        
        setHeaderHintVisibility(headerView);
    }

    /**
     * Finds the first offer whose key equals hotelKey, marks it selected and scrolls to it. A null
     * key or no match changes nothing.
     */
    public void setSelectedHotelByHotelKey(String hotelKey) {
        if (hotelKey != null) {
            final int hotelCount = adapter.getCount();
            for (int i = 0; i < hotelCount; i++) {
                HotelOfferItem hotelOffer = adapter.getOffer(i);
                if (hotelOffer != null && hotelOffer.getHotelKey() != null
                        && hotelOffer.getHotelKey().equals(hotelKey)) {
                    adapter.setSelectedIndex(i);
                    adapter.notifyDataSetChanged();
                    final int position = i;
                    // The scroll is delayed 600 ms and offset by the header count. With two
                    // headers, offer 3 scrolls to list position 5.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(position + listView.getHeaderViewsCount());
                        }
                    }, 600);
                    break;
                }
            }
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the adapter's favorite action for a row.
     */
    private final ItemActionListener<HotelOfferItem> hotelListener = new ItemActionListener<HotelOfferItem>() {

        public void onItemAction(HotelOfferItem item) {
            addHotelToFavorites(item);
        }
    };

    /**
     * The card is shown when either the location-name line or the hint layout is visible, and
     * hidden when both are gone.
     */
    private void setHeaderHintVisibility(View header) {
        TextView header_guests_text_view = (TextView) header
                .findViewById(R.id.header_location_name_text_view);
        View hintLayout = header.findViewById(R.id.header_hint_layout);
        View resultHintContainer = header.findViewById(R.id.card_header);
        if (header_guests_text_view.getVisibility() == View.VISIBLE
                || hintLayout.getVisibility() == View.VISIBLE) {
            resultHintContainer.setVisibility(View.VISIBLE);
        } else {
            resultHintContainer.setVisibility(View.GONE);
        }
    }

    private void hideHeaderHint() {
        View hintLayout = headerView.findViewById(R.id.header_hint_layout);
        hintLayout.setVisibility(View.GONE);
    }

    public void setSelectedHotelIndex(int position) {
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * With show true, the button and the separate dates and guests lines are shown and the
     * combined label is hidden; with show false the reverse applies. If show is false and the
     * button was never looked up, nothing changes.
     */
    public void setChangeSearchButtonVisible(boolean show) {
        TextView header_guests_text_view = (TextView) headerView.findViewById(R.id.header_guests_text_view);
        TextView header_dates_text_view = (TextView) headerView.findViewById(R.id.header_dates_text_view);
        TextView header_location_label_text_view = (TextView) headerView.findViewById(R.id.header_location_label_text_view);
        if (show && changeSearchButton == null) {
            changeSearchButton = headerView.findViewById(R.id.header_modify_edit_text);
            changeSearchButton.setOnClickListener(this);
        }
        if (changeSearchButton != null) {
            if (show) {
                changeSearchButton.setVisibility(View.VISIBLE);
                header_location_label_text_view.setVisibility(View.GONE);
                header_dates_text_view.setVisibility(View.VISIBLE);
                header_guests_text_view.setVisibility(View.VISIBLE);
            } else {
                changeSearchButton.setVisibility(View.GONE);
                header_location_label_text_view.setVisibility(View.VISIBLE);
                header_dates_text_view.setVisibility(View.GONE);
                header_guests_text_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header controller gets the same listener, so header actions and list events reach one
     * receiver.
     */
    public void setResultListListener(ResultListListener resultListListener) {
        this.resultListListener = resultListListener;
        headerController.setResultListListener(this.resultListListener);
    }

    /**
     * Both holders are cleared so that neither calls back after this.
     */
    public void clearResultListListener() {
        resultListListener = null;
        headerController.clearResultListListener();
    }

    public String getSelectedHotel() {
        return adapter.getSelectedHotelKey();
    }

    public ResultListAdapter getListAdapter() {
        return adapter;
    }

    public void scrollToTop() {
        if (listView != null) {
            // Position 0 is the first header row, not the first hotel.
            listView.setSelection(0);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the change-search button is handled; clicks from other views are ignored.
        if (v == changeSearchButton) {
            if (resultListListener != null) {
                resultListListener.onChangeSearchClicked();
            }
        }
    }

    /**
     * Takes effect on the next populateHeader or trackHotelListView call.
     */
    public void setHotelDetailNotFoundName(String hotelName) {
        hotelDetailNotFoundName = hotelName;
    }

    private boolean isValidIndex(int index) {
        return !SupportHintRules.isExcluded(null, index);
    }

    /**
     * iconHeader, iconImportant and textHeader are string resource IDs, despite their names; 0
     * hides the matching text view. Tapping the hint opens a dialog that uses the headline and
     * text resources, but only once an activity is set.
     */
    private void showHeaderHint(View header, int iconHeader, int iconImportant, int textHeader,
            final int headline, final int text) {
        View hintLayout = header.findViewById(R.id.header_hint_layout);

        hintLayout.setVisibility(View.VISIBLE);
        TextView sequenceTextView = (TextView) header.findViewById(R.id.header_hint_text);
        TextView headlineTextView = (TextView) header.findViewById(R.id.header_hint_headline);
        TextView importantTextView = (TextView) header.findViewById(R.id.header_important_text);

        if (iconHeader != 0) {
            sequenceTextView.setText(iconHeader);
        } else {
            sequenceTextView.setVisibility(GONE);
        }

        if (iconImportant != 0) {
            headlineTextView.setText(iconImportant);
        } else {
            headlineTextView.setVisibility(GONE);
        }

        if (textHeader != 0) {
            importantTextView.setText(textHeader);
        } else {
            importantTextView.setVisibility(GONE);
        }
        CustomerKeyManager.getInstance().getSignInStatus();

        header.findViewById(R.id.header_hint_layout).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(headline)
                                    .setMessage(text)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Static, so the task holds no reference to the view or activity, only to the manager and the
     * offer. The result is not reported back.
     */
    public static class AddFavoriteTask extends AsyncTask<Void, Void, Void> {
        private final FavoritesManager favoritesManager;
        private final HotelOfferItem hotel;
        
        public AddFavoriteTask(FavoritesManager favoritesManager, HotelOfferItem hotel) {
            this.favoritesManager =favoritesManager;
            this.hotel = hotel;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the executor thread, so addFavorite must be callable off the main thread.
            FavoriteHotel favoriteHotel = new FavoriteHotel(hotel);
            favoritesManager.addFavorite(favoriteHotel);
            return null;
        }
    }
    
    /**
     * Forwards adapter events to the current listener. The key-based selection maps to
     * onHotelKeySelected and the position-based one to onHotelSelected.
     */
    private ResultListAdapter.AdapterListener adapterListener = new ResultListAdapter.AdapterListener() {
        @Override
        public void onHotelSelected(String hrsHotelId) {
            if (resultListListener != null) {
                resultListListener.onHotelKeySelected(hrsHotelId);
            }
        }

        @Override
        public void onHotelSelected(int position) {
            if (resultListListener != null) {
                resultListListener.onHotelSelected(position);
            }
        }

        @Override
        public void onSelectionCleared() {
            if (resultListListener != null) {
                resultListListener.onListCleared();
            }
        }
    };

    private void setHeaderSortingText(String sortingText) {
        TextView sortingTextView = ((TextView) headerView.findViewById(R.id.result_header_sorting_text_view));
        // Produces the sorting label prefix, a space, then the sort type's display name.
        sortingTextView.setText(getContext().getString(R.string.result_list_sorting_text) + " " + sortingText);
    }

    /**
     * Writes into the location-name view, which populateHeader uses for the not-found message.
     */
    private void setHeaderHintText(View header, String hint) {
        TextView hintTextView = (TextView) header.findViewById(R.id.header_location_name_text_view);
        hintTextView.setText(hint);
    }
}
