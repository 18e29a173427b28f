/*
 * Static lookups of strings, texts, spannables and drawables by resource id, where id 0
 * short-circuits to null. The id 0 never reaches the Context or Resources, which throw a not-found
 * exception for an unknown id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

/** Resources by id, where id 0 means none and gives null. */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(Context context, int id) {
        return id == 0 ? null : context.getString(id);
    }

    public static CharSequence getText(Context context, int id) {
        return id == 0 ? null : context.getText(id);
    }

    public static Spannable getSpannable(Context context, int id) {
        // A new SpannableString wraps the resource text so spans can be added to the result.
        return id == 0 ? null : new SpannableString(context.getText(id));
    }

    public static Drawable getDrawable(Context context, int id) {
        // ContextCompat resolves the drawable with the context's theme on all API levels.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
