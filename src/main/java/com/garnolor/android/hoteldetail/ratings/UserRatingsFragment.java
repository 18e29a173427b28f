/*
 * Shows one tab's list of guest ratings with a sort choice. onCreate reads the summaries, the
 * whole response and the tab's type and count from the arguments, defines four sort options and
 * restores the selected sort. onViewCreated then converts and filters the ratings for this tab,
 * hands them to a RatingsAdapter and sorts them. A new sort comes back through onSortingSelected,
 * which re-sorts and tracks it. Tapping a rating opens the detail dialog unless one is already
 * shown.
 */
package com.garnolor.android.hoteldetail.ratings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.BundleHelper;
import unnamed.LocaleHelper;
import kotlin.Unit;
import unnamed.RatingSortingHelper;
import unnamed.RatingSortingListener;
import unnamed.RatingsAdapter;
import unnamed.SortingOption;
import unnamed.SortingSpinnerAdapter;
import unnamed.TrackingManager;
import com.google.gson.reflect.TypeToken;

public class UserRatingsFragment extends BaseDiFragment implements RatingSortingListener {

    public TrackingManager trackingManager;

    public static final String ARG_RATINGS = "argRatings";
    public static final String ARG_RATINGS_RESPONSE = "argRatingResponse";
    public static final String ARG_RATINGS_TYPE = "argRatingsType";
    public static final String ARG_RATINGS_COUNT = "argRatingsCount";
    /**
     * Stores the sort type's ordinal, so reordering the RatingSortType constants changes which
     * sort a saved index restores.
     */
    public static final String ARG_SELECTED_SORTING_TYPE_INDEX = "selectedSorting";

    public List<RatingsSummary> ratingSummaries;
    public HRSHotelRatingsResponse ratingsResponse;
    public String ratingsType;
    public int ratingsCount;
    public RatingsAdapter ratingsAdapter;
    public RatingSortingHelper ratingSortingHelper;
    public List<SortingOption> sortingOptions;
    public RatingSortType selectedSorting;
    /**
     * This tab's ratings after filtering. This list is handed to the sorter on every sort.
     */
    public List<HotelUserRating> userRatings;

    public static UserRatingsFragment newInstance(final List<RatingsSummary> ratingSummaries,
                                                  final HRSHotelRatingsResponse ratingsResponse,
                                                  final String ratingsType,
                                                  final int ratingsCount) {
        UserRatingsFragment fragment = new UserRatingsFragment();
        final Bundle args = new Bundle();
        // The summaries go through BundleHelper while the response is stored as a Serializable,
        // and onCreate reads each back with the matching call.
        BundleHelper.putObject(args, ratingSummaries, ARG_RATINGS);
        args.putSerializable(ARG_RATINGS_RESPONSE, ratingsResponse);
        args.putString(ARG_RATINGS_TYPE, ratingsType);
        args.putInt(ARG_RATINGS_COUNT, ratingsCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected members are set before the view is
        // built.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Type ratingsSummaryList = new TypeToken<ArrayList<RatingsSummary>>() {
        }.getType();
        ratingSummaries = (List<RatingsSummary>) BundleHelper.getObject(getArguments(), ratingsSummaryList, ARG_RATINGS);
        ratingsResponse = (HRSHotelRatingsResponse) getArguments().getSerializable(ARG_RATINGS_RESPONSE);
        ratingsType = getArguments().getString(ARG_RATINGS_TYPE);
        ratingsCount = getArguments().getInt(ARG_RATINGS_COUNT);
        // Rebuilt on each create and not saved. The options reach the spinner adapter in this
        // order.
        sortingOptions = Arrays.asList(
                new SortingOption(R.string.Ratings_Sort_By_Language, RatingSortType.BY_LANGUAGE),
                new SortingOption(R.string.Ratings_Sort_By_Date, RatingSortType.BY_DATE),
                new SortingOption(R.string.Ratings_Sort_By_Highest, RatingSortType.BY_HIGHEST),
                new SortingOption(R.string.Ratings_Sort_By_Lowest, RatingSortType.BY_LOWEST)
        );
        if (savedInstanceState != null) {
            // Falls back to BY_LANGUAGE's ordinal when nothing was saved. The stored ordinal is
            // mapped back through values().
            final int selectedSortingTypeIndex = savedInstanceState.getInt(ARG_SELECTED_SORTING_TYPE_INDEX, RatingSortType.BY_LANGUAGE.ordinal());
            selectedSorting = RatingSortType.values()[selectedSortingTypeIndex];
        } else {
            selectedSorting = RatingSortType.BY_LANGUAGE;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ratings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ratingsRecyclerView);
        prepareUserRatings();
        setupRecyclerView((RecyclerView) view.findViewById(R.id.ratingsRecyclerView));
    }

