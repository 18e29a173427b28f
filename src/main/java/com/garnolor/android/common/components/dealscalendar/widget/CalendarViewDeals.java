/*
 * A scrollable calendar that lays out consecutive days in an eight-column GridLayout, with month
 * titles in column 0 and Monday to Sunday in columns 1 to 7, and lets the user pick a first and a
 * last date by tapping or by dragging either end of the range. Construction builds the grid once:
 * day cells grouped into CalendarMonth records, then the month titles, then a default selection
 * made through setDates. setDates restyles the cells, stores the dates, sums the deal prices and
 * notifies the listeners. onMeasure sizes the cells from the width and finds the start row to
 * auto-scroll to, and onTouchEvent uses TouchModes to turn gestures into calls to setDates.
 */
package com.garnolor.android.common.components.dealscalendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDeal;
import com.garnolor.android.common.widget.RotatedTextView;
import com.garnolor.android.hrsdeals.DealParserHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.CalendarLayoutListener;
import unnamed.CalendarScrollRunnable;
import unnamed.CustomerKeyManager;
import unnamed.DensityUtils;
import unnamed.DisplayUtils;

/**
 * Subclasses ScrollView so the grid, wrapped in a FrameLayout, scrolls vertically; the touch
 * handling below decides when ScrollView's own drag scrolling still gets the event.
 */
@SuppressLint("NewApi")
public class CalendarViewDeals extends ScrollView {

    public static final String TAG = CalendarViewDeals.class.getSimpleName();

    /**
     * Sole direct child of this ScrollView. Its bottom padding comes from setPaddingBottom, and it
     * holds only the grid.
     */
    private FrameLayout container;
    private GridLayout grid;
    /**
     * Fixed end of the range while a border is being dragged: endDate during a first-border drag,
     * startDate during a second-border drag.
     */
    private Calendar anchorDate;
    /**
     * Set by setDates to the first selected day, or to the current moment when no grid cell
     * matches that day; read when tapping, dragging and scrolling.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Grid row holding the start date, found in onMeasure; -1 means it has not been found yet and
     * blocks the auto-scroll in updateScrollTarget.
     */
    private int startRow = -1;
    /**
     * Row where addDayView puts the next day cell; it moves down one row after each Sunday.
     */
    private int currentRow;
    /**
     * Pixel distance of one auto-scroll step, used for each smoothScrollBy while a drag sits near
     * the top or bottom edge.
     */
    private int scrollStep;
    // Used to store which touch mode we're using
    private int touchMode = 0;

    /**
     * Same context as passed to the constructor; used for the tablet check in updateScrollTarget.
     */
    private Context context;

    private PriceChangeListener priceListener;
    /**
     * Created lazily by addDateChangeListener, so it stays null until the first listener is added.
     */
    private ArrayList<DateChangeListener> dateChangeListeners;
    private CalendarViewDeals.DayTouchListener touchListener;
    /**
     * Starts true, but the setDates call in the constructor passes false and clears it, so a
     * scroll to the start row waits for setDates(..., true) or the tablet branch of
     * updateScrollTarget.
     */
    private boolean autoScrollPending = true;
    /**
     * Greatest finger movement in pixels, from ViewConfiguration, that still counts as a tap on
     * ACTION_UP.
     */
    private int touchSlop;
    /**
     * While true, computeScroll keeps adding scroll steps. Set by edge detection during border
     * drags and cleared on UP, CANCEL, or a move away from the edges.
     */
    private boolean autoScrolling = false;
    /**
     * Direction that computeScroll keeps scrolling while autoScrolling is set.
     */
    private boolean scrollDown = false;
    /**
     * Margin in pixels put on every side of each day cell; density × 0.75 truncated, so density
     * 2.0 gives 1 and density 1.0 gives 0.
     */
    private int gridMargin;
    /**
     * Non-zero value set through the static setter; onMeasure passes it to updateScrollTarget.
     */
    private int pendingScrollY = 0;
    /**
     * One listener instance that every DayView registers with its own ViewTreeObserver in
     * DayView.init.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new CalendarLayoutListener(this);
    /**
     * Pixel offset of the start row (row × cell size), written by updateScrollTarget.
     */
    private int scrollTarget = 0;
    /**
     * Y of the last ACTION_DOWN on a normal or range cell; ACTION_UP compares against it to tell a
     * tap from a scroll.
     */
    private float downY;
    private int selectionPhase = 1; // 1 - set first date; 2 - set second date
    /**
     * Cell under the finger at ACTION_DOWN; a tap counts only if ACTION_UP lands on this same
     * cell.
     */
    private CalendarViewDeals.DayView pressedView;
    /**
     * Fill colour for the first and last selected days, read by DayView.setState, so init loads it
     * before any cells are built.
     */
    private int selectedColor;
    /**
     * Same value as the container's bottom padding; the second-border drag subtracts it when
     * finding the visible bottom edge.
     */
    private int bottomPadding;
    private CalendarViewDeals.GridBoundsListener gridBoundsListener;

    /**
     * One entry per displayed month, in calendar order; onMeasure indexes it in the same order in
     * which MonthViews appear among the grid children.
     */
    private ArrayList<CalendarViewDeals.CalendarMonth> months;

    /**
     * Null for the two AttributeSet constructors; then 13 months starting at the first of the
     * current month are shown and prices are never reported.
     */
    private final DealParserHolder dealParserHolder;
    /**
     * Deal k belongs to the k-th day cell counted from the first day shown, and a missing entry
     * means no deal for that day.
     */
    private final List<HRSHotelDeal> deals;

    /**
     * Static setter that lets another class store the pending scroll value in this view's private
     * field; it returns the value it stored.
     */
    public static int setPendingScrollY(CalendarViewDeals calendarView, int pendingScrollY) {
        calendarView.pendingScrollY = pendingScrollY;
        return pendingScrollY;
    }

    /**
     * Inflation constructor: no deals, so every cell shows only its day number.
     */
    public CalendarViewDeals(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dealParserHolder = null;
        deals = null;
        init(context);
    }

    public CalendarViewDeals(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        dealParserHolder = null;
        deals = null;
        init(context);
    }

    /**
     * Programmatic constructor that shows the deal period of the holder; deals must be ordered day
     * by day from the holder's periodBegin.
     */
    public CalendarViewDeals(Context context, final DealParserHolder dealParserHolder, final List<HRSHotelDeal> deals) {
        super(context);
        this.dealParserHolder = dealParserHolder;
        this.deals = deals;
        init(context);
    }

