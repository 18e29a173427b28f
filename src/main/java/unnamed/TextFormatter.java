package unnamed;

import android.content.Context;
import android.text.Html;

/**
 * A text resource that holds simple HTML markup, as styled text; 0 gives an empty text.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(Context context, int resId) {
        return resId == 0 ? "" : Html.fromHtml(context.getString(resId), Html.FROM_HTML_MODE_LEGACY);
    }
}
