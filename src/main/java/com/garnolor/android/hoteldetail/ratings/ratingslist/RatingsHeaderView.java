/*
 * Drives the ratings list header: a recommendation-rate line picked from rating summaries, and a
 * sorting spinner. setup stores the summaries and the selected person category in shared fields,
 * then calls updateRecommendation, which reads both; calling updateRecommendation on its own
 * reuses the last stored values. The spinner is wired separately through setupSortingSpinner,
 * which maps a RatingSortType to a spinner position by its ordinal.
 */
package com.garnolor.android.hoteldetail.ratings.ratingslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SortingSpinnerAdapter;

public final class RatingsHeaderView extends FrameLayout {
    /**
     * Empty until setup runs, so updateRecommendation called before setup sums to zero and changes
     * nothing.
     */
    public List<? extends RatingsSummary> summaries = new ArrayList<>();
    /**
     * Matched against each summary's person type, not its rating type; the default "average"
     * applies until setup replaces it.
     */
    public String category = "average";

    // Default-arguments constructor: bit 2 drops the attribute set, bit 4 resets the style attribute to 0.
    public RatingsHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void updateRecommendation() {
        List<? extends RatingsSummary> list = this.summaries;
        int ratingCount = 0;
        for (RatingsSummary ratingsSummary : list) {
            ratingCount += ratingsSummary.getRatingCount();
        }
        // With zero ratings across all summaries the recommendation views are left exactly as they
        // were, neither shown nor hidden.
        if (ratingCount > 0) {
            RatingsSummary averageSummary = null;
            // The loop does not stop on a match, so if two summaries fit, the later one in the
            // list is used.
            for (RatingsSummary summary : list) {
                if (Intrinsics.areEqual("average", summary.getRatingType()) && Intrinsics.areEqual(this.category, summary.getPersonType())) {
                    averageSummary = summary;
                }
            }
            // A missing summary or a rate of 0 or less hides the rate view; the recommendation
            // text view is not touched on this path.
            if (averageSummary == null || averageSummary.getRecommendationRatePercent() <= 0) {
                findViewById(R.id.recommendationRate).setVisibility(View.GONE);
                return;
            }
            // The same int_plus_percent_sign_pattern string, for example filled with 85, is
            // inserted into the recommendation sentence and also shown alone in the rate view.
            CharSequence recommendationText = getContext().getString(R.string.Hotel_Detail_Rating_Guest_Recommendation, getContext().getString(R.string.int_plus_percent_sign_pattern, Integer.valueOf(averageSummary.getRecommendationRatePercent())));
            ((TextView) findViewById(R.id.recommendationText)).setText(recommendationText);
            ((TextView) findViewById(R.id.recommendationRate)).setText(getContext().getString(R.string.int_plus_percent_sign_pattern, Integer.valueOf(averageSummary.getRecommendationRatePercent())));
            findViewById(R.id.recommendationRate).setVisibility(View.VISIBLE);
        }
    }

    public final void setup(List<? extends RatingsSummary> ratingsList, String ratingCategory) {
        Intrinsics.checkNotNullParameter(ratingsList, "ratingsList");
        Intrinsics.checkNotNullParameter(ratingCategory, "ratingCategory");
        this.summaries = ratingsList;
        this.category = ratingCategory;
        updateRecommendation();
    }

    public final void setupSortingSpinner(SortingSpinnerAdapter sortingSpinnerAdapter, RatingSortType ratingSortType, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        Intrinsics.checkNotNullParameter(sortingSpinnerAdapter, "adapter");
        Intrinsics.checkNotNullParameter(onItemSelectedListener, "onItemSelectedListener");
        Spinner spinner = (Spinner) findViewById(R.id.sortingSpinner);
        Intrinsics.checkNotNullExpressionValue((Object) spinner, "sortingSpinner");
        spinner.setAdapter(sortingSpinnerAdapter);
        // Positions are taken as enum ordinals, so adapter item i must stand for the constant
        // declared i-th; a null sort type selects BY_LANGUAGE, position 0.
        spinner.setSelection(ratingSortType != null ? ratingSortType.ordinal() : RatingSortType.BY_LANGUAGE.ordinal());
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    public RatingsHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(getContext()).inflate(R.layout.ratings_header_view, this, true);
    }

    public RatingsHeaderView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RatingsHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
