/*
 * Checks whether the device's default locale belongs to a given country by comparing its region
 * code with a fixed two-letter code for each country.
 */
package unnamed;

import java.util.Locale;

/** The country of the device's locale. */
public class CountryProvider {

    /**
     * Reads the default locale on every call, so a locale change applies without a new instance; a
     * locale without a region gives an empty code and every check returns false.
     */
    private static boolean is(String country) {
        return country.equals(Locale.getDefault().getCountry());
    }

    public boolean isGermany() {
        return is("DE");
    }

    public boolean isChina() {
        return is("CN");
    }

    public boolean isNetherlands() {
        return is("NL");
    }

    public boolean isUnitedKingdom() {
        return is("GB");
    }

    public boolean isFinland() {
        return is("FI");
    }

    public boolean isFrance() {
        return is("FR");
    }

    public boolean isItaly() {
        return is("IT");
    }

    public boolean isJapan() {
        return is("JP");
    }

    public boolean isKorea() {
        return is("KR");
    }

    public boolean isPoland() {
        return is("PL");
    }

    public boolean isPortugal() {
        return is("PT");
    }

    public boolean isRussia() {
        return is("RU");
    }

    public boolean isSpain() {
        return is("ES");
    }

    public boolean isSweden() {
        return is("SE");
    }

    public boolean isTurkey() {
        return is("TR");
    }
}
