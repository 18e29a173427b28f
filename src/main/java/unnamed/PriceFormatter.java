package unnamed;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Prices as the user's locale writes amounts of a currency. */
public class PriceFormatter {

    /** With cents; an unknown amount gives "". */
    public static String format(Double value, String currencyCode) {
        return value == null ? "" : format(value.doubleValue(), currencyCode, false);
    }

    public static String format(Double value, String currencyCode, boolean useShortFormat) {
        return value == null ? "" : format(value.doubleValue(), currencyCode, useShortFormat);
    }

    /**
     * The short format rounds to whole units. A code that names no currency is written after the
     * number.
     */
    public static String format(double value, String currencyCode, boolean useShortFormat) {
        NumberFormat format;
        Currency currency = currencyOf(currencyCode);
        if (currency != null) {
            format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setCurrency(currency);
        } else {
            format = NumberFormat.getNumberInstance(Locale.getDefault());
            format.setMinimumFractionDigits(2);
        }
        if (useShortFormat) {
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(0);
        } else if (currency != null) {
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        } else {
            format.setMaximumFractionDigits(2);
        }
        String text = format.format(value);
        return currency != null || currencyCode == null ? text : text + " " + currencyCode;
    }

    private static Currency currencyOf(String code) {
        try {
            return code == null ? null : Currency.getInstance(code);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** An amount in the currency; with the ISO code after the number when isoCurrency is set. */
    public String formatAmount(double amount, String currency, boolean isoCurrency) {
        return isoCurrency ? format(amount, null, false) + " " + currency : format(amount, currency, false);
    }

    public String formatAmount(double amount, String currency) {
        return format(amount, currency, false);
    }

    /** A price, gross or net, in its currency. */
    public String formatPrice(com.garnolor.android.common.model.Price price, boolean gross) {
        return price == null ? "" : format(gross ? price.getGrossAmount() : price.getNetAmount(), price.getCurrency(), false);
    }

    /** A web service price, gross or net; "" when it has no amount. */
    public String formatPrice(com.garnolor.android.common.soapcore.baseclasses.HRSPrice price, boolean gross) {
        return price == null ? "" : format(gross ? price.getGrossAmount() : price.getNetAmount(), price.getIsoCurrency());
    }
}
