/*
 * Hosts the travel-date calendar. On construction it reads a layout variant attribute, inflates
 * one of two container layouts into itself and copies header and day-headline styling from XML
 * attributes into a CalendarStyle. After inflation, onFinishInflate builds the header and
 * day-headline controllers over that container, then takes each CalendarView child out of the
 * layout and hands it to a CalendarController, registering itself as the view's date range
 * listener. Date getters and setters delegate to that controller, and range changes reported by
 * the CalendarView go on to the caller's DateChangedListener.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import java.util.Calendar;

import unnamed.CalendarController;
import unnamed.CalendarStyle;
import unnamed.DayHeadlineController;
import unnamed.HeaderController;

/**
 * Root-view. Contains {@link CalendarView}.
 */
@SuppressLint("NewApi")
public class CalendarLayout extends RelativeLayout implements CalendarView.DateRangeListener {

    /**
     * Created in initControllers over containerView; it is handed to the calendar controller only
     * after the child scan in onFinishInflate.
     */
    public HeaderController headerController;

    /**
     * Also created in initControllers; its best-fit factor is pushed from the DayTextAdapter both
     * there and in setDayTextAdapter.
     */
    public DayHeadlineController dayHeadlineController;

    /**
     * Stays null until onFinishInflate finds a CalendarView child, so several methods below return
     * null or do nothing before that point.
     */
    public CalendarController calendarController;

    /**
     * Created in init before attributes are read, because readStyleAttributes writes into it.
     */
    public CalendarStyle styleConfig;

    /**
     * Inflating with this layout as root attaches the inflated content and returns the root, so
     * this holds the CalendarLayout itself.
     */
    public View containerView;

    public DateChangedListener dateChangedListener;

    public DayTextAdapter dayTextAdapter;

    private void setContentView(int resourceId) {
        // Inflate the root-view - a relative layout - of the datepicker
        containerView = LayoutInflater.from(getContext()).inflate(resourceId, this);
    }

    /**
     * Read the attributes.
     *
     * @param attrs the attributes
     */
    public final void init(AttributeSet attrs) {

        // With null attrs no XML values are found, so the variant falls back to its default of 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarStyledAttr);
        final int variant = a.getInt(R.styleable.CalendarStyledAttr_cal_layout_variant, 0);
        // The array is recycled right after the one read, since readStyleAttributes obtains a
        // fresh one.
        a.recycle();

        // Only 0 selects the full container; every other value selects the short-header layout.
        if (variant == 0) {
            setContentView(R.layout.cal_container);
        } else {
            setContentView(R.layout.cal_container_short_header);
        }

        styleConfig = new CalendarStyle();
        // Needs styleConfig to exist, which is why the line above comes first.
        applyAttributes(attrs);
    }

    /**
     * Apply some attributes. Defined in xml
     *
     * @param attrs the attributes
     */
    public final void applyAttributes(AttributeSet attrs) {
        // header and days headline style
        readStyleAttributes(attrs);
    }

    /**
     * Constructor.
     *
     * @param context Android context
     * @param attrs   attributes. Set in xml layout file.
     */
    public CalendarLayout(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so init runs exactly once per
        // instance.
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public CalendarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    /**
     * Constructor.
     *
     * @param context Android context
     */
    public CalendarLayout(Context context) {
        // With null attrs, readStyleAttributes returns early and the style keeps the defaults of a
        // new CalendarStyle.
        this(context, null);
    }

    /**
     * The three boolean flags are read straight from the app's res-auto namespace and default to
     * true. Colors and resource ids come from the styled array with a default of 1, the value the
     * style setters in HeaderView, MonthView and WeekDayView treat as unset.
     */
    public final void readStyleAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarStyledAttr);

