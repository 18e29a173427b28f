/*
 * Shows a formatted rooms total and a taxes-and-fees amount, or hides itself entirely. Each
 * constructor calls PushRegistrar.inject with the component from AppComponentProvider.instance and
 * then inflates its layout into this frame, keeping the two text views. setPrice asks priceDisplay
 * whether prices may be shown and, if so and the rooms total is positive, formats both amounts
 * with PriceFormatter. The taxes amount is not passed in but derived as the total minus the rooms
 * total.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.common.R;

import unnamed.AppComponentProvider;
import unnamed.CurrencyProvider;
import unnamed.PriceFormatter;
import unnamed.PushRegistrar;

/**
 * A view to display currency formatted total price and taxes prices if
 * {@link CurrencyProvider#isPriceDisplayEnabled(boolean, String)} returns true and
 * price is higher than 0.
 */
public final class TotalPriceAndTaxesView extends FrameLayout {

    /**
     * Must be non-null when setPrice runs, since setPrice calls it without a check;
     * setPriceDisplay is the shown way to assign it.
     */
    public CurrencyProvider priceDisplay;

    private final TextView roomsTotal;
    private final TextView taxesAndFees;


    public TotalPriceAndTaxesView(Context context) {
        super(context);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        // Passing this as the root attaches the inflated layout to this view and makes inflate
        // return this view, so the lookups search its new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_total_price_and_taxes_layout, this);
        roomsTotal = rootView.findViewById(R.id.rooms_total);
        taxesAndFees = rootView.findViewById(R.id.taxes_and_fees);
    }

    public TotalPriceAndTaxesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_total_price_and_taxes_layout, this);
        roomsTotal = rootView.findViewById(R.id.rooms_total);
        taxesAndFees = rootView.findViewById(R.id.taxes_and_fees);
    }

    public TotalPriceAndTaxesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_total_price_and_taxes_layout, this);
        roomsTotal = rootView.findViewById(R.id.rooms_total);
        taxesAndFees = rootView.findViewById(R.id.taxes_and_fees);
    }

    public TotalPriceAndTaxesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_total_price_and_taxes_layout, this);
        roomsTotal = rootView.findViewById(R.id.rooms_total);
        taxesAndFees = rootView.findViewById(R.id.taxes_and_fees);
    }

    public final CurrencyProvider getPriceDisplay() {
        return priceDisplay;
    }

    @SuppressLint("SetTextI18n")
    public final void setPrice(boolean showPaymentInformation, Double roomsTotalPriceValue, Double totalPriceValue, String currencyCode, String countryCode) {
        // A null, zero or negative rooms total hides the view even when price display is enabled.
        final boolean prices = priceDisplay.isPriceDisplayEnabled(showPaymentInformation, countryCode) && roomsTotalPriceValue != null && roomsTotalPriceValue > 0;
        setVisibility(prices ? View.VISIBLE : View.GONE);
        // While hidden, the text views keep whatever values they last had.
        if (prices) {
            roomsTotal.setText(PriceFormatter.format(roomsTotalPriceValue, currencyCode));
            // E.g. total 120.0 and rooms 100.0 give 20.0; a null total passes null to the
            // formatter.
            Double taxes = totalPriceValue != null ? totalPriceValue - (roomsTotalPriceValue != null ? roomsTotalPriceValue : 0)  : null;
            taxesAndFees.setText(PriceFormatter.format(taxes, currencyCode));
        }
    }

    public final void setPriceDisplay(CurrencyProvider priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

}