    /**
     * Builds the view tree and fills it. The order matters: the grid must exist and selectedColor
     * must be loaded before populateMonths, because its final setDates restyles cells.
     */
    private void init(Context context) {
        this.context = context;
        // Loaded once; the DayViews and MonthView read it through this outer field.
        selectedColor = this.getResources().getColor(2131624087);

        // Calculate touch slop to use for drag gestures
        ViewConfiguration vc = ViewConfiguration.get(this.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Distance scrolled on each auto scroll step
        scrollStep = DensityUtils.toPixels(getResources().getDisplayMetrics().density * 2);
        // Computes the margin is pixels
        gridMargin = (int) (getResources().getDisplayMetrics().density * 0.75f);
        // Creates the main grid
        grid = new GridLayout(this.getContext());
        // The grid fills the container, which is WRAP_CONTENT in height, so the ScrollView can
        // scroll over all rows.
        ViewGroup.LayoutParams gParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(gParam);
        // 8 columns: The month name + the 7 days of the week
        grid.setColumnCount(8);
        grid.setBackgroundColor(Color.WHITE);
        // Container of the grid, its bottom padding is set by setPaddingBottom
        container = new FrameLayout(this.getContext());
        container.addView(grid);
        this.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // Populates all months
        months = new ArrayList<CalendarMonth>();
        // Runs the whole grid build and the default selection inside the constructor, so listeners
        // added afterwards miss that first setDates.
        populateMonths();
    }

    // Fill in the whole grid
    private void populateMonths() {
        // Helper variables
        int monthCount = 0; // Total number of months to show
        // Starts at 1 so that a first month beginning mid-week counts its partial first row; the
        // Monday check below lowers it to 0 otherwise.
        int weekCount = 1; // Number of weeks (rows) in the current month
        // Sundays seen in the current month, stored as its sunday offset when the month ends.
        int sundayCount = 0; // Number of Sundays in the current month
        // Starting date
        Calendar start = createStartCalendar();
        // Defines how many months to show
        if (dealParserHolder == null) {
            // Without a deal holder, 13 calendar months are shown, starting with the current one.
            monthCount = 13;
        } else {
            // With a holder, the count covers every calendar month from periodBegin's month
            // through periodEnd's month, both included.
            monthCount = monthsBetween(dealParserHolder.periodBegin, dealParserHolder.periodEnd);
        }
        start.get(Calendar.MONTH);
        // Deal type 100 shows the room price in the day cells
        int dealType = (dealParserHolder != null && DisplayUtils.isCustomerEnabled(getContext(), CustomerKeyManager.getInstance().getCustomerKey()))
                ? 100
                : 101;
        // The first month record takes a clone of the start day, so moving start forward does not
        // change it.
        CalendarMonth month = new CalendarViewDeals.CalendarMonth((Calendar) start.clone());
        months.add(month);
        // A first week that starts on a Monday is counted inside the loop
        if (start.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            weekCount = 0;
        }
        // Loop through all days
        int dealsIndex = 0;
        // i counts completed months and only grows when a day moves into the next month, so the
        // loop stops on the first day after the last shown month.
        for (int i = 0; i < monthCount;) {
            HRSHotelDeal deal = null;
            // Deals are matched by position: the day dealsIndex days after the start gets
            // deals[dealsIndex], or no deal if the list is shorter.
            if (deals != null && deals.size() > dealsIndex) {
                deal = deals.get(dealsIndex);
            }
            if (start.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                // Every Monday opens a new grid row, so Mondays are what this month's row count
                // counts.
                weekCount++;
            }
            if (start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                sundayCount++;
            }
            // A clone is passed because start is moved forward right after; each cell keeps its
            // own Calendar.
            addDayView((Calendar) start.clone(), month, deal, dealType);
            int m = start.get(Calendar.MONTH);
            start.add(Calendar.DATE, 1);
            // Comparing the month before and after adding one day detects the last day of a month;
            // then its counters are stored and reset.
            if (m != start.get(Calendar.MONTH)) {
                // A new month has began
                month.setWeekCount(weekCount);
                month.setSundayOffset(sundayCount);
                // Reset to 0, not 1: a week that crosses into the new month was already counted
                // for the month it started in, so the new month counts only its own Mondays.
                weekCount = 0;
                sundayCount = 0;
                i++;
                // Skips creating a record for the month that follows the last shown one.
                if (i < monthCount) {
                    month = new CalendarViewDeals.CalendarMonth((Calendar) start.clone());
                    months.add(month);
                }
            }
            // Advances once per day, keeping deals aligned with the days no matter where the month
            // boundaries fall.
            dealsIndex++;

        }
        // start now holds the first day after the grid. If that day is not a Monday, the last week
        // ends without a Sunday, so the last month's Sunday count gets one more.
        if (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            month.setSundayOffset(month.getSundayOffset() + 1);
        }
        // Add the month titles to the grid
        addMonthViews();
        // Select the default start and end dates, today and tomorrow
        Calendar startDate = Calendar.getInstance();
        // Default selection is one night, from the current moment to the same time on the next
        // day; setDates is called with forceUpdate false.
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.DATE, 1);
        setDates(startDate, endDate);
    }

    /**
     * Returns the first day to show: with a holder its periodBegin, keeping that time of day;
     * otherwise the first of the current month at the current time of day.
     */
    private Calendar createStartCalendar() {
        Calendar start = null;
        if (dealParserHolder == null) {
            start = java.util.Calendar.getInstance();
            start.set(java.util.Calendar.DAY_OF_MONTH, 1);
        } else {
            start = java.util.Calendar.getInstance();
            start.setTime(dealParserHolder.periodBegin);
        }
        return start;
    }

    /**
     * Counts calendar months inclusively and ignores the day of the month. For example, November
     * to February of the next year gives 1 × 12 + 1 − 10 + 1 = 4.
     */
    private int monthsBetween(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        // The +1 makes a period inside a single month return 1 rather than 0.
        return diffMonth + 1;
    }

    /**
     * Sets the range without asking for an auto-scroll to the start row.
     */
    public void setDates(Calendar firstDate, Calendar lastDate) {
        setDates(firstDate, lastDate, false);
    }

