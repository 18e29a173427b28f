package unnamed;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders dates by their day alone, ignoring the time of day.
 */
public class CalendarDayComparator implements Comparator<Calendar> {

    @Override
    public int compare(Calendar a, Calendar b) {
        int years = Integer.compare(a.get(Calendar.YEAR), b.get(Calendar.YEAR));
        return years != 0 ? years : Integer.compare(a.get(Calendar.DAY_OF_YEAR), b.get(Calendar.DAY_OF_YEAR));
    }
}
