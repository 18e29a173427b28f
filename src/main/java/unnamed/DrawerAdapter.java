/*
 * Binds a list of DrawerItem to side menu rows. getView inflates or reuses a row, then sets its
 * title, colour, icon, subtitle, badge and background from the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolor.android.R;

import java.util.List;

/** The side menu's entries: title, subtitle, icon and badge of each. */
public class DrawerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter works on this list directly; setItems swaps it for a new list.
     */
    private List<DrawerItem> items;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<DrawerItem> items) {
        this.items = items;
        // Without this call the ListView would go on drawing rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DrawerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's values, so every field below is set
        // again, including visibility.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        DrawerItem item = getItem(position);
        TextView title = view.findViewById(R.id.drawer_item_title);
        title.setText(item.getTitle());
        title.setTextColor(context.getResources().getColor(item.getTextColor()));
        // The icon goes on the start side of the title, which is the right side in right-to-left
        // layouts.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        setText(view.findViewById(R.id.drawer_item_subtitle), item.getSubtitle());
        setText(view.findViewById(R.id.drawer_item_badge), item.getBadge());
        view.setBackgroundResource(item.getBackground());
        return view;
    }

    /**
     * A null or empty subtitle or badge hides its view with GONE, so it takes no space in the row.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
