/*
 * A LinearLayout that draws a pressed-state selector over its children. The drawable is sized to
 * the view, follows the view's drawable state and is painted after the children. Making the layout
 * clickable lets it enter the pressed state.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnolor.android.common.R;

public class ForegroundSelectableLinearLayout extends LinearLayout {
    private Drawable selector;

    public ForegroundSelectableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ForegroundSelectableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForegroundSelectableLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setClickable(true);
        selector = getResources().getDrawable(R.drawable.list_selector_holo_light);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds cover the whole view so the highlight fills it at any size.
        selector.setBounds(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies the view's state into the selector and redraws it with the new look.
        selector.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after the children puts the selector on top of them.
        selector.draw(canvas);
    }
}
