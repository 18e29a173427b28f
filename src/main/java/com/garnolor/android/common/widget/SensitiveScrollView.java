/*
 * Forwards each vertical scroll position of a ScrollView to a single listener before the normal
 * scroll handling runs.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SensitiveScrollView extends ScrollView {
  public SensitiveScrollView.OnScrollListener scrollListener;

  public SensitiveScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SensitiveScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SensitiveScrollView(Context context) {
    super(context);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (this.scrollListener != null) {
      // Only the new top offset is passed on; scrolling from 0 to 120 calls onScrolled(120).
      // Horizontal and old offsets are dropped.
      this.scrollListener.onScrolled(t);
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  public void setOnSensitiveScrollViewScrollListener(SensitiveScrollView.OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public static abstract interface OnScrollListener
  {
    public abstract void onScrolled(int top);
  }
}
