package unnamed;

import java.util.Locale;

/**
 * Names countries given by their ISO code (two or three letters).
 */
public class CountrySelectionHelper {

    public String getCountryName(String countryCode) {
        if (countryCode == null) {
            return null;
        }
        for (String iso : Locale.getISOCountries()) {
            Locale locale = new Locale("", iso);
            if (iso.equalsIgnoreCase(countryCode) || locale.getISO3Country().equalsIgnoreCase(countryCode)) {
                return locale.getDisplayCountry();
            }
        }
        return countryCode;
    }
}
