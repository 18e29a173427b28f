/*
 * Finds the first LinearLayoutJalousie and the first IndicatorElement in its view tree once
 * inflation finishes, and keeps them both. The indicator's click toggles the jalousie only when
 * the indicator is a View. A listener registered on the jalousie sets the indicator's state when
 * each move starts, so the indicator switches before any animation runs.
 */
package com.velvalix.jalousie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvalix.jalousie.indicator.IndicatorElement;

/**
 * A jalousie with its indicator: a tap on the indicator opens or closes the first
 * LinearLayoutJalousie inside, and the indicator follows the jalousie's state.
 */
public class IndicatedLinearLayoutJalousie extends LinearLayout {

    private LinearLayoutJalousie jalousie;

    private IndicatorElement indicator;

    /**
     * Reacts at the start of an action, not at its end. ACTION_EXPAND gives state 1 and any other
     * action gives state 2.
     */
    private final JalousieListener indicatorUpdater = new JalousieListener() {
        @Override
        public void onActionStart(int action, int duration) {
            updateIndicator(action == LinearLayoutJalousie.ACTION_EXPAND);
        }

        @Override
        public void onActionEnd(int action) {
        }
    };

    public IndicatedLinearLayoutJalousie(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public IndicatedLinearLayoutJalousie(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        jalousie = find(this, LinearLayoutJalousie.class);
        indicator = find(this, IndicatorElement.class);
        if (jalousie != null) {
            // Removing before adding keeps a single registration if onFinishInflate runs more than
            // once on this view.
            jalousie.removeJalousieListener(indicatorUpdater);
            jalousie.addJalousieListener(indicatorUpdater);
        }
        if (indicator instanceof View) {
            ((View) indicator).setOnClickListener(v -> {
                if (jalousie != null) {
                    if (jalousie.isExpanded()) {
                        jalousie.collapse();
                    } else {
                        jalousie.expand();
                    }
                }
            });
        }
        // No action has fired yet, so the indicator is synced here with the jalousie's current
        // state, which is collapsed unless expand ran earlier.
        if (jalousie != null) {
            updateIndicator(jalousie.isExpanded());
        }
    }

    public LinearLayoutJalousie getLinearLayoutJalousie() {
        return jalousie;
    }

    public void updateIndicator(boolean expanded) {
        if (indicator != null) {
            // State 1 means expanded and state 2 means collapsed, as IndicatorElement defines
            // them.
            indicator.setState(expanded ? 1 : 2);
        }
    }

    /**
     * Runs a depth-first, pre-order search: a matching child wins before its own descendants or
     * any later sibling is checked. Returns null when nothing in the tree matches.
     */
    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
