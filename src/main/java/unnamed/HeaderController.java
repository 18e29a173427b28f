/*
 * Looks up the calendar header view once from the container, then copies style flags, colours and
 * text appearances onto it, and writes the formatted dates and the night count whenever the
 * selection changes. The style and the dates are set independently and may come in either order.
 */
package unnamed;

import android.view.View;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.HeaderView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Shows the selected arrival, departure and nights in the travel-date calendar's header.
 */
public class HeaderController {

    private final HeaderView headerView;

    public HeaderController(View containerView) {
        headerView = containerView.findViewById(R.id.cal_header);
    }

    public void setStyle(CalendarStyle.HeaderStyle style) {
        headerView.setHeaderVisible(style.isHeaderEnabled());
        headerView.setSelectedNightsVisible(style.isSelectedNightsEnabled());
        headerView.setSeparatorVisible(style.isSeparatorEnabled());
        headerView.setHeaderBackgroundColor(style.getHeaderBackgroundColor());
        headerView.setSeperatorBackgroundColor(style.getSeparatorBackgroundColor());
        headerView.setArrivalTextAppearance(style.getArrivalAppearance());
        headerView.setDepartureTextAppearance(style.getDepartureAppearance());
        headerView.setSelectedNightsTextAppearance(style.getSelectedNightsAppearance());
    }

    /** @param to null while only the arrival is chosen */
    public void setDates(Calendar from, Calendar to) {
        // Medium date style of the default locale, so the text follows the device language.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        headerView.setArrivalText(from != null ? format.format(from.getTime()) : "");
        headerView.setDepartureText(to != null ? format.format(to.getTime()) : "");
        if (from != null && to != null) {
            // Rounds the millisecond gap to whole days, so a 23- or 25-hour day at a clock change
            // still counts as one night; for example, arrival on the 1st and departure on the 4th
            // gives 3.
            int nights = (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
            headerView.setSelectedNightsText(headerView.getResources()
                    .getQuantityString(R.plurals.cal_selected_nights, nights, nights));
        } else {
            // Clears the night count when either date is missing, so the text of a previous range
            // does not remain.
            headerView.setSelectedNightsText("");
        }
    }
}
