/*
 * Gives a locale's language code exactly as Locale.getLanguage returns it.
 */
package unnamed;

import java.util.Locale;

public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static String getLanguage(Locale locale) {
        return locale.getLanguage();
    }
}
