package unnamed;

import android.content.Context;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

/**
 * One rate period of an offer as the offer details list it: its dates formatted for display, its
 * label and comment, and the room and breakfast prices in customer and hotel currency. A rate of
 * the offer details is the price of one room.
 */
public class RateRow {

    private final String from;
    private final String to;
    private final String rateLabel;
    private final String priceComment;
    private final HRSPrice roomPriceCustomer;
    private final HRSPrice breakfastPriceCustomer;
    private final HRSPrice roomPriceHotel;
    private final HRSPrice breakfastPriceHotel;
    private final String breakfastType;

    public RateRow(Context context, String from, String to, String rateLabel, String priceComment, HRSPrice roomPriceCustomer,
                   HRSPrice breakfastPriceCustomer, HRSPrice roomPriceHotel, HRSPrice breakfastPriceHotel, String breakfastType) {
        this.from = ActivityNavigator.formatDate(context, ActivityNavigator.parseRequestDate(from));
        this.to = ActivityNavigator.formatDate(context, ActivityNavigator.parseRequestDate(to));
        this.rateLabel = rateLabel;
        this.priceComment = priceComment;
        this.roomPriceCustomer = roomPriceCustomer;
        this.breakfastPriceCustomer = breakfastPriceCustomer;
        this.roomPriceHotel = roomPriceHotel;
        this.breakfastPriceHotel = breakfastPriceHotel;
        this.breakfastType = breakfastType;
    }

    public String getFrom() { return from; }
    public String getTo() { return to; }
    public String getRateLabel() { return rateLabel; }
    public String getPriceComment() { return priceComment; }
    public int getRoomCount() { return 1; }
    public HRSPrice getRoomPriceCustomer() { return roomPriceCustomer; }
    public HRSPrice getBreakfastPriceCustomer() { return breakfastPriceCustomer; }
    public HRSPrice getRoomPriceHotel() { return roomPriceHotel; }
    public HRSPrice getBreakfastPriceHotel() { return breakfastPriceHotel; }
    public String getBreakfastType() { return breakfastType; }
}
