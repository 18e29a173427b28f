/*
 * Builds a date-range picker: it inflates a layout, places a CalendarViewDeals built from the deal
 * parser holder and deal list into a content frame, and keeps two labels that show the number of
 * nights. Three handler objects, each constructed with this picker, are registered on the calendar
 * for date changes, grid-bounds changes and day touches. The static accessors take a picker as
 * argument and let outside code reach its private views and setNights. Date reads and writes are
 * delegated to the calendar view, and the nested KeyCapView draws a day label above a neck image.
 */
package com.garnolor.android.common.components.dealscalendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDeal;
import com.garnolor.android.hrsdeals.DealParserHolder;

import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDateSelectedHandler;
import unnamed.CalendarGridBoundsHandler;
import unnamed.CalendarDayTouchHandler;
import unnamed.DensityUtils;

public class CalendarViewPickerDeals extends RelativeLayout {
    private static final String TAG = CalendarViewPickerDeals.class.getSimpleName();
    private View headerView;
    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView nightsLabelTop;
    private TextView nightsLabelBottom;
    private TextView startDayLabel;
    private TextView startMonthLabel;
    private TextView startYearLabel;
    private TextView endDayLabel;
    private TextView endMonthLabel;
    private View nightsContainer;
    private View datesContainer;
    private CalendarViewDeals calendarView;
    private KeyCapView keyCapView;
    private Context context;
    /**
     * The three listeners are created by field initializers, which run before any constructor
     * body, so they already exist when initViews registers them on the calendar.
     */
    private CalendarViewDeals.DateChangeListener dateSelectedListener = new CalendarDateSelectedHandler(this);
    private CalendarViewDeals.GridBoundsListener gridBoundsChangeListener = new CalendarGridBoundsHandler(this);
    private CalendarViewDeals.DayTouchListener dayTouchListener = new CalendarDayTouchHandler(this);
    /**
     * Both are null when the one-argument constructor is used; either way they are handed
     * unchanged to CalendarViewDeals in initViews.
     */
    private final DealParserHolder dealParserHolder;
    private final List<HRSHotelDeal> deals;

    public static Context getHostContext(CalendarViewPickerDeals picker)
    {
        return picker.context;
    }

    /**
     * setNights is private, so this static method is how code outside the class updates the nights
     * labels.
     */
    public static void applyNights(CalendarViewPickerDeals picker, int nights)
    {
        picker.setNights(nights);
    }

    public static TextView getStartDateLabel(CalendarViewPickerDeals picker)
    {
        return picker.startDateLabel;
    }

    public static TextView getEndDateLabel(CalendarViewPickerDeals picker)
    {
        return picker.endDateLabel;
    }

    public static View getDatesContainer(CalendarViewPickerDeals picker)
    {
        return picker.datesContainer;
    }

    public static CalendarViewDeals peekCalendarView(CalendarViewPickerDeals picker)
    {
        return picker.calendarView;
    }

    public static KeyCapView getKeyCapView(CalendarViewPickerDeals picker)
    {
        return picker.keyCapView;
    }

    public static View getHeaderView(CalendarViewPickerDeals picker)
    {
        return picker.headerView;
    }

    /**
     * The final fields must be assigned before initViews runs, because initViews passes them to
     * the new calendar view.
     */
    public CalendarViewPickerDeals(Context context, DealParserHolder dealParserHolder, List<HRSHotelDeal> deals) {
        super(context);
        this.dealParserHolder = dealParserHolder;
        this.deals = deals;
        initViews(context);
    }

    public CalendarViewPickerDeals(Context context)
    {
        super(context);
        this.dealParserHolder = null;
        this.deals = null;
        initViews(context);
    }

    public CalendarViewDeals getCalendarViewDeals()
    {
        return calendarView;
    }

    /**
     * Null-guarded delegate that returns whatever day view the calendar reports for the end date.
     */
    public CalendarViewDeals.DayView getEndDateDayView()
    {
        return calendarView != null ? calendarView.getEndDateDayView() : null;
    }

