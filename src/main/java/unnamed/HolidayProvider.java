package unnamed;

import com.garnolor.android.R;

/**
 * The side menu's QR code scanner entry, shown when the holidays feature is switched on for the app
 * (the holidays entry itself is the one the deals section brings).
 */
public class HolidayProvider {

    public boolean isVisible() {
        return FeatureFlags.isEnabled("holidays");
    }

    public DrawerItem createItem() {
        DrawerItem.Builder holidays = new DrawerItem.Builder();
        holidays.setTitle(R.string.Menu_QrCodeScanner);
        holidays.setTextColor(R.color.jolo_hrs_blue);
        holidays.setIcon(R.drawable.ic_camera);
        holidays.setBackground(R.drawable.activated_drawer_item_background_white);
        holidays.markInactive();
        return holidays.build();
    }

    /** The entry's action: opens a QR code scanner app, if one is installed. */
    public void launch(android.app.Activity activity) {
        ActivityNavigator.startActivitySafely(activity, new android.content.Intent("com.google.zxing.client.android.SCAN"));
    }
}
