/*
 * Shows a reservation's price in two subviews. The JoloPriceView gets the prepaid price, the
 * pay-at-hotel price, the taxes and the pricing model's own currency. The TotalPriceAndTaxesView
 * gets the total, the prepaid and pay-at-hotel prices, the smartpay flag and the currency passed
 * in by the caller.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.widget.JoloPriceView;
import com.garnolor.android.common.widget.TotalPriceAndTaxesView;

public class ReservationPriceView extends FrameLayout {

    public TotalPriceAndTaxesView priceAndTaxesView;
    public JoloPriceView jolePriceView;

    public ReservationPriceView(Context context) {
        this(context, null);
    }

    public ReservationPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jolo_reservation_price_view, this);

        priceAndTaxesView = view.findViewById(R.id.reservation_price_and_taxes_view);
        jolePriceView = view.findViewById(R.id.booking_mask_total_price_view);
    }

    public void setPricing(ReservationInformation.PricingModel pricingModel, boolean smartpayBooking, String currency) {
        // A null pricing model leaves both subviews as they were.
        if (pricingModel == null) return;

        // The total-price view is updated only when the layout provides it; it is set to
        // extra-large text with the total-price title.
        if (jolePriceView != null) {
            jolePriceView.setXlargeText(true);
            jolePriceView.setTitleTextLabel(getContext().getString(R.string.Hotel_Detail_TotalPrice));
            jolePriceView.setTotalPrices(pricingModel.getPrepaidPrice(), pricingModel.getPayAtHotelPrice(),
                    pricingModel.getTaxes(), pricingModel.getCurrency());
        }

        // These values go with the caller's currency argument, not with
        // pricingModel.getCurrency().
        double total = pricingModel.getTotalPrice();
        double prepaid = pricingModel.getPrepaidPrice();
        double payAtHotel = pricingModel.getPayAtHotelPrice();
        priceAndTaxesView.setPrice(smartpayBooking, total, prepaid, payAtHotel, currency);
    }
}
