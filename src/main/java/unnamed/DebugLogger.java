package unnamed;

import android.content.Context;

/** Adds the screen's context to the app's crash and debug reports. */
public class DebugLogger {

    private Context context;

    void bind(Context context) {
        this.context = context;
    }
}
