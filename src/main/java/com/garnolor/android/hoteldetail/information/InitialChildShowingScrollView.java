/*
 * A ScrollView that, after each layout pass, scrolls so the top edge of a chosen child sits at the
 * top of the viewport. It keeps applying this on every layout until the child is set to null.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InitialChildShowingScrollView extends ScrollView {
    /**
     * While non-null, this child's top position is re-applied on every layout.
     */
    public View initialShowingChild;

    public InitialChildShowingScrollView(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(initialShowingChild != null) {
            // getTop is measured within the child's parent, so it matches the scroll offset only
            // for a child of the scroll content. Because this runs on every layout, a later layout
            // pass resets any scrolling the user has done.
            setScrollY(initialShowingChild.getTop());
        }
    }

    /**
     * Passing null stops the automatic scrolling on later layouts.
     */
    public void setInitialShowingChild(View initialShowingChild) {
        this.initialShowingChild = initialShowingChild;
    }

    /**
     * The standard view constructors delegate straight to ScrollView, so the view can be inflated
     * from XML.
     */
    public InitialChildShowingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InitialChildShowingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InitialChildShowingScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
