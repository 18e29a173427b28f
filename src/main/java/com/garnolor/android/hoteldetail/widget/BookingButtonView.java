/*
 * Shows a "from" price with its currency on the booking button, and can swap it with a fade.
 * setPrice writes the text at once. setPriceWithAnimationView only stores the new values and fades
 * the price view in; the text is written when that animation ends. Both paths store price and
 * currency in shared fields that updatePriceText reads.
 */
package com.garnolor.android.hoteldetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;

import java.text.DecimalFormat;

/**
 * Book button with fade animation for price information.
 */
public class BookingButtonView extends LinearLayout
{

  public static final String TAG = BookingButtonView.class.getSimpleName();

  /**
   * Two decimals with grouping, so 1234.5 prints as "1,234.50" under a comma-grouping locale; the
   * integer format drops the fraction.
   */
  private final DecimalFormat priceFormat = new DecimalFormat(",##0.00");
  private final DecimalFormat integerFormat = new DecimalFormat("##");

  private TextView priceView;
  private TextView label;

  private Animation fadeInAnimation;
  private Animation fadeOutAnimation;
  private String currency;
  private Double price;

  class PriceAnimationListener implements Animation.AnimationListener
  {

    private PriceAnimationListener()
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
      updatePriceText();
      priceView.startAnimation(fadeOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
  }

  public BookingButtonView(Context context)
  {
    super(context);
    init();
  }

  public BookingButtonView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  private void init()
  {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.hotel_detail_booking_button, this);
    priceView = (TextView) view.findViewById(R.id.priceview);
    label = (TextView) view.findViewById(R.id.datalabel);

    initAnimations();
  }

  private void initAnimations()
  {
    // Both animations get the platform short animation time, which overrides whatever duration the
    // loaded animation resources declare.
    int fadeInDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    int fadeOutDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

    // load the animations
    fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out);
    // Only the fade-in carries the listener, so each call runs one fade-in, a text update, then
    // one fade-out.
    fadeInAnimation.setAnimationListener(new PriceAnimationListener());

    fadeOutAnimation.setDuration(fadeOutDuration);
    fadeInAnimation.setDuration(fadeInDuration);
  }

  public void setPriceWithAnimationView(Double price, String currency)
  {
    this.price = price;
    this.currency = currency;
    priceView.startAnimation(fadeInAnimation);
  }

  public void setPrice(Double price, String currency)
  {
    this.price = price;
    this.currency = currency;
    updatePriceText();
  }

  /**
   * Sets a static String instead of a price string
   *
   * @param resId String resource to use
   */
  public void setText(int resId)
  {
    // Writes to the separate label view, leaving the price view and its stored price untouched.
    label.setText(resId);
  }

  private void updatePriceText()
  {
    if (priceView != null) {
      DecimalFormat format = priceFormat;

      // Above 10000.00 the integer format is used, so 12345.67 shows as "12346" while exactly
      // 10000.00 keeps two decimals; price must be non-null here because the comparison unboxes
      // it.
      if (price > 10000.00) {
        format = integerFormat;
      }

      priceView.setText(getContext().getString(R.string.hotel_detail_price_from) + " " + format.format(price) + " "
          + currency);
    }
  }

}
