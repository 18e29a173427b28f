/*
 * Static null-tolerant tests: a null collection or text counts as empty, and a null value takes a
 * fallback.
 */
package unnamed;

import java.util.Collection;

/**
 * Tests and defaults for values that may be missing.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Returns null only when both arguments are null.
     */
    public static <T> T orDefault(T value, T fallback) {
        return value != null ? value : fallback;
    }

    public static boolean isEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
