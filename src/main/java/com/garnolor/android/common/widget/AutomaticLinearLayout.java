package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A <tt>LinearLayout</tt> which automatically changes its orientation between vertical and
 * horizontal based on the size of its child elements.
 *
 * <p>
 * The initial orientation is horizontal.
 * </p>
 */
public class AutomaticLinearLayout extends LinearLayout {

  /**
   * -1 means automatic. Any other value is applied once and makes onMeasure skip the child-width
   * check and its exceptions.
   */
  public int forcedOrientation = -1;

  public AutomaticLinearLayout(Context context) {
    super(context);
  }

  public AutomaticLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutomaticLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public AutomaticLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public final void init() {
  }

  /**
   * Picks horizontal orientation if all children fit side by side, vertical otherwise. Then it
   * performs the standard <tt>onMeasure</tt> with the new orientation.
   *
   * @param widthMeasureSpec width of the element, from the parent
   * @param heightMeasureSpec height of the element, from the parent
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    if (forcedOrientation != -1) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    if (getChildCount() == 0) {
      throw new RuntimeException("AutomaticLinearLayout needs at least one child.");
    }

    /*
     * Automatic orientation computation needs a bounded width.
     */
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {

      // Padding is removed so only the content area is compared with the children.
      int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
          - getPaddingRight();

      int childCount = getChildCount();

      int totalChildWidth = 0;
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == GONE) {
          continue;
        }
        /*
         * Measure each child without a width constraint.
         */
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int childWidth = MeasureSpec.getSize(child.getMeasuredWidth());
        final LinearLayout.LayoutParams childLayoutParams =
            (LinearLayout.LayoutParams) child.getLayoutParams();
        // Margins count too: two children 100 px wide with 8 px margins on each side need 232 px,
        // so with 230 px available they stack vertically.
        int childMargins = childLayoutParams.rightMargin + childLayoutParams.leftMargin;

        totalChildWidth += childWidth + childMargins;
      }

      // Equality still fits, so a total exactly equal to the available width stays horizontal.
      if (totalChildWidth <= availableWidth) {
        /*
         * All children fit in one line.
         */
        setAutomaticOrientation(HORIZONTAL);
      } else {
        /*
         * Otherwise stack them vertically.
         */
        setAutomaticOrientation(VERTICAL);
      }
    } else {
      throw new RuntimeException("AutomaticLinearLayout needs horizontal match_parent.");
    }
    // Runs after the orientation is set, so the children are measured again in the chosen
    // direction.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Sets the detected orientation.
   *
   * @param orientation either HORIZONTAL or VERTICAL
   */
  public void setAutomaticOrientation(int orientation) {
    // Calls LinearLayout directly because this class's setOrientation always throws.
    super.setOrientation(orientation);
  }

  public void setForcedOrientation(int forcedOrientation) {
    this.forcedOrientation = forcedOrientation;
    if (this.forcedOrientation != -1) {
      // Passing -1 returns to automatic mode but keeps the current orientation until the next
      // measure.
      super.setOrientation(forcedOrientation);
    }
  }

  /**
   * Explicit orientations are not allowed; this always throws.
   *
   * @param orientation ignored
   */
  @Override
  public void setOrientation(int orientation) {
    throw new RuntimeException(
        "AutomaticLinearLayout does not allow an explicit orientation setting.");
  }
}
