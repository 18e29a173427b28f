package unnamed;

import android.content.Context;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import java.util.Currency;

/**
 * Prices in the currency the user chose: its symbol, and the amount of a price as shown in a
 * country (net in North America, where taxes are added at the counter; gross elsewhere).
 */
public class CurrencyProvider {

    private final AppPreferences preferences;

    private CurrencyProvider(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public static CurrencyProvider getInstance(Context context) {
        return new CurrencyProvider(AppPreferences.getInstance(context));
    }

    public String getSymbol() {
        return Currency.getInstance(preferences.getCurrencyCode()).getSymbol();
    }

    public double convertPrice(HRSPrice price, String iso3Country) {
        boolean net = "USA".equals(iso3Country) || "CAN".equals(iso3Country);
        Double amount = net ? price.getNetAmount() : price.getGrossAmount();
        return amount != null ? amount : 0;
    }

    /** The net or the gross amount of the price; an unknown one is 0. */
    public double convert(HRSPrice price, String isoCurrency, boolean net) {
        Double amount = price == null ? null : net ? price.getNetAmount() : price.getGrossAmount();
        return amount != null ? amount : 0;
    }

    /** The rooms total and the taxes are shown apart where prices are quoted before taxes (North America). */
    public boolean isPriceDisplayEnabled(boolean showPaymentInformation, String iso3Country) {
        return showPaymentInformation && ("USA".equals(iso3Country) || "CAN".equals(iso3Country));
    }

    /** The amount of a price as shown in a country; deals are shown with taxes everywhere. */
    public double getDisplayPrice(com.garnolor.android.common.model.Price price, String iso3Country, boolean isDeal) {
        boolean net = !isDeal && ("USA".equals(iso3Country) || "CAN".equals(iso3Country));
        return net ? price.getNetAmount() : price.getGrossAmount();
    }

    /** Whether prices in a country are shown with taxes: deals everywhere, others outside North America. */
    public boolean isGrossDisplay(boolean isDeal, String iso3Country) {
        return isDeal || !("USA".equals(iso3Country) || "CAN".equals(iso3Country));
    }

    /** The breakfast price of a rate, as a price of its own; null without one. */
    public com.garnolor.android.common.model.Price getPriceForRate(HRSPrice roomPrice, HRSPrice breakfastPrice, String iso3Country, boolean isDeal, boolean forceNet) {
        return combinePrices(roomPrice, breakfastPrice, iso3Country, !forceNet && isGrossDisplay(isDeal, iso3Country), true);
    }

    /** The breakfast price to add to a room, as a price of its own; null without one. */
    public com.garnolor.android.common.model.Price combinePrices(HRSPrice roomPrice, HRSPrice breakfastPrice, String iso3Country, boolean showGrossPrice, boolean forCustomer) {
        return breakfastPrice == null || breakfastPrice.getGrossAmount() == null ? null : new com.garnolor.android.common.model.Price(breakfastPrice);
    }

    /** The gross amount, or the net one where prices are quoted before taxes and gross is not asked for. */
    public double getPriceAmount(com.garnolor.android.common.model.Price price, String iso3Country, boolean showGrossPrice, boolean forCustomer) {
        boolean net = !showGrossPrice && ("USA".equals(iso3Country) || "CAN".equals(iso3Country));
        return net ? price.getNetAmount() : price.getGrossAmount();
    }
}
