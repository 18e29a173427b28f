/*
 * Checks PriceFormatter's currency text under different default locales, which restoreLocale
 * resets after the test.
 */
package com.garnolor.android.common.widget;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import unnamed.PriceFormatter;

public class PriceFormatterTest {

    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void writesAmountsAsTheLocaleDoes() {
        Locale.setDefault(Locale.US);
        assertEquals("€1,234.50", PriceFormatter.format(1234.5, "EUR"));
        // With true the decimals are dropped by rounding: 89.6 becomes 90.
        assertEquals("$90", PriceFormatter.format(89.6, "USD", true));
        // The yen has no decimal places, so 1234.4 shows as 1,234.
        assertEquals("¥1,234", PriceFormatter.format(1234.4, "JPY"));
        // A null amount gives an empty string, with no currency sign.
        assertEquals("", PriceFormatter.format(null, "EUR"));

        Locale.setDefault(Locale.GERMANY);
        // The German format puts the sign after the amount, with a non-breaking space, and swaps
        // the grouping and decimal marks.
        assertEquals("1.234,50\u00a0€", PriceFormatter.format(1234.5, "EUR"));
    }
}
