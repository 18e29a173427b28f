/*
 * Holds the travel-date calendar's style as a tree of mutable holders. Each holder is created once
 * with the style and kept in a final field, and each getter returns that same live instance. A
 * reader fills the style by calling setters on what the getters return, and the views later read
 * those same objects. Every int field starts at 1, every drawable at null, and the three header
 * switches start as true.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Style of the travel-date calendar as read from the CalendarStyledAttr attributes. A colour,
 * text appearance or size of 1 means "not set": the views then keep their defaults.
 */
public class CalendarStyle {

    /**
     * Final, so getHeaderStyle always hands out this one instance, and a change made through it is
     * seen by every later reader.
     */
    private final HeaderStyle headerStyle = new HeaderStyle();
    private final DaysHeadlineStyle daysHeadlineStyle = new DaysHeadlineStyle();
    /**
     * One instance serves two getters: getAttributes and getOverlayStyle both return it, so a
     * setter called through either one changes what the other returns.
     */
    private final Attributes attributes = new Attributes();

    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    public DaysHeadlineStyle getDaysHeadlineStyle() {
        return daysHeadlineStyle;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /** The key cap overlay is styled by the same attributes. */
    public Attributes getOverlayStyle() {
        return attributes;
    }

    /**
     * The three switches default to true, so the header, the selected-nights text and the
     * separator all show unless a reader turns them off; its colours and appearances default to 1.
     */
    public static class HeaderStyle {
        private boolean headerEnabled = true;
        private boolean selectedNightsEnabled = true;
        private boolean separatorEnabled = true;
        private int headerBackgroundColor = 1;
        private int separatorBackgroundColor = 1;
        /**
         * The arrival, departure and selected-nights appearances are separate fields, so each
         * header text can be styled on its own.
         */
        private int arrivalAppearance = 1;
        private int departureAppearance = 1;
        private int selectedNightsAppearance = 1;

        public boolean isHeaderEnabled() { return headerEnabled; }
        public void setHeaderEnabled(boolean headerEnabled) { this.headerEnabled = headerEnabled; }
        public boolean isSelectedNightsEnabled() { return selectedNightsEnabled; }
        public void setSelectedNightsEnabled(boolean enabled) { this.selectedNightsEnabled = enabled; }
        public boolean isSeparatorEnabled() { return separatorEnabled; }
        public void setSeparatorEnabled(boolean separatorEnabled) { this.separatorEnabled = separatorEnabled; }
        public int getHeaderBackgroundColor() { return headerBackgroundColor; }
        public void setHeaderBackgroundColor(int color) { this.headerBackgroundColor = color; }
        public int getSeparatorBackgroundColor() { return separatorBackgroundColor; }
        public void setSeparatorBackgroundColor(int color) { this.separatorBackgroundColor = color; }
        public int getArrivalAppearance() { return arrivalAppearance; }
        public void setArrivalAppearance(int appearance) { this.arrivalAppearance = appearance; }
        public int getDepartureAppearance() { return departureAppearance; }
        public void setDepartureAppearance(int appearance) { this.departureAppearance = appearance; }
        public int getSelectedNightsAppearance() { return selectedNightsAppearance; }
        public void setSelectedNightsAppearance(int appearance) { this.selectedNightsAppearance = appearance; }
    }

    /**
     * The weekday headline's background colour, text appearance and text size. The size holds
     * whatever setTextSize was given, which its parameter names a resource id.
     */
    public static class DaysHeadlineStyle {
        private int backgroundColor = 1;
        private int appearance = 1;
        private int textSize = 1;

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
        public int getAppearance() { return appearance; }
        public void setAppearance(int appearance) { this.appearance = appearance; }
        public int getTextSize() { return textSize; }
        public void setTextSize(int textSizeResId) { this.textSize = textSizeResId; }
    }

    /**
     * Groups the calendar's background colour with the day, month and key cap styles. The three
     * nested holders are final and are created together with this object.
     */
    public static class Attributes {
        private int backgroundColor = 1;
        private final DayStyle dayViewAttributes = new DayStyle();
        private final MonthStyle monthViewAttributes = new MonthStyle();
        private final KeyCapStyle keycapAttributes = new KeyCapStyle();

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
        public DayStyle getDayViewAttributes() { return dayViewAttributes; }
        public MonthStyle getMonthViewAttributes() { return monthViewAttributes; }
        public KeyCapStyle getKeycapAttributes() { return keycapAttributes; }
        /**
         * getKeyCapStyle and getKeycapAttributes return the same KeyCapStyle instance, so either
         * name reads and writes the same fields.
         */
        public KeyCapStyle getKeyCapStyle() { return keycapAttributes; }
    }

    /**
     * The colours and text size of the day cells, plus four drawables.
     */
    public static class DayStyle {
        private int backgroundColor = 1;
        private int textPrimaryColor = 1;
        private int textSecondaryColor = 1;
        private int textSize = 1;
        /**
         * These four drawables have no default. Each getter returns null until its setter has been
         * called.
         */
        private Drawable startDrawable, endDrawable, betweenDrawable, startSingleDrawable;

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
        /** Text colour of selectable days. */
        public int getTextColor() { return textPrimaryColor; }
        /**
         * Setter and getter names differ here: setTextPrimaryColor fills what getTextColor
         * returns, and setTextSecondaryColor fills what getOutsideTextColor returns.
         */
        public void setTextPrimaryColor(int color) { this.textPrimaryColor = color; }
        /** Text colour of days before today. */
        public int getOutsideTextColor() { return textSecondaryColor; }
        public void setTextSecondaryColor(int color) { this.textSecondaryColor = color; }
        /**
         * Returns the value stored by setTextSize, under a different name.
         */
        public int getTextSizeResId() { return textSize; }
        public void setTextSize(int textSizeResId) { this.textSize = textSizeResId; }
        public Drawable getStartDrawable() { return startDrawable; }
        public void setStartDrawable(Drawable drawable) { this.startDrawable = drawable; }
        public Drawable getEndDrawable() { return endDrawable; }
        public void setEndDrawable(Drawable drawable) { this.endDrawable = drawable; }
        public Drawable getBetweenDrawable() { return betweenDrawable; }
        public void setBetweenDrawable(Drawable drawable) { this.betweenDrawable = drawable; }
        public Drawable getStartSingleDrawable() { return startSingleDrawable; }
        public void setStartSingleDrawable(Drawable drawable) { this.startSingleDrawable = drawable; }
    }

    /**
     * The background colour and appearance style of the month views; both start at 1 like the
     * other ints.
     */
    public static class MonthStyle {
        private int backgroundColor = 1;
        private int appearanceStyle = 1;

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
        public int getAppearanceStyle() { return appearanceStyle; }
        public void setAppearanceStyle(int appearanceStyle) { this.appearanceStyle = appearanceStyle; }
    }

    /**
     * The key cap's text appearance and its background drawable, which is null until set.
     */
    public static class KeyCapStyle {
        private int textAppearance = 1;
        private Drawable background;

        public int getTextAppearance() { return textAppearance; }
        /**
         * Names differ again: setTextAppearanceStyle fills getTextAppearance, and
         * setOverlayTopDrawable below fills what getBackground returns.
         */
        public void setTextAppearanceStyle(int textAppearance) { this.textAppearance = textAppearance; }
        public Drawable getBackground() { return background; }
        public void setOverlayTopDrawable(Drawable background) { this.background = background; }
    }
}
