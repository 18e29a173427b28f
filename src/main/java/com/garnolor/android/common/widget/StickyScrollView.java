/*
 * Scroll container that keeps one descendant, named by the stickyHeader attribute, pinned to the
 * top of the visible area once scrolling passes it. loadAttributes builds a global-layout listener
 * that looks the header up again and caches its top after every layout, and that listener is
 * registered only while the view is attached. onScrollChanged translates the header by how far the
 * scroll position has gone past that cached top. computeScrollDeltaToGetChildRectOnScreen shortens
 * focus-driven scrolls so the header does not cover the requested rectangle.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.garnolor.android.common_ui.R;

/**
 * A custom scroll view that can use one child as a sticky header that stays in place while the content scrolls.<br>
 * Add the "stickyHeader" attribute with a resource id of a child view as the value.<br>
 * <br>
 * <p>Example usage:</p>
 * <pre>
 * {@code
 *<com.garnolor.android.common.widget.StickyScrollView
 *            android:id="@+id/content"
 *            android:layout_width="match_parent"
 *            android:layout_height="match_parent"
 *            app:stickyHeader="@+id/sticky_footer"
 *            android:paddingTop="150dp"
 *            app:layout_behavior="@string/appbar_scrolling_view_behavior">
 *
 *            <include layout="@layout/sticky_header_layout" />
 *
 *            <include layout="@layout/scrollable_content_with_height_bigger_than_screen" />
 *
 *</com.garnolor.android.common.widget.StickyScrollView>
 * }
 * </pre>
 */

public class StickyScrollView extends ScrollView {

    /**
     * Null until the listener finds the header after a layout; both scroll overrides skip their
     * work while it is null.
     */
    public View stickyHeader;
    /**
     * Header's top in its parent at the last layout, unaffected by its translation, used as the
     * scroll position where pinning starts.
     */
    public int headerTop;
    public Rect hitRect = new Rect();
    private ViewTreeObserver.OnGlobalLayoutListener headerLayoutListener;

    public StickyScrollView(Context context) {
        // No attributes are read here, so no listener is made and this view never pins a header.
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StickyScrollView);
        final int stickyHeaderId = typedArray.getResourceId(R.styleable.StickyScrollView_stickyHeader, 0);
        typedArray.recycle();
        // An id of 0 means the attribute is absent; headerLayoutListener then stays null and
        // attach and detach do nothing.
        if (stickyHeaderId != 0) {
            headerLayoutListener = () -> {
                stickyHeader = findViewById(stickyHeaderId);

                if (stickyHeader != null) {
                    headerTop = stickyHeader.getTop();
                }
            };
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (headerLayoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(headerLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the same listener instance that was added on attach stops it from firing
        // against a detached view tree.
        if (headerLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(headerLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int scrollDelta = super.computeScrollDeltaToGetChildRectOnScreen(rect);

        if (stickyHeader != null && stickyHeader.getVisibility() == View.VISIBLE) {
            stickyHeader.getHitRect(hitRect);
            // When the header's bottom lies below the rectangle's top, the scroll is reduced by
            // the overlap, capped at the header height; e.g. header bottom 300, rect top 250 and
            // height 120 reduce the delta by min(50, 120) = 50.
            if (hitRect.bottom > rect.top) {
                scrollDelta -= Math.min(
                        hitRect.bottom - rect.top,
                        stickyHeader.getHeight()
                );
            }
        }
        return scrollDelta;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (stickyHeader != null) {
            // Until the scroll position passes headerTop, translation is reset to 0 so the header
            // sits at its layout position.
            if (t <= headerTop) {
                stickyHeader.setTranslationY(0);
                return;
            }
            // Shifting it down by the distance scrolled past its top holds it at the visible top
            // edge; e.g. headerTop 150 and scrollY 400 give a translation of 250.
            stickyHeader.setTranslationY(t - headerTop);
        }
    }
}
