package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that starts one screen, with that screen's extras.
 */
public abstract class ActivityIntentBuilder {

    public abstract Intent createIntent(Context context);

    public Intent build(Context context) {
        return createIntent(context);
    }
}
