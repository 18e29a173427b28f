package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in and out, by pattern; plain dates are yyyy-MM-dd.
 */
public final class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /**
     * A yyyy-MM-dd text as a date; null for null or badly formed text.
     */
    public static Date parse(String text) {
        try {
            return text == null ? null : parse(DATE_PATTERN, text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    /** Both null, or both on the same calendar day. */
    public static boolean isSameDate(Date first, Date second) {
        if (first == null || second == null) {
            return first == second;
        }
        return format("yyyyMMdd", first).equals(format("yyyyMMdd", second));
    }
}
