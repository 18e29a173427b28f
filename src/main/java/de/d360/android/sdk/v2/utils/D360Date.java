package de.d360.android.sdk.v2.utils;

import java.util.Date;

/** Dates as the SDK stores them: timestamps in seconds. */
public class D360Date {

    public static long getTimestampFromDate(Date date) {
        return date.getTime() / 1000;
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /** Current time with nanosecond part, unique enough to name files. */
    public static String getCurrentDateString() {
        return System.currentTimeMillis() + "." + System.nanoTime();
    }
}
