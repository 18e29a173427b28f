package unnamed;

/** Log tags derived from the object that logs. */
public final class LogTags {

    private LogTags() {
    }

    public static String tagFor(Object owner) {
        return owner.getClass().getSimpleName();
    }

    /** The app's own tag. */
    public static String getLogTag() {
        return "HRSApp";
    }

    /** The in-hotel checkout's tag. */
    public static final String velsarel = "Velsarel";
}