    private void initViews(Context context)
    {
        // The constructor's context is kept for getHostContext, while the views below are built
        // from getContext().
        this.context = context;
        // Inflating with this as root attaches the layout's children to this picker, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_picker_deals, this);
        headerView = findViewById(R.id.view_calendarpicker_header);
        nightsLabelTop = (TextView)findViewById(R.id.view_calendarpicker_nightslabel_top);
        // Both nights labels start on the singular string formatted with 1, which is the same text
        // setNights shows for values below 2.
        nightsLabelTop.setText(getResources().getString(R.string.view_calendarpicker_nights_one, new Object[] { Integer.valueOf(1) }));
        nightsLabelBottom = (TextView)findViewById(R.id.view_calendarpicker_nightslabel_bottom);
        nightsLabelBottom.setText(getResources().getString(R.string.view_calendarpicker_nights_one, new Object[] { Integer.valueOf(1) }));
        startDateLabel = (TextView)findViewById(R.id.view_calendarpicker_half_calendar_startDateLabel);
        endDateLabel = (TextView)findViewById(R.id.view_calendarpicker_half_calendar_endDateLabel);
        startDayLabel = (TextView)findViewById(R.id.view_calendarpicker_startlabel_day);
        startMonthLabel = (TextView)findViewById(R.id.view_calendarpicker_startlabel_month);
        startYearLabel = (TextView)findViewById(R.id.view_calendarpicker_startlabel_year);
        endDayLabel = (TextView)findViewById(R.id.view_calendarpicker_endlabel_day);
        endMonthLabel = (TextView)findViewById(R.id.view_calendarpicker_endlabel_month);
        nightsContainer = findViewById(R.id.view_calendarpicker_nightscontainer);
        datesContainer = findViewById(R.id.view_calendarpicker_datescontainer);
        FrameLayout calendarContainer = (FrameLayout)findViewById(R.id.view_calendarpicker_half_calendar_contentframe);
        calendarView = new CalendarViewDeals(getContext(), dealParserHolder, deals);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the calendar fills the frame's width and
        // takes the height it needs.
        calendarView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        // Index 0 puts the calendar first among the frame's children, so any children from the
        // layout are drawn above it.
        calendarContainer.addView(calendarView, 0);
        calendarView.addDateChangeListener(dateSelectedListener);
        calendarView.setOnCalendarGridBoundsChangeListener(gridBoundsChangeListener);
        calendarView.setOnCalendarDayViewTouchListener(dayTouchListener);
        keyCapView = (KeyCapView)findViewById(R.id.view_calendarpicker_keycapview);
    }

    private void setNights(int nights)
    {
        // Any value below 2, including 0 or a negative count, shows the singular string with the
        // number fixed at 1. For example, 0 gives the one-night text, while 3 uses the plural
        // string formatted with 3.
        if(nights < 2)
        {
            nightsLabelTop.setText(getResources().getString(R.string.view_calendarpicker_nights_one, new Object[] { Integer.valueOf(1) }));
            nightsLabelBottom.setText(getResources().getString(R.string.view_calendarpicker_nights_one, new Object[] { Integer.valueOf(1) }));
        } else
        {
            nightsLabelTop.setText(getResources().getString(R.string.view_calendarpicker_nights_many, new Object[] { Integer.valueOf(nights) }));
            nightsLabelBottom.setText(getResources().getString(R.string.view_calendarpicker_nights_many, new Object[] { Integer.valueOf(nights) }));
        }
    }

    public void setDates(Calendar startDate, Calendar endDate)
    {
        // Delegates to the calendar view with true as the extra argument; the calendar exists once
        // any constructor has returned.
        calendarView.setDates(startDate, endDate, true);
    }

    public Calendar getStartDate()
    {
        return calendarView.getStartDate();
    }

    public Calendar getEndDate()
    {
        return calendarView.getEndDate();
    }

    /**
     * Vertical stack of a bold day TextView over a neck ImageView, both centred horizontally;
     * setNeckWidth sizes the two together.
     */
    public static class KeyCapView extends LinearLayout
    {
        private TextView dayTextView;
        private ImageView neckImageView;

        @SuppressLint({"NewApi"})
        public KeyCapView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
            initViews();
        }

        public KeyCapView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initViews();
        }

        public KeyCapView(Context context)
        {
            super(context);
            initViews();
        }

        private void initViews()
        {
            setOrientation(LinearLayout.VERTICAL);
            // Gravity value 1 is CENTER_HORIZONTAL; the value 17 below is CENTER.
            setGravity(1);
            dayTextView = new TextView(getContext());
            dayTextView.setBackgroundResource(R.drawable.calendar_keycap_head);
            dayTextView.setEms(2);
            dayTextView.setGravity(17);
            // setNeckWidth adds this same padding expression twice to the neck width, so the two
            // expressions should change together.
            int padding = DensityUtils.dpToPx(getResources().getDisplayMetrics().density * 8.0F);
            dayTextView.setPadding(padding, padding, padding, padding);
            dayTextView.setTextAppearance(getContext(), R.style.Calendar_Text_Bold_DarkGray);
            // This is set after setTextAppearance so that the 32sp size overrides any size the
            // style defines.
            dayTextView.setTextSize(32F);
            addView(dayTextView);
            neckImageView = new ImageView(getContext());
            neckImageView.setBackgroundResource(R.drawable.calendar_keycap_neck);
            neckImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(neckImageView);
        }

        public void setDayText(String text)
        {
            dayTextView.setText(text);
        }

        public void setNeckWidth(int width)
        {
            // The neck width is the given width plus twice the padding value. The head is 1.5
            // times the neck width, truncated to int, and as tall as it is wide. For example, with
            // a padding value of 16 and a width of 40, the neck is 72 and the head is 108 by 108.
            // Both views already have layout params from addView in initViews.
            neckImageView.getLayoutParams().width = DensityUtils.dpToPx(getResources().getDisplayMetrics().density * 8.0F) * 2 + width;
            dayTextView.getLayoutParams().width = (int)((float)neckImageView.getLayoutParams().width * 1.5F);
            dayTextView.getLayoutParams().height = dayTextView.getLayoutParams().width;
        }
    }
}
