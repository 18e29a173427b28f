/*
 * Lays out adapter items in rows from left to right, starting a new row when the next item would
 * pass the padded width, and scrolls those rows vertically. Item sizes and row breaks come from a
 * RowSizeCalculator fed by the adapter; when hasHeroView is set, position 0 takes row 0 alone and
 * every other row and position is shifted by one. firstVisibleRow and firstVisiblePosition
 * describe the top of the attached views, and fillRows reads them; both onLayoutChildren and
 * scrollVerticallyBy call fillRows to attach, place and recycle views. scrollToPosition only picks
 * a new top row and sets scrollRequested, which the next layout pass consumes.
 */
package com.garnolor.android.hoteldetail.media.greedolayout;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import unnamed.ItemSize;
import unnamed.Log2;
import unnamed.RowSizeCalculator;

public class GreedoLayoutManager extends RecyclerView.LayoutManager 
{
    /**
     * Log tag used when scrollToPosition rejects a position.
     */
    public static final String TAG;
    public final RowSizeCalculator rowCalculator;
    /**
     * Row index and adapter position of the child at index 0; fillRows recomputes the position
     * from the row on each pass.
     */
    public int firstVisibleRow;
    public int firstVisiblePosition;
    /**
     * Added to the first row's top in fillRows and zeroed after each full layout.
     */
    public int pendingOffset;
    /**
     * Set by scrollToPosition so that the next onLayoutChildren starts at offset 0 instead of at
     * the current top.
     */
    public boolean scrollRequested;
    /**
     * Measured size of position 0, taken in fillRows; it is null until that view has been
     * measured.
     */
    public ItemSize heroSize;
    public boolean hasHeroView;

    public GreedoLayoutManager(final RowSizeCalculator.SizeProvider adapter) 
    {
        this.pendingOffset = 0;
        this.rowCalculator = new RowSizeCalculator(adapter);
    }

