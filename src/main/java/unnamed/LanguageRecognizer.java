package unnamed;

import java.util.Locale;

/**
 * Tells the language the app is shown in.
 */
public class LanguageRecognizer {

    public boolean isGerman() {
        return Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
