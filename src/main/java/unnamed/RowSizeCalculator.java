package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes the tiles of a gallery grid: tiles are put into a row, by their aspect ratios, until the
 * row scaled to the full width is no higher than the row height; then the next row begins.
 */
public class RowSizeCalculator {

    /** Gives the aspect ratio (width / height) of the tile at a position. */
    public interface SizeProvider {
        double getAspectRatio(int position);
    }

    public final SizeProvider sizeProvider;
    public int maxRowWidth = -1;
    public int rowHeight = 600;
    public final List<ItemSize> sizes = new ArrayList<>();
    public final List<Integer> firstPositionForRow = new ArrayList<>();
    public final List<Integer> rowForPosition = new ArrayList<>();

    public RowSizeCalculator(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    public int getPadding() {
        return 0;
    }

    public void setMaxRowWidth(int maxRowWidth) {
        if (this.maxRowWidth != maxRowWidth) {
            this.maxRowWidth = maxRowWidth;
            reset();
        }
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        reset();
    }

    public void reset() {
        sizes.clear();
        firstPositionForRow.clear();
        rowForPosition.clear();
    }

    public ItemSize getSizeForPosition(int position) {
        computeUpTo(position);
        return sizes.get(position);
    }

    public int getRowForPosition(int position) {
        computeUpTo(position);
        return rowForPosition.get(position);
    }

    public int getFirstPositionForRow(int row) {
        while (row >= firstPositionForRow.size()) {
            computeUpTo(sizes.size());
        }
        return firstPositionForRow.get(row);
    }

    /** Lays out whole rows until the position has its size. */
    public final void computeUpTo(int lastPosition) {
        if (maxRowWidth <= 0) {
            throw new IllegalStateException("The row width is not set");
        }
        int row = rowForPosition.isEmpty() ? 0 : rowForPosition.get(rowForPosition.size() - 1) + 1;
        List<Double> ratios = new ArrayList<>();
        double rowRatio = 0;
        int position = sizes.size();
        while (position <= lastPosition || !ratios.isEmpty()) {
            double ratio = sizeProvider.getAspectRatio(position);
            ratios.add(ratio);
            rowRatio += ratio;
            int height = (int) Math.ceil(maxRowWidth / rowRatio);
            if (height <= rowHeight) {
                firstPositionForRow.add(position - ratios.size() + 1);
                int space = maxRowWidth;
                for (double itemRatio : ratios) {
                    int width = Math.min(space, (int) Math.ceil(height * itemRatio));
                    sizes.add(new ItemSize(width, height));
                    rowForPosition.add(row);
                    space -= width;
                }
                ratios.clear();
                rowRatio = 0;
                row++;
            }
            position++;
        }
    }
}
