/*
 * Groups null-tolerant checks, fallbacks and equality tests, several of them aliases that delegate
 * to one implementation, with helpers that mask personal values, join values and adapt text for
 * HTML.
 */
package unnamed;

import java.util.Collection;
import java.util.Locale;

/** Null-safe string and value helpers shared by the app. */
public final class StringUtils {

    private static final String MASK = "***";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    public static boolean isEmpty(java.util.Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isNullOrEmpty(Collection<?> value) {
        return isEmpty(value);
    }

    public static boolean isEmptyCollection(Collection<?> value) {
        return isEmpty(value);
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static <T> T valueOrDefault(T value, T defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static boolean areEqual(Object a, Object b) {
        // Null equals only null; otherwise the first argument's equals decides, so the result
        // follows that class's equals.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isSameCurrency(String a, String b) {
        // Unlike equalsIgnoreCase, two nulls give false here, so a missing currency never matches.
        return a != null && a.equalsIgnoreCase(b);
    }

    /** Keeps the first character of a personal value and masks the rest. */
    public static String anonymize(String value) {
        // For "Anna" this gives "A***"; null and empty strings come back unchanged.
        return isEmpty(value) ? value : value.charAt(0) + MASK;
    }

    /** Replaces a personal value by a mask of fixed length. */
    public static String mask(String value) {
        // Any non-empty value, whatever its length, becomes "***", so the length of the value is
        // not shown; null and empty pass through.
        return isEmpty(value) ? value : MASK;
    }

    public static String maskValue(String value) {
        return mask(value);
    }

    /** Removes a personal value. */
    public static String clear(String value) {
        // Returns null for every input.
        return null;
    }

    public static String join(Collection<?> values) {
        StringBuilder builder = new StringBuilder();
        // Null or empty input gives an empty string; for [1, 2, 3] the result is "1,2,3" with no
        // spaces, and null elements appear as "null".
        if (values != null) {
            for (Object value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /** Line breaks of a plain text as HTML breaks. */
    public static String prepareHtml(String text) {
        // Replacing "\r\n" first turns it into one <br> instead of leaving a "\r" before the
        // break.
        return text == null ? null : text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** Whether coordinates in this system must be converted before a Baidu map shows them. */
    public static boolean needsConversion(Object coordinateSystem) {
        // Locale.ROOT keeps the upper-casing independent of the device language, so "wgs84"
        // matches in every locale.
        return coordinateSystem != null && "WGS84".equals(coordinateSystem.toString().toUpperCase(Locale.ROOT));
    }
}
