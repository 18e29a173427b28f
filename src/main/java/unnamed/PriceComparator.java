package unnamed;

/**
 * Which of two prices the offer choice prefers: the first one unless the second is lower; a price
 * that is missing loses.
 */
public final class PriceComparator {

    private PriceComparator() {
    }

    public static boolean isPreferred(Double first, Double second) {
        if (first == null || second == null) {
            return first != null;
        }
        return first <= second;
    }
}
