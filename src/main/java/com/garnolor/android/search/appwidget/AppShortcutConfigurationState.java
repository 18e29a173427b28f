/*
 * Holds every setting of one home-screen shortcut widget as public fields, with plain getters and
 * setters that do no checking. The configuration dialog fills a fresh instance from its views and
 * hands it to ShortcutStorage.save. AppWidgetShortcut.onUpdate gets one back from
 * ShortcutStorage.load by widget id and rebuilds the widget's label, icon and click intent from
 * it. Fields can be read or written directly or through the accessors with the same effect.
 */
package com.garnolor.android.search.appwidget;

public class AppShortcutConfigurationState {

    /**
     * Set by the dialog from the app preferences' currency code when it confirms, not chosen in
     * the dialog itself.
     */
    public String currency;

    /**
     * Set from the dialog's double-room counter, which stays between 0 and 99.
     */
    public int dr;

    /**
     * Null when the filter's chain name is null or empty, so both cases are stored the same way.
     */
    public String hotelChain;

    /**
     * Left at 0 when no suggestion was picked, or when the picked one has no location id.
     */
    public int locationId;

    /**
     * Either the picked suggestion's location name or, when none is picked, the raw text typed
     * into the location field.
     */
    public String locationName;

    /**
     * This value and the three below it are copied unchanged from the filter views controller when
     * the dialog confirms.
     */
    public double maxPrice;

    public double minPrice;

    public double minRating;

    public int minStars;

    /**
     * Set from the nights counter, which the dialog keeps between 1 and 15.
     */
    public int nights;

    /**
     * Left at 0 under the same conditions as locationId.
     */
    public int poiId;

    public int shortcutIconResourceId;

    /**
     * Drawable resource name that is looked up with getIdentifier each time the widget is drawn;
     * an unknown name falls back to the app icon.
     */
    public String shortcutIconResourceName;

    /**
     * Set from the dialog's single-room counter, which stays between 0 and 99 and starts at 1.
     */
    public int sr;

    /**
     * Position selected in the start-day spinner, an index into the widget_shortcut_startDays
     * array.
     */
    public int startDayIndex;

    /**
     * The app widget id this state belongs to; it is the key passed to ShortcutStorage and the
     * request code of the widget's PendingIntent.
     */
    public int widgetId;

    /**
     * Text shown under the widget icon; the dialog replaces an empty name with a default string
     * before saving.
     */
    public String widgetLabel;

    public String getCurrency() {
        return currency;
    }

    public int getDr() {
        return dr;
    }

    public String getHotelChain() {
        return hotelChain;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMinRating() {
        return minRating;
    }

    public int getMinStars() {
        return minStars;
    }

    public int getNights() {
        return nights;
    }

    public int getPoiId() {
        return poiId;
    }

    public int getShortcutIconResourceId() {
        return shortcutIconResourceId;
    }

    public String getShortcutIconResourceName() {
        return shortcutIconResourceName;
    }

    public int getSr() {
        return sr;
    }

    public int getStartDayIndex() {
        return startDayIndex;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getWidgetLabel() {
        return widgetLabel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public void setHotelChain(String hotelChain) {
        this.hotelChain = hotelChain;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setMinRating(double minRating) {
        this.minRating = minRating;
    }

    public void setMinStars(int minStars) {
        this.minStars = minStars;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public void setShortcutIconResourceId(int shortcutIconResourceId) {
        this.shortcutIconResourceId = shortcutIconResourceId;
    }

    public void setShortcutIconResourceName(String shortcutIconResourceName) {
        this.shortcutIconResourceName = shortcutIconResourceName;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public void setStartDayIndex(int startDayIndex) {
        this.startDayIndex = startDayIndex;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetLabel(String widgetLabel) {
        this.widgetLabel = widgetLabel;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields as name=value pairs, with unset strings printed as null.
        return "AppShortcutConfigurationState [widgetId=" + widgetId + ", widgetLabel=" + widgetLabel + ", locationName=" + locationName + ", locationId="
                + locationId + ", poiId=" + poiId + ", startDayIndex=" + startDayIndex + ", nights=" + nights + ", sr=" + sr + ", dr=" + dr
                + ", hotelChain=" + hotelChain + ", minStars=" + minStars + ", minRating=" + minRating + ", maxPrice=" + maxPrice + ", minPrice=" + minPrice
                + ", currency=" + currency + ", shortcutIconResourceId=" + shortcutIconResourceId + ", shortcutIconResourceName=" + shortcutIconResourceName + "]";
    }
}
