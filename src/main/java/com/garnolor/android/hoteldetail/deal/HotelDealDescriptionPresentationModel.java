/*
 * Holds a deal's texts, prices, stars, location, month interval and timer target for the views.
 * Each annotated getter is tied to a view id and property name. Prices are kept as raw floats plus
 * a currency and are formatted only when a getter is read, so setPriceFormatter must run before
 * either price getter. updateDealInterval turns two dates into month names, and the names come
 * from a lazily built cache.
 */
package com.garnolor.android.hoteldetail.deal;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import unnamed.BindingAnnotations;
import unnamed.PriceFormatter;

public class HotelDealDescriptionPresentationModel extends PresentationModel {

    public static final long serialVersionUID = 4524002937636474589L;
    public String descriptionTitle;
    public String descriptionText;
    public String hotelName;
    public int hotelStars;
    public String dealInterval;
    public float priceNormal;
    public float priceDiscounted;
    public String currency;
    /**
     * Transient, so it is null after deserialisation until setPriceFormatter is called again.
     */
    public transient PriceFormatter priceFormatter;
    /**
     * Lazily filled by formatMonthName from the default locale at the time of its first call, then
     * reused.
     */
    public String[] monthNames;
    public String dealLocation;
    public Calendar dealTimerTargetCalendar;
    public boolean isSecretDeal;

    public void setPriceFormatter(PriceFormatter priceFormatter) {
        this.priceFormatter = priceFormatter;
    }

    public void setNormalPrice(float priceNormal, String currency) {
        this.priceNormal = priceNormal;
        this.currency = currency;
    }

    public void setDescriptionText(String description) {
        this.descriptionText = description;
    }

    public void setDescriptionTitle(String title) {
        this.descriptionTitle = title;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelDealDescriptionTitle, property = "hotelDealDescriptionTitle")
    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelName, property = "hotelName")
    public String getHotelName() {
        return hotelName;
    }

    @BindingAnnotations.RatingBinding(id = R.id.hotelStars, property = "hotelStars")
    public int getHotelStars() {
        return hotelStars;
    }

    public void setHotelStars(int stars) {
        this.hotelStars = stars;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelDealDescriptionText, property = "hotelDealDescriptionText")
    public String getDescriptionText() {
        return descriptionText;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelDealInterval, property = "hotelDealInterval")
    public String getDealInterval() {
        return dealInterval;
    }

    public void setDiscountedPrice(float price, String currency) {
        priceDiscounted = price;
        this.currency = currency;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelPriceDiscounted, property = "hotelPriceDiscounted")
    public String getPriceDiscounted() {
        // The stored float is widened to a Double and formatted anew on every read, using the last
        // currency set.
        return priceFormatter.format(Double.valueOf(priceDiscounted), currency);
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelPriceNormal, property = "hotelPriceNormal")
    public SpannableString getPriceNormal() {
        String priceAsString = priceFormatter.format(Double.valueOf(priceNormal), currency);
        SpannableString str = new SpannableString(priceAsString);
        // The strikethrough covers the whole formatted text, from index 0 to its length, with no
        // span flags.
        str.setSpan(new StrikethroughSpan(), 0, str.length(), 0);
        return str;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelDealLocation, property = "hotelDealLocation")
    public String getDealLocation() {
        return dealLocation;
    }

    public void setDealLocation(String dealLocation) {
        this.dealLocation = dealLocation;
    }

    @BindingAnnotations.CalendarBinding(id = R.id.dealTimerTargetCalendar, property = "dealTimerTargetCalendar")
    public Calendar getDealTimerTargetCalendar() {
        return dealTimerTargetCalendar;
    }

    public void setDealTimerTarget(Date date) {
        // The calendar starts at the current time, so a null date leaves the target at the current
        // moment instead of clearing it.
        dealTimerTargetCalendar = Calendar.getInstance();
        if (date != null) {
            dealTimerTargetCalendar.setTime(date);
        }
    }

    public void updateDealInterval(Date beginDate, Date endDate) {
        String beginMonth = formatMonthName(beginDate);
        String endMonth = formatMonthName(endDate);
        // Only month names are compared: a start and end both in March give "March", March to May
        // gives "March - May". The same month in different years also collapses to one name. With
        // a null start and a May end, the empty start does not match, so the result is " - May".
        dealInterval = beginMonth + (!beginMonth.equals(endMonth) ? " - " + endMonth : "");
    }

    public final String formatMonthName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based (January is 0), which matches the index order of
        // DateFormatSymbols.getMonths.
        int month = calendar.get(Calendar.MONTH);

        if (monthNames == null) {
            // Perf optimisation: We cache the month names.
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
            // getMonths can return more entries than there are months, but only the index taken
            // from the calendar is ever read.
            monthNames = dateFormatSymbols.getMonths();
        }
        // The cache is not rebuilt, so a locale change after the first call still yields names in
        // the old locale.
        return monthNames[month];
    }

    @BindingAnnotations.VisibilityBinding(id = R.id.secretDealVisibility, property = "secretDealVisibility")
    public boolean isSecretDealLabelVisible() {
        return this.isSecretDeal;
    }

    public void setSecretDeal(boolean secretDeal) {
        this.isSecretDeal = secretDeal;
    }
}