    public final int getAvailableWidth() 
    {
        // Height minus top and bottom padding; scrolling and fill bounds use it as the vertical
        // space.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public final int getAvailableHeight() 
    {
        // Width minus left and right padding; used as the maximum row width and as the limit for
        // starting a new row.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getScrollPadding() 
    {
        // With clipToPadding off, rows under the padding are visible too, so the fill bound is
        // extended by the calculator's padding.
        if (!this.getClipToPadding()) {
            return this.rowCalculator.getPadding();
        }
        return 0;
    }

    public RowSizeCalculator getRowCalculator() 
    {
        return this.rowCalculator;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAdapterChanged(final RecyclerView.Adapter oldAdapter, final RecyclerView.Adapter newAdapter) {
        // Both the views and the cached row sizes belong to the old adapter, so both are dropped.
        removeAllViews();
        this.rowCalculator.reset();
    }

    /**
     * Sums getItemCountInRow from firstVisibleRow onward until the sum reaches getHeight() or the rows
     * run out. Returns true only if getHeight() was reached.
     */
    public final boolean canFillViewport() 
    {
        // r is advanced before the end check, so each pass tests whether another row follows the
        // one just added. For example, with rows of 300 px each and getHeight() 800, the sums are
        // 300, 600 and 900, and the result is true.
        int availableWidth = 0;
        int r = this.firstVisibleRow;
        boolean hasReachedEnd;
        do 
        {
            availableWidth += getItemCountInRow(r++);
            hasReachedEnd = (this.getRowCalculator().getFirstPositionForRow(r) >= this.getItemCount());
        }
        while (!hasReachedEnd && availableWidth < getHeight());
        return availableWidth >= getHeight();
    }

    public int scrollVerticallyBy(int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state) 
    {
        // dx is the vertical delta; a positive value moves content up to reveal later rows.
        if (this.getChildCount() == 0 || dx == 0) {
            return 0;
        }
        final View firstView = this.getChildAt(0);
        final View lastView = this.getChildAt(this.getChildCount() - 1);
        // When no branch below applies, one viewport height is the most this call can scroll.
        int availableFillSpace = this.getAvailableWidth();
        if (dx > 0) 
        {
            // When every remaining item is already attached, the limit is how far the last view's
            // bottom sits below the viewport; for example, a bottom of 1200 in a 1000 px space
            // allows 200.
            final boolean reachedEnd = this.firstVisiblePosition + this.getChildCount() >= this.getItemCount();
            if (reachedEnd) {
                availableFillSpace = Math.max(this.getDecoratedBottom(lastView) - this.getAvailableWidth(), 0);
            }
            else if (this.getDecoratedBottom(firstView) - dx <= 0) {
                ++this.firstVisibleRow;
                availableFillSpace = this.fillRows(Direction.DOWN, Math.abs(dx), 0, recycler, state);
            }
            else if (this.getDecoratedBottom(lastView) - dx < this.getAvailableWidth()) {
                availableFillSpace = this.fillRows(Direction.DOWN, Math.abs(dx), 0, recycler, state);
            }
        }
        else if (this.firstVisibleRow == 0 && this.getDecoratedTop(firstView) - dx >= 0) {
            availableFillSpace = -this.getDecoratedTop(firstView);
        }
        else if (this.getDecoratedTop(firstView) - dx >= 0) {
            --this.firstVisibleRow;
            availableFillSpace = this.fillRows(Direction.UP, Math.abs(dx), 0, recycler, state);
        }
        else if (this.getDecoratedTop(lastView) - dx > this.getAvailableWidth()) {
            availableFillSpace = this.fillRows(Direction.UP, Math.abs(dx), 0, recycler, state);
        }
        // dx keeps its sign and is cut to the available space; when a fill ran, that space is the
        // bottom edge of the last child.
        if (Math.abs(dx) > availableFillSpace) {
            dx = (int)Math.signum((float)dx) * availableFillSpace;
        }
        // Children move opposite to dx, and the value returned is the distance actually scrolled.
        this.offsetChildrenVertical(-dx);
        return dx;
    }

    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT in both directions.
        return new RecyclerView.LayoutParams(-2, -2);
    }

    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) 
    {
        if (this.getItemCount() == 0) {
            // With an empty adapter, all attached views are scrapped and nothing is laid out.
            this.detachAndScrapAttachedViews(recycler);
            return;
        }
        // The row width is set before reset, so the recalculated rows use the current width.
        this.rowCalculator.setMaxRowWidth(this.getAvailableHeight());
        this.rowCalculator.reset();
        int topWindow;
        if (this.getChildCount() == 0) 
        {
            // The first layout starts at the top of the data.
            this.firstVisiblePosition = 0;
            this.firstVisibleRow = 0;
            topWindow = 0;
        }
        else 
        {
            final View topView = this.getChildAt(0);
            // A relayout normally keeps the current top offset of the first child. After
            // scrollToPosition(position), layout instead starts at 0 with the requested row.
            if (!this.scrollRequested) {
                topWindow = this.getDecoratedTop(topView);
            }
            else {
                this.scrollRequested = false;
                topWindow = 0;
            }
        }
        // All views are scrapped, and fillRows then takes them back from the recycler.
        this.detachAndScrapAttachedViews(recycler);
        this.fillRows(Direction.NONE, 0, topWindow, recycler, state);
        this.pendingOffset = 0;
    }

    @SuppressLint({ "DefaultLocale" })
    public void scrollToPosition(final int position) 
    {
        // Positions past the end are logged and ignored.
        if (position >= this.getItemCount()) 
        {
            Log2.e(GreedoLayoutManager.TAG, String.format("Cannot scroll to %d, item count is %d", position, this.getItemCount()));
            return;
        }
        this.scrollRequested = true;
        int lastFirstVisibleRow;
        this.firstVisibleRow = (lastFirstVisibleRow = this.getRowForPosition(position));
        this.firstVisiblePosition = this.getPositionForRow(this.firstVisibleRow);
        // If starting at the target row cannot fill the viewport, steps back row by row until a
        // row can or row 0 is reached. It then settles on the last row checked.
        if (!this.canFillViewport()) 
        {
            // Example: with four rows of 300 px and getHeight() 800, row 3 alone cannot fill and
            // row 2 reaches only 600, while row 1 reaches 900, so the top becomes row 1.
            while (lastFirstVisibleRow > 0 && !this.canFillViewport()) 
            {
                this.firstVisibleRow = --lastFirstVisibleRow;
                this.firstVisiblePosition = this.getPositionForRow(this.firstVisibleRow);
            }
            this.firstVisibleRow = lastFirstVisibleRow;
            this.firstVisiblePosition = this.getPositionForRow(this.firstVisibleRow);
        }
        // The layout runs in onLayoutChildren, which sees scrollRequested and places the chosen
        // row at offset 0.
        this.requestLayout();
    }

    public final int getPositionForRow(final int row) 
    {
        // With a hero, row 0 holds only position 0, and a row r greater than 0 maps to 1 plus the
        // calculator's first position of row r - 1; for example, row 3 gives 1 + firstPosition(2).
        if (this.hasHeroView && row == 0) 
        {
            return 0;
        }
        int offset = 0;
        int newRow = row;
        if (this.hasHeroView && row > 0) 
        {
            offset = 1;
            newRow = row - 1;
        }
        return offset + this.rowCalculator.getFirstPositionForRow(newRow);
    }

    public final int getItemCountInRow(final int row) 
    {
        // Returns the calculator height of the row's first item; canFillViewport sums these values
        // as row heights.
        final int firstPositionInRow = this.getRowCalculator().getFirstPositionForRow(row);
        return this.getRowCalculator().getSizeForPosition(firstPositionInRow).getHeight();
    }

    public final int getRowForPosition(final int position) 
    {
        // Inverse of getPositionForRow, with the same shift of one when a hero is present.
        if (this.hasHeroView && position == 0) 
        {
            return 0;
        }
        int offset = 0;
        int newPosition = position;
        if (this.hasHeroView && position > 0) 
        {
            offset = 1;
            newPosition = position - 1;
        }
        return offset + this.rowCalculator.getRowForPosition(newPosition);
    }

    public void setRowHeight(final int rowHeight) 
    {
        this.rowCalculator.setRowHeight(rowHeight);
    }

    public final ItemSize getItemSize(final int position) 
    {
        // The hero size comes from measurement in fillRows instead of from the calculator.
        if (this.hasHeroView && position == 0) 
        {
            return this.heroSize;
        }
        int newPosition = position;
        if (this.hasHeroView && position > 0) 
        {
            newPosition = position - 1;
        }
        return this.rowCalculator.getSizeForPosition(newPosition);
    }

    @SuppressFBWarnings({ "SF_SWITCH_NO_DEFAULT" })
    public final int fillRows(final Direction direction, final int delta, final int defaultOffset, final RecyclerView.Recycler recycler, final RecyclerView.State state) 
    {
        // The new first position comes from firstVisibleRow, which the caller may have just moved
        // by one row.
        final int startPosition = this.getPositionForRow(this.firstVisibleRow);
        final SparseArray viewCache = new SparseArray(this.getChildCount());
        final int rowStart = this.getPaddingLeft();
        int top = this.getPaddingTop() + defaultOffset;
        if (this.getChildCount() != 0) 
        {
            // Rows keep the current top of the first child; if the first row changed, top moves by
            // the height of the item above (UP) or of the old first item (DOWN). For example, DOWN
            // with an old top of -320 and a 300 px first item gives -20.
            top = this.getDecoratedTop(this.getChildAt(0));
            if (this.firstVisiblePosition != startPosition) 
            {
                // Ordinal 1 is UP and ordinal 2 is DOWN; NONE leaves top unchanged.
                switch (direction.ordinal()) 
                {
                    case 1: 
                    {
                        top -= (int)this.getItemSize(this.firstVisiblePosition - 1).getHeight();
                        break;
                    }
                    case 2: 
                    {
                        top += (int)this.getItemSize(this.firstVisiblePosition).getHeight();
                        break;
                    }
                }
            }
            // Detach the current children and keep them by adapter position for reuse.
            for (int i = 0; i < this.getChildCount(); ++i) 
            {
                viewCache.put(this.firstVisiblePosition + i, (Object)this.getChildAt(i));
            }
            for (int i = 0; i < viewCache.size(); ++i) 
            {
                this.detachView((View)viewCache.valueAt(i));
            }
        }
        this.firstVisiblePosition = startPosition;
        // pendingOffset is applied here and zeroed after layout in onLayoutChildren.
        top += this.pendingOffset;
        int left = rowStart;
        // Items are placed left to right from the first position until the bound below is crossed
        // or the data ends.
        for (int j = this.firstVisiblePosition; j >= 0 && j < state.getItemCount(); ++j) 
        {
            View view = (View)viewCache.get(j);
            final boolean isCached = view != null;
            if (!isCached) 
            {
                view = recycler.getViewForPosition(j);
            }
            // The hero is measured on each pass, so getItemSize can return its size.
            if (this.hasHeroView && j == 0) 
            {
                this.measureChildWithMargins(view, 0, 0);
                this.heroSize = new ItemSize(view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            final ItemSize size = this.getItemSize(j);
            // An item that would pass the padded width starts a new row, lowered by the previous
            // item's height; for example, widths of 400, 400 and 400 in 1000 px put the third item
            // on a new row.
            if (left + size.getWidth() > this.getAvailableHeight()) 
            {
                top += (int)this.getItemSize(j - 1).getHeight();
                left = rowStart;
            }
            boolean outOfBounds;
            switch (direction) 
            {
                // Scrolling down reaches delta further, so the rows revealed by the scroll are
                // attached before the offset is applied.
                case DOWN: 
                {
                    outOfBounds = (top >= delta + getAvailableWidth() + this.getScrollPadding());
                    break;
                }
                default: 
                {
                    outOfBounds = (top >= getAvailableWidth() + this.getScrollPadding());
                    break;
                }
            }
            if (outOfBounds) {
                break;
            }
            // Reused views are attached as they are and keep their current layout; only new views
            // are measured and placed.
            if (isCached) 
            {
                this.attachView(view);
                viewCache.remove(j);
            }
            else 
            {
                this.addView(view);
                this.measureChildWithMargins(view, 0, 0);
                this.layoutDecorated(view, left, top, left + size.getWidth(), top + size.getHeight());
            }
            left += (int)size.getWidth();
        }
        // Views not reused on this pass go back to the recycler.
        for (int k = 0; k < viewCache.size(); ++k) 
        {
            recycler.recycleView((View)viewCache.valueAt(k));
        }
        // Returns the bottom edge of the last child, or 0 without children. The scroll
        // handler clamps dx against this.
        return (this.getChildCount() > 0) ? this.getChildAt(this.getChildCount() - 1).getBottom() : 0;
    }

    static {
        TAG = "GreedoLayoutManager";
    }

    /**
     * NONE is used by full layouts, and UP and DOWN by scrolling.
     */
    public enum Direction 
    {
        NONE,
        UP,
        DOWN
    }
}
