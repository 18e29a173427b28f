package unnamed;

import com.garnolor.android.R;

/**
 * The side menu's own holidays entry, shown when the holidays feature is switched on for the app
 * (besides the one the deals section brings).
 */
public class HolidayProvider {

    public boolean isVisible() {
        return FeatureFlags.isEnabled("holidays");
    }

    public DrawerItem createItem() {
        DrawerItem.Builder holidays = new DrawerItem.Builder();
        holidays.setTitle(R.string.Menu_HRS_Holidays);
        holidays.setTextColor(R.color.jolo_hrs_blue);
        holidays.setIcon(R.drawable.ic_hrs_holidays);
        holidays.setBackground(R.drawable.activated_drawer_item_background_white);
        holidays.markInactive();
        return holidays.build();
    }

    /** The entry's action: opens a QR code scanner app, if one is installed. */
    public void launch(android.app.Activity activity) {
        ActivityNavigator.startActivitySafely(activity, new android.content.Intent("com.google.zxing.client.android.SCAN"));
    }
}
