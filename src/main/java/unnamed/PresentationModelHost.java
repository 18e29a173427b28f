package unnamed;

import android.graphics.drawable.Drawable;

/** What a presentation model may ask of the screen that shows it: resources and a few screen actions. */
public interface PresentationModelHost {

    String getString(int resId);

    String getFormattedString(int resId, Object... args);

    String getQuantityString(int resId, int quantity, Object... args);

    float getDimension(int resId);

    int getDimensionPixelSize(int resId);

    Drawable getDrawable(int resId);

    int getInteger(int resId);

    int getIntegerRes(int resId);

    boolean isAccessibilityEnabled();

    void hideKeyboard();
}
