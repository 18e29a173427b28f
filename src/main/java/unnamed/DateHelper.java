package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates of a search for tracking: the day as yyyy-MM-dd and the days between two dates. */
public final class DateHelper {

    private DateHelper() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Whole calendar days from the first to the second date, negative when it lies before. */
    public static int daysBetween(Calendar from, Calendar to) {
        return (int) Math.round((double) (startOfDay(to) - startOfDay(from)) / TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
