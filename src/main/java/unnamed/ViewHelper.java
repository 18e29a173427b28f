/*
 * Static shortcuts that set a view's translation, position and scale, start a ViewCompat property
 * animation, test visibility, and give a text button its label and click listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/** Position, scale and animation of a view. */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * A null view counts as not visible, as does one that is INVISIBLE or GONE.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    /**
     * Absolute Y: the view sets its translationY to this value minus its layout top.
     */
    public static void setY(View view, float value) {
        view.setY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view);
    }

    /** A text button: its text and what a click does. */
    public static void bindButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
