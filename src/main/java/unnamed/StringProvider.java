package unnamed;

import android.content.Context;

/**
 * Hands presentation models the app's texts, so they need no context of their own.
 */
public class StringProvider {

    private final Context context;

    public StringProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String format(int resId, Object[] args) {
        return context.getString(resId, args);
    }

    public String formatString(int resId, Object... args) {
        return format(resId, args);
    }
}
