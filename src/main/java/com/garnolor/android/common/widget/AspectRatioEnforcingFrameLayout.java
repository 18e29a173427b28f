package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garnolor.android.common_ui.R;

/**
 * A frame layout that derives one dimension from the other with the given ratio of width to
 * height.
 *
 * <p>
 * <tt>widthFactor</tt> and <tt>heightFactor</tt> attributes represent the two components of the
 * aspect ratio.
 * </p>
 *
 * <p>
 * If one dimension is exactly 0 and the other is exactly a positive size, the zero dimension is
 * computed from the ratio. Otherwise the layout measures like a normal <tt>FrameLayout</tt>.
 * </p>
 */
public class AspectRatioEnforcingFrameLayout extends FrameLayout {
  /**
   * The first factor of the aspect ratio: the width.
   */
  public int widthFactor = 1;

  /**
   * The second factor of the aspect ratio: the height.
   */
  public int heightFactor = 1;

  /**
   * Instantiates a <tt>AspectRatioEnforcingFrameLayout</tt> with the given context.
   * @param context the context to use
   */
  public AspectRatioEnforcingFrameLayout(Context context) {
    super(context);
  }

  /**
   * Instantiates a <tt>AspectRatioEnforcingFrameLayout</tt> with the given context, and attributes.
   * @param context the context to use
   * @param attrs the attributes to use
   */
  public AspectRatioEnforcingFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Instantiates a <tt>AspectRatioEnforcingFrameLayout</tt> with the given context, attributes,
   * and default style attribute.
   *
   * @param context the context to use
   * @param attrs the attributes to use
   * @param defStyleAttr the default style attribute
   */
  public AspectRatioEnforcingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(attrs, defStyleAttr);
  }

  public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
        attrs, R.styleable.AspectRatioEnforcingFrameLayout, defStyleAttr, 0);
    try {
      // A missing attribute falls back to 1, so with neither set the derived side equals the given
      // one.
      widthFactor = typedArray.getInteger(R.styleable.AspectRatioEnforcingFrameLayout_widthFactor, 1);
      heightFactor = typedArray.getInteger(R.styleable.AspectRatioEnforcingFrameLayout_heightFactor, 1);
    } finally {
      // Recycled in finally so the array is returned even if reading an attribute throws.
      typedArray.recycle();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    /*
     * When one dimension is exactly 0 and the other is exactly positive, derive the zero one
     * from the aspect ratio and measure with both exact sizes.
     */
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        && MeasureSpec.getSize(widthMeasureSpec) == 0
        && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
        && MeasureSpec.getSize(heightMeasureSpec) > 0) {
      // Worked example: widthFactor 16, heightFactor 9 and height 180 give 180 * 16 / 9 = 320. The
      // multiply happens in int before the float division, and the cast truncates, so 100 * 16 / 9
      // = 177.7 becomes 177.
      int w = (int) ((MeasureSpec.getSize(heightMeasureSpec)
          * widthFactor) / (heightFactor * 1.f));
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
          heightMeasureSpec);
    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
        && MeasureSpec.getSize(heightMeasureSpec) == 0
        && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        && MeasureSpec.getSize(widthMeasureSpec) > 0) {
      // Worked example: width 320 at 16:9 gives 320 * 9 / 16 = 180.
      int h = (int) ((MeasureSpec.getSize(widthMeasureSpec)
          * heightFactor) / (widthFactor * 1.f));
      super.onMeasure(
          widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    } else {
      // Both sizes 0, any non-exact mode, or two positive sizes all measure unchanged, ignoring
      // the ratio.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
