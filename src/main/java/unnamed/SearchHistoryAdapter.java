/*
 * Shows destinations in the platform's two-line list item. super.getView supplies a new or
 * recycled row, then the first line gets the display name and the second gets the subtitle from
 * the mapping helper.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnolor.android.common.autocompletion.model.DestinationItem;

import java.util.List;

/** The places searched last, a row each with the name and what the destination helper says of it. */
public class SearchHistoryAdapter<T extends DestinationItem> extends ArrayAdapter<T> {

    private final DestinationMappingHelper destinationMappingHelper;

    public SearchHistoryAdapter(Context context, List<T> entries, DestinationMappingHelper destinationMappingHelper) {
        // Passing text1 makes ArrayAdapter bind toString() there first. getView then overwrites it
        // with the display name.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, entries);
        this.destinationMappingHelper = destinationMappingHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row may be a reused convertView. Both lines are set on each call, so no stale text
        // from another item remains.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getDisplayName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(destinationMappingHelper.getSubtitle(getItem(position)));
        return row;
    }
}
