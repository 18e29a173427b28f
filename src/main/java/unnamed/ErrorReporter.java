package unnamed;

/**
 * Keeps the errors of the user's session.
 */
public class ErrorReporter {

    /** A failure the app goes on after: written to the log. */
    public void report(String title, String description) {
        android.util.Log.w("ErrorReporter", title + ": " + description);
    }
}
