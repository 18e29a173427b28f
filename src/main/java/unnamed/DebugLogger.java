package unnamed;

import android.content.Context;

/** Adds the screen's context to the app's crash and debug reports. */
public class DebugLogger {

    private Context context;

    void bind(Context context) {
        this.context = context;
    }

    /** A line of the debug report. */
    public void log(String message) {
        Log2.d("DebugLogger", message);
    }
}
