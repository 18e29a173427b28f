/*
 * Animates ViewPager pages: pages a whole page or more away are hidden and the page at or left of
 * centre shows unchanged. A page partly to the right fades, is held in place and shrinks toward
 * 0.75.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages leaving to the left fade and shrink behind the page coming in. */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75F;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0F);
        } else if (position <= 0) {
            page.setAlpha(1F);
            page.setTranslationX(0F);
            page.setScaleX(1F);
            page.setScaleY(1F);
        } else {
            // At position 0.5: alpha 0.5, shifted back half its width, scale 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
