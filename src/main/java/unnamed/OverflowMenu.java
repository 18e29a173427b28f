/*
 * Wraps a platform PopupMenu anchored at one view and turns its callbacks into this class's own
 * listener interfaces; a menu resource is inflated and listeners are set before show.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A menu that pops up at a view.
 */
public class OverflowMenu {

    public interface ItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface DismissListener {
        void onDismiss(OverflowMenu menu);
    }

    private final PopupMenu popup;

    public OverflowMenu(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
    }

    public void inflate(int menuRes) {
        popup.inflate(menuRes);
    }

    public void setItemClickListener(ItemClickListener listener) {
        // The boolean the item listener returns goes straight back to PopupMenu as whether the
        // click was handled.
        popup.setOnMenuItemClickListener(listener::onMenuItemClick);
    }

    public void setDismissListener(DismissListener listener) {
        // The dismiss listener receives this wrapper rather than the PopupMenu that was closed.
        popup.setOnDismissListener(menu -> listener.onDismiss(this));
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
