/*
 * Claims touch gestures that move mainly along its own orientation, so the list scrolls instead of
 * its parents.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.lucasr.twowayview.TwoWayView;

public class SimpleTwoWayView extends TwoWayView{
    public float touchStartX;
    public float touchStartY;

    public SimpleTwoWayView(Context context) {
        super(context);
    }

    public SimpleTwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is not masked, so only the first pointer's down and move events match.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a horizontal view touched at (10,10) and moved to (40,20) has a dx
                // of 30 and a dy of 10, so it intercepts and asks its parents not to. A vertical
                // view needs dy greater than dx. Ties fall through to the default handling.
                float dx = Math.abs(touchStartX - event.getX());
                float dy = Math.abs(touchStartY - event.getY());
                if (getOrientation().equals(Orientation.HORIZONTAL)) {
                    if (dx > dy) {
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                } else {
                    if (dy > dx) {
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
