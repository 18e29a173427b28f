package unnamed;

/** The kind of build the app runs as: test builds are the debuggable ones. */
public final class BuildEnvironment {

    private BuildEnvironment() {
    }

    public static boolean isTestEnvironment() {
        return DebugUtils.isDebuggable();
    }
}
