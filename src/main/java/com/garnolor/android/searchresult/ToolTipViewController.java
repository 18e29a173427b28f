/*
 * Shows tooltips inside a ToolTipRelativeLayout that is found through the root view passed to
 * attachToView, and keeps a list of shown tooltips so saveState and the next attachToView can
 * restore them. A private preference flag, true until the first removeAllToolTips actually removes
 * a view, gates both adding and restoring. Touching the layout removes every tooltip in
 * REMOVE_ALL_TOOLTIP mode; clicking a tooltip removes only that one in REMOVE_TOOLTIP mode.
 * attachToView must run before addToolTip and resets the mode, so setDismissType belongs after it.
 */
package com.garnolor.android.searchresult;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garnolor.android.R;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;

public class ToolTipViewController implements View.OnTouchListener {

    private View anchorView;
    private Context context;
    private ToolTipRelativeLayout toolTipLayout;
    private DismissType dismissType;
    private SharedPreferences preferences;
    /**
     * Tooltips currently considered shown; this is the list written by saveState and removed by
     * removeAllToolTips.
     */
    private ArrayList<ToolTip> activeToolTips = new ArrayList<ToolTip>();

    public ToolTipViewController(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("tooltip_preferences",
                Context.MODE_PRIVATE);

    }

    /**
     * Resets the dismiss mode to remove-all on every attach. Restoring happens only for a non-null
     * saved state while the preference flag is still true; otherwise the current list is kept.
     */
    public void attachToView(View rootView, Bundle savedInstanceState) {
        anchorView = rootView;
        toolTipLayout = (ToolTipRelativeLayout) (rootView.findViewById(R.id.tool_tip));
        toolTipLayout.setOnTouchListener(this);
        dismissType = DismissType.REMOVE_ALL_TOOLTIP;
        if (savedInstanceState != null) {
            boolean isInitialVisibility = preferences.getBoolean(
                    "initial_visibility", true);
            if (isInitialVisibility) {
                // The bundle list replaces the field, and each entry is shown again at the view
                // whose ID equals its identifier.
                activeToolTips = savedInstanceState
                        .getParcelableArrayList("activeToolTips");
                if (activeToolTips != null) {
                    for (ToolTip toolTip : activeToolTips) {
                        showToolTip(toolTip, rootView.findViewById(toolTip.getIdentifier()));
                    }
                } else {
                    activeToolTips = new ArrayList<ToolTip>();
                }
            }
        }
    }

    public void setDismissType(DismissType dismissType) {
        this.dismissType = dismissType;
    }

    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Writes the current list even when it is empty, so a restore then shows nothing.
            savedInstanceState.putParcelableArrayList("activeToolTips",
                    activeToolTips);
        }
    }

    private ToolTipView showToolTip(ToolTip toolTip, View targetView) {
        return toolTipLayout.showToolTipForView(toolTip, targetView);
    }

    /**
     * @param identifier - Identifier of the ToolTip
     * @param headlineImp - Important Headline to the ToolTip
     * @param headlineNormal - Normal Headline to the ToolTip
     * @param text - Text to the ToolTip
     * @param alignment - Alignment of the ToolTip
     */
    public ToolTipView addToolTip(int identifier, int headlineImp, int headlineNormal, int text, float alignment) {
        ToolTipView toolTipView = null;
        // Returns null when the controller is not attached, when the flag has turned false, or
        // when no view has the given ID.
        if (null != anchorView
                && preferences
                        .getBoolean("initial_visibility",
                                true)) {
            View targetView = anchorView.findViewById(identifier);
            if (null != toolTipLayout && null != targetView) {

                // The identifier is both the target view's ID and the key removeAllToolTips uses
                // to find the shown view by tag.
                ToolTip toolTip = new ToolTip(identifier)
                        .withText(text)
                        .withHeadlineImportant(headlineImp)
                        .withHeadlineNormal(headlineNormal)
                        .withTextColor(
                                context.getResources().getColor(R.color.gray_base))
                        .withAnimationType(
                                ToolTip.AnimationType.DEFAULT)
                        .withAlignment(alignment)
                        .withVerticalOffset(4)
                        .withColor(
                                context.getResources().getColor(
                                        R.color.orange_base))
                        .withTextAppearance(R.style.tool_tip_text)
                        .withTextAppearanceHeadline(R.style.tool_tip_headline_text)
                        .withTextAppearanceSubHeadline(R.style.tool_tip_sub_text);
                toolTipView = showToolTip(toolTip, targetView);
                toolTipView
                        .setOnToolTipViewClickedListener(
                                new ToolTipClickListener(toolTip));
                // Keeps one entry per tooltip that contains matches, so calling this again for the
                // same tooltip does not duplicate it in the saved state.
                if (!activeToolTips.contains(toolTip)) {
                    activeToolTips.add(toolTip);
                }
            }
        }
        return toolTipView;
    }

    public class ToolTipClickListener implements
            ToolTipView.OnToolTipViewClickedListener {

        private ToolTip toolTip;

        public ToolTipClickListener(ToolTip toolTip) {
            this.toolTip = toolTip;
        }

        /**
         * Clicks are ignored in REMOVE_ALL_TOOLTIP mode, where only a touch on the layout
         * dismisses.
         */
        @Override
        public void onToolTipViewClicked(ToolTipView toolTipView) {
            if (toolTipView != null
                    && dismissType == DismissType.REMOVE_TOOLTIP) {
                activeToolTips.remove(toolTip);
                toolTipView.remove();
            }
        }

    }

    /**
     * The flag becomes false as soon as one listed tooltip view is found and removed, which stops
     * later adds and restores for good. The list is cleared even when no view was found.
     */
    public void removeAllToolTips() {
        if (null != toolTipLayout) {
            for (ToolTip activeToolTip : activeToolTips) {
                ToolTipView toolTipView = (ToolTipView) toolTipLayout
                        .findViewWithTag(activeToolTip.getIdentifier());
                if (toolTipView != null) {
                    toolTipView.remove();
                    // commit writes synchronously, so the flag is stored before this method
                    // returns.
                    preferences.edit()
                            .putBoolean("initial_visibility", false)
                            .commit();
                }
            }
            activeToolTips.clear();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dismissType == DismissType.REMOVE_ALL_TOOLTIP) {
            removeAllToolTips();
        }
        // Returning false lets the touch continue to other handlers after the tooltips are
        // dismissed.
        return false;
    }

    /**
     * REMOVE_ALL_TOOLTIP dismisses everything on a layout touch; REMOVE_TOOLTIP dismisses one
     * tooltip on its own click.
     */
    public static enum DismissType {
        REMOVE_ALL_TOOLTIP, REMOVE_TOOLTIP
    }

}
