package unnamed;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Whether the date given lies less than the number of days given before now. */
    public static boolean isWithinDays(int days, java.util.Calendar date) {
        java.util.Calendar limit = java.util.Calendar.getInstance();
        limit.add(java.util.Calendar.DAY_OF_MONTH, -days);
        return date.after(limit);
    }
}
