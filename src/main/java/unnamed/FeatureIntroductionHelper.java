/*
 * Shows a one-time hint next to a view. showOnce checks a per-feature flag in the
 * feature_introductions preferences. If the hint was never shown, it records the flag and calls
 * show, which opens a popup with the text below the target view. The filter and shortcut hints
 * keep separate flags.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Introduces a feature: a note in the given colours at the view that offers it.
 */
public class FeatureIntroductionHelper {

    public static PopupWindow show(Activity activity, View target, int primaryTextColor, int secondaryTextColor,
                                   int backgroundColor, CharSequence text) {
        TextView note = new TextView(activity);
        // A null text falls back to the activity's title.
        note.setText(text != null ? text : activity.getTitle());
        note.setTextColor(primaryTextColor);
        note.setHintTextColor(secondaryTextColor);
        note.setBackgroundColor(backgroundColor);
        // The popup is focusable, so it takes input until dismissed; its size is then set to wrap
        // the note.
        PopupWindow popup = new PopupWindow(note, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED, true);
        popup.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the target view, and returned so the caller can dismiss it.
        popup.showAsDropDown(target);
        return popup;
    }

    /** The result list's filter button, introduced once. */
    public void showIntroduction(Activity activity, View target) {
        showOnce(activity, target, "filter", activity.getString(com.garnolor.android.R.string.Introduction_Filter_Text));
    }

    /** The same introduction where the new filter button is off. */
    public void showIntroductionLegacy(Activity activity, View target) {
        // Shares the filter flag, so once either hint has been shown, neither shows again.
        showIntroduction(activity, target);
    }

    /** The result list's home-screen shortcut button, introduced once. */
    public void showShortcutIntroduction(Activity activity, View target) {
        showOnce(activity, target, "shortcut", activity.getString(com.garnolor.android.R.string.Introduction_Shortcut_Text));
    }

    private static void showOnce(Activity activity, View target, String feature, CharSequence text) {
        android.content.SharedPreferences shown = activity.getSharedPreferences("feature_introductions", Activity.MODE_PRIVATE);
        // A null target shows nothing and leaves the flag unset, so the hint can still appear on a
        // later call.
        if (target != null && !shown.getBoolean(feature, false)) {
            // The flag is written before the popup opens, so the hint counts as shown even if the
            // popup is closed at once.
            shown.edit().putBoolean(feature, true).apply();
            show(activity, target, android.graphics.Color.WHITE, android.graphics.Color.LTGRAY, android.graphics.Color.DKGRAY, text);
        }
    }
}
