package unnamed;

/** Tells a missing value. */
public final class NullCheck {

    private NullCheck() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }
}
