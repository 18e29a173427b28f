package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/** Points the user once at a screen's options menu: its item shows its tooltip the first time. */
public class OptionsMenuHelper {

    public static final String PREF_HINT_SHOWN = "options_menu_hint_shown";

    public void showOptionsMenuHint(Activity activity, View menuItemView) {
        SharedPreferences prefs = activity.getSharedPreferences("options_menu_hint", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(PREF_HINT_SHOWN, false)) {
            prefs.edit().putBoolean(PREF_HINT_SHOWN, true).apply();
            menuItemView.performLongClick();
        }
    }
}
