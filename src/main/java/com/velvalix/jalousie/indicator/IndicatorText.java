/*
 * Implements IndicatorElement as a TextView. setState stores state 1 or 2 and shows the text for
 * that state, while show and hide switch visibility between VISIBLE and GONE.
 */
package com.velvalix.jalousie.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Indicator text: the expand text while its jalousie is collapsed, the collapse text while open.
 */
public class IndicatorText extends TextView implements IndicatorElement {

    /**
     * Starts at 2 (collapsed), which matches a jalousie's initial state.
     */
    public int mState = 2;

    public CharSequence mExpandText;

    public CharSequence mCollapseText;

    public IndicatorText(Context context) {
        super(context);
    }

    public IndicatorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        // Any other value is ignored. A null text for the state leaves the shown text unchanged.
        if (state == 1 || state == 2) {
            mState = state;
            CharSequence text = state == 1 ? mCollapseText : mExpandText;
            if (text != null) {
                setText(text);
            }
        }
    }

    public void setExpandIndicatorText(CharSequence text) {
        mExpandText = text;
        // Reapplying the current state makes the new text appear at once when it belongs to that
        // state.
        setState(mState);
    }

    public void setCollapseIndicatorText(CharSequence text) {
        mCollapseText = text;
        setState(mState);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
