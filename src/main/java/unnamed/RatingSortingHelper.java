/*
 * Produces a reordered copy of a ratings list for a chosen sort type, plus the tracking bundle for
 * that choice. The caller's list is copied and never sorted in place. The language order puts
 * ratings whose text language matches the given language first and keeps them newest first within
 * each group. The date, highest and lowest orders each use one comparator.
 */
package unnamed;

import android.os.Bundle;

import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.hoteldetail.ratings.sorting.RatingSortType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Orders the guests' ratings: in the user's language first, newest first, highest or lowest first. */
public class RatingSortingHelper {

    public List<HotelUserRating> sort(RatingSortType sortType, List<HotelUserRating> ratings, String language) {
        List<HotelUserRating> sorted = new ArrayList<>(ratings);
        // A rating without a date counts as the epoch, so once the order is reversed it lands
        // after every dated rating.
        Comparator<HotelUserRating> newestFirst = Comparator.comparing(
                (HotelUserRating rating) -> rating.getRatingDate() != null ? rating.getRatingDate() : new Date(0)).reversed();
        switch (sortType) {
            case BY_LANGUAGE:
                String iso3 = new Locale(language).getISO3Language();
                // Booleans sort false before true, so a matching language (false) comes first. For
                // example, "de" becomes "deu", and ratings tagged "deu" or "DEU" precede "eng"
                // ones.
                sorted.sort(Comparator.comparing((HotelUserRating rating) -> !iso3.equalsIgnoreCase(rating.getRatingTextLanguageIso3())).thenComparing(newestFirst));
                break;
            case BY_DATE:
                sorted.sort(newestFirst);
                break;
            case BY_HIGHEST:
                // Ratings with equal averages keep their incoming relative order, because
                // List.sort is stable.
                sorted.sort(Comparator.comparingDouble(HotelUserRating::getAverageRating).reversed());
                break;
            case BY_LOWEST:
                sorted.sort(Comparator.comparingDouble(HotelUserRating::getAverageRating));
                break;
        }
        return sorted;
    }

    /** The tracked click on the sorting: its name. */
    public Bundle getTrackingParams(RatingSortType sortType) {
        return TrackingBundleFactory.createBundle(new Bundle(), "Hotel Detail Ratings", sortType.ordinal(), sortType.name());
    }
}
