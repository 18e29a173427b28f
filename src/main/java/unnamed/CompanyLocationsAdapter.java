/*
 * Fills Android's two-line list rows with the company's location nodes. The base adapter builds or
 * reuses each row and sets its first line. That line is then overwritten with the node name, and
 * the second line gets the country name that CountrySelectionHelper gives for the node's ISO3
 * code.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnolor.android.common.corporate.dao.CorporateLocations;

import java.util.List;

/** The rows of the company's locations: each location's name over its country. */
public class CompanyLocationsAdapter extends ArrayAdapter<CorporateLocations> {

    private final CountrySelectionHelper countrySelectionHelper;

    public CompanyLocationsAdapter(Context context, List<CorporateLocations> locations, CountrySelectionHelper countrySelectionHelper) {
        // Naming text1 lets the base adapter fill a row of this two-line layout; the override
        // below overwrites that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, locations);
        this.countrySelectionHelper = countrySelectionHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so both lines must be set on every call.
        View row = super.getView(position, convertView, parent);
        CorporateLocations location = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(location.getCompanyLocationNodeName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(countrySelectionHelper.getCountryName(location.getIso3Country()));
        return row;
    }
}
