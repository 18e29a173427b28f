/*
 * Parses yyyy-MM-dd text into a Date in the default time zone, giving null when the text cannot be
 * parsed.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the web service writes them (yyyy-MM-dd).
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static Date toDate(String date) {
        try {
            // The format is lenient by default, so 2020-13-01 rolls over to January 2021.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
