/*
 * Tests the jalousie indicator views under Robolectric. A LinearLayoutIndicator passes state 1 to
 * its IndicatorText child, which then shows its collapse text. An out-of-range state 3 leaves both
 * at 1. Clicking a RelativeLayoutIndicator inside an IndicatedLinearLayoutJalousie expands the
 * sibling LinearLayoutJalousie, makes it visible and sets the indicator's state to 1.
 */
package com.velvalix.jalousie.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velvalix.jalousie.IndicatedLinearLayoutJalousie;
import com.velvalix.jalousie.LinearLayoutJalousie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An indicator passes its state on to its indicator children. */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutIndicatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setStateReachesTheChildren() {
        LinearLayoutIndicator indicator = new LinearLayoutIndicator(context);
        IndicatorText text = new IndicatorText(context);
        text.setExpandIndicatorText("Show");
        text.setCollapseIndicatorText("Hide");
        indicator.addView(text);
        // A plain View child shows that non-indicator children do not block the state change.
        indicator.addView(new View(context));
        // Called by hand because these views are built in code rather than inflated. The test
        // calls it before setState.
        indicator.onFinishInflate();

        indicator.setState(1);
        assertEquals(1, text.getState());
        // State 1 selects the collapse text, so the child shows "Hide".
        assertEquals("Hide", text.getText().toString());

        // State 3 is rejected; the indicator and its child keep the earlier state 1.
        indicator.setState(3);
        assertEquals(1, indicator.getState());
        assertEquals(1, text.getState());
    }

    @Test
    public void tapOnTheIndicatorOpensTheJalousie() {
        IndicatedLinearLayoutJalousie section = new IndicatedLinearLayoutJalousie(context);
        RelativeLayoutIndicator indicator = new RelativeLayoutIndicator(context);
        LinearLayoutJalousie content = new LinearLayoutJalousie(context);
        section.addView(indicator);
        section.addView(content);
        // Both views are finished by hand, content first; afterwards the content starts out GONE.
        content.onFinishInflate();
        section.onFinishInflate();
        assertEquals(View.GONE, content.getVisibility());

        indicator.performClick();
        assertTrue(content.isExpanded());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1, indicator.getState());
    }
}