    /**
     * Restyles every day cell for the range, stores startDate and endDate, sums the price of the
     * nights and notifies all listeners. forceUpdate becomes the new autoScrollPending value, so
     * true asks the next measure pass to scroll to the start row.
     */
    public void setDates(Calendar firstDate, Calendar lastDate, boolean forceUpdate) {
        // Runs before the same-day check, so forceUpdate is stored even when nothing else changes.
        if (autoScrollPending != forceUpdate) {
            autoScrollPending = forceUpdate;
        }
        // Nothing to do if both dates are the same day
        if (firstDate.get(Calendar.YEAR) == lastDate.get(Calendar.YEAR)
                && firstDate.get(Calendar.MONTH) == lastDate.get(Calendar.MONTH)
                && firstDate.get(Calendar.DATE) == lastDate.get(Calendar.DATE)) {
            // A zero-night range is ignored: cells, stored dates and listeners are left as they
            // were.
            return;
        }
        // Swaps the dates if they come in reverse order
        if (lastDate.before(firstDate)) {
            // Only after a swap are both dates clones; otherwise the caller's Calendar objects are
            // stored and passed to listeners as they are.
            Calendar tmp = (Calendar) firstDate.clone();
            firstDate = (Calendar) lastDate.clone();
            lastDate = tmp;
        }
        // Loops through all the dayviews, highlighting the selection
        boolean isInside = false;
        // The walk depends on the grid's child order: day views come first, in date order,
        // followed by the month titles.
        int childCount = grid.getChildCount();
        // Helper for price
        HRSHotelDeal deal = null;
        // Running total of the per-night prices; it stops growing once any night lacks an
        // available room.
        double price = 0;
        // Once false it stays false for the rest of the walk, and the price listener then gets -1.
        boolean hasAvailableRoom = true;
        // Cleared so that a range whose ends are not in the grid falls back to the defaults set
        // after the loop.
        startDate = null;
        endDate = null;
        for (int i = 0; i < childCount; i++) {
            if (grid.getChildAt(i) instanceof CalendarViewDeals.DayView) {
                CalendarViewDeals.DayView dayView = (CalendarViewDeals.DayView) grid.getChildAt(i);
                deal = null;
                // Child index i equals the day offset used in populateMonths, because all day
                // views were added before any month title.
                if (deals != null && deals.size() > i) {
                    deal = deals.get(i);
                }
                // isInside was set by an earlier cell, so the first cell itself is not handled
                // here. The last cell is marked range here and then becomes DAY_LAST a few lines
                // down.
                if (isInside) {
                    dayView.setState(DayView.DAY_RANGE);
                    // The last day is the checkout day, so it adds no night. For the 10th to the
                    // 13th, the nights summed are the 10th, 11th and 12th.
                    if (!(dayView.isSameDate(lastDate))) {
                        if (hasAvailableRoom) {
                            hasAvailableRoom = hasAvailableRoom(deal);
                        } else {
                            hasAvailableRoom = false;
                        }
                        price += ((hasAvailableRoom) ? getRoomPrice(lastDate, deal) : 0);
                    }
                } else {
                    // Cells outside the range go back to normal, but past days keep their DAY_OLD
                    // look.
                    if (dayView.getState() != DayView.DAY_OLD) {
                        dayView.setState(DayView.DAY_NORMAL);
                    }
                }
                // Checked after the range branch so the first cell ends up DAY_FIRST and opens the
                // range for the cells after it.
                if (dayView.isSameDate(firstDate)) {
                    dayView.setState(DayView.DAY_FIRST);
                    startDate = firstDate;
                    isInside = true;
                    if (hasAvailableRoom) {
                        hasAvailableRoom = hasAvailableRoom(deal);
                    } else {
                        hasAvailableRoom = false;
                    }
                    // The first day is the first night, so its deal price is always included when
                    // a room is available.
                    price += ((hasAvailableRoom) ? getRoomPrice(lastDate, deal) : 0);
                }
                // Checked last, so with a one-night range the second cell gets range styling and
                // then ends as DAY_LAST.
                if (dayView.isSameDate(lastDate)) {
                    dayView.setState(DayView.DAY_LAST);
                    endDate = lastDate;
                    isInside = false;
                }
            }
        }
        // Fallbacks for a range outside the grid: startDate becomes now and endDate one day later,
        // while the listeners still get the requested dates.
        if (startDate == null) {
            startDate = java.util.Calendar.getInstance();
        }
        if (endDate == null) {
            endDate = (java.util.Calendar) startDate.clone();
            endDate.add(Calendar.DATE, 1);
        }
        // Notifies all listeners that the selected dates changed
        if (dateChangeListeners != null) {
            // Listeners are called in the order they were added, each with the ordered firstDate
            // and lastDate.
            for (CalendarViewDeals.DateChangeListener dcl : dateChangeListeners) {
                dcl.onDatesChanged(firstDate, lastDate);
            }
        }
        // The same thing to price change listener
        if (priceListener != null && dealParserHolder != null) {
            // If no hotel is available reports -1
            priceListener.onPriceChanged((hasAvailableRoom) ? price : -1);
        }
    }

