/*
 * Wraps one Calendar, made for now or for a given Date, and can truncate it in place to midnight.
 * getCalendar returns that same instance, so a change through either side is shared.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/** A calendar that can be cut to the start of its day. */
public final class CalendarWrapper {

    private final Calendar calendar;

    private CalendarWrapper(Calendar calendar) {
        this.calendar = calendar;
    }

    /** Now. */
    public static CalendarWrapper create() {
        return new CalendarWrapper(Calendar.getInstance());
    }

    public static CalendarWrapper of(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarWrapper(calendar);
    }

    /**
     * Changes the wrapped calendar itself rather than a copy: 14:35:10.250 becomes 00:00:00.000 of
     * the same day.
     */
    public void truncateToDay() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
