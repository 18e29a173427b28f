/*
 * Offers a fixed set of two drawable names as image views for a picker, dimming every icon but the
 * selected one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The icons a search shortcut can have, by drawable name, with the one the user marked. */
public class ShortcutIconAdapter extends BaseAdapter {

    private static final String[] ICONS = {"app_icon", "default_hotel_shortcut_icon"};

    private final Context context;
    /**
     * Position in ICONS of the marked icon; it starts at 0, so the first icon is marked until
     * something sets it.
     */
    public int selectedPosition;

    public ShortcutIconAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the position; the alpha changes once getView runs again for the shown rows,
     * since nothing here notifies the adapter.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Positions outside 0 to ICONS.length - 1 throw ArrayIndexOutOfBoundsException.
     */
    public String getIconName(int position) {
        return ICONS[position];
    }

    public String getResourceName(int position) {
        return getIconName(position);
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return ICONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Looks the drawable up by its name at run time, so each ICONS entry must name a drawable
        // in the app's own package.
        view.setImageResource(context.getResources().getIdentifier(ICONS[position], "drawable", context.getPackageName()));
        view.setAlpha(position == selectedPosition ? 1f : 0.4f);
        return view;
    }
}
