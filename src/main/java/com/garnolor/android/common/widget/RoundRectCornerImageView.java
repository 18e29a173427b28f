/*
 * Clips its image to a rounded rectangle whose radius comes from the cornerRadius attribute. The
 * clip path is rebuilt from the current size on every draw.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnolor.android.common_ui.R;

public class RoundRectCornerImageView extends AppCompatImageView {
  /**
   * Only the two-argument constructor reads the attribute. The other constructors leave the radius
   * at 0, which gives square corners.
   */
  public float cornerRadius;
  public Path clipPath;
  public RectF bounds;

  public RoundRectCornerImageView(Context context) {
    super(context);
    initShapes();
  }

  public RoundRectCornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectCornerImageView, 0, 0);
    try {
      cornerRadius = a.getDimension(R.styleable.RoundRectCornerImageView_cornerRadius, 0.0F);
    } finally {
      a.recycle();
    }

    initShapes();
  }

  public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initShapes();
  }

  public final void initShapes() {
    this.clipPath = new Path();
    this.bounds = new RectF();
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Rebuilt each time so size changes take effect. For example, a 200 by 100 view with a radius
    // of 16 clips to the rectangle 0,0,200,100 with 16-pixel corners.
    this.bounds.set(0.0F, 0.0F, getWidth(), getHeight());
    this.clipPath.reset();
    this.clipPath.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
    // Clipping before super.onDraw means the image itself is drawn through the rounded shape.
    canvas.clipPath(this.clipPath);

    super.onDraw(canvas);
  }
}
