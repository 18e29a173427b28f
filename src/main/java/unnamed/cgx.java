package unnamed;

/** Unboxing with a default for null. */
public final class cgx {

    private cgx() {
    }

    public static boolean a(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }
}
