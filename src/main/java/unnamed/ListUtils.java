package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Null-safe checks of texts and lists. */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return StringUtils.isEmpty(list);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isEqual(Object a, Object b) {
        return StringUtils.areEqual(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return StringUtils.areEqual(a, b);
    }

    /** The first {@code count} items, or all when there are fewer. */
    public static <T> List<T> take(List<T> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** The name with its first letter in capitals ("parking" gives "Parking"). */
    public static String formatName(String name) {
        return isEmpty(name) ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
