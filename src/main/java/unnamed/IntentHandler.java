package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/** The smart-hotel settings take over what the stay notification told: the notification goes. */
public class IntentHandler {

    private final Context context;

    public IntentHandler(Context context) {
        this.context = context;
    }

    public void handle(Intent intent) {
        if (intent != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel("checkout".hashCode());
        }
    }
}
