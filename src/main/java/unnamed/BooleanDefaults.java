package unnamed;

/** Unboxing with a default for null. */
public final class BooleanDefaults {

    private BooleanDefaults() {
    }

    public static boolean valueOrDefault(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }
}
