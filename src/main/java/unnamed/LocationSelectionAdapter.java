/*
 * Fills each row of a pick list of destinations from its item: the display name as title, and a
 * subtitle that the mapping helper builds from the item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.autocompletion.model.DestinationItem;

import java.util.List;

/** The places to choose from when a search found several: the name and, below it, kind and country. */
public class LocationSelectionAdapter<T extends DestinationItem> extends ArrayAdapter<T> {

    private final DestinationMappingHelper mappingHelper;

    public LocationSelectionAdapter(Context context, List<T> items, DestinationMappingHelper mappingHelper) {
        super(context, R.layout.row_location_selection, items);
        this.mappingHelper = mappingHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates the row layout only
        // otherwise; both text views are set on every call, so no text from an earlier item stays
        // behind.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.row_location_selection, parent, false);
        T item = getItem(position);
        ((TextView) row.findViewById(R.id.location_title)).setText(item.getDisplayName());
        ((TextView) row.findViewById(R.id.location_subtitle)).setText(mappingHelper.getSubtitle(item));
        return row;
    }
}
