package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.gridlayout.widget.GridLayout;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CalendarStyle;
import unnamed.CalendarUtils;

/**
 * The entry point view that combines the content views and handles touch controls
 * for selecting a range of dates or a single date.
 */
public class CalendarView extends ScrollView {

    /**
     * Interface definition for a callback to be invoked when a date range change is done.
     */
    public interface DateRangeListener {
        /**
         * Callback method invoked when the date (range) of the selected view is changed.
         * @param newStartDate - the current start date
         * @param newEndDate - the current end date (can be <code>null</code> if only a single date is selected)
         */
        public void onDateRangeChanged(Calendar newStartDate, Calendar newEndDate);
    }

    public int fixedHeight = 0;
    public int scrollTarget = 0;
    public interface PreSelectedCallback {
        /**
         * Called after scrolling to the start date was requested
         */
        public void onStartScrollRequested();

        /**
         * Called when the scroll position reached the start date
         */
        public void onScrollToStart();
    }

    /**
     * Interface definition for a callback to be invoked when the currently
     * selected date (range) has changed.
     */
    public interface DayViewTouchListener {
        /**
         * Is called when the selected date (range) has changed.
         *
         * @param dateView - the current {@link DayView}
         */
        public void onDayViewTouched(DayView dateView);

        /**
         * Is called when a touch event is ended.
         */
        public void onTouchReleased();
    }


    /**
     * Interface definition for a callback to be invoked when a single start date is selected.
     */
    public interface SingleStartDateListener {
        /**
         * Is called when a single start date is selected.
         *
         * @param isDateSelected - is <code>true</code> if a start date is selected
         */
        public void onSelectionStateChanged(boolean isDateSelected);
    }

    /**
     * -1 until onMeasure finds the start day in the grid.
     */
    public int startRowIndex = -1;

    /**
     * Internal timer helper object
     *
     */
    public static class DayViewPressTask extends TimerTask {
        public final DayView dayView;
        public final TouchHandler touchHandler;

        /**
         * Constructor.
         *
         * @param dayView - the dayView representing the date pushed
         * @param touchHandler - the controlling touch handler
         */
        public DayViewPressTask(DayView dayView, TouchHandler touchHandler) {
            super();
            this.dayView = dayView;
            this.touchHandler = touchHandler;
        }

        public static DayView getDayView(DayViewPressTask task) {
            return task.dayView;
        }

        public static TouchHandler getTouchHandler(DayViewPressTask task) {
            return task.touchHandler;
        }

