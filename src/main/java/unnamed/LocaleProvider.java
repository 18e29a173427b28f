package unnamed;

import java.util.Locale;

/** The locale the app shows its texts in: the device's. */
public class LocaleProvider {

    public Locale getLocale() {
        return Locale.getDefault();
    }
}
