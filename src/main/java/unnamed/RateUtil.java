package unnamed;

import android.content.Context;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.Rebate;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of rates: the label a rate gets from its kind (the PriceLabelView.PriceLabelType by
 * ordinal), whether breakfast is offered and at which price, and the conditions of booking.
 */
public class RateUtil {

    /** Category of a rate with no label; also the one used without an offer. */
    public static final int CATEGORY_NONE = 0;

    /** The kinds of a rate, as the offer flags them. */
    public static class RateModel {
        public Rebate rebate;
        public Boolean negotiatedRate;
        public Boolean hotDeal;
        public Boolean exclusiveRate;
        public Boolean corporateClubRate;
        public Boolean hrsDeal;
        public Boolean customerContract;
    }

    /** HRS deal 10, hot deal 9, exclusive 8, company discount 5, company rate 4, contract 3, business tariff 2, else none. */
    public int getRateLabel(RateModel rate) {
        if (Boolean.TRUE.equals(rate.hrsDeal)) {
            return 10;
        } else if (Boolean.TRUE.equals(rate.hotDeal)) {
            return 9;
        } else if (Boolean.TRUE.equals(rate.exclusiveRate)) {
            return 8;
        } else if (Boolean.TRUE.equals(rate.customerContract)) {
            return 3;
        } else if (Boolean.TRUE.equals(rate.negotiatedRate)) {
            return 4;
        } else if (Boolean.TRUE.equals(rate.corporateClubRate)) {
            return 2;
        } else if (rate.rebate != null && rate.rebate.rebatePercent != null && rate.rebate.rebatePercent > 0) {
            return 5;
        }
        return CATEGORY_NONE;
    }

    /** Breakfast can be had, included or for a price, unless the offer has none. */
    public boolean isBreakfastOffered(String breakfastType) {
        return breakfastType != null && !"none".equals(breakfastType) && !"notAvailable".equals(breakfastType);
    }

    /** The breakfast price to add: none when included, else the customer's or the hotel's. */
    public HRSPrice calcBreakfastPrice(String breakfastType, HRSPrice customerPrice, HRSPrice hotelPrice, boolean preferCustomerPrice) {
        if (!isBreakfastOffered(breakfastType) || "inclusive".equals(breakfastType)) {
            return null;
        }
        return preferCustomerPrice && customerPrice != null ? customerPrice : hotelPrice;
    }

    public CharSequence getCancellationText(Boolean guaranteedReservationOnly, Boolean cancelable, String cancellationDeadline, Context context) {
        if (Boolean.TRUE.equals(cancelable)) {
            return cancellationDeadline != null
                    ? context.getString(R.string.Offer_Cancelable_Until, ActivityNavigator.formatDate(context, ActivityNavigator.parseRequestDate(cancellationDeadline)))
                    : context.getString(R.string.Offer_Cancelable);
        }
        return context.getString(Boolean.TRUE.equals(guaranteedReservationOnly) ? R.string.Reservation_ReservationMode_Guaranteed_Explanation : R.string.Offer_Not_Cancelable);
    }

    /** The conditions of an offer, one an entry: cancellation, then prepayment or card check. */
    public List<CharSequence> buildCancellationTexts(Boolean hotDeal, Boolean prepayRate, Boolean guaranteedReservationOnly, Boolean cancelable,
                                                     String cancellationDeadline, Boolean creditCardSecurityCodeRequired, Context context) {
        List<CharSequence> texts = new ArrayList<>();
        texts.add(getCancellationText(guaranteedReservationOnly, cancelable, cancellationDeadline, context));
        if (Boolean.TRUE.equals(prepayRate)) {
            texts.add(context.getString(R.string.Offer_Prepayment));
        }
        if (Boolean.TRUE.equals(creditCardSecurityCodeRequired)) {
            texts.add(context.getString(R.string.Reservation_ReservationMode_Guaranteed_Explaination_CVC_needed));
        }
        return texts;
    }

    /** The breakfast of one offer as the offer details show it: the fallback text, or its price. */
    public String getBreakfastSummary(String breakfastType, HRSPrice customerPrice, HRSPrice hotelPrice, HRSPrice totalPrice, boolean preferCustomerPrice,
                                      boolean hideDough, boolean isoCurrency, Context context, boolean isDeal, String iso3Country) {
        return getBreakfastSummary(breakfastType, customerPrice, hotelPrice, totalPrice, preferCustomerPrice, hideDough, isoCurrency, false, context, isDeal, iso3Country);
    }

    public String getBreakfastSummary(String breakfastType, HRSPrice customerPrice, HRSPrice hotelPrice, HRSPrice totalPrice, boolean preferCustomerPrice,
                                      boolean hideDough, boolean isoCurrency, boolean useNewline, Context context, boolean isDeal, String iso3Country) {
        HRSPrice price = calcBreakfastPrice(breakfastType, customerPrice, hotelPrice, preferCustomerPrice);
        if (price == null || price.getGrossAmount() == null) {
            return !hideDough ? DisplayFormatUtils.getBreakfastFallback(context, breakfastType) : null;
        }
        double amount = CurrencyProvider.getInstance(context).getDisplayPrice(new com.garnolor.android.common.model.Price(price), iso3Country, isDeal);
        String formatted = new PriceFormatter().formatAmount(amount, price.getIsoCurrency(), isoCurrency);
        return useNewline ? "(+" + formatted + ")" : context.getString(R.string.Hotel_Detail_Offer_Breakfast_exclusive) + "\n(+" + formatted + ")";
    }
}
