/*
 * Adds a WeekDayView for each entry of WEEK to the container's headline row, with names in the
 * default locale. It keeps the views so the two setters can apply a text size factor or a style to
 * every one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.WeekDayView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The row of weekday names above the travel-date calendar, Monday first like its columns.
 */
public class DayHeadlineController {

    /**
     * Sets the column order of the headline, and each entry indexes the weekday names.
     */
    private static final int[] WEEK = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final WeekDayView[] weekDayViews = new WeekDayView[WEEK.length];

    public DayHeadlineController(Context context, View containerView) {
        LinearLayout headline = containerView.findViewById(R.id.cal_days_headline);
        // The array is indexed by the Calendar constants (SUNDAY is 1, MONDAY 2), so
        // names[WEEK[0]] is names[2], Monday's short name.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < WEEK.length; i++) {
            weekDayViews[i] = new WeekDayView(context);
            weekDayViews[i].setWeekDayText(names[WEEK[i]]);
            // Width 0 with weight 1 splits the row evenly, so each of the seven views gets a
            // seventh.
            headline.addView(weekDayViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setBestFitTextSizeFactor(float factor) {
        for (WeekDayView view : weekDayViews) {
            view.setBestFitTextSizeFactor(factor);
        }
    }

    public void setStyle(CalendarStyle.DaysHeadlineStyle style) {
        for (WeekDayView view : weekDayViews) {
            view.setWeekDayViewBackground(style.getBackgroundColor());
            view.setWeekDayViewAppearance(style.getAppearance());
            view.setTextSize(style.getTextSize());
        }
    }
}
