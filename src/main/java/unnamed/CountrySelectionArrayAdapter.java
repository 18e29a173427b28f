package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The countries of a spinner by name; the model keeps each by its ISO code of three letters. */
public class CountrySelectionArrayAdapter extends ArrayAdapter<String> {

    private final List<String> codes;

    private CountrySelectionArrayAdapter(Context context, List<String> names, List<String> codes) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.codes = codes;
    }

    public static CountrySelectionArrayAdapter create(Context context, CountrySelectionHelper countrySelectionHelper) {
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        names.add(context.getString(com.garnolor.android.R.string.edit_profile_choose_country));
        codes.add(null);
        for (String iso : Locale.getISOCountries()) {
            String code = new Locale("", iso).getISO3Country();
            codes.add(code);
            names.add(countrySelectionHelper.getCountryName(code));
        }
        return new CountrySelectionArrayAdapter(context, names, codes);
    }

    /** The position of a country given by its ISO code of three letters; 0 (none) when unknown. */
    public int getPositionForCountry(String countryCode) {
        return Math.max(codes.indexOf(countryCode), 0);
    }

    public String getCountryCode(String countryName) {
        int position = getPosition(countryName);
        return position >= 0 ? codes.get(position) : null;
    }
}
