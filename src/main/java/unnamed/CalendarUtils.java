package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and size helpers of the travel-date calendar.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** Sets the time of day to midnight. */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** English month names are written the US way. */
    public static boolean useUsLocale(Context context) {
        return Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** In landscape the cell size comes from the width stored after the first layout. */
    public static boolean useFixedWidth(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /** Fails on a missing date of stay. */
    public static void validate(Calendar calendar) {
        if (calendar == null) {
            throw new IllegalArgumentException("date missing");
        }
    }
}