    private void prepareUserRatings() {
        // Rebuilt from the full response each time the view is created, so the list starts in
        // response order until sortBy reapplies the selection.
        userRatings = HotelUserRating.Companion.fromRatings(ratingsResponse.getUserRatings());
        // A null key or "average" keeps every rating, and any other key keeps only matching guest
        // types. Example: key family over business, family, family keeps the two family ratings.
        // Removal goes through the iterator to avoid a ConcurrentModificationException.
        if (ratingsType != null && !"average".equals(ratingsType)) {
            final Iterator<HotelUserRating> iterator = userRatings.iterator();
            while (iterator.hasNext()) {
                if (!ratingsType.equals(iterator.next().getRatingPersonType())) {
                    iterator.remove();
                }
            }
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        final SortingSpinnerAdapter sortingSpinnerAdapter = new SortingSpinnerAdapter(
                getActivity(),
                android.R.layout.simple_spinner_item,
                sortingOptions
        );
        sortingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter first gets the unsorted list, and the sortBy call at the end replaces it
        // with the list sorted by the restored selection.
        ratingsAdapter = new RatingsAdapter(
                getActivity(),
                ratingSummaries,
                ratingsType,
                ratingsCount,
                sortingSpinnerAdapter,
                selectedSorting,
                this);
        ratingsAdapter.setRatings(userRatings);

        ratingsAdapter.setOnRatingClickListener(this::showDetailedRatingFragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(ratingsAdapter);
        sortBy(selectedSorting);
    }

    /**
     * Opens the dialog only if no fragment with its tag is in the activity's fragment manager, so
     * a tap while one is showing opens no second dialog. Returns Unit because the click listener
     * takes a Kotlin function.
     */
    private Unit showDetailedRatingFragment(final HotelUserRating detailedRating) {
        if (getActivity().getSupportFragmentManager().findFragmentByTag(DetailedUserRatingFragment.TAG) == null) {
            DetailedUserRatingFragment
                    .createInstance(getActivity(), detailedRating)
                    .show(getActivity().getSupportFragmentManager(), DetailedUserRatingFragment.TAG);
        }
        return Unit.INSTANCE;
    }

    private void sortBy(final RatingSortType sortType) {
        // The language code is lowercased with Locale.US so case rules of the default locale, such
        // as Turkish dotted and dotless i, cannot change it.
        String currentLanguage = LocaleHelper.getLanguage(Locale.getDefault()).toLowerCase(Locale.US);
        ratingsAdapter.setRatings(ratingSortingHelper.sort(sortType, userRatings, currentLanguage));
        ratingsAdapter.updateItems(2, userRatings.size());
        // Set only after sorting. onSaveInstanceState stores this value and onSortingSelected
        // compares against it.
        selectedSorting = sortType;
    }

    private void trackFilterChange(RatingSortType type) {
        final Bundle params = ratingSortingHelper.getTrackingParams(type);
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, params);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt(ARG_SELECTED_SORTING_TYPE_INDEX, selectedSorting.ordinal());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSortingSelected(final RatingSortType sortType) {
        // Choosing the current sort again does nothing: there is no re-sort and no tracking event.
        if (sortType == selectedSorting) {
            return;
        }
        sortBy(sortType);
        trackFilterChange(sortType);
    }
}
