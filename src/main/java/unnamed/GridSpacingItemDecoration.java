package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap right of and below each tile; the last tile keeps room for the navigation bar. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int bottomInset;

    public GridSpacingItemDecoration(int spacing, int bottomInset) {
        this.spacing = spacing;
        this.bottomInset = bottomInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, spacing, last ? spacing + bottomInset : spacing);
    }
}
