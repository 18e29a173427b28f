package unnamed;

/**
 * Compares values that may be null; null comes first.
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static <T extends Comparable<T>> int compareValues(T a, T b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
