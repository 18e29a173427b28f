/*
 * Reads the number from the string resources through the given context, so the value follows that
 * context's resource configuration.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.R;

/**
 * The service team's telephone number.
 */
public class HotlineProvider {

    private final Context context;

    public HotlineProvider(Context context) {
        this.context = context;
    }

    public String getHotlineNumber() {
        return context.getString(R.string.hotline_phone_number);
    }
}
