/*
 * Provides the display texts for offers and passes date parsing on to
 * ActivityNavigator.parseRequestDate.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.R;

import java.util.Date;

/** Texts of offers: the breakfast of a type when its price is unknown, and the web service's dates. */
public final class DisplayFormatUtils {

    private DisplayFormatUtils() {
    }

    public static String getBreakfastFallback(Context context, String breakfastType) {
        if (breakfastType == null) {
            return null;
        }
        // The switch is case-sensitive. none and notAvailable give null, so no breakfast text is
        // shown, and every unlisted value, including known ones cased differently, gets the
        // exclusive text. A null type returns before the switch, which would throw on it.
        switch (breakfastType) {
            case "inclusive":
                return context.getString(R.string.Hotel_Detail_Offer_Breakfast_Inclusive_FullInfo);
            case "halfboard":
                return context.getString(R.string.Hotel_Detail_Offer_Breakfast_halfboard);
            case "fullboard":
                return context.getString(R.string.Hotel_Detail_Offer_Breakfast_fullboard);
            case "allinclusive":
                return context.getString(R.string.Hotel_Detail_Offer_Breakfast_allinclusive);
            case "none":
            case "notAvailable":
                return null;
            default:
                return context.getString(R.string.Hotel_Detail_Offer_Breakfast_exclusive);
        }
    }

    public static Date parseDate(String date) {
        return ActivityNavigator.parseRequestDate(date);
    }
}
