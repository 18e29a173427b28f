/*
 * Paints a colored bar under each visible row whose adapter position is in the promo list. The
 * constructor converts the bar width from dp to pixels and reads the color once, so each draw only
 * checks positions and fills rectangles.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;

import java.util.List;

/** Marks the rows of promoted hotels with a bar along their left edge. */
public class PromoHotelDecorator extends RecyclerView.ItemDecoration {

    private final List<Integer> promoPositions;
    private final int barWidth;
    private final Paint paint = new Paint();

    /** The positions are adapter positions; the bar is barWidthDp wide. */
    public PromoHotelDecorator(Context context, List<Integer> promoPositions, int barWidthDp) {
        this.promoPositions = promoPositions;
        barWidth = ActivityNavigator.dpToPx(context, barWidthDp);
        paint.setColor(context.getResources().getColor(R.color.promo_hotel_marker));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited. Each bar starts at the row's left edge, is barWidth
        // pixels wide and is as tall as the row.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (promoPositions.contains(parent.getChildAdapterPosition(child))) {
                canvas.drawRect(child.getLeft(), child.getTop(), child.getLeft() + barWidth, child.getBottom(), paint);
            }
        }
    }
}
