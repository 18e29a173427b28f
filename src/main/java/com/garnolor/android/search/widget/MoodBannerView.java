/*
 * A frame layout that fills itself with the mood_banner layout from either constructor.
 */
package com.garnolor.android.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garnolor.android.R;

public class MoodBannerView extends FrameLayout {

    public MoodBannerView(Context context) {
        super(context);
        inflateBanner();
    }

    /**
     * Inflating with attachToRoot false takes layout params from this frame without attaching, and
     * super.addView then adds the view. Each further call adds another copy.
     */
    public final void inflateBanner() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        super.addView(inflater.inflate(R.layout.mood_banner, this, false));
    }

    public MoodBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBanner();
    }
}
