/*
 * Price display on a one-column, three-row grid inflated from a fixed layout. It shows a
 * whole-number value with a decimal separator and a separate decimal part, plus a currency in one
 * of two views. It also holds a struck-through discount price, an alternative price, breakfast
 * texts, a room-type icon and a rate label. init finds the children and applies text appearances,
 * keeping both price styles in fields for later switching. Every setPrice overload ends in the
 * four-string version, which picks either the normal layout with decimals or a compact
 * foreign-currency layout. The colour setters recolour the texts and use roomType to swap the room
 * icon to match.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Paint;
import androidx.gridlayout.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import de.d360.android.sdk.v2.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import unnamed.DisplayUtils;

public class PriceView extends GridLayout
{

    private ImageView roomTypeIcon;
    private TextView valueView;
    private TextView discountPriceView;
    private TextView priceDecimalView;
    private TextView foreignCurrencyView;
    private TextView currencyView;
    private TextView breakfastView;
    private TextView alternativeBreakfastView;
    private PriceLabelView labelView;
    private TextView alternativePriceView;

    /**
     * -1 means unset. roomType is read only by the colour setters, and setCustomAttributes fills
     * in both style fields.
     */
    private int roomType = -1;
    private int priceStyleRes = -1;
    private int alternativePriceStyleRes = -1;
    /**
     * The "00" pattern pads to two digits and drops fractions using the default half-even
     * rounding. For example, 5 becomes "05", 33.5 becomes "34" and 32.5 becomes "32".
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("00");

    public PriceView(Context context)
    {
        super(context);
        init(null);
    }

    public PriceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        setColumnCount(1);
        setRowCount(3);

        LayoutInflater.from(getContext()).inflate(2130903268, this);

        roomTypeIcon = (ImageView) findViewById(R.id.icon);
        valueView = (TextView) findViewById(2131690470);
        priceDecimalView = (TextView) findViewById(2131690323);
        foreignCurrencyView = (TextView) findViewById(2131690469);
        currencyView = (TextView) findViewById(2131690471);
        breakfastView = (TextView) findViewById(2131689853);
        alternativeBreakfastView = (TextView) findViewById(2131690474);
        labelView = (PriceLabelView) findViewById(2131690475);
        alternativePriceView = (TextView) findViewById(2131690472);
        discountPriceView = (TextView) findViewById(2131690473);
        // The strike-through flag is ORed into the existing paint flags, so the other flags are
        // kept.
        discountPriceView.setPaintFlags(discountPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs)
    {
        Context context = getContext();
        Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0);
        try
        {
            foreignCurrencyView.setTextAppearance(context, a.getResourceId(0, 2131427787));
            foreignCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(1, foreignCurrencyView.getTextSize()));

            currencyView.setTextAppearance(context, a.getResourceId(2, 2131427787));

            // Both price styles are stored because setPrice reapplies one or the other on every
            // call.
            priceStyleRes = a.getResourceId(3, 2131427797);
            alternativePriceStyleRes = a.getResourceId(4, 2131427797);

            valueView.setTextAppearance(context, priceStyleRes);
            priceDecimalView.setTextAppearance(context, a.getResourceId(5, 2131427781));

            alternativePriceView.setTextAppearance(context, a.getResourceId(6, 2131427789));

            discountPriceView.setTextAppearance(context, a.getResourceId(7, 2131427781));

            breakfastView.setTextAppearance(context, a.getResourceId(8, 2131427788));
            alternativeBreakfastView.setTextAppearance(context, a.getResourceId(9, 2131427788));
        } finally
        {
            a.recycle();
        }
    }

    /**
     * Set price from strings.
     *
     * @param value price as string without decimal places
     * @param price decimal places as string
     * @param currency ISO name as string
     */
    public void setPrice(String value, String price, String currency)
    {
        setPrice(value, price, currency, false);
    }

    /**
     * Set price from strings.
     *
     * @param value          price as string without decimal places
     * @param price          decimal places as string
     * @param currency       ISO name as string
     * @param forceForeignCurrencyStyle {@code true} if the price should be shown with alternative currency style
     */
    public void setPrice(String value, String price, String currency, boolean forceForeignCurrencyStyle)
    {
        // A null value throws here. The compact layout needs forceForeignCurrencyStyle plus either
        // a value longer than four characters or RUB. For example, forced "12345" EUR goes
        // compact, forced "123" EUR does not, and nothing goes compact unless forced.
        if ((value.length() > 4 || "RUB".equals(currency)) && forceForeignCurrencyStyle)
        {
            // The compact layout hides the decimals and the normal currency view, shows the
            // foreign-currency view, and adds no decimal separator to the value.
            currencyView.setVisibility(GONE);
            priceDecimalView.setVisibility(GONE);
            foreignCurrencyView.setVisibility(View.VISIBLE);
            valueView.setText(value);
            valueView.setTextAppearance(getContext(), alternativePriceStyleRes);
        }
        else
        {
            currencyView.setVisibility(View.VISIBLE);
            priceDecimalView.setVisibility(View.VISIBLE);
            foreignCurrencyView.setVisibility(View.GONE);
            // The separator comes from the default locale: "89" becomes "89," under German and
            // "89." under English, and the decimals view follows it.
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            valueView.setText(value + decimalFormatSymbols.getDecimalSeparator());
            valueView.setTextAppearance(getContext(), priceStyleRes);
        }
        // Text goes to the decimals view and both currency views whichever layout is chosen; only
        // visibility decides which of them are seen.
        priceDecimalView.setText(price);
        foreignCurrencyView.setText(currency);
        currencyView.setText(currency);
    }

    /**
     * Set price from double and string.
     *
     * @param price          price without decimal places
     * @param decimals       decimal places in percent (e.g. 33.5)
     * @param currency       ISO name as string
     */
    public void setPrice(int price, double decimals, String currency)
    {
        // This overload always passes true, unlike setPrice(String, String, String), which always
        // passes false.
        setPrice("" + price, PRICE_FORMAT.format(decimals), currency, true);
    }

    /**
     * Set alternative price value
     */
    public void setAlternativePrice(HRSPrice price)
    {
        alternativePriceView.setVisibility(View.VISIBLE);

        // The currency must not be null, since equals is called on it. RUB shows grouped whole
        // units with no decimals; for example, 12345.6 becomes "(12,346 RUB)" under half-even
        // rounding with an English locale.
        if(price.getIsoCurrency().equals("RUB"))
        {
            DecimalFormat df = new DecimalFormat(",##0");
            String priceString = "(" + df.format(price.getGrossAmount()) + " " + price.getIsoCurrency() + ")";
            alternativePriceView.setText(priceString);
        }
        else
        {
            // Other currencies use the shared formatter, wrapped in parentheses.
            alternativePriceView.setText("(" + DisplayUtils.formatPrice(price) + ")");
        }
    }

    /**
     * Set price from double and string.
     *
     * @param price          price without decimal places
     * @param decimals       decimal places in percent (e.g. 33.5)
     * @param currency       ISO name as string
     * @param forceForeignCurrencyStyle {@code true} if the price should be shown with alternative currency style
     */
    public void setPrice(int price, double decimals, String currency, boolean forceForeignCurrencyStyle)
    {
        setPrice("" + price, PRICE_FORMAT.format(decimals), currency, forceForeignCurrencyStyle);
    }

    /**
     * Set price from {@link HRSPrice} price
     */
    public void setPrice(HRSPrice price)
    {
        if (price != null)
        {
            // The amount is rounded to whole cents before splitting, e.g. 89.99 gives 89 and 99,
            // and 89.999 gives 90 and 0.
            long cents = Math.round(price.getGrossAmount().doubleValue() * 100.0);
            // Value and decimals come from the same rounded cent count, so decimals stay within 0
            // to 99 for non-negative amounts. A negative amount gives a negative remainder.
            int value = (int) (cents / 100);
            double decimals = cents % 100;
            // Passes false, so prices set through this overload always keep the normal layout.
            setPrice(value, decimals, price.getIsoCurrency(), false);
        }
        else
        {
            // A null price shows 0, decimals "00" and "-" as the currency. The int overload forces
            // the compact check, but "0" and "-" never qualify.
            setPrice(0,0,"-");
        }
    }

    /**
     * Set type of room.
     *
     * @param type room type
     */
    public void setRoomType(int type)
    {
        this.roomType = type;
        // The type is always stored, but only types 1 and 2 change the icon. Other values leave
        // the icon's visibility and image as they were.
        switch(type)
        {
            case 1:
                roomTypeIcon.setVisibility(View.VISIBLE);
                roomTypeIcon.setImageResource(2130837841);
                break;
            case 2:
                roomTypeIcon.setVisibility(View.VISIBLE);
                roomTypeIcon.setImageResource(2130837839);
                break;
        }
    }

    public void setBreakfast(String textBreakfast, String textAlternativeBreakfast)
    {
        setBreakfast(textBreakfast);
        setAlternativeBreakfast(textAlternativeBreakfast);
    }

    public void setBreakfast(String text)
    {
        // Null or empty text makes the view INVISIBLE, so it keeps its space in the grid.
        if (TextUtils.isEmpty(text))
        {
            breakfastView.setVisibility(View.INVISIBLE);
        }
        else
        {
            breakfastView.setVisibility(View.VISIBLE);
            breakfastView.setText(text);
        }
    }

    public void setAlternativeBreakfast(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            alternativeBreakfastView.setVisibility(View.INVISIBLE);
        }
        else
        {
            alternativeBreakfastView.setVisibility(View.VISIBLE);
            // The alternative breakfast is wrapped in parentheses, like the alternative price.
            alternativeBreakfastView.setText("(" + text + ")");
        }
    }

    public void setRateType(int tariffType)
    {
        // Type 7 and any unlisted value fall through to NONE.
        switch(tariffType)
        {
            case 1:
                labelView.setLabelType(PriceLabelView.PriceLabelType.COMPANY_RATE);
                break;
            case 2:
                labelView.setLabelType(PriceLabelView.PriceLabelType.MOBILE_SPECIAL);
                break;
            case 3:
                labelView.setLabelType(PriceLabelView.PriceLabelType.HOT_TARIF);
                break;
            case 4:
                labelView.setLabelType(PriceLabelView.PriceLabelType.BUSINESS_TARIFF);
                break;
            case 5:
                labelView.setLabelType(PriceLabelView.PriceLabelType.BUSINESS_TARIFF_GOLD);
                break;
            case 6:
                labelView.setLabelType(PriceLabelView.PriceLabelType.EXCLUSIVE_PRICE);
                break;
            case 8:
                labelView.setLabelType(PriceLabelView.PriceLabelType.COMPANY_CONTRACT);
                break;
            default:
                labelView.setLabelType(PriceLabelView.PriceLabelType.NONE);


        }
    }

    public void setLayoutColorWhite()
    {
        valueView.setTextColor(getContext().getResources().getColor(2131624015));
        priceDecimalView.setTextColor(getContext().getResources().getColor(2131624015));
        foreignCurrencyView.setTextColor(getContext().getResources().getColor(2131624015));
        currencyView.setTextColor(getContext().getResources().getColor(2131624015));
        breakfastView.setTextColor(getContext().getResources().getColor(2131624015));
        breakfastView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(2130837901), null, null, null);
        // The icon is swapped only while it is visible and only for types 1 and 2. setRoomType
        // always applies the default-colour images, so calling it after setLayoutColorWhite shows
        // default-colour icons.
        if (roomTypeIcon.getVisibility() == View.VISIBLE)
        {
            if (roomType == 1)
            {
                roomTypeIcon.setImageResource(2130837840);
            }
            else if (roomType == 2)
            {
                roomTypeIcon.setImageResource(2130837838);
            }
        }
    }

    public void setLayoutColorDefault()
    {
        valueView.setTextColor(getContext().getResources().getColor(2131624016));
        priceDecimalView.setTextColor(getContext().getResources().getColor(2131624016));
        foreignCurrencyView.setTextColor(getContext().getResources().getColor(2131624016));
        currencyView.setTextColor(getContext().getResources().getColor(2131624016));
        breakfastView.setTextColor(getContext().getResources().getColor(2131624016));
        breakfastView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(2130837900), null, null, null);
        if (roomTypeIcon.getVisibility() == View.VISIBLE)
        {
            if (roomType == 1)
            {
                roomTypeIcon.setImageResource(2130837841);
            }
            else if (roomType == 2)
            {
                roomTypeIcon.setImageResource(2130837839);
            }

        }
    }

    public void setLayoutType(int layoutType)
    {
        switch (layoutType)
        {
            case 0:
                roomTypeIcon.setVisibility(GONE);
                breakfastView.setVisibility(GONE);
                labelView.setVisibility(GONE);
                break;
            default:
                roomTypeIcon.setVisibility(GONE);
                breakfastView.setVisibility(GONE);
                labelView.setVisibility(GONE);
        }
    }

    /**
     * Shows the discount text even when it is empty; nothing in this class hides this view again.
     */
    public void setDiscountPrice(String xDiscountPrice)
    {
        discountPriceView.setText(xDiscountPrice);
        discountPriceView.setVisibility(View.VISIBLE);
    }
}
