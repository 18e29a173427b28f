package unnamed;

import android.content.Context;

/** Whether the store knows a newer version of the app (the store's update check, see UpdateCheckObservable). */
public final class UpdateDetector {

    private UpdateDetector() {
    }

    public static Boolean detect(Context context) {
        return new UpdateCheckObservable().execute(null) != 0;
    }
}
