/*
 * Sets per-row offsets: every row gets side on the left and right; the first row gets top above it
 * and the others between; the last row gets lastBottom below it and the others bottom.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space around each row of a list: above, below, on both sides, and more below the last row. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int bottom;
    private final int side;
    private final int between;
    private final int lastBottom;

    public SpacingItemDecoration(int top, int bottom, int side, int between, int lastBottom) {
        this.top = top;
        this.bottom = bottom;
        this.side = side;
        this.between = between;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 is last and position 0 is first; a single row is both, so it
        // gets top above and lastBottom below.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(side, position == 0 ? top : between, side, last ? lastBottom : bottom);
    }
}
