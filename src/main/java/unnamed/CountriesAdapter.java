package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The countries to choose from, by name in the device's language, told by their two-letter codes. */
public class CountriesAdapter extends ArrayAdapter<String> {

    private final List<String> codes;

    private CountriesAdapter(Context context, List<String> names, List<String> codes) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.codes = codes;
    }

    public static CountriesAdapter create(Context context, CountrySelectionHelper helper) {
        List<String> codes = new ArrayList<>(java.util.Arrays.asList(Locale.getISOCountries()));
        Collections.sort(codes, (a, b) -> helper.getCountryName(a).compareTo(helper.getCountryName(b)));
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(helper.getCountryName(code));
        }
        return new CountriesAdapter(context, names, codes);
    }

    /** The position of the country, or 0 when it is not known. */
    public int getCountryPosition(String countryCode) {
        for (int i = 0; countryCode != null && i < codes.size(); i++) {
            if (codes.get(i).equalsIgnoreCase(countryCode) || new Locale("", codes.get(i)).getISO3Country().equalsIgnoreCase(countryCode)) {
                return i;
            }
        }
        return 0;
    }

    /** The code of the country shown under this name, or null. */
    public String findCountryCode(String countryName) {
        int position = getPosition(countryName);
        return position < 0 ? null : codes.get(position);
    }
}
