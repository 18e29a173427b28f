/*
 * Renders a rate badge from two TextViews inflated out of view_rate_label: a main label and a
 * split label that only one type shows. setLabelType picks the text, background drawable and split
 * visibility for each PriceLabelType. The two tariff types take their text from tariffProvider.
 * The four company and preferred-hotel types call applyRateStyle, which colors the main label from
 * rateInfo's style when one is available and otherwise uses the blue drawable. Both providers must
 * be in place before those types are set, because setLabelType and applyRateStyle dereference
 * them.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.common.R;

import unnamed.AccessibilityHelper;
import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ColorHelper;
import unnamed.CorporateDataProvider;
import unnamed.PushRegistrar;
import unnamed.TariffProvider;

public class PriceLabelView extends LinearLayout {

  /**
   * NONE has no case of its own in setLabelType, so it reaches the default branch, which hides the
   * whole view and clears the text.
   */
  public static enum PriceLabelType {
    NONE, 
    BUSINESS_TARIFF_GOLD, 
    BUSINESS_TARIFF, 
    COMPANY_CONTRACT, 
    COMPANY_RATE, 
    COMPANY_DISCOUNT, 
    PREFERRED_HOTEL, 
    MOBILE_SPECIAL, 
    EXCLUSIVE_PRICE, 
    HOT_TARIF, 
    HRS_DEAL;

    private PriceLabelType() {}
  }

  public TextView mainLabel;
  public TextView splitLabel;
  /**
   * No code in this class assigns tariffProvider or rateInfo, yet the tariff and company cases of
   * setLabelType dereference them.
   */
  public TariffProvider tariffProvider;
  public CorporateDataProvider rateInfo;

  public PriceLabelView(Context context) {
    super(context);
    initView();
  }

  public PriceLabelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public PriceLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Inflates into this layout so both labels become children, then looks them up by id. The
   * lookups must come before setLabelType, which writes to mainLabel.
   */
  public final void initView() {
    PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
    LayoutInflater.from(getContext()).inflate(R.layout.view_rate_label, this);

    mainLabel = (TextView) findViewById(R.id.rate_label_main);
    splitLabel = (TextView) findViewById(R.id.rate_label_split);
    // Starts hidden, because NONE falls to the default branch, which sets GONE.
    setLabelType(PriceLabelView.PriceLabelType.NONE);

    // The layout preview shows HOT_TARIF so the badge is visible while editing.
    if (isInEditMode()) {
      setLabelType(PriceLabelView.PriceLabelType.HOT_TARIF);
      setVisibility(View.VISIBLE);
    }
  }

  /**
   * The parameter is a drawable resource id, passed straight to getDrawable.
   */
  private void setMainLabelBackground(int color) {
    setMainLabelBackgroundDrawable(getContext().getResources().getDrawable(color));
  }

  private void setMainLabelBackgroundDrawable(Drawable color) {
    mainLabel.setBackground(null);
    mainLabel.setBackground(color);
  }

  private void setMainLabelText(String text)
  {
    mainLabel.setText(text);
  }

  private void setMainLabelTextColor(int color) {
    mainLabel.setTextColor(color);
  }

  private void setSplitLabelBackground(int color) {
    splitLabel.setBackgroundDrawable(getContext().getResources().getDrawable(color));
  }

  private void setSplitLabelText(String text) {
    splitLabel.setText(text);
  }

  private void setSplitLabelVisible(boolean bool) {
    if (bool) { splitLabel.setVisibility(View.VISIBLE);
    } else {
      splitLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Requires rateInfo to be set. When a style exists, its color drives both the background and the
   * text contrast. Otherwise the main label gets the blue drawable and a framework color resource
   * for its text.
   */
  public final void applyRateStyle()
  {
    if ((rateInfo.isStyleAvailable()) && (rateInfo.getStyle() != null)) {
      int style = rateInfo.getStyle().getColor();
      setMainLabelBackgroundDrawable(createLabelBackground(style));
      setMainLabelTextColor(getTextColorFor(style));
    } else {
      setMainLabelBackground(R.drawable.bg_rate_label_blue);
      setMainLabelTextColor(getContext().getResources().getColor(17170443));
    }
  }

  public void setLabelType(PriceLabelView.PriceLabelType rateLabelType) {
    // Made visible first, so every case except default ends with the badge shown.
    setVisibility(View.VISIBLE);
    // The text color is reset on each call so a color left by applyRateStyle does not carry over
    // to types that never set one. Types that call applyRateStyle overwrite it again.
    mainLabel.setTextColor(-1);
    switch (rateLabelType) {
      case HRS_DEAL:  
        setMainLabelText(getContext().getString(R.string.rate_label_hrs_deal));
        setMainLabelBackground(R.drawable.bg_rate_label_green);
        setSplitLabelVisible(false);
        break;
      case BUSINESS_TARIFF:
        String tariffName = this.tariffProvider.getTariffName(getContext());
        setMainLabelBackground(R.drawable.bg_rate_label_blue);
        setMainLabelText(tariffName);
        setSplitLabelVisible(false);
        break;
      case BUSINESS_TARIFF_GOLD:
        String tariffNameGold = this.tariffProvider.getTariffName(getContext());
        setMainLabelBackground(R.drawable.bg_rate_label_yellow);
        setMainLabelText(tariffNameGold);
        setSplitLabelVisible(false);
        break;
      case COMPANY_DISCOUNT:
        applyRateStyle();
        setMainLabelText(getContext().getString(R.string.rate_label_company_discount));
        setSplitLabelVisible(false);
        break;
      case COMPANY_CONTRACT:
        applyRateStyle();
        setMainLabelText(getContext().getString(R.string.rate_label_company_contract));
        setSplitLabelVisible(false);
        break;
      case COMPANY_RATE:
        applyRateStyle();
        setMainLabelText(getContext().getString(R.string.rate_label_company_rate));
        setSplitLabelVisible(false);
        break;
      case PREFERRED_HOTEL:
        applyRateStyle();
        setMainLabelText(getContext().getString(R.string.rate_label_preferred_hotel));
        setSplitLabelVisible(false);
        break;
      // EXCLUSIVE_PRICE is the only type that shows the split label, with its own text on a red
      // background next to the blue main label.
      case EXCLUSIVE_PRICE:
        setMainLabelText(getContext().getString(R.string.rate_label_exclusive_price_main));
        setMainLabelBackground(R.drawable.bg_rate_label_blue);
        setSplitLabelText(getContext().getString(R.string.rate_label_exclusive_price_split));
        setSplitLabelBackground(R.drawable.bg_rate_label_red);
        setSplitLabelVisible(true);
        break;
      case HOT_TARIF:
        setMainLabelText(getContext().getString(R.string.rate_label_hot_tariff));
        setMainLabelBackground(R.drawable.bg_rate_label_red);
        setSplitLabelVisible(false);
        break;
      case MOBILE_SPECIAL:
        setMainLabelText(getContext().getString(R.string.rate_label_mobile_special));
        setMainLabelBackground(R.drawable.bg_rate_label_orange);
        setSplitLabelVisible(false);
        break;
      default:
        setVisibility(View.GONE);
        setMainLabelText("");
        break;
    }

    // The description is the enum constant's name, for example "HOT_TARIF", not the visible label
    // text.
    if (AccessibilityHelper.isEnabled())
      mainLabel.setContentDescription(rateLabelType.name());
  }

  /**
   * Builds a solid GradientDrawable in the given color. Light colors also get a dark-grey stroke
   * one dp wide. Math.max keeps that stroke at least one pixel even if the conversion returns 0.
   */
  public final Drawable createLabelBackground(int color)
  {
    GradientDrawable overlay = new GradientDrawable();
    overlay.setColor(color);
    if (ColorHelper.isLightColor(color)) {
      int borderWidth = Math.max(1, ActivityNavigator.dpToPx(getContext(), 1));
      overlay.setStroke(borderWidth, getContext().getResources().getColor(R.color.jolo_darkgrey));
    }

    return overlay;
  }

  /**
   * Chooses the text color for readability: dark grey on light backgrounds, a framework color
   * resource on everything else.
   */
  public final int getTextColorFor(int color) {
    if (ColorHelper.isLightColor(color)) {
      return getContext().getResources().getColor(R.color.jolo_darkgrey);
    }
    return getContext().getResources().getColor(17170443);
  }
}
