package unnamed;

/** On in UI tests: views then describe their content for the test (content descriptions). */
public final class TestMode {

    public static boolean enabled;

    private TestMode() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