        @Override
        public void run() {

            // run() executes on the Timer's own thread, so the selection is posted to the view's
            // UI thread.
            if(touchHandler != null && dayView != null) {
                dayView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the timer was cancelled meanwhile, e.g. by lifting the finger.
                        if (touchHandler.scrollTimer != null) {
                            touchHandler.selectSingleDay(dayView);
                        }
                    }
                });
            }
        }
    }

    /**
     * Internal touch handler class
     *
     * (takes care of handling touch events)
     */
    public class TouchHandler {

        private static final int MODE_RANGE_ADAPTING = 1;
        private static final int MODE_SINGLE_DATE_RANGE_ADAPTING = 2;

        public int touchSlop, dragState;
        public int selectionMode = MODE_RANGE_ADAPTING;
        public float downX, downY;
        public DayView touchedView;
        public Calendar lastTouchedDate;
        public Calendar rangeEndDate;
        public Calendar rangeStartDate;

        public Timer scrollTimer;

        /**
         * Inits touch handler. To be called once the owner CalendarView was set.
         */
        public TouchHandler() {
            /* Distance a touch may move before it counts as a scroll. */
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            dragState = 0;
        }

        /**
         * Sets selection behavior/mode of finger move when touching on a {@link DayView}
         *
         * @param selectionMode - either {@link #MODE_RANGE_ADAPTING} (default) or {@link #MODE_SINGLE_DATE_RANGE_ADAPTING}
         */
        public void setSelectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
        }

        /**
         * Handles touch event if a finger touch down is detected on a {@link DayView}
         *
         * @param event - the touch event
         * @return true if the event was consumed by this handler, false otherwise
         */
        public boolean onDown(MotionEvent event) {

            DayView view = getDayViewAtPoint(CalendarView.this, (int) event.getX(), (int) (event.getY() + getScrollY()));
            logTouch("onDown", view);

            // Days of type 2, created for dates before today, can neither start a long press nor a
            // drag.
            if(view != null && view.getType() != 2) {

                // start long press timer
                startLongPressTimer(view);

                switch(view.getState()) {

                    case 10:
                    case 14:

                        touchedView = view;
                        downY = event.getY();
                        downX = event.getX();
                        break;

                    case 12:

                        // Touching the start (state 12) begins dragging it while the current end
                        // stays fixed in rangeEndDate.
                        dragState = 1;
                        rangeEndDate = getEndDate();
                        setAutoScrolling(CalendarView.this, false);

                        view.setState(12);

                        touchedView = view;
                        downY = event.getY();
                        downX = event.getX();
                        break;

                    case 13:

                        // Touching the end (state 13) begins dragging it while the current start
                        // stays fixed in rangeStartDate.
                        dragState = 2;
                        rangeStartDate = getStartDate();
                        setAutoScrolling(CalendarView.this, false);

                        view.setState(13);

                        touchedView = view;
                        downY = event.getY();
                        downX = event.getX();
                        break;
                }
            }

            // remember date of touched day view
            if(view != null) lastTouchedDate = view.getDate();

            // say that this handler did not consume the event
            return false;
        }

        /**
         * Handles touch event if a finger move is detected on a {@link DayView}
         *
         * @param event - the touch event
         * @return true if the event was consumed by this handler, false otherwise
         */
        public boolean onMove(MotionEvent event) {

            DayView view = getDayViewAtPoint(CalendarView.this, (int) event.getX(), (int) (event.getY() + getScrollY()));
            logTouch("onMove", view);

            if (view != null) {

                // The anchor moves when there was none, or when it was a padding cell without a
                // date and the finger now is on a dated cell.
                if (touchedView == null || (touchedView.getDate() == null && view.getDate() != null)) {
                    touchedView = view;
                    downY = event.getY();
                    downX = event.getX();
                }

                // find small differences which are considered small enough to go for selection instead of scroll
                int verticalDiff = (int) Math.abs(downY - event.getY());
                int horizontalDiff = (int) Math.abs(downX - event.getX());

                // remove long press timer once the finger moved too far or left the touched view
                if ((verticalDiff > touchSlop || horizontalDiff > touchSlop) || !view.equals(touchedView)) {
                    cancelTimer();
                }

                // update range selection
                return updateRangeSelection(view, false);

            } else {

                // notify listeners
                if (getTouchListener(CalendarView.this) != null)
                    getTouchListener(CalendarView.this).onTouchReleased();

                // Touching between DayViews: find the view underneath
                View underlyingView = getChildAtPoint(CalendarView.this, (int) event.getX(), (int) (event.getY() + getScrollY()));

                // if scrolling could be adequate automatically scroll up or down
                if(underlyingView != null)
                    autoScrollIfNeeded(underlyingView.getTop(), underlyingView.getHeight());

                return true;
            }
        }

        /**
         * Handles touch event if a finger touch up is detected on a {@link DayView}
         *
         * @param event - the touch event
         * @return true if the event was consumed by this handler, false otherwise
         */
        public boolean onUp(MotionEvent event) {

            // cancel long press timer to avoid single date selection
            cancelTimer();

            DayView view = getDayViewAtPoint(CalendarView.this, (int) event.getX(), (int) (event.getY() + getScrollY()));
            logTouch("onUp start", view);

            // notify listeners
            if (getTouchListener(CalendarView.this) != null)
                getTouchListener(CalendarView.this).onTouchReleased();

            boolean consumed = false;

            // if the touch was done on a DayView handle it
            if (view != null && view.getType() != 2) {

                int verticalDiff = (int) Math.abs(downY - event.getY());

                // memorize current selection
                setCurrentSelectionDate(CalendarView.this, view.getDate());

                // handle various ways for date selection
                if (dragState != 0) {

                    // finger was lifted while changing the range:
                    switch (dragState) {
                        case 1: {
                            applyDayViewState(view);
                            break;
                        }
                        default: {
                            // update range for any touch event
                            rangeStartDate = getStartDate();
                            rangeEndDate = getEndDate();
                            consumed = true;
                            break;
                        }
                    }

                } else {

                    int selectionType = getSelectionRelation(view);

                    switch (selectionType) {
                        case 0:
                        case 1:
                        case 2:
                        // For relations 0 to 3 the method returns false here, before the listener
                        // calls below, after stopping auto scrolling.
                        case 3: {
                            setAutoScrolling(CalendarView.this, false);
                            return consumed;
                        }
                        default: {
                            consumed = resolveRangeMove(consumed, view, verticalDiff);
                            break;
                        }
                    }
                }
                logTouch("onUp end", view);
            }

            // notify listeners
            if(getSingleStartDateListener(CalendarView.this) != null && view != null) {
                // State 11 is a single start date, so consumed is false right after one was set.
                // States 12 and 13 mean a range exists.
                switch (view.getState()) {
                    case 11:
                        getSingleStartDateListener(CalendarView.this).onSelectionStateChanged(consumed);
                        break;
                    case 12:
                        if(rangeStartDate != null) {
                            getSingleStartDateListener(CalendarView.this).onSelectionStateChanged(true);
                        }
                        break;
                    case 13:
                        getSingleStartDateListener(CalendarView.this).onSelectionStateChanged(true);
                        break;
                }
            }

            // reset auto scrolling and dragging
            setAutoScrolling(CalendarView.this, false);
            dragState = 0;

            // say that we don't consume the event
            return false;
        }

        /**
         * Only used in MODE_RANGE_ADAPTING when the lift is on an in-range cell (state 14) and the
         * anchor has a date. Returns 3 or 0 for a padding cell: 3 when the anchor is also in
         * range. Returns 2 for another date with an in-range anchor and 1 for another date
         * otherwise. Returns -1 for every other case.
         */
        public int getSelectionRelation(DayView view) {
            if (selectionMode == MODE_RANGE_ADAPTING && view.getState() == 14 && touchedView != null && touchedView.getDate() != null) {
                if(view.getDate() == null) {
                    if(touchedView.getState() == 14) {
                        return 3;
                    }
                    return 0;
                }
                if(touchedView.getState() == 14) {
                    if(touchedView.getDate().compareTo(view.getDate()) != 0) {
                        return 2;
                    }
                }
                if(touchedView.getDate().compareTo(view.getDate()) != 0) {
                    return 1;
                }
            }
            return -1;
        }

        public final boolean resolveRangeMove(boolean consumed, DayView view, int verticalDiff) {
            if(view.getState() == 14 && touchedView.getDate() != null) {
                // Lifting inside the range with an anchor not before the start date drops the
                // range and makes the lifted date a new single start.
                if(!touchedView.getDate().before(getStartDate())) {
                    // finger was lifted in free range, reset
                    touchedView.setState(12);
                    setDates(view.getDate(), null, false);
                    selectionMode = MODE_SINGLE_DATE_RANGE_ADAPTING;
                    consumed = false;
                }
            } else if (verticalDiff < touchSlop && view.getDate() != null && view.equals(touchedView)) {

                // finger was lifted on the same DayView, apply range selection
                Calendar viewDateAdvanced = (Calendar) view.getDate().clone();
                viewDateAdvanced.add(Calendar.DATE, 1);

                // A tap before the start date always starts over with that date as a single start.
                if(view.getDate().before(getStartDate())) {
                    // finger was lifted on a date before the start date, reset
                    touchedView.setState(12);
                    setDates(view.getDate(), null, false);

                    selectionMode = MODE_SINGLE_DATE_RANGE_ADAPTING;
                    consumed = false;
                } else if (selectionMode == MODE_RANGE_ADAPTING) {

                    // select a single start date
                    setDates(view.getDate(), null, false);

                    selectionMode = MODE_SINGLE_DATE_RANGE_ADAPTING;
                    consumed = false;

                } else if (selectionMode == MODE_SINGLE_DATE_RANGE_ADAPTING) {
                    // a start date is set, the tapped date becomes the end date
                    setDates(getStartDate(), view.getDate(), false);

                    selectionMode = MODE_RANGE_ADAPTING;
                    rangeStartDate = getStartDate();
                    rangeEndDate = getEndDate();

                    consumed = true;
                }
            }
            return consumed;
        }

        /**
         * Handles touch event if the system cancels a currently stared touch event
         * (The event sequence will end here. There will not be any further onUp or
         * onMove callbacks)
         *
         * @param event - the touch event
         * @return true if the event was consumed by this handler, false otherwise
         */
        public boolean onCancel(MotionEvent event) {

            logTouch("onCancel", null);

            cancelTimer();

            // notify listeners
            if (getTouchListener(CalendarView.this) != null)
                getTouchListener(CalendarView.this).onTouchReleased();

            // remove any pending auto scrolling due to concurrent range selection
            setAutoScrolling(CalendarView.this, false);

            // calmly finish dragging without any result
            dragState = 0;

            // say that we don't consume the event
            return false;
        }

        /**
         * Updates the selection state of the {@link DayView} currently selected/touched/dragged (may scroll as well)
         *
         * @param view - the {@link DayView} currently selected/touched/dragged
         * @param consumed - true if the touch event was already consumed so far, false otherwise
         * @return true if the event was consumed by this handler, false otherwise
         */
        public final boolean updateRangeSelection(DayView view, boolean consumed) {

            switch (dragState) {
                case 1: {
                    // update range for any touch event
                    if (!view.isHighlighted() && lastTouchedDate != null && !lastTouchedDate.equals(view.getDate())) {
                        setDates(view.getDate(), rangeEndDate, false);
                        lastTouchedDate = view.getDate();
                        consumed = true;
                    }

                    // notify listeners
                    notifyDayViewSelected(view, consumed);

                    // same behavior as if we are dragging the end of a range
                    autoScrollIfNeeded(view.getTop(), view.getHeight());
                    consumed = true;
                    break;
                }
                case 2: {
                    // update range for any touch event
                    if (!view.isHighlighted() && lastTouchedDate != null && !lastTouchedDate.equals(view.getDate())) {
                        setDates(rangeStartDate, view.getDate(), false);
                        lastTouchedDate = view.getDate();
                        consumed = true;
                    }

                    // notify listeners
                    notifyDayViewSelected(view, consumed);

                    // auto scroll up or down
                    autoScrollIfNeeded(view.getTop(), view.getHeight());
                    consumed = true;
                    break;
                }
                // With no drag from onDown, a move that reaches the start or end in range mode
                // begins dragging that end.
                case 0:
                    if (selectionMode == MODE_RANGE_ADAPTING && view.getState() == 12) {
                        // start dragging the start date of an existing range
                        dragState = 1;
                        rangeEndDate = getEndDate();
                        setDates(view.getDate(), getEndDate(), false);
                        rangeStartDate = view.getDate();
                        consumed = true;

                        // notify listeners
                        notifyDayViewSelected(view, consumed);
                    } else if (selectionMode == MODE_RANGE_ADAPTING && view.getState() == 13) {
                        // start dragging the end date of an existing range
                        dragState = 2;
                        setDates(getStartDate(), view.getDate(), false);
                        lastTouchedDate = view.getDate();
                        consumed = true;

                        // notify listeners
                        notifyDayViewSelected(view, consumed);
                    } else {
                        consumed = false;
                    }
                    break;
                default:
                    return false;
            }
            return consumed;
        }

        /**
         * Selects a single {@link DayView}
         *
         * @param view - the {@link DayView} to be selected by a single date selection
         */
        public void selectSingleDay(DayView view) {

            // Padding cells have no date and are ignored. The end is set to the same day and
            // dragState to 1, so later moves stretch a range from this day.
            if(view.getDate() != null) {
                setDates((Calendar) view.getDate().clone(), null, false);
                rangeStartDate = (Calendar) view.getDate().clone();
                rangeEndDate = (Calendar) view.getDate().clone();
                dragState = 1;

                if(getTouchListener(CalendarView.this) != null)
                    getTouchListener(CalendarView.this).onDayViewTouched(view);
            }
        }

        public final void notifyDayViewSelected(DayView view, boolean consumed) {
            if (getTouchListener(CalendarView.this) != null) {
                if (view.isHighlighted()) {
                    getTouchListener(CalendarView.this).onTouchReleased();
                } else if (consumed && isViewInScrollAreaOf(CalendarView.this, view)) {
                    getTouchListener(CalendarView.this).onDayViewTouched(view);
                }
            }
        }

        /**
         * Starts or restarts the long-press finger detection.
         *
         * @param view - the {@link DayView} touched for long press recognition
         */
        public final void startLongPressTimer(DayView view) {
            cancelTimer();
            // Each press gets a new Timer, and its thread, after the old one is cancelled. The
            // task fires after 500 ms.
            scrollTimer = new Timer();
            scrollTimer.schedule(new DayViewPressTask(view, this), 500);
        }

        /**
         * Starts or restarts the auto scrolling, if appropriate.
         *
         * @param topView - the top edge of the touched view
         * @param viewHeight - the height of the touched view
         */
        public final void autoScrollIfNeeded(int topView, int viewHeight) {

            int topVisible = getScrollY();
            int bottomVisible = getScrollY() + getMeasuredHeight();

            // Scrolls down when the visible bottom is within about one cell above to two cells
            // below the touched top. Example: scrollY 0, height 1000, top 950, cell 100: 1000 lies
            // in 850..1150.
            if (bottomVisible >= (topView - viewHeight) && bottomVisible <= (topView + viewHeight * 2)) {
                setAutoScrolling(CalendarView.this, true);
                setScrollDown(CalendarView.this, true);
                smoothScrollBy(0, getScrollStep(CalendarView.this));

            } else if (topVisible + viewHeight >= topView && topVisible <= (topView + viewHeight * 2)) {
                setAutoScrolling(CalendarView.this, true);
                setScrollDown(CalendarView.this, false);
                smoothScrollBy(0, -getScrollStep(CalendarView.this));

            } else {
                setAutoScrolling(CalendarView.this, false);
            }
        }

        public final void applyDayViewState(DayView view) {
            if (view.getState() == 13) {
                if(getSingleStartDateListener(CalendarView.this) != null) {
                    getSingleStartDateListener(CalendarView.this).onSelectionStateChanged(true);
                }
                selectionMode = MODE_RANGE_ADAPTING;
            } else {
                if(getSingleStartDateListener(CalendarView.this) != null) {
                    getSingleStartDateListener(CalendarView.this).onSelectionStateChanged(false);
                }
            }
        }

        /**
         * Cancels the current long-press time.
         */
        public final void cancelTimer() {
            if (scrollTimer != null) {
                // Timer.cancel drops the scheduled task. A task already running may still post
                // selectSingleDay.
                scrollTimer.cancel();
                scrollTimer = null;
            }
        }

        public final void logTouch(String event, DayView view) {
        }
    }

    public TouchHandler touchHandler;

    public GridLayout gridLayout;
    public FrameLayout contentLayout;

    public SimpleDateFormat dateFormat;
    public int scrollStep;
    public int viewIndex = 1;
    public int startChildIndex = 0;
    public int endChildIndex = 0;

    public boolean autoScrolling = false;
    public boolean scrollDown = false;

    public HashMap<Long, Integer> dateToChildIndex = new HashMap<Long, Integer>();

    public CalendarLayout.DayTextAdapter dayTextAdapter;
    public CalendarLayout.MonthTextAdapter monthTextAdapter;

    public CalendarStyle styleAttributes;

    public Bitmap startBitmap, endBitmap, startSingleBitmap, betweenBitmap;

    public Calendar todayCalendar;
    public Calendar calendarStartDate;
    public Calendar currentSelectionDate;

    // the currently selected range
    public Calendar startDate;
    public Calendar endDate;

    /**
     * Starts true, so the first measurement after layout scrolls to the start date.
     */
    public boolean scrollToStartPending = true;
    public boolean firstMonthPending    = true;

    public int monthCounter;

    public int monthHeight = 0;

    public PreSelectedCallback preSelectedCallback;
    public DayViewTouchListener touchListener;
    public SingleStartDateListener singleStartDateListener;

    public ArrayList<DateRangeListener> dateRangeListeners;
    public Context context;

    public int startMonthIndex = 0;

    /**
     * @param context - the current context
     */
    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * @param context - the current context
     * @param attrs - all permitted set attributes
     */
    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void computeScroll() {

        super.computeScroll();

        // While autoScrolling is set, each pass adds another step in the current direction. onUp,
        // onCancel and autoScrollIfNeeded are what clear it.
        if (autoScrolling) {
            if (scrollDown) {
                smoothScrollBy(0, scrollStep);
            } else {
                smoothScrollBy(0, -scrollStep);
            }
        }
    }

    /**
     * @param context - the current context
     * @param attrs - all permitted set attributes
     * @param defStyle - the current style
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs);
        init(context);
    }

    public CalendarStyle getCalendarStyledAttributes() {
        return this.styleAttributes;
    }

    public Calendar getCurrentSelectionDate() {
        return currentSelectionDate;
    }

    /**
     * @return the current end date saved. Can be <code>null</code> in some cases!
     */
    public Calendar getEndDate() {
        return endDate;
    }

    /**
     * @return the {@link DayView} of the current end date. Can be <code>null</code> in some cases!
     */
    public DayView getEndDateDayView() {
        // Returns the first cell in grid order with state 13.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            if (gridLayout.getChildAt(i) instanceof DayView) {
                DayView dayView = (DayView) gridLayout.getChildAt(i);
                if (dayView.getState() == 13) {
                    return dayView;
                } 
            }
        }

        return null;
    }

    /**
     * @return the current start date saved. Can be <code>null</code> in some cases!
     */
    public Calendar getStartDate() {
        return startDate;
    }

    /**
     * @return the {@link DayView} of the current start date. Can be <code>null</code> in some cases!
     */
    public DayView getStartDateDayView() {
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            if (gridLayout.getChildAt(i) instanceof DayView) {
                DayView dayView = (DayView) gridLayout.getChildAt(i);
                if (dayView.getState() == 12) {
                    return dayView;
                }
            }
        }

        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size every cell to a seventh of the available width
        final int cellWidth = (View.MeasureSpec.getSize(widthMeasureSpec) / gridLayout.getColumnCount());
        int childCount = gridLayout.getChildCount();
        int currentMonthIndex = 0;
        int startRow = -1;
        
        for(int i = 0; i < childCount; i++) {
            View child = gridLayout.getChildAt(i);
            if (child instanceof MonthView) {
                MonthView month = (MonthView) child;
                month.getText().getLayoutParams().width = cellWidth * 7;
                month.getText().getLayoutParams().height = cellWidth;
                currentMonthIndex++;
            } else if (child instanceof DayView) {
                DayView dayView = (DayView) child;
                dayView.getLayoutParams().width = cellWidth;
                dayView.getLayoutParams().height = cellWidth;
                
                // Only the first cell matching startDate counts, and only while a scroll to the
                // start is pending. The row is child index divided by seven, e.g. child 23 gives
                // row 3. startMonthIndex is the number of month labels met before it.
                if(dayView.getDate() != null && this.scrollToStartPending && startRow == -1 && isSameDay(dayView.getDate(), startDate)) {
                    startRow = i/7;
                    startRowIndex = startRow;
                    startMonthIndex = currentMonthIndex;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // fixedHeight is 0 until the first global layout, so no scroll to the start happens before
        // then.
        if (fixedHeight != 0) {
            scrollToStartRow(fixedHeight, startMonthIndex);
        }
    }

    public static boolean setScrollDown(CalendarView calendarView, boolean scrollDown) {
    	calendarView.scrollDown = scrollDown;
    	return scrollDown;
	}
    
    public static int getScrollStep(CalendarView calendarView) {
    	return calendarView.scrollStep;
    }
    
    public static int setFixedHeight(CalendarView calendarView, int fixedHeight) {
    	calendarView.fixedHeight = fixedHeight;
    	return fixedHeight;
	}
    
    public static int getFixedHeight(CalendarView calendarView) {
    	return calendarView.fixedHeight;
    }
    
    public static int getScrollTarget(CalendarView calendarView) {
    	return calendarView.scrollTarget;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Fires each time the scroll lands exactly on scrollTarget, not just once.
        if (scrollTarget == t && preSelectedCallback != null) {
        	preSelectedCallback.onScrollToStart();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (event != null && touchHandler != null) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    result = touchHandler.onDown(event);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    result = touchHandler.onUp(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    result = touchHandler.onMove(event);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    result = touchHandler.onCancel(event);
                    break;
                }
                default: {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }

        // Short-circuit: when the handler returns true, ScrollView never sees the event, so
        // dragging a range end does not scroll the list at the same time.
        return result || super.onTouchEvent(event);
    }

    public final void readStyleAttributes(AttributeSet attrs) {

        styleAttributes = new CalendarStyle();
        if (attrs == null) {
            return;
        }

        final TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.CalendarStyledAttr);

        // 1 is the default when an attribute is absent; init compares the background color with 1
        // to fall back to white.
        styleAttributes.getAttributes().setBackgroundColor(a.getColor(R.styleable.CalendarStyledAttr_cal_background_color, 1));
        styleAttributes.getAttributes().getDayViewAttributes().setBackgroundColor(styleAttributes.getAttributes().getBackgroundColor());
        styleAttributes.getAttributes().getDayViewAttributes().setTextPrimaryColor(a.getColor(R.styleable.CalendarStyledAttr_cal_dayview_text_primary_color, 1));
        styleAttributes.getAttributes().getDayViewAttributes().setTextSecondaryColor(a.getColor(R.styleable.CalendarStyledAttr_cal_dayview_text_secondary_color, 1));
        styleAttributes.getAttributes().getDayViewAttributes().setTextSize(a.getResourceId(R.styleable.CalendarStyledAttr_cal_dayview_text_size, 1));
        styleAttributes.getAttributes().getDayViewAttributes().setStartDrawable(a.getDrawable(R.styleable.CalendarStyledAttr_cal_dayview_start_bitmap));
        styleAttributes.getAttributes().getDayViewAttributes().setEndDrawable(a.getDrawable(R.styleable.CalendarStyledAttr_cal_dayview_end_bitmap));
        styleAttributes.getAttributes().getDayViewAttributes().setBetweenDrawable(a.getDrawable(R.styleable.CalendarStyledAttr_cal_dayview_between_bitmap));
        styleAttributes.getAttributes().getDayViewAttributes().setStartSingleDrawable(a.getDrawable(R.styleable.CalendarStyledAttr_cal_dayview_start_single_bitmap));

        styleAttributes.getAttributes().getMonthViewAttributes().setBackgroundColor(a.getColor(R.styleable.CalendarStyledAttr_cal_monthview_background_color, 1));
        styleAttributes.getAttributes().getMonthViewAttributes().setAppearanceStyle(a.getResourceId(R.styleable.CalendarStyledAttr_cal_monthview_appearance_style, 1));

        styleAttributes.getAttributes().getKeycapAttributes().setTextAppearanceStyle(a.getResourceId(R.styleable.CalendarStyledAttr_cal_keycap_text_appearance_style, 1));
        styleAttributes.getAttributes().getKeycapAttributes().setOverlayTopDrawable(a.getDrawable(R.styleable.CalendarStyledAttr_cal_keycap_overlay_top_bitmap));

        // A TypedArray must be recycled once read.
        a.recycle();
    }

    /**
     * Sets the new optional calendar start date
     * @param calendarStartDate - the new calendar start date
     */
    public void setCalendarStartDate(Calendar calendarStartDate) {
        this.calendarStartDate = calendarStartDate;

        resetCalendar();
    }

    /**
     * Sets the new selected date (range)
     *
     * @param startDate - the new start date (might be higher or equal to the end date or null)
     * @param endDate - the new end date (might be lower or equal to the start date or null)
     */
    public void setDates(Calendar startDate, Calendar endDate) {
    	setDates(startDate, endDate, true);
    }

    public void setDayTextAdapter(CalendarLayout.DayTextAdapter adapter) {
        this.dayTextAdapter = adapter;

        resetCalendar();
    }

    public void setMonthTextAdapter(CalendarLayout.MonthTextAdapter adapter) {
        this.monthTextAdapter = adapter;

        resetCalendar();
    }

    /**
     * Sets the day view touch listener
     * @param touchListener - the day view touch listener
     */
    public void setOnCalendarDayViewTouchListener(DayViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Sets the single start date listener
     * @param singleStartDateListener - the single start date listener
     */
    public void setOnSingleStartDateListener(SingleStartDateListener singleStartDateListener) {
        this.singleStartDateListener = singleStartDateListener;
    }

    public void setPaddingBottom (int bottom){
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(),
                contentLayout.getPaddingRight(), bottom);
    }

    /**
     * Sets the callback informed about scrolling to the pre-selected start date
     * @param preSelectedCallback - the callback
     */
    public void setPreDateSelectedCalendarInitCallback(PreSelectedCallback preSelectedCallback) {
        this.preSelectedCallback = preSelectedCallback;
    }

    private Calendar getCalendarToday() {
        // Today is computed once per instance, so it stays fixed while the view lives.
        if (this.todayCalendar == null) {
            this.todayCalendar = Calendar.getInstance();
            CalendarUtils.clearTime(this.todayCalendar);
        }

        return this.todayCalendar;
    }

    public final Calendar getFirstDayOfMonth() {

        Calendar firstDayOfMonth = calendarStartDate != null ? (Calendar) calendarStartDate.clone() : null;

        if(firstDayOfMonth == null) {
            firstDayOfMonth = Calendar.getInstance();
        }

        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);

        return firstDayOfMonth;
    }

    public final void resetCalendar() {

        if(contentLayout != null) {
            this.removeView(contentLayout);
        }
        dateToChildIndex.clear();
        firstMonthPending = true;
        startChildIndex = 0;
        endChildIndex = 0;
        viewIndex = 1;

        init(getContext());
    }

    /**
     * Adds a listener informed about date range changes.
     *
     * @param dateRangeListener the listener to add
     */
    public void addDateRangeListener(DateRangeListener dateRangeListener) {
        if (dateRangeListeners == null) {
            dateRangeListeners = new ArrayList<>();
        }

        dateRangeListeners.add(dateRangeListener);
    }

    public void removeDateRangeListener(DateRangeListener listener) {
        if (dateRangeListeners != null) {
            dateRangeListeners.remove(listener);
        }
    }

    /*
        Initialize child views.
     */
    public final void init(Context context) {

        this.context = context;

        // A new handler drops any touch state, drag or timer reference from before a reset.
        touchHandler = new TouchHandler();

        initBitmaps();

        if (CalendarUtils.useUsLocale(getContext())) {
            dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        }

        // Four density-independent pixels per step, e.g. 8 px at density 2.
        scrollStep = (CalendarUtils.roundToInt(getResources().getDisplayMetrics().density * 4));

        /*
            Create views.
         */
        contentLayout = new FrameLayout(getContext());
        gridLayout = new GridLayout(getContext());
        

        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridLayout.setColumnCount(7);
        if (this.styleAttributes.getAttributes() != null && this.styleAttributes.getAttributes().getBackgroundColor() != 1) {
            gridLayout.setBackgroundColor(this.styleAttributes.getAttributes().getBackgroundColor());
            contentLayout.setBackgroundColor(this.styleAttributes.getAttributes().getBackgroundColor());

        } else {
            gridLayout.setBackgroundColor(Color.WHITE);
            contentLayout.setBackgroundColor(Color.WHITE);
        }
        contentLayout.addView(gridLayout);
        addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setBackgroundColor(this.styleAttributes.getAttributes().getBackgroundColor());

        // Added again on each init; the listener removes itself after its first call.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Months are built last, since they need the bitmaps, dateFormat and gridLayout made
        // above.
        buildMonths();
    }

    // Initialize the images.

    public final void initBitmaps() {

        if (this.styleAttributes.getAttributes().getDayViewAttributes().getStartDrawable() != null) {
            startBitmap = drawableToBitmap(this.styleAttributes.getAttributes().getDayViewAttributes().getStartDrawable(), this.styleAttributes.getAttributes().getDayViewAttributes().getStartDrawable()
                    .getIntrinsicWidth(), this.styleAttributes.getAttributes().getDayViewAttributes().getStartDrawable().getIntrinsicHeight());
        } else {
            startBitmap = createBitmapFromResource(R.drawable.cal_dayview_start);
        }

        if (this.styleAttributes.getAttributes().getDayViewAttributes().getEndDrawable() != null) {
            endBitmap = drawableToBitmap(this.styleAttributes.getAttributes().getDayViewAttributes().getEndDrawable(), this.styleAttributes.getAttributes().getDayViewAttributes().getEndDrawable()
                    .getIntrinsicWidth(), this.styleAttributes.getAttributes().getDayViewAttributes().getEndDrawable().getIntrinsicHeight());
        } else {
            endBitmap = createBitmapFromResource(R.drawable.cal_dayview_end);
        }

        if (this.styleAttributes.getAttributes().getDayViewAttributes().getStartSingleDrawable() != null) {
            startSingleBitmap = drawableToBitmap(this.styleAttributes.getAttributes().getDayViewAttributes().getStartSingleDrawable(), this.styleAttributes.getAttributes().getDayViewAttributes().getStartSingleDrawable()
                    .getIntrinsicWidth(), this.styleAttributes.getAttributes().getDayViewAttributes().getStartSingleDrawable().getIntrinsicHeight());
        } else {
            startSingleBitmap = createBitmapFromResource(R.drawable.cal_dayview_start_single);
        }

        if (this.styleAttributes.getAttributes().getDayViewAttributes().getBetweenDrawable() != null) {
            // A custom between drawable is rendered at the size of cal_dayview_start_single.
            Drawable between = getResources().getDrawable(R.drawable.cal_dayview_start_single);
            betweenBitmap = drawableToBitmap(this.styleAttributes.getAttributes().getDayViewAttributes().getBetweenDrawable(), between.getIntrinsicWidth(),
                    between.getIntrinsicHeight());
        } else {
            betweenBitmap = createBitmapFromResource(R.drawable.cal_dayview_between);
        }
    }

    public final Bitmap createBitmapFromResource(int selectionId) {
        // Every generated bitmap takes the size of cal_dayview_start_single. The resource at
        // selectionId must be a LayerDrawable, or the cast throws ClassCastException.
        Drawable startDrawable = getResources().getDrawable(R.drawable.cal_dayview_start_single);
        Bitmap startBitmap = Bitmap.createBitmap(startDrawable
                .getIntrinsicWidth(), startDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(
                selectionId);
        layerDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());

        final Canvas startCanvas = new Canvas(startBitmap);
        layerDrawable.draw(startCanvas);

        return startBitmap;
    }


    public final Bitmap drawableToBitmap (Drawable drawable, int width, int height)
    {
        Bitmap bitmap;

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    // Add all month views and their days to the grid layout

    public final void buildMonths() {

        Calendar calendar = getFirstDayOfMonth();

        int totalMonths = 0;
        // 13 months unless monthTextAdapter gives another count.
        int mA = 13;
        if(this.monthTextAdapter != null) {
            mA = this.monthTextAdapter.getTextAppearance();
        }
        while(totalMonths < mA) {
            CalendarUtils.clearTime(calendar);
            // The loop steps one day at a time; addMonthDays returns true only on the last day of
            // a month, so totalMonths counts finished months.
            if(addMonthDays((Calendar) calendar.clone(), totalMonths, mA)) {
                totalMonths++;
            }

            calendar.add(Calendar.DATE, 1);
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate   = (Calendar)startDate.clone();
        endDate.add(Calendar.DATE, 1);

        setDates(startDate, endDate);

        // Points past the last child, so the next setDates first walks every child from
        // startChildIndex onward.
        endChildIndex = gridLayout.getChildCount();
    }

    /*
        Stores the width once the first layout pass is done.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            CalendarUtils.removeOnGlobalLayoutListener(getViewTreeObserver(), this);
            // The width is stored, not the height; scrollToStartRow divides it by seven to get the
            // cell size.
            setFixedHeight(CalendarView.this, getWidth());
        }
    };

    /*
        Add a month view.
     */

    public MonthView currentMonthView;
    public final void addMonthView(Calendar calendar, int currentMonth) {
        GridLayout.Spec rowSpec = GridLayout.spec(currentMonth);
        GridLayout.Spec colSpec = GridLayout.spec(0, 7, GridLayout.LEFT);

        MonthView monthView = new MonthView(getContext());
        if(this.dayTextAdapter != null) {
            monthView.setBestFitTextSizeFactor(dayTextAdapter.getBestFitTextSizeFactor());
        }
        CharSequence customTitle = dateFormat.format(calendar.getTime());
        boolean allCaps = true;
        if(this.monthTextAdapter != null) {
            customTitle = this.monthTextAdapter.formatMonth(calendar.get(Calendar.MONTH), customTitle);
            allCaps = this.monthTextAdapter.isAllCaps();
            
        }
        monthView.setMonthText(customTitle, allCaps);
        currentMonthView = monthView;
        monthView.setMonthViewAppearance(this.styleAttributes.getAttributes().getMonthViewAttributes()
                .getAppearanceStyle());
        monthView.setMonthViewBackground(this.styleAttributes.getAttributes().getMonthViewAttributes().getBackgroundColor());

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
        gridLayout.addView(monthView, params);
    }

    /*
        Add the day view of the given date and return whether it was the last day of its month.
     */

    public final boolean addMonthDays(Calendar calendar, int monthCount, int monthLength) {

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only the first month gets its label here; later labels are added on the last day of the
        // month before.
        if(firstMonthPending == true && monthCount == 0) {
            firstMonthPending = false;
            addMonthView(calendar, 0);
            monthCounter ++;
            viewIndex ++;
        }
        
        // monthCount adds one row for each finished month, leaving room for the labels added
        // between months.
        int rowIndex      = monthCounter + monthCount;
        GridLayout.Spec rowSpec = GridLayout.spec(rowIndex);

        boolean labelAdded = false;

        // Add padding cells at the beginning of the month.
        if (monthCount > 0 && day == calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) {
            addPaddingCells(false, rowSpec, calendar);
        }

        // Columns run Monday to Sunday: DAY_OF_WEEK minus 2, so Monday (2) is 0 and Sunday (1)
        // becomes 6.
        int monthViewDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;

        if(monthViewDayOfWeek == -1) {
            monthViewDayOfWeek = 6;
        }

        GridLayout.Spec colSpec = GridLayout.spec(monthViewDayOfWeek);
        GridLayout.Spec dayRowSpec = GridLayout.spec(rowIndex);

        DayView dayView = null;
        // Days before today get type 2, which touch handling and updateDateStates skip; the rest
        // get type 0.
        if (calendar.before(getCalendarToday())) {
            dayView = new DayView(getContext(), calendar, this.styleAttributes.getAttributes().getDayViewAttributes(),
                    2);

        } else {
            dayView = new DayView(getContext(), calendar, this.styleAttributes.getAttributes().getDayViewAttributes(),
                    0);
        }

        dayView.setDayTextAdapter(dayTextAdapter);
        
        if(betweenBitmap == null) {
            betweenBitmap = drawableToBitmap(this.styleAttributes.getAttributes().getDayViewAttributes().getBetweenDrawable(), dayView.getMeasuredWidth(), dayView.getMeasuredHeight());
        }
        
        dayView.setDayViewBackground(startBitmap, endBitmap, startSingleBitmap, betweenBitmap);

        addDayView(dayView, dayRowSpec, colSpec);

        if(day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {

            // Add padding cells at the end of the month.
            addPaddingCells(true, rowSpec, calendar);
            monthCounter++;

            // No label follows the last built month.
            if(monthCount < monthLength - 1) {
                // Add the label of the next month.
                calendar = (Calendar) calendar.clone();
                calendar.add(Calendar.DATE, 1);
                addMonthView(calendar, monthCounter + monthCount);
                viewIndex ++;
            }
            labelAdded = true; // for offset
        }

        // After adding a complete week, such as Mon - Sun, increment the row counter.
        if(monthViewDayOfWeek == 6) {
            monthCounter ++;
        }
        
        return labelAdded;
    }

    public final void addEmptyCell(int index, GridLayout.Spec rowSpec) {

        DayView dayView = new DayView(getContext(), null, this.styleAttributes.getAttributes().getDayViewAttributes(), 1);
        dayView.setDayViewBackground(startBitmap, endBitmap, startSingleBitmap, betweenBitmap);

        GridLayout.Spec colSpec = GridLayout.spec(index);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
        dayView.setDayTextAdapter(dayTextAdapter);
        gridLayout.addView(dayView, params);
    }

    public final void addDayView(DayView dayView, GridLayout.Spec rowSpec, GridLayout.Spec colSpec) {

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);

        Calendar date = dayView.getDate();
        // The key is the exact millisecond time of the day's Calendar, which buildMonths has
        // cleared to midnight. A lookup only matches a Calendar at that same instant.
        dateToChildIndex.put(date.getTimeInMillis(), viewIndex);

        gridLayout.addView(dayView, params);
        viewIndex ++;
    }

    public final void addPaddingCells(boolean end, GridLayout.Spec rowSpec, Calendar calendar) {

        int monthViewDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;

        if(monthViewDayOfWeek == -1) {
            monthViewDayOfWeek = 6;
        }

        int colSpec = 0;
        int colSpecMax = monthViewDayOfWeek;

        // End padding fills the columns after the last day. Example: a Friday in column 4 gives
        // cells at 5 and 6; a Sunday gives none. Start padding fills 0 up to the first day's
        // column.
        if(end) {
            colSpec = monthViewDayOfWeek + 1;
            colSpecMax = colSpec + (7 - monthViewDayOfWeek - 1);
        }

        for(int i = colSpec; i < colSpecMax; i++) {

            addEmptyCell(i, rowSpec);
            viewIndex++;
        }
    }

    /**
     * @param calendar the calendar date of the day view requested
     *
     * @return the child index of the {@link DayView} related to the given <code>calendar</code> date, or 0 if unknown
     */
    public final int getChildIndexForDate(Calendar calendar) {
        // Returns child index plus one, or 0 for an instant not in the map, such as a date
        // carrying a time of day or one outside the built months.
        if(dateToChildIndex != null && dateToChildIndex.containsKey(calendar.getTimeInMillis())) {
            return dateToChildIndex.get(calendar.getTimeInMillis());
        } else {
            return 0;
        }
    }

    public final void updateDateStates(Calendar startDate, Calendar endDate, int start, int stop) {
        boolean inRange = false;
        // Cells are visited in grid order, so the start must be met before the end; setDates swaps
        // the dates to keep that. States given here: 10 outside, 12 start, 11 start with no end,
        // 14 between, 13 end. Days of type 2 keep their state, and a range keeps running through
        // them.
        for(int i = start; i <= stop; i++) {
            if(gridLayout.getChildAt(i) instanceof DayView) {
                DayView dayView = (DayView) gridLayout.getChildAt(i);
                if (dayView.getType() != 2) {

                    if(inRange) {
                        dayView.setState(14);

                    } else {
                        dayView.setState(10);
                    }

                    if (dayView.isSameDate(startDate)) {
                        dayView.setState(12);
                        this.startDate = startDate;
                        if(endDate == null) {
                            dayView.setState(11);
                        } else {
                            inRange = true;
                        }
                    }

                    if(endDate != null && dayView.isSameDate(endDate)) {
                        dayView.setState(13);
                        this.endDate   = endDate;
                        inRange = false;
                    }
                }
            }
        }
    }

    public void scrollToStartRow(int height,int startOffset) {
        int cellSize = height / gridLayout.getColumnCount();

        if(CalendarUtils.useFixedWidth(context) && fixedHeight != 0) {
            cellSize = fixedHeight / gridLayout.getColumnCount();
        }

        if (scrollToStartPending && startRowIndex != -1) {

            if(currentMonthView != null) {
                monthHeight = currentMonthView.getHeight();
            }

            if(monthHeight == 0) {
                monthHeight = cellSize;
            }

            // Two cells are left above the start row. Example: cell 100, row 10, two labels of
            // 100: 1000 + 200 - 200 = 1000.
            scrollTarget = (startRowIndex * cellSize) + (startOffset * monthHeight) - (2 * cellSize);

            // Posting runs the scroll after the current measure pass. The second post runs after
            // this one, so onStartScrollRequested follows the scroll request.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, scrollTarget);
                }
            });

            scrollToStartPending = false;

            post(new Runnable() {
                @Override
                public void run() {
                	if(getPreSelectedCallback(CalendarView.this) != null && getFixedHeight(CalendarView.this) != 0 && getHeight() != 0) {
                		getPreSelectedCallback(CalendarView.this).onStartScrollRequested();
                	}
                }
            });
        }
    }

    public final boolean isSameDay(Calendar dayCalendar, Calendar calendar) {
        if (dayCalendar != null && calendar != null) {
            return dayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                    && dayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && dayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);

        } else if (dayCalendar == null && calendar == null) {
            return true;
        } else {
            return false;
        }
    }

    public static View getChildAtPoint(CalendarView calendarView, int x, int y) {
        return calendarView.findChildAt(x,y);
    }
    
	public final View findChildAt(int x, int y) {
        int count = this.gridLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = this.gridLayout.getChildAt(i);
            // Strict bounds, so a point exactly on an edge matches nothing. y must be in grid
            // coordinates, which is why callers add getScrollY.
            if ((x > child.getLeft() && x < child.getRight())
                    && (y < child.getBottom() && y > child.getTop())) {
                return child;
            }
        }

        return null;
    }


    public static boolean isViewInScrollAreaOf(CalendarView calendarView, View dayView) {
        return calendarView.isViewInScrollArea(dayView);
    }

	public final boolean isViewInScrollArea(View view) {
        // True only when the whole view lies inside the visible part.
        return view.getTop() >= getScrollY() && view.getTop() + view.getMeasuredHeight() <= getScrollY() + getMeasuredHeight();
    }

    public static Calendar setCurrentSelectionDate(CalendarView calendarView, Calendar setDate) {
    	calendarView.currentSelectionDate = setDate;

    	return calendarView.currentSelectionDate;
	}

    public static DayViewTouchListener getTouchListener(CalendarView calendarView) {
		return calendarView.touchListener;
	}

    public static SingleStartDateListener getSingleStartDateListener(CalendarView calendarView) {
		return calendarView.singleStartDateListener;
	}
    
    public static PreSelectedCallback getPreSelectedCallback(CalendarView calendarView) {
    	return calendarView.preSelectedCallback;
	}
    
    public final DayView getDayViewAtPoint(int x, int y) {
        int count = this.gridLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            if (this.gridLayout.getChildAt(i) instanceof DayView) {

                DayView dayView = (DayView) this.gridLayout.getChildAt(i);
                if ((x > dayView.getLeft() && x < dayView.getRight())
                        && (y < dayView.getBottom() && y > dayView.getTop())) {
                    return dayView;
                }
            }
        }
        return null;
    }
    
    public static DayView getDayViewAtPoint(CalendarView calendarView, int x, int y) {
        return calendarView.getDayViewAtPoint(x, y);
    }

    public static boolean setAutoScrolling(CalendarView calendarView, boolean autoScrolling) {
    	calendarView.autoScrolling = autoScrolling;
    	return calendarView.autoScrolling;
	}
    
    public static Calendar getStartDateField(CalendarView calendarView) {
    	return calendarView.startDate;
    }
    
    public static Calendar getEndDateField(CalendarView calendarView) {
    	return calendarView.endDate;
    }
    
    /**
     * Sets the new selected date (range)
     *
     * @param startDate - the new start date (might be higher or equal to the end date)
     * @param endDate - the new end date (might be lower or equal to the start date)
     * @param scrollToStartPending - whether the view shall scroll to the start date on the next measurement
     */
    public void setDates(Calendar startDate, Calendar endDate, boolean scrollToStartPending) {

        int childCount = gridLayout.getChildCount();
        // onMeasure only looks for the start row while this flag is set, and scrollToStartRow
        // clears it once the scroll is scheduled. The touch paths pass false, so touches never
        // jump the list.
        if (this.scrollToStartPending != scrollToStartPending) {
            this.scrollToStartPending = scrollToStartPending;
        }

        // Only handle a set start date that differs from the end date
        if (startDate != null && (endDate == null || !CalendarUtils.isSameDay(startDate, endDate))) {

            // Swap the dates if the end lies before the start
            Calendar calendarStart = startDate;
            Calendar calendarEnd   = endDate;
            // When the end lies before the start, clones are swapped in, so the caller's objects
            // stay as they were.
            if(endDate != null && endDate.before(startDate)) {
                calendarStart = (Calendar) endDate.clone();
                calendarEnd   = (Calendar) startDate.clone();
            }

            // No end date set - switch to single date selection
            if(calendarEnd == null) {
                if(touchHandler != null)
                    touchHandler.setSelectionMode(TouchHandler.MODE_SINGLE_DATE_RANGE_ADAPTING);

                if(singleStartDateListener != null) {
                    singleStartDateListener.onSelectionStateChanged(false);
                }
            }

            // Both fields are cleared so that updateDateStates sets them only for dates that have
            // a DayView. A start with no DayView falls back to today below; an end with no DayView
            // stays null.
            this.startDate = null;
            this.endDate = null;

            int newStartChildIndex = 0;
            int newEndChildIndex = childCount - 1;
	        if(calendarStart != null && calendarEnd == null) {
		        newStartChildIndex = getChildIndexForDate(calendarStart);
		        newEndChildIndex = newStartChildIndex;
	        }

            if (calendarEnd != null) {

    			newStartChildIndex = getChildIndexForDate(calendarStart);
                newEndChildIndex = getChildIndexForDate(calendarEnd);

                // An end with no DayView lets the range run through the last child.
                if(newEndChildIndex == 0) {
                    newEndChildIndex = childCount;
                }
            }

            // dateToChildIndex stores the child index plus one, because viewIndex starts at 1 and
            // goes up after every child added. A value of 0 therefore means "unknown", and this
            // step turns both values into real child indexes. Example: the first day after the
            // first month label is child 1 and is stored as 2. An unknown start becomes -1, where
            // getChildAt finds no DayView.
            newStartChildIndex--;
            newEndChildIndex--;
            
            // The old range is walked first and the new one last. When the old range begins after
            // the new start date, the first walk never meets the start and marks its cells 10. The
            // second walk then gives those cells their real states, so swapping the two calls
            // would leave them wrong.
            updateDateStates(calendarStart, calendarEnd, startChildIndex, endChildIndex);
            updateDateStates(calendarStart, calendarEnd, newStartChildIndex, newEndChildIndex);

            startChildIndex = newStartChildIndex;
            endChildIndex   = newEndChildIndex;

            // Fall back to today if no day view matched the start date
            if (this.startDate == null) {
                this.startDate = Calendar.getInstance();
                CalendarUtils.clearTime(this.startDate);
            }

            if(dateRangeListeners != null) {
                for (DateRangeListener dateRangeListener : dateRangeListeners) {
                    // Listeners get the ordered pair (end may be null), even when no DayView
                    // matched either date.
                    dateRangeListener.onDateRangeChanged(calendarStart, calendarEnd);
                }
            }
        }
	}

}
