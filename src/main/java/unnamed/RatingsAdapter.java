/*
 * Feeds a RecyclerView with a summary row at position 0, a header row with the sort spinner at
 * position 1, then one row per rating set through setRatings. The position alone decides the view
 * type, so ratings are offset by two both when the type is picked and when a row is bound. A pick
 * in the header's spinner hands the chosen sort type to the sorting listener. A tap on a rating
 * row calls the click function, if one is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.hoteldetail.ratings.ratingslist.RatingView;
import com.garnolor.android.hoteldetail.ratings.ratingslist.RatingsHeaderView;
import com.garnolor.android.hoteldetail.ratings.ratingslist.RatingsSummaryView;
import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The ratings list of one kind of guests: the summary of their ratings, the recommendation with
 * the sorting, then one row a rating; a tap on a rating opens it.
 */
public class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.Holder> {

    /**
     * The three view types equal the first three positions, which lets getItemViewType clamp the
     * position instead of looking it up.
     */
    public static final int TYPE_SUMMARY = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_RATING = 2;

    public final Context context;
    public final List<RatingsSummary> summaries;
    public final String ratingsType;
    public final int ratingsCount;
    public final SortingSpinnerAdapter sortingAdapter;
    public final RatingSortType selectedSorting;
    public final RatingSortingListener sortingListener;
    public List<HotelUserRating> ratings = new ArrayList<>();
    public Function1<HotelUserRating, Unit> onRatingClickListener;

    public RatingsAdapter(Context context, List<RatingsSummary> summaries, String ratingsType, int ratingsCount,
                          SortingSpinnerAdapter sortingAdapter, RatingSortType selectedSorting, RatingSortingListener sortingListener) {
        this.context = context;
        // A null summaries list becomes empty, so the summary and header views always get a list.
        this.summaries = summaries != null ? summaries : new ArrayList<>();
        this.ratingsType = ratingsType;
        this.ratingsCount = ratingsCount;
        this.sortingAdapter = sortingAdapter;
        this.selectedSorting = selectedSorting;
        this.sortingListener = sortingListener;
    }

    /**
     * Only swaps the list reference and notifies nothing, so rows redraw only after updateItems or
     * another notify call.
     */
    public void setRatings(List<HotelUserRating> ratings) {
        this.ratings = ratings;
    }

    public void setOnRatingClickListener(Function1<HotelUserRating, Unit> listener) {
        onRatingClickListener = listener;
    }

    /**
     * Start and count are adapter positions, which include the two leading rows: rating index i
     * sits at position i + 2.
     */
    public void updateItems(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    @Override
    public int getItemCount() {
        // The two fixed rows always show, so an empty ratings list still gives a count of 2.
        return 2 + ratings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives the summary and 1 the header, while position 5 gives min(5, 2) = 2, a
        // rating row.
        return Math.min(position, TYPE_RATING);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_SUMMARY ? new RatingsSummaryView(context)
                : viewType == TYPE_HEADER ? new RatingsHeaderView(context) : new RatingView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Binding goes by the view's class, which onCreateViewHolder picked from the view type.
        if (holder.itemView instanceof RatingsSummaryView) {
            ((RatingsSummaryView) holder.itemView).setup(summaries, ratingsType, true, ratingsCount);
        } else if (holder.itemView instanceof RatingsHeaderView) {
            RatingsHeaderView header = (RatingsHeaderView) holder.itemView;
            header.setup(summaries, ratingsType);
            header.setupSortingSpinner(sortingAdapter, selectedSorting, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    // The index is the spinner position within sortingAdapter, whose item at that
                    // index supplies the sort type.
                    sortingListener.onSortingSelected(sortingAdapter.getItem(index).getSortType());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Ratings start after the summary and header rows, so adapter position 5 shows
            // ratings.get(3).
            HotelUserRating rating = ratings.get(position - 2);
            ((RatingView) holder.itemView).setup(rating);
            // The click function is read at tap time, so one set after binding still applies; with
            // none set, a tap does nothing.
            holder.itemView.setOnClickListener(view -> {
                if (onRatingClickListener != null) {
                    onRatingClickListener.invoke(rating);
                }
            });
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
