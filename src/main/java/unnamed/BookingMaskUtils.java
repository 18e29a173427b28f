package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

/** Figures of the booking mask. */
public final class BookingMaskUtils {

    private BookingMaskUtils() {
    }

    /**
     * The bonus points a booking earns, as text: one point per whole currency unit of the total
     * the customer pays (the first price, else the second); null without a price.
     */
    public static String getEarnedPoints(HRSPrice price, HRSPrice discountPrice) {
        HRSPrice paid = price != null && price.getGrossAmount() != null ? price : discountPrice;
        if (paid == null || paid.getGrossAmount() == null) {
            return null;
        }
        return String.valueOf((long) Math.floor(paid.getGrossAmount()));
    }
}
