package unnamed;

import java.util.List;

/** Texts of a hotel's offers: the price per night, the rate's label and its conditions. */
public final class OfferDisplayUtils {

    private OfferDisplayUtils() {
    }

    /** The formatted price put into the text resource ("%1$s per night"). */
    public static String formatPricePerNight(int textRes, double price, String currency, PresentationModelHost host, PriceFormatter priceFormatter) {
        return host.getFormattedString(textRes, priceFormatter.format(price, currency));
    }

    /** The resource of a rate's label; rates carry no label the app shows (0). */
    public static int getRateLabelResource(int rateLabelType) {
        return 0;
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
