package unnamed;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Prices in the user's currency as the app shows them. */
public class PriceFormattingHelper {

    private final AppPreferences preferences;

    public PriceFormattingHelper(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /** "80 € - 150 €"; with decimals the cents are shown. */
    public String formatPriceRange(double min, double max, boolean decimals) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(preferences.getCurrencyCode()));
        format.setMaximumFractionDigits(decimals ? 2 : 0);
        format.setMinimumFractionDigits(decimals ? 2 : 0);
        return format.format(min) + " - " + format.format(max);
    }
}
