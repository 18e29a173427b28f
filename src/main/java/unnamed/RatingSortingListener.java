package unnamed;

import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

/** Told which order the user picked for the guests' ratings. */
public interface RatingSortingListener {

    void onSortingSelected(RatingSortType sortType);
}
