/*
 * Shows the chosen travel dates in a text view and opens the calendar dialog when the button is
 * clicked. The controller is the dialog's DateSelectionListener, so a pick comes back through
 * onDateSelected into setDates, which updates the text. The pick is then passed on to the optional
 * DateListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.common.components.calendar.CalendarDialogFragment;

import java.util.Calendar;

/** The search mask's travel dates: shows them and lets the user pick new ones in the calendar dialog. */
public class CalendarViewController implements CalendarDialogFragment.DateSelectionListener {

    public interface DateListener {
        void onDateSelected(Calendar fromCalendar, Calendar toCalendar);
    }

    /**
     * The same tag is used to show the dialog and to look it up again. A dialog the fragment
     * manager restored after the screen was recreated can therefore be found and reattached.
     */
    private static final String TAG_CALENDAR = "searchMaskCalendar";

    private final Context context;
    private final TextView chosenDate;
    private DateListener dateListener;
    /**
     * from and to are null until setDates or a pick in the dialog; a click hands them to the
     * dialog as they are.
     */
    private Calendar from;
    private Calendar to;

    public CalendarViewController(Context context, FragmentManager fragmentManager, View rootView) {
        this.context = context;
        chosenDate = rootView.findViewById(R.id.chosenDate);
        rootView.findViewById(R.id.searchCalendarButton).setOnClickListener(ClickListenerFactory.create(v -> {
            CalendarDialogFragment dialog = CalendarDialogFragment.newInstance(context);
            dialog.setDates(from, to);
            dialog.setCalendarDialogFragmentListener(this);
            dialog.show(fragmentManager, TAG_CALENDAR);
        }));
        // A restored dialog would otherwise still point to no live listener, and the user's pick
        // would be lost.
        CalendarDialogFragment shown = (CalendarDialogFragment) fragmentManager.findFragmentByTag(TAG_CALENDAR);
        if (shown != null) {
            shown.setCalendarDialogFragmentListener(this);
        }
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public void setDates(Calendar from, Calendar to) {
        this.from = from;
        this.to = to;
        // The night count serves both as the plural selector and as the format argument. For
        // example, 3 nights picks the plural form for 3, and the text reads "from - to (3 …)".
        int nights = DateHelper.daysBetween(from, to);
        chosenDate.setText(ActivityNavigator.formatDate(context, from) + " - " + ActivityNavigator.formatDate(context, to)
                + " (" + context.getResources().getQuantityString(R.plurals.cal_selected_nights, nights, nights) + ")");
    }

    @Override
    public void onDateSelected(Calendar startDate, Calendar endDate) {
        // The controller's own dates and text are updated before the listener is told; with no
        // listener set, only the text changes.
        setDates(startDate, endDate);
        if (dateListener != null) {
            dateListener.onDateSelected(startDate, endDate);
        }
    }
}
