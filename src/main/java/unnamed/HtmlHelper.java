package unnamed;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML markup of texts into styled text for views.
 */
public final class HtmlHelper {

    private HtmlHelper() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
