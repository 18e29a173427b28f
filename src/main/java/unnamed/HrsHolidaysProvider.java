package unnamed;

import java.util.Locale;

/**
 * The holiday offers, sold in Germany only.
 */
public class HrsHolidaysProvider {

    public boolean isHolidaysEnabled() {
        return Locale.GERMANY.getCountry().equals(Locale.getDefault().getCountry());
    }
}
