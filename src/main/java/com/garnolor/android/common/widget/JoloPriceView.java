package com.garnolor.android.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnolor.android.common.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import unnamed.AppComponentProvider;
import unnamed.CurrencyProvider;
import unnamed.PriceFormatter;
import unnamed.PushRegistrar;
import unnamed.StringUtils;
import androidx.core.widget.TextViewCompat;

/**
 * Implementation of the Price View from the Jolo Design.
 * <p/>
 * This View simplifies the price computation/formatting in the application layer.
 */
@SuppressWarnings("unused")
public class JoloPriceView extends LinearLayout {

    public TextView titleLabel;
    public TextView totalHotelPrice;
    public TextView totalUserPrice;
    public TextView breakfastHotelPrice;
    public TextView breakfastUserPrice;
    public View breakfastWrapper;

    public PriceFormatter priceFormatter;
    public CurrencyProvider priceCalculator;
    public boolean useShortFormat = false;

    public JoloPriceView(final Context context) {
        super(context);
        initViews();
    }

    public JoloPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JoloPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Runs in every constructor before inflation. priceFormatter and priceCalculator are not
        // assigned anywhere in this class, but formatting depends on them.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        LayoutInflater.from(getContext()).inflate(R.layout.jolo_view_price_layout, this);

        titleLabel = (TextView) findViewById(R.id.price_label_title_text);
        totalHotelPrice = (TextView) findViewById(R.id.price_total_hotel);
        totalUserPrice = (TextView) findViewById(R.id.price_total_user);
        breakfastHotelPrice = (TextView) findViewById(R.id.price_breakfast_hotel);
        breakfastWrapper = findViewById(R.id.price_breakfast_hotel_wrapping_layout);
        breakfastUserPrice = (TextView) findViewById(R.id.price_breakfast_user);

