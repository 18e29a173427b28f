package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;

/** Formats the hotel's service times ("HH:mm" or "HH:mm:ss") in the user's time format. */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /** The time as the device shows hours; a text that is no time comes back as it is. */
    public static String formatSimpleHourDate(String time, Context context) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String[] parts = time.split(":");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
            return DateFormat.getTimeFormat(context).format(calendar.getTime());
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** "from – to", and a second range after a comma when the hotel has one. */
    public static String formatTimesText(String prefix, String suffix, Context context, String firstFrom, String firstTo, String secondFrom, String secondTo) {
        StringBuilder text = new StringBuilder(prefix);
        appendRange(text, context, firstFrom, firstTo);
        if (!TextUtils.isEmpty(secondFrom) || !TextUtils.isEmpty(secondTo)) {
            if (text.length() > prefix.length()) {
                text.append(", ");
            }
            appendRange(text, context, secondFrom, secondTo);
        }
        return text.append(suffix).toString();
    }

    private static void appendRange(StringBuilder text, Context context, String from, String to) {
        text.append(formatSimpleHourDate(from, context));
        if (!TextUtils.isEmpty(to)) {
            text.append(" – ").append(formatSimpleHourDate(to, context));
        }
    }
}
