/*
 * Answers a presentation model's requests for text, dimensions, drawables, integers, accessibility
 * state and keyboard hiding by passing each to the wrapped activity and its resources. Resources
 * resolve against the activity's current configuration.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

/** The presentation model host of an activity. */
public class ActivityPresentationModelHost implements PresentationModelHost {

    private final Activity activity;

    public ActivityPresentationModelHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getString(int resId) {
        return activity.getString(resId);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        // The args fill the string's format placeholders, formatted for the current locale.
        return activity.getString(resId, args);
    }

    @Override
    public String getQuantityString(int resId, int quantity, Object... args) {
        // The quantity picks the plural form, such as "one" for 1 in English, while the args fill
        // its placeholders.
        return activity.getResources().getQuantityString(resId, quantity, args);
    }

    @Override
    public float getDimension(int resId) {
        // Raw pixels as a float, unrounded.
        return activity.getResources().getDimension(resId);
    }

    @Override
    public int getDimensionPixelSize(int resId) {
        // Rounded to whole pixels; a nonzero dimension is at least one pixel.
        return activity.getResources().getDimensionPixelSize(resId);
    }

    @Override
    public Drawable getDrawable(int resId) {
        // Passing the theme lets theme attributes inside the drawable resolve.
        return activity.getResources().getDrawable(resId, activity.getTheme());
    }

    @Override
    public int getInteger(int resId) {
        return activity.getResources().getInteger(resId);
    }

    @Override
    public int getIntegerRes(int resId) {
        // Same result as `getInteger`.
        return getInteger(resId);
    }

    @Override
    public boolean isAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    @Override
    public void hideKeyboard() {
        // Hides nothing when no view has focus, since the window token comes from the focused
        // view.
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