        // Gives the layout preview sample breakfast text, so the wrapper is visible.
        if (isInEditMode()) {
            setBreakfastInfo("Exkl. Frühstück\n(+12,50 EUR)", "");
        }
    }

    /**
     * Formats the provided breakfast price info accordingly.
     *
     * @param breakfastInfo Breakfast info
     * @param breakfastCost Breakfast cost, appended to the info if not empty
     */
    public void setBreakfastInfo(final String breakfastInfo, final String breakfastCost) {
        // A null or empty info hides the whole breakfast row. The user breakfast price is hidden
        // in every case.
        if (TextUtils.isEmpty(breakfastInfo)) {
            breakfastWrapper.setVisibility(View.GONE);
        } else {
            final String infoText;
            if (!TextUtils.isEmpty(breakfastCost)) {
                // For example, the info "Excl. breakfast (+12.50 EUR)" and the cost "(+10.00 USD)"
                // give "Excl. breakfast (+12.50 EUR / 10.00 USD)". The closing parenthesis comes
                // from the cost. Every ")" in the info and every "(" and "+" in the cost is
                // replaced.
                final String formattedInfo = breakfastInfo.replace(")", " / ");
                final String formattedCost = breakfastCost.replace("(", "").replace("+", "");
                infoText = formattedInfo + formattedCost;
            } else {
                infoText = breakfastInfo;
            }
            breakfastWrapper.setVisibility(View.VISIBLE);
            breakfastHotelPrice.setText(infoText);
        }
        breakfastUserPrice.setVisibility(View.GONE);
    }

    /**
     * Applies the dynamic large text styles.
     *
     * @param largeText true for the dynamic large styles, otherwise use the normal ones.
     */
    public void setDynLargeText(boolean largeText) {
        // The large branch leaves titleLabel in its current style. Only the false branch restyles
        // it.
        if (largeText) {
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_Dyn_Large_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Dyn_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Small_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Small_DarkGrey);
        } else {
            TextViewCompat.setTextAppearance(titleLabel, R.style.Jolo_TextAp_Medium_DarkGrey);
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_Large_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
        }
    }

    /**
     * Applies the fixed medium text styles used in lists.
     *
     * @param largeText false also restyles the title label.
     */
    public void setListMediumText(boolean largeText) {
        // Both branches apply the same price styles. They differ only in whether titleLabel is
        // restyled.
        if (largeText) {
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_Dyn_Fixed_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Dyn_Fixed_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Dyn_Fixed_Micro_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Dyn_Fixed_Micro_DarkGrey);
        } else {
            TextViewCompat.setTextAppearance(titleLabel, R.style.Jolo_TextAp_Dyn_Fixed_Micro_DarkGrey);
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_Dyn_Fixed_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Dyn_Fixed_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Dyn_Fixed_Micro_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Dyn_Fixed_Micro_DarkGrey);
        }
    }

    /**
     * Set the text of the optional large label above the price.
     *
     * @param text Text to set
     */
    public void setTitleTextLabel(final String text) {
        if (TextUtils.isEmpty(text)) {
            titleLabel.setVisibility(GONE);
        } else {
            titleLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(text);
        }

    }

    /**
     * Sets the price of the view, to the formatted prices from the provided {@link HRSPrice}.
     *
     * @param hotelPrice    The hotel price
     * @param userPrice     The user price
     * @param formatNetRate true if netto rate should be used
     * @param useGrossRate  whether to show gross rates. If false we will show nett rates.
     * @param userCurrency  The user currency
     */
    public void setTotalPrices(HRSPrice hotelPrice, HRSPrice userPrice, boolean formatNetRate, boolean useGrossRate, @NonNull String userCurrency) {

        // If both prices are null, the previous text stays.
        if (hotelPrice == null && userPrice == null) {
            return;
        }

        // A null hotel price with a non-null user price also falls through every branch, so
        // nothing changes.
        if (hotelPrice != null && userPrice == null) {
            totalHotelPrice.setText(formatPrice(hotelPrice, userCurrency, formatNetRate, useGrossRate));
            totalUserPrice.setVisibility(GONE);
        } else if (hotelPrice != null) {
            // The user price is shown in parentheses only when the two currencies differ. Both
            // prices are formatted using the userCurrency argument.
            if (StringUtils.isSameCurrency(hotelPrice.getIsoCurrency(), userPrice.getIsoCurrency())) {
                totalHotelPrice.setText(formatPrice(hotelPrice, userCurrency, formatNetRate, useGrossRate));
                totalUserPrice.setVisibility(GONE);
            } else {
                totalHotelPrice.setText(formatPrice(hotelPrice, userCurrency, formatNetRate, useGrossRate));
                totalUserPrice.setVisibility(VISIBLE);
                totalUserPrice.setText(String.format("(%s)", formatPrice(userPrice, userCurrency, formatNetRate, useGrossRate)));
            }
        }
    }

    /**
     * Sets the price of the view, to the formatted amounts in the given currencies.
     *
     * @param hotelPrice       The hotel price
     * @param hotelPriceSymbol The currency of the hotel price
     * @param userPrice        The price in the user currency
     * @param userPriceSymbol  The symbol of the user currency
     */
    public void setTotalPrices(double hotelPrice, @NonNull String hotelPriceSymbol, double userPrice, @NonNull String userPriceSymbol) {

        // A hotel price of 0 leaves the view unchanged whatever the user price is. A user price of
        // 0 shows the hotel price alone.
        if (hotelPrice != 0 && userPrice == 0) {
            totalHotelPrice.setText(formatAmount(hotelPrice, hotelPriceSymbol));
            totalUserPrice.setVisibility(View.GONE);
        } else if (hotelPrice != 0) {
            // The symbols are compared exactly, including case.
            if (hotelPriceSymbol.equals(userPriceSymbol)) {
                totalHotelPrice.setText(formatAmount(hotelPrice, hotelPriceSymbol));
                totalUserPrice.setVisibility(View.GONE);
            } else {
                totalHotelPrice.setText(formatAmount(hotelPrice, hotelPriceSymbol));
                totalUserPrice.setVisibility(View.VISIBLE);
                totalUserPrice.setText(String.format("(%s)", formatAmount(userPrice, userPriceSymbol)));
            }
        }
    }

    /**
     * @param useShortFormat true if short format should be used
     */
    public void setUseShortFormat(boolean useShortFormat) {
        this.useShortFormat = useShortFormat;
    }

    public final String formatAmount(final Double value, final String isoCurrency) {
        return priceFormatter.format(value, isoCurrency, useShortFormat);
    }

    public final String formatPrice(final HRSPrice price, final String isoCurrency, boolean formatNetRate, boolean formatGrossRate) {
        if (formatGrossRate) {
            // formatNetRate only matters on the converted path, when formatGrossRate is false.
            if (price == null || price.getGrossAmount() == null) {
                return "";
            } else {
                return formatAmount(price.getGrossAmount(), price.getIsoCurrency());
            }
        } else {
            final double amount = priceCalculator.convert(price, isoCurrency, formatNetRate);
            return formatAmount(amount, price.getIsoCurrency());
        }
    }

    /**
     * @param applyPadding whether the price text views include font padding
     */
    public void applyFontPadding(boolean applyPadding) {
        totalHotelPrice.setIncludeFontPadding(applyPadding);
        totalUserPrice.setIncludeFontPadding(applyPadding);
        titleLabel.setIncludeFontPadding(applyPadding);
        breakfastHotelPrice.setIncludeFontPadding(applyPadding);
        breakfastUserPrice.setIncludeFontPadding(applyPadding);
    }

    /**
     * Scales all values to use the extra large text size.
     *
     * @param xlargeText true for extra large text, otherwise use the normal one.
     */
    public void setXlargeText(boolean xlargeText) {
        // When true, titleLabel keeps its current style. Only the false branch restyles it.
        if (xlargeText) {
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_XLarge_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Large_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
        } else {
            TextViewCompat.setTextAppearance(titleLabel, R.style.Jolo_TextAp_Medium_DarkGrey);
            TextViewCompat.setTextAppearance(totalHotelPrice, R.style.Jolo_TextAp_Large_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(totalUserPrice, R.style.Jolo_TextAp_Medium_Bold_DarkBlue);
            TextViewCompat.setTextAppearance(breakfastHotelPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
            TextViewCompat.setTextAppearance(breakfastUserPrice, R.style.Jolo_TextAp_Medium_DarkGrey);
        }
    }
}
