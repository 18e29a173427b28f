/*
 * Robolectric tests that inflate the travel-date calendar into a plain activity and drive it with
 * synthetic touches. setUp stores each date pair the listener reports in range, so a test reads
 * the chosen start and end after each gesture. touch finds the DayView for a date in the
 * search-mask calendar's grid and dispatches an event at its centre; tap sends a down and then an
 * up. Further tests check the text size of the day, month and weekday views on an xxhdpi screen,
 * and the child count of views built in code.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import unnamed.CalendarUtils;

/** The travel-date calendar as the app's calendar dialogs inflate it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLayoutTest {

    private Activity activity;
    private CalendarLayout layout;
    private Calendar[] range;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = (CalendarLayout) LayoutInflater.from(activity).inflate(R.layout.hrs_calendar, null);
        activity.setContentView(layout);
        // Each callback replaces range as a whole; a null second element means only a start date
        // is chosen.
        layout.setOnDateChangedListener((from, to) -> range = new Calendar[]{from, to});
    }

    private static Calendar day(Calendar base, int days) {
        // Working on a clone keeps base unchanged, which the range test relies on when it checks
        // that start is still on day 1.
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    private void touch(int action, Calendar date) {
        CalendarView calendar = layout.getCalendarViewSearchMask();
        // Scans every child of the grid and acts on the first DayView whose date matches.
        for (int i = 0; i < calendar.gridLayout.getChildCount(); i++) {
            if (calendar.gridLayout.getChildAt(i) instanceof DayView && ((DayView) calendar.gridLayout.getChildAt(i)).isSameDate(date)) {
                DayView view = (DayView) calendar.gridLayout.getChildAt(i);
                long now = SystemClock.uptimeMillis();
                calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getLeft() + view.getWidth() / 2f,
                        view.getTop() + view.getHeight() / 2f - calendar.getScrollY(), 0));
                return;
            }
        }
        // A date with no DayView fails the test instead of silently sending no touch.
        throw new AssertionError("no day " + date.getTime());
    }

    private void tap(Calendar date) {
        touch(MotionEvent.ACTION_DOWN, date);
        touch(MotionEvent.ACTION_UP, date);
    }

    @Test
    public void tapStartThenLaterEndSelectsTheRange() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        // The first of next month with its time cleared: day(start, 4) is then the 5th and
        // day(start, 7) the 8th.
        start.set(Calendar.DAY_OF_MONTH, 1);
        CalendarUtils.clearTime(start);
        layout.setCalendarStartDate(start);
        // Runs the posted layout work so that the day views have positions before they are
        // touched.
        shadowOf(Looper.getMainLooper()).idle();

        tap(day(start, 4));
        assertTrue(CalendarUtils.isSameDay(day(start, 4), range[0]));
        // After the first tap only the start is set.
        assertNull(range[1]);

        tap(day(start, 7));
        assertTrue(CalendarUtils.isSameDay(day(start, 4), range[0]));
        assertTrue(CalendarUtils.isSameDay(day(start, 7), range[1]));
        // The layout's own end date must agree with what the listener reported.
        assertTrue(CalendarUtils.isSameDay(day(start, 7), layout.getEndDate()));
        // the start date given stays as it was
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void longPressSelectsOneDay() throws InterruptedException {
        Calendar today = Calendar.getInstance();
        CalendarUtils.clearTime(today);
        shadowOf(Looper.getMainLooper()).idle();

        touch(MotionEvent.ACTION_DOWN, day(today, 3));
        // The finger is held for 800 ms of real time before the looper runs, and a single-day
        // selection is expected before it is lifted.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CalendarUtils.isSameDay(day(today, 3), range[0]));
        assertNull(range[1]);
        // The up event ends the gesture after the checks.
        touch(MotionEvent.ACTION_UP, day(today, 3));
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first search in child order: returns the view itself if it has the type, else the
        // first match among its descendants, else null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void textsHaveTheirSizeOnADenseScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        // The dimension resolved for xxhdpi, in pixels; each text size may differ from it by at
        // most half a pixel.
        float size = activity.getResources().getDimension(R.dimen.cal_day_text_big);

        assertEquals(size, first(layout, DayView.class).textPaint.getTextSize(), 0.5f);
        assertEquals(size, first(layout, MonthView.class).getText().getTextSize(), 0.5f);
        assertEquals(size, first(layout, WeekDayView.class).getText().getTextSize(), 0.5f);
    }

    @Test
    public void viewsBuiltWithoutAttributesInitialiseOnce() {
        // Built with only a context; each view with a single child shows that its setup ran
        // exactly once.
        new CalendarView(activity);
        assertEquals(1, new MonthView(activity).getChildCount());
        assertEquals(1, new WeekDayView(activity).getChildCount());
    }
}
