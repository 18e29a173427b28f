package unnamed;

import java.util.Locale;

/** The three-letter code of a country given with its two-letter code; other values stay as they are. */
public class CountryIdMapper {

    public String map(String country) {
        if (country == null || country.length() != 2) {
            return country;
        }
        try {
            return new Locale("", country).getISO3Country();
        } catch (java.util.MissingResourceException e) {
            return country;
        }
    }
}
