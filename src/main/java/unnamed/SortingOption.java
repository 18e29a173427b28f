/*
 * Pairs a string resource id for the label with the sort order it selects; the spinner adapter
 * shows the label through that resource id.
 */
package unnamed;

import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

/** An order of the ratings list with its label. */
public class SortingOption {

    public final int labelRes;
    public final RatingSortType sortType;

    public SortingOption(int labelRes, RatingSortType sortType) {
        this.labelRes = labelRes;
        this.sortType = sortType;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public RatingSortType getSortType() {
        return sortType;
    }
}
