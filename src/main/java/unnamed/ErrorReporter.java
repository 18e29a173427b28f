package unnamed;

/**
 * Keeps the errors of the user's session.
 */
public class ErrorReporter {

    /** A handled exception the app goes on after: written to the log. */
    public static void report(Throwable error) {
        android.util.Log.w("ErrorReporter", error);
    }

    /** A failure the app goes on after: written to the log. */
    public void report(String title, String description) {
        android.util.Log.w("ErrorReporter", title + ": " + description);
    }

    /** A warning of a part of the app (Subsystem): written to the log. */
    public void reportWarning(String title, String description, com.garnolor.android.common.tracking.gtm.customwarning.Subsystem subsystem) {
        report(subsystem + " " + title, description);
    }

    /** A failure about one object (a hotel key...) of the parts of the app involved. */
    public void reportFailure(String title, String description, String subject,
                              com.garnolor.android.common.tracking.gtm.customwarning.Subsystem... subsystems) {
        report(java.util.Arrays.toString(subsystems) + " " + title, description + " (" + subject + ")");
    }

    /** A warning with its error code. */
    public void trackWarning(String title, String description, String code,
                             com.garnolor.android.common.tracking.gtm.customwarning.Subsystem subsystem) {
        report(subsystem + " " + title, description + " (" + code + ")");
    }

    public void report(String title, String description, com.garnolor.android.common.tracking.gtm.customwarning.Subsystem subsystem) {
        report(subsystem + " " + title, description);
    }
}
