/*
 * Shows an image taken from the custom src565 attribute and decoded in RGB_565 configuration
 * instead of through the standard src attribute. Only the constructors that receive attributes
 * load it; the one-argument constructor shows nothing until an image is set.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnolor.android.common_ui.R;

public class Rgb565ImageView extends AppCompatImageView {
  public Rgb565ImageView(Context context) {
    super(context);
  }

  public Rgb565ImageView(Context context, AttributeSet attrs) {
    // Delegates with a defStyle of 0 so that loadAttributes also runs for views inflated from XML.
    this(context, attrs, 0);
  }

  public Rgb565ImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadAttributes(context, attrs);
  }

  public final void loadAttributes(Context context, AttributeSet attrs) {
    // By this point the super constructor has already applied any standard src, so a non-null
    // drawable means src was set and the view refuses it.
    checkNoSrcAttribute();
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Rgb565ImageView);
    // Yields 0 when src565 is missing.
    int src565 = array.getResourceId(R.styleable.Rgb565ImageView_src565, 0);
    array.recycle();

    setImageBitmap(decodeRgb565Bitmap(context.getResources(), src565));
  }

  /**
   * RGB_565 stores 16 bits per pixel and no alpha. The method is static so the same decoding can
   * be used outside this view.
   */
  public static Bitmap decodeRgb565Bitmap(Resources resources, int resId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;

    return BitmapFactory.decodeResource(resources, resId, options);
  }

  public final void checkNoSrcAttribute() {
    if (getDrawable() != null)
      throw new IllegalStateException(Rgb565ImageView.class
        .getSimpleName() + " must not contain a src attribute. Use src565 instead.");
  }
}
