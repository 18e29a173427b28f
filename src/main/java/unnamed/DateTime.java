package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A point in time in a time zone, for day and hour arithmetic.
 */
public final class DateTime {

    private final Calendar calendar;

    private DateTime(Calendar calendar) {
        this.calendar = calendar;
    }

    public static DateTime fromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new DateTime(calendar);
    }

    public static DateTime from(Calendar calendar) {
        return new DateTime((Calendar) calendar.clone());
    }

    public static DateTime now() {
        return fromMillis(System.currentTimeMillis());
    }

    /** The same instant in UTC. */
    public DateTime toUtc() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(calendar.getTimeInMillis());
        return new DateTime(utc);
    }

    /** Midnight at the start of this day, in this time zone. */
    public DateTime startOfDay() {
        Calendar day = toCalendar();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return new DateTime(day);
    }

    /** The last millisecond of this day, in this time zone. */
    public DateTime endOfDay() {
        Calendar day = startOfDay().toCalendar();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MILLISECOND, -1);
        return new DateTime(day);
    }

    public DateTime plusHours(int hours) {
        Calendar later = toCalendar();
        later.add(Calendar.HOUR_OF_DAY, hours);
        return new DateTime(later);
    }

    public long toMillis() {
        return calendar.getTimeInMillis();
    }

    /** A copy of the calendar. */
    public Calendar toCalendar() {
        return (Calendar) calendar.clone();
    }
}
