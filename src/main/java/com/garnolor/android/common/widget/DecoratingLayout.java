/*
 * Sizes itself from its first child and lays the other children out as decorators pinned to that
 * child's edges. onMeasure measures only child 0, taking an exact size from the parent or else the
 * child's measured size plus its cmargins; decorators are measured later, in onLayout, against the
 * full layout size minus their own margins. In onLayout the first child that is not GONE becomes
 * the anchor at its margin offset, and each later child is placed from the anchor's edges, the
 * anchor's padding and its own cgravity and margins. LayoutParams carries the per-child gravity
 * and margins read from XML.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common_ui.R;

/**
 * Layout which can position decorator views.
 * The layout sizes itself from the first view.
 * From then on, the other children are treated as decorators,
 * which are positioned relative to the first view.
 */
public class DecoratingLayout extends ViewGroup {

    public DecoratingLayout(Context context) {
        super(context);
    }

    public DecoratingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DecoratingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Turns a LayoutParams width or height into a measure spec bounded by available: MATCH_PARENT
     * gives EXACTLY available, WRAP_CONTENT gives AT_MOST available, a size of zero or more gives
     * EXACTLY that size. Any other negative value returns 0, which is an UNSPECIFIED spec of size
     * 0.
     */
    public final int resolveChildSpec(int childSpec, int available) {
        switch (childSpec) {
            case LayoutParams.MATCH_PARENT:
                return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            case LayoutParams.WRAP_CONTENT:
                return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
            default:
                if (childSpec >= 0) {
                    return MeasureSpec.makeMeasureSpec(childSpec, MeasureSpec.EXACTLY);
                } else {
                    return 0;
                }
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * onLayout casts every child's params to this class, so other params are rejected here and
     * replaced through the generate methods.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Each pass starts with no anchor; the first visible child becomes it, and every following
     * visible child is positioned against it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int width = right - left;
        int height = bottom - top;
        View child;
        View anchor = null;
        boolean paddingsRead = false;
        int paddingTop = 0;
        int paddingBottom = 0;
        int paddingLeft = 0;
        int paddingRight = 0;

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // The margins are floats and are truncated to whole pixels here. Right and bottom
            // margins only shrink the measuring space; left and top margins shift the position.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int gravity = LayoutParams.getGravity(lp);
            int mleft = (int) LayoutParams.getMarginLeft(lp);
            int mtop = (int) LayoutParams.getMarginTop(lp);
            int mbottom = (int) LayoutParams.getMarginBottom(lp);

            int childWidth = lp.width;
            int childHeight = lp.height;

            int currentChildWidthSize = width - mleft -
                    (int) LayoutParams.getMarginRight(lp);
            int currentChildHeightSize = height - mtop - mbottom;
            int currentChildWidthSpec = resolveChildSpec(childWidth, currentChildWidthSize);
            int currentChildHeightSpec = resolveChildSpec(childHeight, currentChildHeightSize);

            // The anchor keeps the measurement from onMeasure; only decorators are measured here,
            // against the layout's own size rather than the anchor's.
            if (anchor != null) {
                child.measure(currentChildWidthSpec, currentChildHeightSpec);
            }
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            int childLayoutWidth = 0;
            int childLayoutHeight = 0;
            // The anchor gets no gravity handling and lands at (mleft, mtop), which matches the
            // margins used to size the layout in onMeasure.
            if (anchor == null) {
                anchor = child;
            } else {
                // gravity flags: top 0x01, bottom 0x02, left 0x04, right 0x08
                boolean alignTop = (gravity & 1) != 0;
                boolean alignBottom = (gravity & 2) != 0;
                boolean alignLeft = (gravity & 4) != 0;
                boolean alignRight = (gravity & 8) != 0;

                // Bottom and right are assigned after top and left, so they win when both flags of
                // an axis are set; with no flag on an axis the child starts at 0 on it.
                childLayoutHeight = alignTop ? anchor.getTop() : 0;
                childLayoutWidth = alignLeft ? anchor.getLeft() : 0;
                childLayoutHeight = alignBottom ? anchor.getBottom() - measuredHeight : childLayoutHeight;
                childLayoutWidth = alignRight ? anchor.getRight() - measuredWidth : childLayoutWidth;

                // The anchor stays the same for the rest of the pass, so its padding is read only
                // once, on the first decorator.
                if (!paddingsRead) {
                    paddingLeft = anchor.getPaddingLeft();
                    paddingRight = anchor.getPaddingRight();
                    paddingTop = anchor.getPaddingTop();
                    paddingBottom = anchor.getPaddingBottom();
                    paddingsRead = true;
                }

                // Padding moves the decorator inward from the chosen edge. Example: anchor bottom
                // 110, bottom padding 8, decorator height 20 and gravity 0x02 give a top of 110 -
                // 20 - 8 = 82, before mtop is added. If both flags of an axis are set, both
                // paddings are applied.
                childLayoutHeight += alignTop ? paddingTop : 0;
                childLayoutHeight -= alignBottom ? paddingBottom : 0;
                childLayoutWidth += alignLeft ? paddingLeft : 0;
                childLayoutWidth -= alignRight ? paddingRight : 0;
            }

            childLayoutWidth += mleft;
            childLayoutHeight += mtop;

            child.layout(childLayoutWidth, childLayoutHeight, measuredWidth + childLayoutWidth,
                    measuredHeight + childLayoutHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child 0 is the anchor used for sizing, so a layout with no children cannot be measured.
        if (getChildCount() == 0) {
            throw new RuntimeException("DecoratingLayout needs at least one child.");
        }
        View anchorView = getChildAt(0);
        LayoutParams lp = (LayoutParams) anchorView.getLayoutParams();
        int width = -1;
        int height = -1;

        // Only an EXACTLY spec fixes a dimension; with AT_MOST or UNSPECIFIED the value stays -1
        // and is taken from the anchor instead, ignoring the parent's limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // A dimension that is fixed becomes an EXACTLY spec minus the anchor's margins, and a free
        // one gets an UNSPECIFIED spec. Example: width AT_MOST 500, height EXACTLY 200, margins 4
        // left and right and 10 top and bottom: the anchor gets an UNSPECIFIED width and EXACTLY
        // 180 high; if it measures 300 wide, the layout becomes 308 by 200.
        if (width == -1 || height == -1) {
            int layoutWidthSpec = -1;
            int layoutHeightSpec = -1;
            int finalWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int finalHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (width >= 0) {
                layoutWidthSpec = MeasureSpec.makeMeasureSpec(
                        (int) (width - LayoutParams.getMarginLeft(lp)
                                - LayoutParams.getMarginRight(lp)),
                        MeasureSpec.EXACTLY);
                finalWidthSpec = layoutWidthSpec;
            }
            if (height >= 0) {
                layoutHeightSpec = MeasureSpec.makeMeasureSpec(
                        (int) (height - LayoutParams.getMarginTop(lp)
                                - LayoutParams.getMarginBottom(lp)),
                        MeasureSpec.EXACTLY);
                finalHeightSpec = layoutHeightSpec;
            }
            anchorView.measure(finalWidthSpec, finalHeightSpec);
            if (width == -1) {
                width = (int) (anchorView.getMeasuredWidth()
                        + (LayoutParams.getMarginLeft(lp) + LayoutParams.getMarginRight(lp)));
            }
            if (height == -1) {
                height = (int) (anchorView.getMeasuredHeight()
                        + (LayoutParams.getMarginTop(lp) + LayoutParams.getMarginBottom(lp)));
            }
        } else {
            anchorView.measure(
                    MeasureSpec.makeMeasureSpec(
                            (int) (width - LayoutParams.getMarginLeft(lp)
                                    - LayoutParams.getMarginRight(lp)),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            (int) (height - LayoutParams.getMarginTop(lp)
                                    - LayoutParams.getMarginBottom(lp)),
                            MeasureSpec.EXACTLY));
        }
        // Decorators are not measured here, so they add nothing to this size.
        setMeasuredDimension(width, height);
    }

    /**
     * Per-child layout information associated with {@link DecoratingLayout}.
     * <p>
     * cgravity positions the view at the edges of the first view: top (0x01), bottom (0x02),
     * left (0x04), right (0x08). Bottom wins over top and right wins over left.
     * cmarginTop, cmarginBottom, cmarginLeft and cmarginRight offset the view.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public float marginTop;
        public float marginBottom;
        public float marginLeft;
        public float marginRight;
        public int gravity;

        /**
         * Reads cgravity and the four cmargin dimensions, each defaulting to 0 when the attribute
         * is absent.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecoratingLayout_Layout);
            this.gravity = a.getInt(R.styleable.DecoratingLayout_Layout_cgravity, 0);
            this.marginTop = a.getDimension(R.styleable.DecoratingLayout_Layout_cmarginTop, 0);
            this.marginBottom = a.getDimension(R.styleable.DecoratingLayout_Layout_cmarginBottom, 0);
            this.marginLeft = a.getDimension(R.styleable.DecoratingLayout_Layout_cmarginLeft, 0);
            this.marginRight = a.getDimension(R.styleable.DecoratingLayout_Layout_cmarginRight, 0);
            a.recycle();
        }

        /**
         * Params built this way, including the WRAP_CONTENT defaults, have gravity 0 and zero
         * margins, so the child sits at the top left of the layout.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public static int getGravity(LayoutParams lp) {
            return lp.gravity;
        }

        public static float getMarginLeft(LayoutParams lp) {
            return lp.marginLeft;
        }

        public static float getMarginTop(LayoutParams lp) {
            return lp.marginTop;
        }

        public static float getMarginBottom(LayoutParams lp) {
            return lp.marginBottom;
        }

        public static float getMarginRight(LayoutParams lp) {
            return lp.marginRight;
        }

    }
}
