/*
 * A button layout whose price label shows a localized title, the formatted price and a currency.
 * setPrice() rewrites the label at once. setPriceWithAnimationView() stores the values and fades
 * the label out; the fade-out listener then writes the new text and fades the label back in, so
 * the text changes while it is hidden. Both fades use the platform short animation time.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import com.garnolor.android.common.R;

public class ContinueButtonWithPriceView extends LinearLayout {
    public static final String TAG = "ContinueButtonWithPriceView";

    /**
     * Groups digits and keeps two decimals in the default locale's symbols, e.g. 1234.5 becomes
     * 1,234.50 in a US-style locale. integerFormat keeps no fraction, so 12345.67 rounds to 12346.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
    private final DecimalFormat integerFormat = new DecimalFormat("##");

    private Double price;
    private String currency;
    private TextView priceView;
    private TextView titleView;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    public ContinueButtonWithPriceView(Context context) {
        super(context);
        initViews();
    }

    public ContinueButtonWithPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.hoteldetail_booking_button, this);
        priceView = (TextView) view.findViewById(R.id.offerTotelPriceView);
        titleView = (TextView) view.findViewById(R.id.price_title);
        setupAnimations();
    }

    private void setupAnimations() {
        final int fadeOutResourceId = R.anim.fade_out;
        final int fadeInResourceId = R.anim.fade_in;

        // These durations replace whatever the animation resources define, because setDuration
        // runs after loading.
        final int fadeOutDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        final int fadeInDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), fadeOutResourceId);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), fadeInResourceId);
        // Only the fade-out has a listener; its end is what starts the fade-in.
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener());
        fadeInAnimation.setDuration(fadeInDuration);
        fadeOutAnimation.setDuration(fadeOutDuration);
    }

    public void setPriceWithAnimationView(Double price, String currency) {
        this.price = price;
        this.currency = currency;
        // The label keeps the old text until the fade-out ends.
        priceView.startAnimation(fadeOutAnimation);
    }

    public void setPrice(Double price, String currency) {
        this.price = price;
        this.currency = currency;
        updatePriceText();
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    private void updatePriceText() {
        if (priceView != null) {
            final DecimalFormat formatter;
            // Only prices above 10000 drop the decimals; exactly 10000 still uses decimalFormat
            // and shows 10,000.00.
            if (this.price > 10000) {
                formatter = integerFormat;
            } else {
                formatter = decimalFormat;
            }
            // The label reads title, number and currency, separated by single spaces.
            priceView.setText(String.format(Locale.getDefault(), "%s %s %s",
                    getContext().getString(R.string.Hotel_Detail_BookButton_Price_Title),
                    formatter.format(price), currency));
        }

    }

    class FadeOutAnimationListener implements Animation.AnimationListener {

        private FadeOutAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Runs once the label is fully faded out: it writes the text from the stored price and
         * currency, then fades the label back in.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            updatePriceText();
            ContinueButtonWithPriceView.this.priceView.startAnimation(fadeInAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
