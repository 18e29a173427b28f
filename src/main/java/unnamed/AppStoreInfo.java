package unnamed;

import android.content.Context;

/**
 * The app's store entries: its own package and the consumer (B2C) variant the movement dialog
 * sends business users to.
 */
public class AppStoreInfo {

    private final Context context;

    public AppStoreInfo(Context context) {
        this.context = context;
    }

    public String getPackageName(boolean b2c) {
        return b2c ? "com.garnolor.b2c.android" : context.getPackageName();
    }
}
