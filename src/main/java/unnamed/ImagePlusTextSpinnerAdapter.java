/*
 * Binds each item's icon and localized name into one of two layouts. Each layout is described by
 * three ids. getView uses the set passed to the constructor. getDropDownView uses the set from
 * setDropDownViewResources, and falls back to the constructor's set until that method is called.
 * Both paths share bind, which reuses a recycled row when it fits and inflates a new one when it
 * does not.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** A spinner's items shown with an icon and a text, in a layout for the closed spinner and one for its list. */
public class ImagePlusTextSpinnerAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<? extends IconTextAdapter.CardItem> items;
    /**
     * The order is fixed and bind reads it by index: 0 is the layout, 1 is the image view id, 2 is
     * the text view id.
     */
    private final int[] viewIds;
    private int[] dropDownViewIds;

    public ImagePlusTextSpinnerAdapter(LayoutInflater inflater, int layout, int imageId, int textId,
                                       List<? extends IconTextAdapter.CardItem> items) {
        this.inflater = inflater;
        this.items = items;
        this.viewIds = new int[]{layout, imageId, textId};
    }

    public void setDropDownViewResources(int layout, int imageId, int textId) {
        dropDownViewIds = new int[]{layout, imageId, textId};
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IconTextAdapter.CardItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(viewIds, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(dropDownViewIds != null ? dropDownViewIds : viewIds, position, convertView, parent);
    }

    private View bind(int[] ids, int position, View view, ViewGroup parent) {
        // A recycled row without the wanted text view belongs to the other layout, so a fresh row
        // is inflated instead of finding a null view below.
        if (view == null || view.findViewById(ids[2]) == null) {
            // Nothing is attached to parent; the adapter view adds the row itself, and parent only
            // supplies the layout parameters.
            view = inflater.inflate(ids[0], parent, false);
        }
        IconTextAdapter.CardItem item = getItem(position);
        ((ImageView) view.findViewById(ids[1])).setImageResource(item.getImageResourceId());
        ((TextView) view.findViewById(ids[2])).setText(item.getLocalizedName());
        return view;
    }
}