    /**
     * Returns the first cell in DAY_LAST state, or null when the last date lies outside the grid.
     */
    public CalendarViewDeals.DayView getEndDateDayView() {
        CalendarViewDeals.DayView dayView = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(grid.getChildAt(i) instanceof CalendarViewDeals.DayView)) {
                continue;
            }
            dayView = (CalendarViewDeals.DayView) grid.getChildAt(i);
            if (dayView.getState() == DayView.DAY_LAST) {
                return dayView;
            }
        }
        return null;
    }

    /**
     * Returns the first cell in DAY_FIRST state, or null when the first date lies outside the
     * grid.
     */
    public CalendarViewDeals.DayView getStartDateDayView() {
        CalendarViewDeals.DayView dayView = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(grid.getChildAt(i) instanceof CalendarViewDeals.DayView)) {
                continue;
            }
            dayView = (CalendarViewDeals.DayView) grid.getChildAt(i);
            if (dayView.getState() == DayView.DAY_FIRST) {
                return dayView;
            }
        }
        return null;
    }

    /**
     * True only when the deal, its double-room part and its availability type all exist, and the
     * availability value is not "notAvailable".
     */
    private static boolean hasAvailableRoom(HRSHotelDeal deal) {
        return (deal != null && deal.doubleRoomDeal != null
                && deal.doubleRoomDeal.roomAvailabilityType != null && !deal.doubleRoomDeal.roomAvailabilityType.value
                    .equals("notAvailable"));
    }

    /**
     * Returns the double-room amount as a double, or 0 when any link in the chain from deal to
     * amount is null.
     */
    private static double getRoomPrice(Calendar day, HRSHotelDeal deal) {
        double price = 0;
        price = ((deal != null && deal.doubleRoomDeal != null && deal.doubleRoomDeal.roomPrice != null && deal.doubleRoomDeal.roomPrice.amount != null) ? deal
                .doubleRoomDeal.roomPrice.amount.doubleValue() : 0);

        return price;
    }

    /**
     * @return The first date selected by the user now.
     */
    public Calendar getStartDate() {
        return startDate;
    }

    /**
     * @return The last date selected by the user now.
     */
    public Calendar getEndDate() {
        return endDate;
    }

    /**
     * Builds one day cell, places it in the grid at the current row and in the column for its
     * weekday, and adds it to its month record.
     */
    private CalendarViewDeals.DayView addDayView(Calendar cal, CalendarViewDeals.CalendarMonth month, HRSHotelDeal deal, int dealType) {
        // Column of the day: Monday is 1 and Sunday is 7, column 0 holds the month names
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so minus one gives Sunday 0 and Monday
        // 1. The 0 is remapped to 7; Calendar never returns 0, so the -1 branch never runs for
        // valid input.
        if (day == -1) {
            day = 6;
        } else if (day == 0) {
            day = 7;
        }
        // Row and column come from the shared currentRow and the weekday, so cells must be added
        // in date order for the rows to hold Monday-to-Sunday weeks.
        GridLayout.Spec rowSpec = GridLayout.spec(currentRow);
        GridLayout.Spec colSpec = GridLayout.spec(day);
        // The month's parity picks the cell's background, so neighbouring months alternate.
        CalendarViewDeals.DayView dayView = new CalendarViewDeals.DayView(this.getContext(), deal, cal, month.getParity(), dealType);
        // Compares with the current moment, including the time of day, so any day whose stored
        // instant is already past starts greyed out and cannot be tapped.
        if (cal.before(Calendar.getInstance())) {
            dayView.setState(DayView.DAY_OLD);
        }
        month.addDayView(dayView);
        GridLayout.LayoutParams gParams = new GridLayout.LayoutParams(rowSpec, colSpec);
        gParams.topMargin = gridMargin;
        gParams.rightMargin = gridMargin;
        gParams.bottomMargin = gridMargin;
        gParams.leftMargin = gridMargin;
        // Equal margins on all four sides put 2 × gridMargin between cells, which the month-title
        // height in onMeasure accounts for.
        grid.addView(dayView, gParams);
        // Advances to the next week row
        if (day == 7) {
            // Sunday closes a week, so the next day starts a new row.
            currentRow++;
        }
        return dayView;
    }

    /**
     * Adds one title per month to column 0, covering the rows of that month's weeks. It runs after
     * all day cells, which keeps the day views at the front of the child list.
     */
    private void addMonthViews() {
        // Format of the month titles
        SimpleDateFormat sdf;
        // Titles use a full month name followed by an apostrophe and a two-digit year; the US
        // locale is forced when DisplayUtils reports a US locale.
        if (DisplayUtils.isUsLocale(getContext())) {
            sdf = new SimpleDateFormat("MMMM ''yy", Locale.US);
        } else {
            sdf = new SimpleDateFormat("MMMM ''yy", Locale.getDefault());
        }
        // Used as the first row of each title: GridLayout.LayoutParams takes the row spec first,
        // so the spec named colSpec sets the rows and the spec named rowSpec sets column 0.
        int currentColumn = 0;
        int currentRow = 0;
        CalendarViewDeals.CalendarMonth month = null;
        GridLayout.Spec colSpec;
        GridLayout.Spec rowSpec;
        for (Iterator<CalendarViewDeals.CalendarMonth> it = months.iterator(); it.hasNext();) {
            month = it.next();
            // Create the month title and add it to the grid
            colSpec = GridLayout.spec(currentColumn, month.getWeekCount(), GridLayout.l);
            rowSpec = GridLayout.spec(0);
            GridLayout.LayoutParams gParams = new GridLayout.LayoutParams(colSpec, rowSpec);
            gParams.rightMargin = gridMargin;
            CalendarViewDeals.MonthView monthView = new CalendarViewDeals.MonthView(getContext());
            monthView.setTitle(sdf.format(month.getMonth().getTime()));
            // For example, a first month spanning 5 weeks gets a title on rows 0–4 of column 0,
            // and the next month's title starts at row 5.
            grid.addView(monthView, new GridLayout.LayoutParams(colSpec, rowSpec));
            // The month keeps a reference to its title view.
            month.setMonthView(monthView);
            colSpec = GridLayout.spec(currentRow, month.getSundayOffset(), GridLayout.l);
            rowSpec = GridLayout.spec(8);
            gParams = new GridLayout.LayoutParams(colSpec, rowSpec);
            gParams.leftMargin = gridMargin;
            // Moves the start row of the next title down by this month's week count.
            currentColumn += month.getWeekCount();
            currentRow += month.getSundayOffset();
        }
    }

    /**
     * Sets every cell's size from the width before the normal ScrollView measure, and finds the
     * start-date row while auto-scroll is pending. Cells are square: width / 8 per column; an 800
     * px width gives 100 px cells, minus gridMargin.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Just make a square grid based on the available width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Compute the size of the day cells
        int cellSize = width / grid.getColumnCount();
        // Index into this.months, advanced at each MonthView. This is valid because titles were
        // added in month order.
        int months = 0;
        int scrollRow = -1;
        int childCount = grid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = grid.getChildAt(i);
            // Months has one column less. It can't be a square.
            if (child instanceof CalendarViewDeals.MonthView) {
                // A title covers one column but several rows, so its height is the rows it spans
                // plus the margins between them. Five weeks with 100 px cells and a 1 px margin
                // give 500 + 4 × 1 × 2 = 508.
                child.getLayoutParams().width = cellSize - gridMargin;
                // weekCount − 1 gaps lie between the spanned rows, each holding one bottom and one
                // top margin.
                child.getLayoutParams().height = cellSize * this.months.get(months).getWeekCount()
                        + ((this.months.get(months).getWeekCount() - 1) * gridMargin * 2);
                ((CalendarViewDeals.MonthView) child).getLabel().getLayoutParams().width = cellSize * this.months.get(months).getWeekCount();
                ((CalendarViewDeals.MonthView) child).getLabel().getLayoutParams().height = cellSize;
                // Moves to the next month record for the next title found.
                months++;
            } else if (child instanceof DayView) {
                // Both sides are shortened by gridMargin so a cell plus its margins fits its 1/8
                // share of the width.
                child.getLayoutParams().width = cellSize - gridMargin;
                child.getLayoutParams().height = cellSize - gridMargin;
                // Finds the row of the day that should be auto scrolled to
                if (autoScrollPending && scrollRow == -1) {
                    // Only the first match is used, and only while an auto-scroll is pending;
                    // startDate is non-null after the constructor's setDates.
                    if (((CalendarViewDeals.DayView) child).getDate().get(Calendar.DATE) == startDate.get(Calendar.DATE)
                            && ((CalendarViewDeals.DayView) child).getDate().get(Calendar.MONTH) == startDate.get(Calendar.MONTH)
                            && ((CalendarViewDeals.DayView) child).getDate().get(Calendar.YEAR) == startDate.get(Calendar.YEAR)) {
                        // The row is the child index plus the first day's column offset, over 7;
                        // with a Monday start, child 20 gives row 2. The index
                        // counts day views only because they precede the month titles.
                        scrollRow = startRow = (i + (this.months.get(0).getMonth().get(Calendar.DAY_OF_WEEK) + 5) % 7) / 7;
                    }
                }
            }
        }

        // Reports the day-cell size and this view's right padding on every measure pass, before
        // super.onMeasure.
        if (gridBoundsListener != null) {
            gridBoundsListener.onGridBoundsChanged(cellSize - gridMargin, getPaddingRight());
        }

        // Runs after the layout params are changed so the new cell sizes count in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingScrollY != 0) {
            // Runs only after a non-zero value was stored through setPendingScrollY.
            updateScrollTarget(pendingScrollY);
        }
    }

    // Scrolls to the row of the start date once it is known
    public void updateScrollTarget(int currentScroll) {
        // The argument is divided by the 8 columns, like a width, to get a cell size. On tablets,
        // with a pending value, the pending value is used instead and an auto-scroll is forced.
        int cellSize = currentScroll / grid.getColumnCount();
        if (DisplayUtils.isTablet(context) && pendingScrollY != 0) {
            autoScrollPending = true;
            cellSize = pendingScrollY / grid.getColumnCount();
        }
        // Needs both a request and a known start row. The runnable is posted so it runs after the
        // current layout work, and the flag is cleared so this happens once per request.
        if (autoScrollPending && startRow != -1) {
            int row = startRow;
            // For example, start row 6 with 100 px cells gives a target of 600 px.
            scrollTarget = row * cellSize;
            this.post(new CalendarScrollRunnable(this, row, cellSize));
            autoScrollPending = false;
        }
    }

    /**
     * Reattaching always starts the tap sequence over, so the next single tap sets a new first
     * date.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset phase
        selectionPhase = 1;
    }

    /**
     * Maps the touch to a day cell and handles it by the cell's state at ACTION_DOWN and by
     * touchMode. DOWN, UP and CANCEL still reach ScrollView at the end; MOVE is consumed while a
     * border is being dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CalendarViewDeals.DayView dayView;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cell hit rects use the scrolled content's coordinates, so the touch y is shifted
                // by the current scroll offset before the search.
                dayView = findDayViewAt((int) event.getX(), (int) (event.getY() + getScrollY()));
                // Touches on past days or on gaps start nothing, but the event still reaches
                // ScrollView, so the user can scroll from there.
                if (dayView == null || dayView.getState() == DayView.DAY_OLD) {
                    break;
                }
                switch (dayView.getState()) {
                    // A normal cell leaves touchMode idle; whether this is a tap is decided on
                    // ACTION_UP.
                    case DayView.DAY_NORMAL:
                        // Will wait and see it this is a tap
                        // First store the dayview where the user tapped
                        pressedView = dayView;
                        downY = event.getY();
                        break;
                    case DayView.DAY_RANGE:
                        // Will wait and see it this is a tap
                        // First store the dayview where the user tapped
                        pressedView = dayView;
                        downY = event.getY();
                        // A press inside the range is marked so ACTION_UP can move the nearer end
                        // of the range; while moving, the event is still left to ScrollView.
                        touchMode = TouchModes.MODE_DRAG_BETWEEN;
                        break;
                    // Pressing the first day starts a drag of that border. Each move calls
                    // setDates with the day under the finger and anchorDate.
                    case DayView.DAY_FIRST:
                        // A drag using the first border
                        touchMode = TouchModes.MODE_DRAG_FIRST;
                        // Sticks to the second border, so set it as anchor
                        anchorDate = endDate;
                        // Stops any running animation
                        autoScrolling = false;
                        // The user selected this 'day' view
                        dayView.setState(DayView.DAY_FIRST);
                        break;
                    // Pressing the last day starts a drag of the second border, with the first
                    // date as anchor.
                    case DayView.DAY_LAST:
                        // A drag using the second border
                        touchMode = TouchModes.MODE_DRAG_SECOND;
                        // Sticks to the first border, so set it as anchor
                        anchorDate = startDate;
                        // Stops any running animation
                        autoScrolling = false;
                        dayView.setState(DayView.DAY_LAST);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move over a gap or a month title is consumed without changing anything.
                dayView = findDayViewAt((int) event.getX(), (int) (event.getY() + getScrollY()));
                if (dayView == null) {
                    return true;
                }
                // Notify listener of change or day under finger without starting drag in some of the modes.
                if (touchListener != null && dayView.getState() == DayView.DAY_OLD) {
                    // Over a past day the listener gets a release, even in the middle of a drag.
                    // During a border drag, the other cells are reported as entered.
                    touchListener.onDayViewReleased(dayView);
                } else if (touchListener != null && touchMode != TouchModes.MODE_IDLE
                        && touchMode != TouchModes.MODE_DRAG_BETWEEN) {
                    touchListener.onDayViewEntered(dayView);
                }
                switch (touchMode) {
                    case TouchModes.MODE_IDLE:
                        // When scrolling up, the day under finger may change
                        return super.onTouchEvent(event);
                    case TouchModes.MODE_DRAG_FIRST:
                        // A past day cannot become a border, so the drag holds its last valid
                        // date.
                        if (dayView.getState() == DayView.DAY_OLD) {
                            return true;
                        }
                        /*
                         * Sets the first date, based on the view that is under the finger and the date set as
                         * the anchor
                         */
                        setDates(dayView.getDate(), anchorDate);
                        /*
                         * The lower area of the scroll is used to detect when the user has reached the end
                         * screen and then it should start scrolling down.
                         */
                        int top = getScrollY();
                        int bottom = getScrollY() + getMeasuredHeight();
                        // Auto-scrolls down when the visible bottom is within one cell height
                        // above to two below the cell's top. With 100 px cells and a top of 1000,
                        // that is bottom in 900..1200.
                        if (bottom >= (dayView.getTop() - dayView.getMeasuredHeight())
                                && bottom <= (dayView.getTop() + (dayView.getMeasuredHeight() * 2))) {
                            autoScrolling = true;
                            scrollDown = true;
                            smoothScrollBy(0, scrollStep);
                        /*
                         * The upper area of the scroll is used to detect when the user has reached the top
                         * screen and then it should start scrolling up.
                         */
                        } else if (top >= dayView.getTop() && top <= (dayView.getTop() + (dayView.getMeasuredHeight() * 2))) {
                            // Auto-scrolls up when the visible top lies between the cell's top and
                            // two cell heights below it.
                            autoScrolling = true;
                            scrollDown = false;
                            smoothScrollBy(0, -scrollStep);
                        } else {
                            // Away from both edges the auto-scroll stops, and computeScroll stops
                            // chaining steps.
                            autoScrolling = false;
                        }
                        // Consumed, so ScrollView does not also scroll from the finger's movement
                        // during a border drag.
                        return true;
                    case TouchModes.MODE_DRAG_SECOND:
                        if (dayView.getState() == DayView.DAY_OLD) {
                            return true;
                        }
                        /*
                         * Sets the second date, based on the view that is under the finger and the date set as
                         * the anchor
                         */
                        setDates(anchorDate, dayView.getDate());
                        /*
                         * The lower area of the scroll is used to detect when the user has reached the end
                         * screen and then it should start scrolling down. Here it also considers the bottom
                         * padding
                         */
                        top = getScrollY();
                        // The visible bottom is reduced by the container's bottom padding, so the
                        // second border starts scrolling that many pixels sooner.
                        bottom = getScrollY() + getMeasuredHeight() - bottomPadding;
                        if (bottom >= (dayView.getTop() - dayView.getMeasuredHeight())
                                && bottom <= (dayView.getTop() + (dayView.getMeasuredHeight() * 2))) {
                            autoScrolling = true;
                            scrollDown = true;
                            smoothScrollBy(0, scrollStep);
                        /*
                         * The upper area of the scroll is used to detect when the user has reached the top
                         * screen and then it should start scrolling up.
                         */
                        } else if (top >= dayView.getTop() && top <= (dayView.getTop() + (dayView.getMeasuredHeight() * 2))) {
                            autoScrolling = true;
                            scrollDown = false;
                            smoothScrollBy(0, -scrollStep);
                        } else {
                            autoScrolling = false;
                        }
                        return true;
                }
                // Reached for any other touchMode value, which leaves the move to ScrollView.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                // A cancel reports a release with no cell, then ends any drag or auto-scroll.
                if (touchListener != null) {
                    touchListener.onDayViewReleased(null);
                }
                // All done with the animation and selection
                // Done with this cycle
                autoScrolling = false;
                touchMode = TouchModes.MODE_IDLE;
                break;
            case MotionEvent.ACTION_UP:
                dayView = findDayViewAt((int) event.getX(), (int) (event.getY() + getScrollY()));
                // The finger is already out, so even if there is no view under
                // the up coordinate, it's ok
                if (touchListener != null) {
                    // Released is reported before the checks below, with null when the finger
                    // lifts over a gap.
                    touchListener.onDayViewReleased(dayView);
                }
                // Lifting over a gap or a past day ends the gesture with no change to the
                // selection.
                if (dayView == null || dayView.getState() == DayView.DAY_OLD) {
                    // All done with the animation and selection
                    // Done with this cycle
                    autoScrolling = false;
                    touchMode = TouchModes.MODE_IDLE;
                    break;
                }
                // Considers this a single tap if the move was small
                int ydiff = (int) Math.abs(downY - event.getY());
                // Only idle and in-range gestures do more; a finished border drag already applied
                // its dates during the moves, so it only resets.
                switch (touchMode) {
                    case TouchModes.MODE_IDLE:
                        // This is a single tap
                        // Checks if it was over the same pressed view and it was a small move
                        if (ydiff >= touchSlop || !dayView.equals(pressedView)) {
                            // A tap needs a movement under touchSlop and the same cell as at
                            // ACTION_DOWN; otherwise it was a scroll.
                            break;
                        }
                        // The single touch is one day stay
                        Calendar fDate = (Calendar) dayView.getDate().clone();
                        // A first tap selects one night: the tapped day to the next day.
                        Calendar sDate = (Calendar) fDate.clone();
                        sDate.add(Calendar.DATE, 1);
                        // Taps alternate: the first sets a new one-night range, the second sets
                        // the end from the stored start. A second tap before the start is swapped
                        // by setDates, and a tap on the start day itself is ignored by it.
                        if (selectionPhase == 1) {
                            // Press once, set first date
                            setDates(fDate, sDate);
                            // Next selection will be at the second date
                            selectionPhase = 2;
                        } else if (selectionPhase == 2) {
                            // Press twice, set second date
                            setDates(startDate, fDate);
                            // Next selection will be at the first date
                            selectionPhase = 1;
                        }
                        break;
                    case TouchModes.MODE_DRAG_BETWEEN:
                        // This is a single tap, but on a range
                        // Checks if it was over the same pressed view and it was a small move
                        if (ydiff >= touchSlop || !dayView.equals(pressedView)) {
                            // Same tap test as in the idle case.
                            break;
                        }
                        // Updates one of the range endpoints
                        long time = dayView.getDate().getTimeInMillis();
                        // Moves whichever end is nearer in time to the tapped day, and a tie moves
                        // the start. With the 10th to the 20th, tapping the 15th moves the start
                        // and tapping the 16th moves the end.
                        if (Math.abs(startDate.getTimeInMillis() - time) <= Math.abs(endDate.getTimeInMillis()
                                - time)) {
                            // Changes the first date
                            setDates(dayView.getDate(), endDate);
                        } else {
                            // Changes the second date
                            setDates(startDate, dayView.getDate());
                        }
                }
                // All done with the animation and selection
                // Done with this cycle
                autoScrolling = false;
                // Every finished gesture goes back to idle and stops auto-scrolling.
                touchMode = TouchModes.MODE_IDLE;
        }
        // ScrollView still gets DOWN, CANCEL and UP, and MOVE events left to it, so flings and its
        // own scroll state stay consistent.
        return super.onTouchEvent(event);
    }

    /**
     * ScrollView calls this while it draws scroll animations. Each call starts another step while
     * autoScrolling is set, so the steps chain until a touch event clears the flag.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (autoScrolling) {
            if (scrollDown) {
                smoothScrollBy(0, scrollStep);
            } else {
                smoothScrollBy(0, -scrollStep);
            }
        }
    }

    /**
     * Linear search of the day cells in grid coordinates, returning the first whose hit rect
     * contains the point. Month titles and the margins between cells return null.
     */
    private CalendarViewDeals.DayView findDayViewAt(int x, int y) {
        int childCount = grid.getChildCount();
        CalendarViewDeals.DayView dayView;
        // One Rect is reused for every child's hit rect during the search.
        Rect rect = new Rect();
        for (int i = 0; i < childCount; i++) {
            if (grid.getChildAt(i) instanceof CalendarViewDeals.DayView) {
                dayView = (CalendarViewDeals.DayView) grid.getChildAt(i);
                dayView.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return dayView;
                }
            }
        }
        return null;
    }

    /**
     * The list is created on first use. The same listener can be added more than once and is then
     * notified more than once.
     */
    public void addDateChangeListener(CalendarViewDeals.DateChangeListener listener) {
        if (dateChangeListeners == null) {
            dateChangeListeners = new ArrayList<CalendarViewDeals.DateChangeListener>();
        }
        dateChangeListeners.add(listener);
    }

    /**
     * Only one price listener is kept, so a new one replaces the old. It is called only when the
     * view was built with a deal holder.
     */
    public void setOnCalendarDealPriceChangeListener(CalendarViewDeals.PriceChangeListener listener) {
        priceListener = listener;
    }

    /**
     * Only one touch listener is kept; passing null turns the callbacks off.
     */
    public void setOnCalendarDayViewTouchListener(CalendarViewDeals.DayTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Only one bounds listener is kept; it is called on each onMeasure.
     */
    public void setOnCalendarGridBoundsChangeListener(GridBoundsListener listener) {
        gridBoundsListener = listener;
    }

    /**
     * Gets the sum of the selected nights' prices, or -1 when any of those nights has no available
     * room.
     */
    public interface PriceChangeListener {
        void onPriceChanged(final double newPrice);
    }

    /**
     * Gets the ordered range after each change that setDates makes, including the default
     * one-night range chosen during construction.
     */
    public interface DateChangeListener {
        void onDatesChanged(final Calendar firstDate, final Calendar secondDate);
    }

    public interface DayTouchListener {
        /**
         * Called on each move over a non-past cell while a border is being dragged.
         */
        void onDayViewEntered(final CalendarViewDeals.DayView dayView);

        /**
         * Called on ACTION_UP with the cell under the finger or null, on ACTION_CANCEL with null,
         * and on moves over past days.
         */
        void onDayViewReleased(final CalendarViewDeals.DayView dayView);
    }

    public interface GridBoundsListener {
        /**
         * gridWidth is the day-cell edge in pixels (cell size minus gridMargin), despite its name.
         */
        void onGridBoundsChanged(int gridWidth, int paddingRight);
    }

    /**
     * Title cell of column 0: a framed text label for one month, sized by onMeasure to cover that
     * month's rows.
     */
    static class MonthView extends FrameLayout {
        private RotatedTextView label;
        /**
         * Horizontal padding of the label on both sides, in pixels.
         */
        private int padding;

        public MonthView(Context context, AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
            init();
        }

        public MonthView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            init();
        }

        public MonthView(Context context) {
            super(context);
            init();
        }

        /**
         * Builds the title cell's layers, with the two edge lines added before the label.
         */
        private void init() {
            // Compute some padding values
            padding = DensityUtils.toPixels(getResources().getDisplayMetrics().density * 12);
            // Highlight line at right
            View vertHighlight = new View(getContext());
            vertHighlight.setBackgroundColor(getResources().getColor(2131624087));
            // A 2 px strip along the right edge that fills the title cell's height.
            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(2,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            fParams.gravity = Gravity.RIGHT;
            addView(vertHighlight, fParams);
            // Divisor line at bottom
            vertHighlight = new View(getContext());
            // A 2 px strip across the bottom edge that marks the end of a month.
            vertHighlight.setBackgroundColor(getResources().getColor(2131623952));
            fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    2);
            fParams.gravity = Gravity.BOTTOM;
            addView(vertHighlight, fParams);
            // The label itself
            label = new RotatedTextView(getContext());
            // The label fills the frame and is right-aligned; onMeasure later sets its size
            // through getLabel.
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            label.setPadding(padding, 0, padding, 0);
            label.setTextAppearance(getContext(), 2131427554);
            // Shadow on text
            label.setShadowLayer(2, -2, 0, Color.WHITE);
            addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * Set once, with the formatted month, by addMonthViews.
         */
        public void setTitle(final String title) {
            label.setText(title);
        }

        /**
         * Exposed so onMeasure can size the label separately from the frame.
         */
        public RotatedTextView getLabel() {
            return label;
        }
    }

    /**
     * A single day cell. It is an inner class because setState reads the outer selectedColor and
     * init registers the outer globalLayoutListener.
     */
    public class DayView extends LinearLayout {

        /**
         * State values. DAY_OLD marks days that cannot be chosen, and the other four hold the
         * selection look set by setDates.
         */
        public static final int DAY_NORMAL = 0;
        public static final int DAY_FIRST = 1;
        public static final int DAY_LAST = 2;
        public static final int DAY_RANGE = 3;
        public static final int DAY_OLD = 4;

        /**
         * Deal for this day, or null. It decides which text views exist and how DAY_NORMAL and
         * DAY_OLD are styled.
         */
        private final HRSHotelDeal deal;
        private Calendar date;
        /**
         * 0 or 1 from the owning CalendarMonth; it picks one of two backgrounds so neighbouring
         * months differ.
         */
        private int monthParity;
        /**
         * 100 puts the deal price in the cell; 101 shows only the day number for available deals.
         */
        private int dealType;
        /**
         * One of the DAY_ constants, or -1 before init applies DAY_NORMAL.
         */
        private int state;

        private TextView dayNumberView;
        private TextView priceView;
        /**
         * Decoded once on the first draw as a border cell and then reused.
         */
        private Bitmap arrowBitmap;

        /**
         * The date is stored as given, not cloned, and is read by isSameDate, getDate and the
         * touch code.
         */
        public DayView(Context context, final HRSHotelDeal deal, final Calendar date, final int monthParity,
                final int dealType) {
            super(context);
            this.deal = deal;
            this.date = date;
            this.monthParity = monthParity;
            this.dealType = dealType;
            // A value outside every constant, so the DAY_NORMAL call at the end of init is never
            // skipped by setState's change check.
            state = -1; // Undefined state
            init();
        }

        /**
         * Picks the child views by deal: a plain day number, a day number over the price, or a day
         * number over an icon when the room is not available. It then applies DAY_NORMAL.
         */
        private void init() {
            // Compute some padding values
            setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtils.toPixels(getResources().getDisplayMetrics().density * 2);
            setPadding(padding, padding, padding, padding);

            // Matches the DAY_NORMAL background so the cell looks right before setState runs.
            switch (monthParity) {
                case 1:
                    setBackgroundColor(0xFFE4E4E4);
                    break;
                default:
                    setBackgroundColor(0xFFF6F6F6);
                    break;
            }

            // With no deal the cell has only a centred day number, so dayNumberView is always
            // non-null in this case, which DAY_OLD relies on.
            if (deal == null) {
                // Date
                dayNumberView = new TextView(getContext());
                dayNumberView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1f));
                dayNumberView.setGravity(Gravity.CENTER);
                dayNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361801));
                dayNumberView.setTypeface(Typeface.DEFAULT_BOLD);
                dayNumberView.setText(String.valueOf(date.get(Calendar.DATE)));
                dayNumberView.setIncludeFontPadding(false);
                addView(dayNumberView);
            } else {
                // A deal counts as not available when its availability is missing or
                // "notAvailable", or when its price or amount is missing.
                boolean notAvailable = (deal == null || deal.doubleRoomDeal == null
                        || deal.doubleRoomDeal.roomAvailabilityType == null || deal.doubleRoomDeal.roomAvailabilityType.value
                            .equals("notAvailable"))
                        || (deal.doubleRoomDeal.roomPrice == null || deal.doubleRoomDeal.roomPrice.amount == null);
                // Here priceView holds the small day number shown above the second row; it exists
                // only for price cells and for cells with no available room.
                if (dealType == 100 || notAvailable) {
                    priceView = new TextView(getContext());
                    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The small day number is indented by the same density-based amount as the
                    // cell padding.
                    params.leftMargin = DensityUtils.toPixels(getResources().getDisplayMetrics().density * 2);
                    priceView.setLayoutParams(params);
                    priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361801));
                    priceView.setTypeface(Typeface.DEFAULT_BOLD);
                    priceView.setTextColor(0xFF333333);
                    // Shadow on text
                    priceView.setShadowLayer(2, 0, 2, 0x33FFFFFF);
                    // This view shows the day of the month, not a price.
                    priceView.setText(String.valueOf(date.get(Calendar.DATE)));
                    priceView.setIncludeFontPadding(false);
                    addView(priceView);
                } else {
                    // Date
                    dayNumberView = new TextView(getContext());
                    dayNumberView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
                    dayNumberView.setGravity(Gravity.CENTER);
                    dayNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361800));
                    dayNumberView.setTypeface(Typeface.DEFAULT_BOLD);
                    dayNumberView.setText(String.valueOf(date.get(Calendar.DATE)));
                    dayNumberView.setIncludeFontPadding(false);
                    addView(dayNumberView);
                }

                // The second row is an icon when no room is available, or the price when dealType
                // is 100; for dealType 101 with an available room there is no second row.
                if (notAvailable) {
                    // Icon
                    ImageView icon = new ImageView(getContext());
                    // Weight 1 with zero height lets the icon take the height left under the day
                    // number.
                    icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                    icon.setImageResource(2130837898);
                    addView(icon);
                } else if (dealType == 100) {
                    // Price
                    dayNumberView = new TextView(getContext());
                    dayNumberView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
                    dayNumberView.setGravity(Gravity.CENTER);
                    dayNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361800));
                    dayNumberView.setTypeface(Typeface.DEFAULT_BOLD);
                    // Shadow on text
                    dayNumberView.setShadowLayer(2, 0, 2, Color.WHITE);
                    // The amount is cut to its integer part, so 89.9 shows as 89; this branch runs
                    // only after notAvailable confirmed the amount is non-null.
                    dayNumberView.setText(String.valueOf(deal.doubleRoomDeal.roomPrice.amount.intValue()));
                    dayNumberView.setIncludeFontPadding(false);
                    addView(dayNumberView);
                }
            }
            // Always runs, because state starts at -1; addDayView may then switch the cell to
            // DAY_OLD.
            setState(DAY_NORMAL);
            // Each cell registers the shared outer listener with its own tree observer.
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        }

        /**
         * Compares year, month and day only, so times of day are ignored; the argument must be
         * non-null.
         */
        public boolean isSameDate(final Calendar date) {
            return (this.date.get(Calendar.DATE) == date.get(Calendar.DATE)
                    && this.date.get(Calendar.MONTH) == date.get(Calendar.MONTH) && this.date.get(Calendar.YEAR) == date
                        .get(Calendar.YEAR));
        }

        /**
         * Returns the stored Calendar itself, so callers that change it must clone it first, as
         * the tap code does.
         */
        public Calendar getDate() {
            return date;
        }

        /**
         * Does nothing when the state is unchanged; otherwise it sets the background and the text
         * colours and shadows for the new state.
         */
        public void setState(final int state) {
            if (this.state != state) {
                this.state = state;
                switch (this.state) {
                    // Normal cells get their month's background, unless the deal's availability
                    // value is "hrsDeal", which gives its own background.
                    case DAY_NORMAL:
                        // Change color
                        switch (monthParity) {
                            case 1:
                                setBackgroundColor(0xFFE4E4E4);
                                break;
                            default:
                                setBackgroundColor(0xFFF6F6F6);
                                break;
                        }
                        // The day number is reset below for every deal, while the price view is
                        // styled here.
                        if (deal != null) {
                            // The "hrsDeal" check needs a non-null availability value; an earlier
                            // null in the chain uses the plain branch.
                            if (deal.doubleRoomDeal != null && deal.doubleRoomDeal.roomAvailabilityType != null
                                    && deal.doubleRoomDeal.roomAvailabilityType.value.equals("hrsDeal")) {
                                setBackgroundColor(0xFFA2CC10);
                                // priceView is non-null here, because dealType 100 with a deal
                                // always creates it in init.
                                if (dealType == 100) {
                                    priceView.setTextColor(0xFFFEFEFE);
                                    // Shadow on text
                                    priceView.setShadowLayer(2, 0, 2, 0x33000000);
                                }
                            } else {
                                // Checked for null because cells with dealType 101 and an
                                // available room have no priceView.
                                if (priceView != null) {
                                    priceView.setTextColor(0xFF333333);
                                    // Shadow on text
                                    priceView.setShadowLayer(2, 0, 2, 0x33FFFFFF);
                                }
                            }
                        }
                        if (dayNumberView != null) {
                            dayNumberView.setTextColor(0xFF333333);
                            // Shadow on text
                            dayNumberView.setShadowLayer(2, 0, 2, 0x33FFFFFF);
                        }
                        break;
                    // Both borders share one look; onDraw tells them apart by the side the arrow
                    // is drawn on.
                    case DAY_FIRST:
                    case DAY_LAST:
                        // selectedColor comes from the outer view and was loaded in its init.
                        setBackgroundColor(selectedColor);
                        if (dayNumberView != null) {
                            dayNumberView.setTextColor(0xFFFEFEFE);
                            // Shadow on text
                            dayNumberView.setShadowLayer(2, 0, 2, 0x33000000);
                        }
                        if (priceView != null) {
                            priceView.setTextColor(0xFFFEFEFE);
                            // Shadow on text
                            priceView.setShadowLayer(2, 0, 2, 0x33000000);
                        }
                        break;
                    // Cells inside the range share one fixed fill with light text.
                    case DAY_RANGE:
                        setBackgroundColor(0xFFA21934);
                        if (dayNumberView != null) {
                            dayNumberView.setTextColor(0xFFFEFEFE);
                            // Shadow on text
                            dayNumberView.setShadowLayer(2, 0, 2, 0x33000000);
                        }
                        if (priceView != null) {
                            priceView.setTextColor(0xFFFEFEFE);
                            // Shadow on text
                            priceView.setShadowLayer(2, 0, 2, 0x33000000);
                        }
                        break;
                    // Past days keep the month background; only their text is greyed out.
                    case DAY_OLD:
                        // Change color
                        switch (monthParity) {
                            case 1:
                                setBackgroundColor(0xFFE4E4E4);
                                break;
                            default:
                                setBackgroundColor(0xFFF6F6F6);
                                break;
                        }
                        // For deal cells only the top text greys out; dayNumberView may hold the
                        // price then and keeps its colour.
                        if (deal != null) {
                            if (priceView != null) {
                                priceView.setTextColor(0xFF999999);
                                // Shadow on text
                                priceView.setShadowLayer(2, 0, -2, 0x33E0E0E0);
                            }
                        } else {
                            // Without a deal, init always created dayNumberView, so this call has
                            // a target.
                            dayNumberView.setTextColor(0xFF999999);
                            // Shadow on text
                            dayNumberView.setShadowLayer(2, 0, -2, 0x33E0E0E0);
                        }
                }
            }
        }

        /**
         * Read by the touch code to choose the gesture and by the lookups for the border cells.
         */
        public int getState() {
            return state;
        }

        /**
         * Draws the border arrow before the children, so the text drawn by dispatchDraw lands on
         * top of it.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // The first day's arrow sits half a bitmap width in from the left edge, centred
            // vertically.
            if (state == DAY_FIRST) {
                if (arrowBitmap == null) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), 2130837673);
                }
                canvas.drawBitmap(arrowBitmap, 0 + arrowBitmap.getWidth() / 2f,
                        (getMeasuredHeight() - arrowBitmap.getHeight()) / 2f, null);
            } else if (state == DAY_LAST) {
                if (arrowBitmap == null) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), 2130837673);
                }
                // The last day's arrow sits half a bitmap width in from the right edge, mirroring
                // the first.
                canvas.drawBitmap(arrowBitmap, getMeasuredWidth() - arrowBitmap.getWidth() * 1.5f,
                        (getMeasuredHeight() - arrowBitmap.getHeight()) / 2f, null);
            }
            super.onDraw(canvas);
        }

    }

    /**
     * Record for one displayed month, filled during populateMonths and read by addMonthViews and
     * onMeasure.
     */
    static class CalendarMonth {

        /**
         * 1 for months with an odd zero-based Calendar.MONTH: January (0) gives 0 and February (1)
         * gives 1.
         */
        private int parity;
        /**
         * Number of grid rows the month title covers; a week shared with the month before belongs
         * to that earlier month.
         */
        private int weekCount;
        /**
         * Sunday count plus one for a trailing partial week in the last month; addMonthViews adds
         * these up.
         */
        private int sundayOffset;
        private CalendarViewDeals.MonthView monthView;
        /**
         * The month's day cells in date order, added by CalendarViewDeals.addDayView.
         */
        private ArrayList<CalendarViewDeals.DayView> dayViews = new ArrayList<CalendarViewDeals.DayView>();
        /**
         * First shown day of the month: periodBegin for the first month with a deal holder,
         * otherwise the 1st of the month.
         */
        private final Calendar month;

        /**
         * The Calendar is stored without copying; populateMonths passes a clone.
         */
        public CalendarMonth(Calendar month) {
            this.month = month;
            // Parity is fixed here from the month index and never changes.
            if (this.month.get(Calendar.MONTH) % 2 != 0) {
                this.parity = 1;
            } else {
                this.parity = 0;
            }
        }

        public void addDayView(CalendarViewDeals.DayView dayView) {
            dayViews.add(dayView);
        }

        public void setMonthView(CalendarViewDeals.MonthView monthView) {
            this.monthView = monthView;
        }

        public Calendar getMonth() {
            return month;
        }

        public void setWeekCount(int weekCount) {
            this.weekCount = weekCount;
        }

        public int getWeekCount() {
            return weekCount;
        }

        public void setSundayOffset(int sundayOffset) {
            this.sundayOffset = sundayOffset;
        }

        public int getSundayOffset() {
            return sundayOffset;
        }

        public int getParity() {
            return parity;
        }

    }

    /**
     * Values for touchMode. Idle is the default and the value every finished gesture returns to.
     */
    class TouchModes {
        /**
         * No drag in progress; a press on a normal cell waits in this mode for a possible tap.
         */
        final static int MODE_IDLE = 0;
        final static int MODE_DRAG_FIRST = 1;
        final static int MODE_DRAG_SECOND = 2;
        final static int MODE_DRAG_BETWEEN = 3;
    }

    /**
     * Pads the bottom of the content so the last rows can scroll clear of whatever covers the
     * bottom of the view, and keeps the value for the second-border drag.
     */
    public void setPaddingBottom(int bottomPadding) {
        // Left, top and right padding are kept; only the bottom changes.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(),
                bottomPadding);
        // Stored in a field because the drag code needs it and reads it from there.
        this.bottomPadding = bottomPadding;
    }

    /**
     * Margin in pixels on each side of a day cell, the same value subtracted from cell sizes in
     * onMeasure.
     */
    public int getGridMargin() {
        return gridMargin;
    }

}
