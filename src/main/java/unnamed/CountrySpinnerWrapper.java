package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A spinner of the countries by name, read and set by their ISO 3166 alpha-3 code. */
public class CountrySpinnerWrapper {

    /** Makes the wrapper of a spinner, its items shown with the given layout. */
    public static class Factory {

        /** The list starts with an empty item (no country) when withEmptyItem. */
        public CountrySpinnerWrapper create(Spinner spinner, int itemLayout, boolean withEmptyItem) {
            return new CountrySpinnerWrapper(spinner, itemLayout, withEmptyItem);
        }

        /** The given country is selected. */
        public CountrySpinnerWrapper create(Spinner spinner, int itemLayout, String selectedCountry) {
            CountrySpinnerWrapper wrapper = new CountrySpinnerWrapper(spinner, itemLayout, false);
            wrapper.selectCountry(selectedCountry);
            return wrapper;
        }
    }

    private final Spinner spinner;
    private final List<String> codes = new ArrayList<>();

    public CountrySpinnerWrapper(Spinner spinner, int itemLayout, boolean withEmptyItem) {
        this.spinner = spinner;
        List<String> names = new ArrayList<>();
        if (withEmptyItem) {
            codes.add(null);
            names.add("");
        }
        List<Locale> countries = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) {
            countries.add(new Locale("", iso));
        }
        countries.sort((first, second) -> first.getDisplayCountry().compareTo(second.getDisplayCountry()));
        for (Locale country : countries) {
            codes.add(country.getISO3Country().toUpperCase(Locale.US));
            names.add(country.getDisplayCountry());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), itemLayout, names);
        adapter.setDropDownViewResource(itemLayout);
        spinner.setAdapter(adapter);
    }

    /** The position of the country; the first item's for an unknown one. */
    public int getPosition(String code) {
        int position = code != null ? codes.indexOf(code.toUpperCase(Locale.US)) : codes.indexOf(null);
        return Math.max(position, 0);
    }

    public String getSelectedCode() {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < codes.size() ? codes.get(position) : null;
    }

    public String getSelectedCountry() {
        return getSelectedCode();
    }

    /** An unchanged selection is left alone, so the spinner reports no selection. */
    public void selectCountry(String code) {
        if (spinner.getSelectedItemPosition() != getPosition(code)) {
            spinner.setSelection(getPosition(code));
        }
    }
}
