package unnamed;

import android.content.Intent;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

/**
 * The calendar app's "new event" screen for a stay: whole days from arrival to departure at the
 * hotel's address, in the hotel's time zone (its offset from UTC in minutes).
 */
public final class CalendarIntentBuilder {

    private CalendarIntentBuilder() {
    }

    public static Intent createEventIntent(String title, Date begin, Date end, String location, Integer utcOffsetMinutes) {
        String[] zones = TimeZone.getAvailableIDs(utcOffsetMinutes * 60000);
        return new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, zones.length > 0 ? zones[0] : TimeZone.getDefault().getID());
    }
}
