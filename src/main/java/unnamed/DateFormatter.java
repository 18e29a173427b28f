package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text for logs and reports.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** yyyy-MM-dd; a missing date gives "null". */
    public static String format(Date date) {
        return date == null ? "null" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The calendar's time in the pattern, in the calendar's time zone. */
    public static String format(java.util.Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** Sets the calendar to the start of its day. */
    public static void normalize(java.util.Calendar calendar) {
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
    }
}
