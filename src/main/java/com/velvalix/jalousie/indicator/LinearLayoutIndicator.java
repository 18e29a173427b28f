/*
 * A linear layout that is itself an indicator and passes its state on to each direct child that is
 * also an indicator. Those children are collected once, after inflation. Only states 1 and 2 are
 * kept, and the start state is 2.
 */
package com.velvalix.jalousie.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class LinearLayoutIndicator extends LinearLayout implements IndicatorElement {

    /**
     * Starts at 2. Children keep their own state until the first accepted setState.
     */
    public int mState = 2;

    public ArrayList<IndicatorElement> mIndicatorElements = new ArrayList<>();

    public LinearLayoutIndicator(Context context) {
        super(context);
        init();
    }

    public LinearLayoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();

        // Only direct children are collected. Views added after inflation are not, and a layout
        // built in code without inflation keeps an empty list.
        for(int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            if (v instanceof IndicatorElement) {
                mIndicatorElements.add((IndicatorElement)v);
            }
        }
    }

    @Override
    public void setState(int state) {
        // only the states 1 and 2 are accepted
        if (state == 1 || state == 2) {
            // Any other value, such as 0 or 3, is ignored and not passed on.
            mState = state;
            for (IndicatorElement e : mIndicatorElements) {
                e.setState(mState);
            }
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
