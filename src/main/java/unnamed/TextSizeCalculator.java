package unnamed;

import android.content.res.Resources;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

/**
 * Best-fit text size of the travel-date calendar's cells.
 */
public final class TextSizeCalculator {

    private TextSizeCalculator() {
    }

    /**
     * @param rowWidth the width of a whole week row in px
     * @param bestFitTextSizeFactor the text size as a share of one of the row's seven cells; -1 when unset
     * @return the text size in px, or -1 to keep the current size (also when calendar_dynamic_font_sizes is empty)
     */
    public static int calculateTextSize(Resources resources, int rowWidth, float bestFitTextSizeFactor) {
        if (bestFitTextSizeFactor <= 0 || rowWidth <= 0 || resources.getIntArray(R.array.calendar_dynamic_font_sizes).length == 0) {
            return -1;
        }
        return Math.round(rowWidth / 7f * bestFitTextSizeFactor);
    }
}
