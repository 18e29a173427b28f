/*
 * Places a CalendarView full size in the container's cal_content group and registers itself as the
 * view's date range listener. Most methods simply forward to the view. A header controller set
 * later receives the current start and end dates at once and then each new range from
 * onDateRangeChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.CalendarLayout;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.CalendarView;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.DayView;

import java.util.Calendar;

/**
 * Puts a CalendarLayout's CalendarView below its header and keeps the header on the selection.
 */
public class CalendarController implements CalendarView.DateRangeListener {

    private final CalendarView calendarView;
    /**
     * Null until setHeaderController is called. Ranges that change before then reach no header.
     */
    private HeaderController headerController;
    private DayHeadlineController dayHeadlineController;

    public CalendarController(Context context, CalendarView calendarView, View containerView) {
        this.calendarView = calendarView;
        ((ViewGroup) containerView.findViewById(R.id.cal_content)).addView(calendarView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here on every range change of the view calls onDateRangeChanged.
        calendarView.addDateRangeListener(this);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public Calendar getCurrentSelectionDate() {
        return calendarView.getCurrentSelectionDate();
    }

    public Calendar getStartDate() {
        return calendarView.getStartDate();
    }

    public Calendar getEndDate() {
        return calendarView.getEndDate();
    }

    public DayView getEndDateDayView() {
        return calendarView.getEndDateDayView();
    }

    /**
     * Setting a new header controller replaces the old one, which then gets no more ranges.
     */
    public void setHeaderController(HeaderController headerController) {
        this.headerController = headerController;
        // Syncs the new header with the dates already selected, since it would otherwise stay
        // blank until the next range change.
        headerController.setDates(getStartDate(), getEndDate());
    }

    public void setDayHeadlineController(DayHeadlineController dayHeadlineController) {
        this.dayHeadlineController = dayHeadlineController;
    }

    public void setStartDate(Calendar startDate) {
        calendarView.setCalendarStartDate(startDate);
    }

    /**
     * scrollToStart is handed to the view unchanged.
     */
    public void setDates(Calendar from, Calendar to, boolean scrollToStart) {
        calendarView.setDates(from, to, scrollToStart);
    }

    public void setDayTextAdapter(CalendarLayout.DayTextAdapter adapter) {
        calendarView.setDayTextAdapter(adapter);
    }

    public void setMonthTextAdapter(CalendarLayout.MonthTextAdapter adapter) {
        calendarView.setMonthTextAdapter(adapter);
    }

    /**
     * The callback is forwarded to the view's setPreDateSelectedCalendarInitCallback.
     */
    public void setPreSelectedCallback(CalendarView.PreSelectedCallback callback) {
        calendarView.setPreDateSelectedCalendarInitCallback(callback);
    }

    @Override
    public void onDateRangeChanged(Calendar from, Calendar to) {
        // This guard is needed because the view can report a range before any header controller is
        // set.
        if (headerController != null) {
            headerController.setDates(from, to);
        }
    }
}
