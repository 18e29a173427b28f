package unnamed;

import android.widget.Adapter;

import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;

/**
 * Finds entries in adapters.
 */
public final class AdapterUtils {
    private AdapterUtils() {
    }

    /** The position of the first option marked as default, or -1. */
    public static int getSelectedPosition(Adapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CorporateBookingAttributes.OptionValue && ((CorporateBookingAttributes.OptionValue) item).isDefault()) {
                return i;
            }
        }
        return -1;
    }
}
