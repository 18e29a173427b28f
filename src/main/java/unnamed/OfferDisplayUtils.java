package unnamed;

import com.garnolor.android.common.R;

import java.util.List;

/** Texts of a hotel's offers: the price per night, the rate's label and its conditions. */
public final class OfferDisplayUtils {

    private OfferDisplayUtils() {
    }

    /** The formatted price put into the text resource ("%1$s per night"). */
    public static String formatPricePerNight(int textRes, double price, String currency, PresentationModelHost host, PriceFormatter priceFormatter) {
        return host.getFormattedString(textRes, priceFormatter.format(price, currency));
    }

    /** The label texts of the rate label types, by the position of PriceLabelView.PriceLabelType (NONE has none). */
    private static final int[] RATE_LABELS = {0, R.string.rate_label_business_tariff, R.string.rate_label_business_tariff,
            R.string.rate_label_company_contract, R.string.rate_label_company_rate, R.string.rate_label_company_discount,
            R.string.rate_label_preferred_hotel, R.string.rate_label_mobile_special, R.string.rate_label_exclusive_price_main,
            R.string.rate_label_hot_tariff, R.string.rate_label_hrs_deal};

    /** The text resource of a rate's label type (RateUtil.getRateLabel); 0 for a rate without a label. */
    public static int getRateLabelResource(int rateLabelType) {
        return rateLabelType > 0 && rateLabelType < RATE_LABELS.length ? RATE_LABELS[rateLabelType] : 0;
    }

    /** The rate's conditions, one a line. */
    public static String createConditionsText(List<CharSequence> conditions, boolean flexible, PresentationModelHost host) {
        StringBuilder text = new StringBuilder();
        if (conditions != null) {
            for (CharSequence condition : conditions) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(condition);
            }
        }
        return text.toString();
    }
}