        // ############################### HEADER STYLE ##################################
        styleConfig.getHeaderStyle().setHeaderEnabled(
                attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "cal_header_enable", true));
        styleConfig.getHeaderStyle().setSelectedNightsEnabled(
                attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "cal_header_enable_selected_nights",
                        true));
        styleConfig.getHeaderStyle().setSeparatorEnabled(
                attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "cal_header_enable_seperator", true));

        // If the attribute is missing the color is 1, so HeaderView keeps its own background.
        styleConfig.getHeaderStyle().setHeaderBackgroundColor(
                a.getColor(R.styleable.CalendarStyledAttr_cal_header_background_color, 1));
        styleConfig.getHeaderStyle().setSeparatorBackgroundColor(
                a.getColor(R.styleable.CalendarStyledAttr_cal_header_seperator_background_color, 1));
        styleConfig.getHeaderStyle()
                .setArrivalAppearance(a.getResourceId(R.styleable.CalendarStyledAttr_cal_header_arrival_appearance_style,
                        1));
        styleConfig.getHeaderStyle()
                .setDepartureAppearance(
                        a.getResourceId(R.styleable.CalendarStyledAttr_cal_header_departure_appearance_style, 1));
        styleConfig.getHeaderStyle().setSelectedNightsAppearance(
                a.getResourceId(R.styleable.CalendarStyledAttr_cal_header_selected_nights_appearance_style, 1));

        // ############################ /HEADER STYLE ####################################

        // ############################### DAYHEADLINE STYLE #################################
        styleConfig.getDaysHeadlineStyle().setBackgroundColor(
                a.getColor(R.styleable.CalendarStyledAttr_cal_daysHeadline_background_color, 1));
        styleConfig.getDaysHeadlineStyle().setAppearance(
                a.getResourceId(R.styleable.CalendarStyledAttr_cal_daysHeadline_appearance_style, 1));
        // Stored as a resource id rather than a pixel size, and 1 again means unset.
        styleConfig.getDaysHeadlineStyle()
                .setTextSize(a.getResourceId(R.styleable.CalendarStyledAttr_cal_daysHeadline_text_size, 1));
        // ############################### /DAYHEADLINE STYLE #################################

        a.recycle();
    }

    /**
     * Must run after inflation, because both controllers look up child views inside containerView.
     */
    public final void initControllers() {

        headerController = new HeaderController(containerView);
        headerController.setStyle(styleConfig.getHeaderStyle());

        dayHeadlineController = new DayHeadlineController(getContext(), containerView);
        // Usually null here, since adapters are set after inflation; setDayTextAdapter repeats
        // this step.
        if (dayTextAdapter != null) {
            dayHeadlineController.setBestFitTextSizeFactor(dayTextAdapter.getBestFitTextSizeFactor());
        }
        dayHeadlineController.setStyle(styleConfig.getDaysHeadlineStyle());
    }

    /**
     * Returns null when no CalendarView child was found, as do the date getters below.
     */
    public CalendarView getCalendarViewSearchMask() {
        if (calendarController != null) {
            return calendarController.getCalendarView();
        }

        return null;
    }

    public Calendar getCurrentSelectionDate() {
        if (calendarController != null) {
            return calendarController.getCurrentSelectionDate();
        }

        return null;
    }

    public Calendar getEndDate() {
        if (calendarController != null) {
            return calendarController.getEndDate();
        }
        return null;
    }

    public DayView getEndDateDayView() {
        if (calendarController != null) {
            return calendarController.getEndDateDayView();
        }
        return null;
    }

    public Calendar getStartDate() {
        if (calendarController != null) {
            return calendarController.getStartDate();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initControllers();

        // getChildCount is read on each pass, so the loop follows the shrinking child list.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            // Instantiate the calendar with class and layout
            if (view instanceof CalendarView) {
                CalendarView childCalendarView = (CalendarView) view;
                // Removing the view shifts later children one index left, and the decrement makes
                // the loop look at the same index again. With several CalendarView children the
                // last one found ends up in calendarController.
                removeView(view);
                i--;
                calendarController = new CalendarController(getContext(), childCalendarView, containerView);
                calendarController.setDayHeadlineController(dayHeadlineController);
                // Range changes from the view come back through onDateRangeChanged below.
                childCalendarView.addDateRangeListener(this);
            }
        }

        // The header is wired only when a CalendarView child was found.
        if (calendarController != null) {
            calendarController.setHeaderController(headerController);
        }
    }

    /**
     * There is no null check here, so this may only be called once onFinishInflate has created
     * calendarController.
     */
    public void setCalendarStartDate(Calendar startDate) {
        calendarController.setStartDate(startDate);
    }

    public void setDates(Calendar fromDate, Calendar toDate) {
        if (calendarController != null) {
            calendarController.setDates(fromDate, toDate, true);
        }
    }

    /**
     * Requires both controllers to exist, so call it only after inflation. The adapter is also
     * kept in the field, which initControllers reads.
     */
    public void setDayTextAdapter(DayTextAdapter dayTextAdapter) {
        calendarController.setDayTextAdapter(dayTextAdapter);
        this.dayTextAdapter = dayTextAdapter;

        if (dayTextAdapter != null) {
            dayHeadlineController.setBestFitTextSizeFactor(dayTextAdapter.getBestFitTextSizeFactor());
        }
    }

    /**
     * Like setDayTextAdapter, this requires calendarController to exist.
     */
    public void setMonthTextAdapter(MonthTextAdapter monthTextAdapter) {
        calendarController.setMonthTextAdapter(monthTextAdapter);
    }

    public interface DateChangedListener {

        void onDateRangeChanged(Calendar from, Calendar to);
    }

    public void setOnDateChangedListener(DateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    /**
     * Ignored without a calendar controller, so set it after inflation.
     */
    public void setPreDateSelectedCalendarInit(CalendarView.PreSelectedCallback preSelectedCallback) {
        if (calendarController != null) {
            calendarController.setPreSelectedCallback(preSelectedCallback);
        }
    }

    /**
     * formatMonth gets the month number and the text already shown and returns the text to show
     * instead.
     */
    public interface MonthTextAdapter {

        int getTextAppearance();

        boolean isAllCaps();

        CharSequence formatMonth(int month, CharSequence currentText);
    }

    /**
     * DayView calls formatDay with its isHighlighted flag, and reads the best-fit factor for text
     * sizing.
     */
    public interface DayTextAdapter {

        CharSequence formatDay(Calendar date, boolean highlighted);

        float getBestFitTextSizeFactor();
    }

    @Override
    public void onDateRangeChanged(Calendar from, Calendar to) {
        // A missing listener is allowed, and the change is then dropped.
        if (dateChangedListener != null) {
            dateChangedListener.onDateRangeChanged(from, to);
        }
    }
}
