/*
 * Runs a ViewPager that ignores touches unless setTouchEnabled(true) was called, and reports
 * swipes to an OnPagerSwipeListener. onScrollChanged keeps the horizontal scroll offset in
 * currentScrollX. A down event copies it into startScrollX, and on up a changed offset triggers a
 * callback with the tracker's velocity or a fallback of plus or minus 1600. The tracker is
 * obtained on down, fed on move, cleared after up and recycled on cancel.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.viewpager.widget.ViewPager;

import unnamed.ErrorReporter;
import unnamed.AppComponentProvider;
import unnamed.Log2;
import unnamed.PushRegistrar;
import unnamed.VelocityHelper;

public class SensitiveViewPager extends ViewPager {
  public static final String TAG = SensitiveViewPager.class.getSimpleName();
  public SensitiveViewPager.OnPagerSwipeListener swipeListener = null;

  public int currentScrollX = 0;
  public int startScrollX = 0;
  /**
   * False by default, so the pager neither intercepts nor pages on touch until enabled. The swipe
   * tracking in onTouchEvent still runs either way.
   */
  public boolean touchEnabled = false;
  public VelocityTracker velocityTracker = null;
  /**
   * No code here assigns crashReporter. It is used only when recycling the tracker throws.
   */
  public ErrorReporter crashReporter;

  public SensitiveViewPager(Context context) {
    super(context);
    initialize();
  }

  public SensitiveViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  public final void initialize() {
    PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getAction() == 0) {
      // The snapshot is taken whether or not touch is enabled.
      this.startScrollX = this.currentScrollX;
    }
    try {
      if (this.touchEnabled) return super.onInterceptTouchEvent(event);
      return false;
    }
    catch (IllegalArgumentException e) {
      Log2.log(TAG, e.toString());
      return false;
    }
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // l is the horizontal offset in pixels. With 1080-pixel pages, settling on page 1 gives 1080.
    this.currentScrollX = l;
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event) {
    if (this.swipeListener != null) {
      int ptrIndex = event.getActionIndex();
      int ptrId = event.getPointerId(ptrIndex);
      float xVelocity = 0.0F;
      int action = event.getActionMasked();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
          else {
            this.velocityTracker.clear();
          }
          this.velocityTracker.addMovement(event);
          break;
        case MotionEvent.ACTION_MOVE:
          if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
          }
          break;
        case MotionEvent.ACTION_UP:
          // An up event with no tracker only obtains one and reports nothing.
          if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
          } else {
            // Pixels per second, capped at a magnitude of 1600.
            this.velocityTracker.computeCurrentVelocity(1000, 1600.0F); // TODO Constant
            xVelocity = VelocityHelper.getXVelocity(this.velocityTracker, ptrId);
            // No callback is made unless the offset changed. Positive velocity calls
            // onSwipePositive and negative velocity calls onSwipeNegative. At zero velocity, a
            // start of 1080 and a current of 0 give onSwipePositive(1600).
            if (this.currentScrollX != this.startScrollX) {
              if (xVelocity > 0.0F)
                this.swipeListener.onSwipePositive(xVelocity);
              else if (xVelocity < 0.0F)
                this.swipeListener.onSwipeNegative(xVelocity);
              else {
                if (this.currentScrollX < this.startScrollX)
                  this.swipeListener.onSwipePositive(1600.0F);  // TODO Constant
                else
                  this.swipeListener.onSwipeNegative(-1600.0F);
              }
            }
            this.velocityTracker.clear();
          }
          break;
      case MotionEvent.ACTION_CANCEL:
        // If recycle throws, the failure is reported and logged, and the field keeps the old
        // tracker because the assignment to null is skipped.
        if (this.velocityTracker != null)
          try
          {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
          } catch (IllegalStateException e) {
            this.crashReporter.report("VelocityTracker.recycle() call failed in SensitiveViewPager", e.getMessage());
            Log2.log(TAG, "VelocityTracker.recycle() call in SensitiveViewPager", e);
          }
        break;
      }
    }
    // Short-circuit evaluation means a disabled pager never passes the event to ViewPager, so it
    // cannot page. It returns true only when enabled and the ViewPager consumed the event.
    return (this.touchEnabled) && (super.onTouchEvent(event));
  }

  public void setOnSensitiveViewPagerSwipeListener(SensitiveViewPager.OnPagerSwipeListener listener) {
    this.swipeListener = listener;
  }

  public void setTouchEnabled(boolean touchEnabled) {
    this.touchEnabled = touchEnabled;
  }

  public static abstract interface OnPagerSwipeListener
  {
    public abstract void onSwipePositive(float velocity);

    public abstract void onSwipeNegative(float velocity);
  }
}
