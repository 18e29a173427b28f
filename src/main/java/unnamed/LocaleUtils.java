/*
 * Reads codes from a locale. The ISO3 getters throw MissingResourceException when no three-letter
 * code exists.
 */
package unnamed;

import java.util.Locale;

/** Codes of a locale. */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** The three-letter language code, e.g. "kor". */
    public static String getLanguageCode(Locale locale) {
        return locale.getISO3Language();
    }

    public static String getIso3Language(Locale locale) {
        return locale.getISO3Language();
    }

    /**
     * Empty when the locale has no country.
     */
    public static String getCountryCode(Locale locale) {
        return locale.getCountry();
    }

    /**
     * Compares the default locale's two-letter language code with "de".
     */
    public static boolean isGermanLocale() {
        return "de".equals(Locale.getDefault().getLanguage());
    }
}
