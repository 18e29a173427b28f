/*
 * Lets the user pick a start and end date inside a CalendarLayout placed in a custom dialog. The
 * chosen range lives in mStartDate and mEndDate: the constructor sets a one-day default, setDates
 * and onCreateCustomView push the dates into the layout, and onSaveInstanceState and onCreate
 * carry them across recreation as milliseconds, with -1 for a missing date. The positive button is
 * enabled only for a complete range of two different instants. A positive click hands the layout's
 * dates to the DateSelectionListener before dismissing.
 */
package com.garnolor.android.common.components.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.CalendarLayout;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.CalendarView;

import java.util.Calendar;

import unnamed.ActivityNavigator;

public class CalendarDialogFragment extends CustomDialogFragment {

    /**
     * Width shares that newInstance stores under arg_weight for ten-inch and seven-inch tablets.
     */
    public static final float WEIGHT_7_INCH = 0.75F;
    public static final float WEIGHT_10_INCH = 0.666F;

    public static final String STATE_CALENDAR_DIALOG_SELECTION_START_DATE = "state_calendar_start_date";
    public static final String STATE_CALENDAR_DIALOG_SELECTION_END_DATE = "state_calendar_end_date";

    public Calendar mStartDate;
    public Calendar mEndDate;

    public CalendarLayout calendarLayout;

    public DateSelectionListener mCalendarDialogFragmentListener;

    /**
     * Starts with defaults so both dates exist before any state is restored or the view is built.
     */
    public CalendarDialogFragment() {
        setDefaultDates();
    }

    /**
     * Start is the current moment, and end is the same time of day one day later.
     */
    private void setDefaultDates() {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 1);

        setDates(start, end);
    }

    /**
     * Adds the button texts and a sizing argument. Ten-inch tablets are checked first, then
     * seven-inch ones, and a non-tablet gets full screen; any other tablet gets neither key. The
     * keys are written here as literal strings.
     */
    public static CalendarDialogFragment newInstance(@NonNull final Context context) {
        final CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();

        final Bundle arguments = new Bundle();
        arguments.putString("arg_pos_button_text", context.getString(R.string.Deal_Calendar_Positiv_Button));
        arguments.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));

        if (ActivityNavigator.isTenInchTablet(context)) {
            arguments.putFloat("arg_weight", WEIGHT_10_INCH);
        } else if (ActivityNavigator.isSevenInchTablet(context)) {
            arguments.putFloat("arg_weight", WEIGHT_7_INCH);
        } else if (!ActivityNavigator.isTablet(context)) {
            arguments.putBoolean("arg_is_full_screen", true);
        }

        calendarDialogFragment.setArguments(arguments);

        return calendarDialogFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_custom_fill_height;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the millisecond values written by onSaveInstanceState; -1 marks a date that was
        // not set.
        if (savedInstanceState != null) {
            final long startTimeStamp = savedInstanceState.getLong(STATE_CALENDAR_DIALOG_SELECTION_START_DATE);
            final long endTimeStamp = savedInstanceState.getLong(STATE_CALENDAR_DIALOG_SELECTION_END_DATE);

            if (startTimeStamp == -1 && endTimeStamp == -1) {
                // set default dates if there were no dates set yet
                setDefaultDates();
            } else {
                // Changes the Calendar objects set by the constructor in place, so any holder of
                // those objects sees the change.
                mStartDate.setTimeInMillis(startTimeStamp);

                // A start with no end restores a half-picked range by clearing mEndDate.
                if (endTimeStamp == -1) {
                    mEndDate = null;
                } else {
                    mEndDate.setTimeInMillis(endTimeStamp);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The listener keeps the positive button in step with the picked range: both ends must be
        // set and differ in milliseconds, so picking the same instant twice leaves the button
        // disabled.
        calendarLayout = (CalendarLayout) inflater.inflate(R.layout.hrs_calendar, container, false);

        if (calendarLayout != null && calendarLayout.getCalendarViewSearchMask() != null) {
            calendarLayout.getCalendarViewSearchMask().addDateRangeListener(new CalendarView.DateRangeListener() {
                @Override
                public void onDateRangeChanged(final Calendar startDate, final Calendar endDate) {
                    setPositiveButtonEnabled(startDate != null && endDate != null && startDate.getTimeInMillis() != endDate.getTimeInMillis());
                }
            });
            calendarLayout.setDates(mStartDate, mEndDate);
            // Posted so the layout request runs after the calendar is attached and first laid out.
            calendarLayout.post(() -> calendarLayout.getCalendarViewSearchMask().requestLayout());
        }

        return calendarLayout;
    }

    @Override
    public void onPostCreateCustomView(@NonNull final View rootView) {
    }

    /**
     * Reads the dates from the layout rather than the fields, and reports them only when both are
     * set. Without a listener nothing is reported and dismiss is not called here; true is returned
     * either way.
     */
    @Override
    public boolean onPositiveButtonClicked() {
        if (mCalendarDialogFragmentListener != null) {
            if (calendarLayout != null && calendarLayout.getStartDate() != null && calendarLayout.getEndDate() != null) {
                mCalendarDialogFragmentListener.onDateSelected(calendarLayout.getStartDate(), calendarLayout.getEndDate());
            }
            dismiss();
        }

        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        return true;
    }

    /**
     * A view that was never created saves -1 for both dates, which onCreate turns back into the
     * defaults.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        long start = -1;
        long end = -1;

        if (calendarLayout != null) {
            if (calendarLayout.getStartDate() != null) {
                start = calendarLayout.getStartDate().getTimeInMillis();
            }

            if (calendarLayout.getEndDate() != null) {
                end = calendarLayout.getEndDate().getTimeInMillis();
            }
        }

        outState.putLong(STATE_CALENDAR_DIALOG_SELECTION_START_DATE, start);
        outState.putLong(STATE_CALENDAR_DIALOG_SELECTION_END_DATE, end);
    }

    /**
     * The listener is not written to the saved state, so it must be set again after recreation.
     */
    public void removeCalendarDialogFragmentListener() {
        mCalendarDialogFragmentListener = null;
    }

    public void setCalendarDialogFragmentListener(final DateSelectionListener calendarDialogFragmentListener) {
        mCalendarDialogFragmentListener = calendarDialogFragmentListener;
    }

    /**
     * Keeps the given Calendar objects themselves, and onCreate may later change them with
     * setTimeInMillis. Before the view exists only the fields change, and onCreateCustomView
     * passes them on.
     */
    public void setDates(final Calendar startDate, final Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;

        if (calendarLayout != null) {
            calendarLayout.setDates(startDate, endDate);
        }
    }

    public interface DateSelectionListener {

        void onDateSelected(Calendar startDate, Calendar endDate);
    }

}
