/*
 * A relative layout that is itself an indicator. It forwards each accepted state to the direct
 * children that are indicators, gathered once when inflation finishes. States other than 1 and 2
 * are dropped, and a new instance reports 2.
 */
package com.velvalix.jalousie.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class RelativeLayoutIndicator extends RelativeLayout implements IndicatorElement {

    /**
     * The default of 2 is only what getState reports. Children are not told about it until
     * setState is called with 1 or 2.
     */
    public int mState = 2;

    public ArrayList<IndicatorElement> mIndicatorElements = new ArrayList<>();

    public RelativeLayoutIndicator(Context context) {
        super(context);
        init();
    }

    public RelativeLayoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelativeLayoutIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

        // Nested indicators below a direct child are reached only if that child forwards the state
        // itself. Children added in code after inflation are never in the list.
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
            // Setting the same state again still forwards it to every child, for example 2 after
            // 2.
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
