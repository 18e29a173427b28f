/*
 * Adapts the connection's search results to an auto-complete list. Filtering calls connection.find
 * for the typed text on the filter's worker thread. Publishing swaps in the new list on the main
 * thread and redraws. Rows use a one-line drop-down layout or a two-line layout with a subtitle
 * from the destination mapping helper.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garnolor.android.common.autocompletion.model.AutoCompletionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The matchmaker's suggestions for the text given to its filter: a row per place or hotel with its
 * name and, in lists (not drop-downs), what the destination helper says of it.
 */
public class LocationAutoCompletionAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private final DestinationMappingHelper destinationMappingHelper;
    private final HotelNameAutoCompletionConnection connection;
    /**
     * Fixed for the adapter's life, so every recycled row was inflated from the same layout as new
     * ones.
     */
    private final boolean dropDown;
    /**
     * Replaced only in publishResults. It is never null, so getCount is safe before the first
     * filtering.
     */
    private List<AutoCompletionResult> items = new ArrayList<>();

    public LocationAutoCompletionAdapter(Context context, DestinationMappingHelper destinationMappingHelper,
                                         HotelNameAutoCompletionConnection connection, boolean dropDown) {
        inflater = LayoutInflater.from(context);
        this.destinationMappingHelper = destinationMappingHelper;
        this.connection = connection;
        this.dropDown = dropDown;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AutoCompletionResult getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across result changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(
                dropDown ? android.R.layout.simple_dropdown_item_1line : android.R.layout.simple_list_item_2, parent, false);
        AutoCompletionResult item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getDisplayName());
        // Only the two-line list layout has text2. In a drop-down, findViewById would return null.
        if (!dropDown) {
            ((TextView) row.findViewById(android.R.id.text2)).setText(destinationMappingHelper.getSubtitle(item));
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves values null and count 0, and publishResults then shows
                // an empty list.
                if (constraint != null) {
                    List<AutoCompletionResult> found = connection.find(constraint.toString());
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is replaced rather than merged. A search that finds nothing shows
                // an empty list.
                items = results.values != null ? (List<AutoCompletionResult>) results.values : new ArrayList<>();
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This is the text the auto-complete field receives when the user picks a row.
                return ((AutoCompletionResult) resultValue).getDisplayName();
            }
        };
    }
}
