/*
 * Shows sort options in a spinner by replacing the text ArrayAdapter sets, the option's toString,
 * with the option's string resource, both for the closed spinner and for its drop-down rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The orders of the ratings list in a spinner, shown by their labels. */
public class SortingSpinnerAdapter extends ArrayAdapter<SortingOption> {

    public SortingSpinnerAdapter(Context context, int layoutRes, List<SortingOption> options) {
        super(context, layoutRes, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withLabel(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withLabel(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast needs layoutRes to have a TextView as its root, because the view comes from
     * ArrayAdapter's inflation of that layout.
     */
    private View withLabel(View view, int position) {
        ((TextView) view).setText(getItem(position).getLabelRes());
        return view;
    }
}
