/*
 * Lays out exactly one child, caps its width at an optional maximum, and places it at the centre,
 * left or right of the full width this layout takes. onMeasure checks the child count and width
 * mode, stores the child in a field, and measures it at the capped width. onLayout and
 * onTouchEvent then read that stored child, so they need a measure pass to have run first. When
 * enabled, touches on this layout are copied to the child with every pointer moved to the layout's
 * horizontal centre.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common_ui.R;

public class MaxWidthChildLayout extends ViewGroup {

    /**
     * Cap in pixels for the child's width; -1 means no cap.
     */
    public float maximumWidth = -1f;
    public boolean delegateFakeTouches;
    public View child;
    /**
     * 0 centres the child, 1 puts it at the left edge and 2 at the right edge; any other value
     * also centres.
     */
    public int gravity;

    public MaxWidthChildLayout(Context context) {
        super(context);
    }

    public MaxWidthChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public MaxWidthChildLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * Only the three- and four-argument constructors call this, so a view built from a Context
     * alone keeps the field defaults: no cap, no delegated touches, centred. The TypedArray is
     * recycled once all three values have been copied out.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthChildLayout);
        maximumWidth = a.getDimension(R.styleable.MaxWidthChildLayout_maximumWidth, -1);
        delegateFakeTouches = a.getBoolean(R.styleable.MaxWidthChildLayout_delegateFakeTouches, false);
        gravity = a.getInt(R.styleable.MaxWidthChildLayout_gravity, 0);
        a.recycle();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, which the casts in onMeasure and onLayout depend
        // on.
        return p instanceof LayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // get the current layout params
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Only the top margin moves the child; left and right margins take no part in placement.
        int left = 0;
        int top = params.topMargin;
        int right = left + child.getMeasuredWidth();
        int bottom = params.topMargin + child.getMeasuredHeight();

        // centered by default
        final int freeSpaceRight = r - l - child.getMeasuredWidth();
        // Example: a layout 1080 wide with a child 600 wide leaves 480 free pixels, so the child
        // starts at 240. Gravity 1 then takes it back to 0, and gravity 2 moves it on to 480.
        left += freeSpaceRight / 2;
        right += freeSpaceRight / 2;

        // gravity 1 moves the child to the left edge, 2 to the right edge
        if (gravity == 1) {
            left -= freeSpaceRight / 2;
            right -= freeSpaceRight / 2;
        } else if (gravity == 2) {
            left += freeSpaceRight / 2;
            right += freeSpaceRight / 2;
        }

        child.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 1) {
            throw new RuntimeException("MaxWidthChildLayout needs EXACTLY one child.");
        }

        // An UNSPECIFIED width is rejected because the layout always takes the spec size as its
        // own width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST) {
            throw new RuntimeException("MaxWidthChildLayout needs horizontal match_parent.");
        }

        child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();

        // defaults:
        int newHeight = -1; // may be larger than the size specified in the spec !
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);

        // get the width we want
        float availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The child width is the smaller of the spec size and maximumWidth. For example, a spec of
        // 1080 and a cap of 600 give 600, while a cap of -1 keeps the spec size.
        if (maximumWidth == -1 || availableWidth <= maximumWidth) {
            availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            availableWidth = maximumWidth;
        }

        // get the height we want
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
        }


        // With no exact height, the child is measured with unbounded height, and the layout's
        // height becomes the child's height plus its top and bottom margins. With an exact height,
        // the child gets that whole height and the margins are not subtracted.
        if (newHeight == -1) {
            int maxHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int maxWidthSpec = MeasureSpec.makeMeasureSpec((int) availableWidth, MeasureSpec.EXACTLY);
            child.measure(maxWidthSpec, maxHeightSpec);
            newHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        } else {
            child.measure(MeasureSpec.makeMeasureSpec((int) availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }

        // The measured width is the full spec size rather than the child width, which leaves the
        // free space that onLayout uses for gravity.
        setMeasuredDimension(newWidth, newHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!delegateFakeTouches) {
            return super.onTouchEvent(event);
        }

        // forward a copy of the event to the child, with every pointer moved to the horizontal center
        MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[event.getPointerCount()];
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[event.getPointerCount()];
        for (int i = 0; i < event.getPointerCount(); i++) {
            final MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
            event.getPointerProperties(i, props);
            pointerProperties[i] = props;
            final MotionEvent.PointerCoords coord = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, coord);
            // Maps the layout's horizontal centre into child coordinates: a width of 1080 with the
            // child at left 240 gives x = 300, the centre of a 600-pixel child. Y values are kept.
            coord.x = getMeasuredWidth() / 2.0f - child.getLeft();
            pointerCoords[i] = coord;
        }

        MotionEvent offsetTouchEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getPointerCount(), pointerProperties, pointerCoords,
                event.getMetaState(), event.getButtonState(), event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags(), event.getSource(), event.getFlags());
        // The copy goes straight to the child's onTouchEvent, bypassing normal dispatch, and is
        // recycled right after because it was obtained here.
        child.onTouchEvent(offsetTouchEvent);
        offsetTouchEvent.recycle();

        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this layout, so each later
        // event is forwarded too.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
