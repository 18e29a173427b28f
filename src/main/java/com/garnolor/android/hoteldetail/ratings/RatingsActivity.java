/*
 * Loads ratings for the hotel named in the launching intent and shows them in tabs, the average
 * tab first and then one per guest type. The request runs through a worker fragment found or added
 * by tag. The activity keeps only the returned ticket and saves it across recreation. On each
 * start, updateViewVisibility either renders the status the worker reports for that ticket or
 * sends a new request. Results also reach onResponse and onException. Each path switches among
 * spinner, empty view and pager before showRatings builds the pager from the response and the
 * summaries in the intent.
 */
package com.garnolor.android.hoteldetail.ratings;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.BundleHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import unnamed.OneTimeEvent;
import unnamed.StringUtils;
import unnamed.TrackingManager;
import com.google.gson.reflect.TypeToken;

public class RatingsActivity extends HrsBaseFragmentActivity
        implements WebserviceWorkerFragment.Callback2{

    public ViewPager viewPager;
    public TextView emptyView;
    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public RatingsWorkerFragment ratingsWorkerFragment;
    /**
     * Ticket of the latest request. 0 means none was issued, which makes updateViewVisibility send
     * one.
     */
    public long lastRequestTicket;
    /**
     * Response the pager is built from, set from the worker's stored result or from onResponse.
     */
    public HRSHotelRatingsResponse ratingsResponse;

    public HRSExceptionVisualizer exceptionVisualizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so injected members exist before the base class
        // runs and restored fragments are created.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings);

        // A restored ticket lets onStart show the outcome of a request sent before recreation
        // instead of asking again. A missing value gives 0, which forces a new request.
        if (savedInstanceState != null) {
            lastRequestTicket = savedInstanceState.getLong("stateLastRatingRequestTicket", 0);
        }

        setupToolbar();
        viewPager = (ViewPager) findViewById(R.id.ratings_viewpager);
        emptyView = (TextView) findViewById(R.id.empty_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup reuses a worker the fragment manager restored after recreation, so the
        // saved ticket can still be matched. A second worker is added only when none is found.
        ratingsWorkerFragment = (RatingsWorkerFragment) fm.findFragmentByTag("ratingsWorkerFragment");
        if (ratingsWorkerFragment == null) {
            ratingsWorkerFragment = new RatingsWorkerFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(ratingsWorkerFragment, "ratingsWorkerFragment");
            transaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) { //NOSONAR
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A negative ticket is not saved, so after restore the field is 0 and a fresh request
        // follows.
        if (lastRequestTicket >= 0) {
            outState.putLong("stateLastRatingRequestTicket", lastRequestTicket);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only after creation, so returning to the screen re-checks the
        // request.
        updateViewVisibility();
    }

    /**
     * Decision order: with no worker the empty view shows. A positive ticket whose status the
     * worker knows is rendered by that status. Otherwise a new request is sent, for example ticket
     * 0 on first start, or a ticket reported UNKNOWN by a newly created worker.
     */
    public final void updateViewVisibility() {
        if (ratingsWorkerFragment == null) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else if (lastRequestTicket > 0 && ratingsWorkerFragment.getStatus(lastRequestTicket) != WebserviceWorkerFragment.RequestStatus.UNKNOWN) {
            switch (ratingsWorkerFragment.getStatus(lastRequestTicket)) {
                case SUCCESSFUL:
                    ratingsResponse = ratingsWorkerFragment.getResponse(lastRequestTicket, HRSHotelRatingsResponse.class);
                    // Success counts as empty unless the response's user rating list holds at
                    // least one entry. onResponse instead judges by the reported count through
                    // hasUserRatings.
                    if (ratingsResponse != null && ratingsResponse.getUserRatings() != null && ratingsResponse.getUserRatings().size() >= 1) {
                        showRatings();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }
                    break;
                case EXCEPTION:
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    break;
                case RUNNING:
                    progressBar.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    break;
            }
        } else {
            requestRatings();
        }
    }

    /**
     * Without a worker nothing is sent and the views stay unchanged. The hotel key comes from the
     * extra extraHotelKey, both limits ask for up to 100 ratings, and the new ticket replaces the
     * previous one.
     */
    public final void requestRatings() {
        if (ratingsWorkerFragment != null) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            final HRSHotelRatingsRequest ratingsRequest = new HRSHotelRatingsRequest();
            ratingsRequest.setHotelKey(getIntent().getStringExtra("extraHotelKey"));
            ratingsRequest.setMaxResults(100);
            ratingsRequest.setPageResults(100);
            lastRequestTicket = ratingsWorkerFragment.addRequest(ratingsRequest);
        }
    }

    public final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.Hotel_Detail_Ratings);
        }
        // The tab layout is cached here because showRatings links it to the pager, so this must
        // run first.
        tabLayout = (TabLayout) findViewById(R.id.rating_details_tab_layout);
    }

    public final void showRatings() {
        // The TypeToken keeps the generic ArrayList<RatingsSummary> type that erasure would lose,
        // for reading the list stored under extraRatings.
        Type ratingsSummaryList = new TypeToken<ArrayList<RatingsSummary>>() {
        }.getType();
        ArrayList<RatingsSummary> ratingSummaries = (ArrayList<RatingsSummary>) BundleHelper.getObject(getIntent().getExtras(), ratingsSummaryList, "extraRatings");

        // A new adapter is built on every call, so each delivered result rebuilds all tabs.
        RatingsPagerAdapter pagerAdapter = new RatingsPagerAdapter(getSupportFragmentManager(), ratingSummaries, ratingsResponse, this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Custom tab views are set only after setupWithViewPager, because that call removes the
        // tabs and recreates them from the adapter's page titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.view_tab_title_layout);
            }
        }
    }

    /**
     * The tab list is built once in the constructor. getCount, getItem and getPageTitle all read
     * it by position, and each page is a UserRatingsFragment given the whole response plus its
     * tab's key and count.
     */
    public static class RatingsPagerAdapter extends FragmentPagerAdapter {

        public final List<TabItem> tabs = new ArrayList<>();
        public final HRSHotelRatingsResponse ratingsResponse;
        public final ArrayList<RatingsSummary> ratingSummaries;
        public final Context context;

        public RatingsPagerAdapter(final FragmentManager fm, final ArrayList<RatingsSummary> ratingSummaries, final HRSHotelRatingsResponse ratingsResponse, final Context context) {
            super(fm);
            this.ratingsResponse = ratingsResponse;
            this.ratingSummaries = ratingSummaries;
            this.context = context;
            buildTabs();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return UserRatingsFragment.newInstance(
                    ratingSummaries,
                    ratingsResponse,
                    TabItem.getKey(tabs.get(position)),
                    TabItem.getCount(tabs.get(position))
            );
        }

        /**
         * Counts ratings per guest type in first-seen order, adds "average" with the response's
         * total, and puts that tab at index 0. Example: types business, business, family with
         * total 3 give {business=2, family=1, average=3} and tabs "<average title> (3)",
         * "<business label> (2)", "<family label> (1)". A guest type equal to "average" would
         * share that key, and its count would be replaced by the total.
         */
        public final void buildTabs() {
            Map<String, Integer> ratingTypeMap = new LinkedHashMap<>();
            tabs.clear();
            for (HRSHotelUserRating userRating : ratingsResponse.getUserRatings()) {
                if (!ratingTypeMap.containsKey(userRating.getRatingPersonType())) {
                    ratingTypeMap.put(userRating.getRatingPersonType(), 1);
                } else {
                    ratingTypeMap.put(userRating.getRatingPersonType(), ratingTypeMap.get(userRating.getRatingPersonType()) + 1);
                }
            }
            // The average count is the response's reported total, which need not equal the number
            // of ratings in the list.
            ratingTypeMap.put("average", ratingsResponse.getUserRatingCount());
            for (Map.Entry<String, Integer> entry : ratingTypeMap.entrySet()) {
                String ratingType = entry.getKey();
                if ("average".equals(ratingType)) {
                    String tabTitle = context.getString(R.string.Hotel_Detail_Rating_Average) + " (" + entry.getValue() + ")";
                    TabItem tabItem = new TabItem(ratingType, tabTitle, entry.getValue());
                    tabs.add(0, tabItem);
                } else {
                    String tabTitle = ActivityNavigator.getRatingPersonTypeLabel(context, ratingType) + " (" + entry.getValue() + ")";
                    TabItem tabItem = new TabItem(ratingType, tabTitle, entry.getValue());
                    tabs.add(tabItem);
                }
            }
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return TabItem.getLabel(tabs.get(position));
        }

        /**
         * Holds a tab's rating-type key, its displayed title and the count handed to its page.
         */
        public static class TabItem {
            public String key;
            public String label;
            public int count;

            public TabItem(final String key, final String label, final int count) {
                this.key = key;
                this.label = label;
                this.count = count;
            }

            public static String getKey(final TabItem tabItem) {
                return tabItem.key;
            }

            public static int getCount(final TabItem tabItem) {
                return tabItem.count;
            }

            public static String getLabel(final TabItem tabItem) {
                return tabItem.label;
            }
        }
    }

    public final void trackScreen() {
        // Uses the TrackingManager singleton and fires on every resume.
        TrackingManager.getInstance().trackPageView("Hotel Detail Ratings", this);
    }

    @Override
    public void onResponse(long ticket, HRSResponse response) {
        // Responses of any other type are ignored and leave the views as they are.
        if (response instanceof HRSHotelRatingsResponse) {
            HRSHotelRatingsResponse hrsHotelRatingsResponse = (HRSHotelRatingsResponse) response;
            if (hasUserRatings(hrsHotelRatingsResponse)) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                // The response is stored before showRatings because the adapter is built from this
                // field.
                ratingsResponse = hrsHotelRatingsResponse;
                showRatings();
            } else {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onException(long l, OneTimeEvent<HRSException> exEvent) {
        // A failure shows the error and switches from the spinner to the empty view.
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        exceptionVisualizer.showException(this, HRSExceptionVisualizer.RequestArea.SEARCH_MASK, exEvent.getContent());
    }

    /**
     * True only for a non-null response whose reported count, with 0 used for a missing value, is
     * non-zero. A count of 0 or null gives false.
     */
    public final boolean hasUserRatings(final HRSHotelRatingsResponse hrsHotelRatingsResponse) {
        return (hrsHotelRatingsResponse != null) && StringUtils.valueOrDefault(hrsHotelRatingsResponse.getUserRatingCount(), 0) != 0;
    }
}
