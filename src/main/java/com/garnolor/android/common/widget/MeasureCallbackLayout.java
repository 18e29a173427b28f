package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that features an onMeasured() callback
 * to clients, if the layout changed size.
 *
 * It does not report every change of the size, only when both width and height
 * differ from the last reported ones, e.g. not when only the height changes on keyboard visibility.
 */
public class MeasureCallbackLayout extends FrameLayout {

    public final List<OnMeasureListener> callbacks = new ArrayList<>();
    public int lastWidth = -1;
    public int lastHeight = -1;

    public MeasureCallbackLayout(Context context) {
        super(context);
    }

    public MeasureCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are recorded, not the measured size, and only when at least one dimension is
        // EXACTLY.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // The first qualifying pass always reports, because both values start at -1.
            if (MeasureSpec.getSize(widthMeasureSpec) != lastWidth && MeasureSpec.getSize(heightMeasureSpec) != lastHeight) {
                lastWidth = MeasureSpec.getSize(widthMeasureSpec);
                lastHeight = MeasureSpec.getSize(heightMeasureSpec);
                // Iterating backwards lets a listener remove itself from callbacks during
                // onMeasured without skipping the others.
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    callbacks.get(i).onMeasured();
                }
            }
        }
    }

    public interface OnMeasureListener {
        void onMeasured();
    }

}
