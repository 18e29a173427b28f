/*
 * Shows the platform date dialog, starting at the date passed in, with a latest selectable date
 * one day after the current moment. buildArguments turns a Calendar into year, month and day
 * entries in the arguments. onCreateDialog reads them back and falls back to today for any that
 * are missing. When a date is picked, onDateSet forwards it to the hosting activity and to the
 * target fragment, each only if it implements DatePickerDialog.OnDateSetListener.
 */
package com.garnolor.android.common.components.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    public static final String TAG = DatePickerFragment.class.getSimpleName();
    public static final String DATE_PICKER_FRAGMENT_YEAR = "Year";
    public static final String DATE_PICKER_FRAGMENT_MONTH = "Month";
    public static final String DATE_PICKER_FRAGMENT_DAY_OF_MONTH = "DayOfMonth";
    public static final String DATE_PICKER_FRAGMENT_DISABLE_FUTURE_DATES = "disableFutureDates";

    /**
     * Arguments from buildArguments are needed, since onCreateDialog reads getArguments without a
     * null check.
     */
    public static DatePickerFragment newInstance(Calendar calendar)
    {
        DatePickerFragment f = new DatePickerFragment();
        f.setArguments(buildArguments(calendar));
        return f;
    }

    /** Shows the picker for a date of birth; the target fragment gets the picked date. */
    public static void showBirthdayDatePicker(Calendar calendar, Fragment target)
    {
        DatePickerFragment picker = newInstance(calendar);
        // Request code 0; the picked date reaches the target through onDateSet, not through a
        // result callback.
        picker.setTargetFragment(target, 0);
        picker.show(target.getParentFragmentManager(), TAG);
    }

    public static Bundle buildArguments(Calendar calendar)
    {
        Bundle arguments = new Bundle();
        // With a null calendar the date keys are left out, so the dialog opens on today.
        if (calendar != null)
        {
            arguments.putInt(DATE_PICKER_FRAGMENT_YEAR, calendar.get(Calendar.YEAR));
            // Calendar months count from 0, the same convention DatePickerDialog expects, so the
            // value is passed on unchanged.
            arguments.putInt(DATE_PICKER_FRAGMENT_MONTH, calendar.get(Calendar.MONTH));
            arguments.putInt(DATE_PICKER_FRAGMENT_DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Set on every call, so pickers built from these arguments always get the date limit.
        arguments.putBoolean(DATE_PICKER_FRAGMENT_DISABLE_FUTURE_DATES, true);
        return arguments;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Calendar calendar = Calendar.getInstance();

        final Bundle arguments = getArguments();
        int year = arguments.getInt(DATE_PICKER_FRAGMENT_YEAR, calendar.get(Calendar.YEAR));
        int month = arguments.getInt(DATE_PICKER_FRAGMENT_MONTH, calendar.get(Calendar.MONTH));
        int day = arguments.getInt(DATE_PICKER_FRAGMENT_DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        // Defaults to false when the argument is absent.
        boolean disableFutureDates = arguments.getBoolean(DATE_PICKER_FRAGMENT_DISABLE_FUTURE_DATES, false);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
        if (disableFutureDates)
        {
            // The limit is the current moment plus one calendar day, in milliseconds since the
            // epoch.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            Date tomorrowDate = tomorrow.getTime();
            long maxDate = tomorrowDate.getTime();
            dpd.getDatePicker().setMaxDate(maxDate);
        }

        // The window can be null, so the opaque white background is set only when it exists.
        if (dpd.getWindow() != null)
            dpd.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        return dpd;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        FragmentActivity activity = getActivity();
        // The activity and the target fragment can both receive the same date; neither check
        // excludes the other.
        if (activity instanceof DatePickerDialog.OnDateSetListener)
        {
            ((DatePickerDialog.OnDateSetListener) activity).onDateSet(datePicker, year, month, day);
        }

        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof DatePickerDialog.OnDateSetListener)
        {
            ((DatePickerDialog.OnDateSetListener) targetFragment).onDateSet(datePicker, year, month, day);
        }
    }
}
