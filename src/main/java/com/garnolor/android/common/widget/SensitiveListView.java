/*
 * Reports swipes on a ListView to an OnSwipeListener. currentX is not derived from touches here;
 * callers supply it through setCurrentX. A down event copies it into startX, and on up, if it has
 * changed, the listener gets the tracker's velocity or a fallback of plus or minus 1600. The
 * VelocityTracker is obtained on down, fed on move, cleared after each up and recycled on cancel.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ListView;

import unnamed.VelocityHelper;

public class SensitiveListView extends ListView
{
  /**
   * Shared by the intercept and touch paths. It stays null until the first down event and is set
   * back to null on cancel.
   */
  public VelocityTracker velocityTracker = null;
  public float currentX = 0.0F;
  public float startX = 0.0F;

  public OnSwipeListener swipeListener;

  public SensitiveListView(Context context)
  {
    super(context);
    this.swipeListener = null;
  }
  public SensitiveListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.swipeListener = null;
  }
  public SensitiveListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.swipeListener = null;
  }

  public void setCurrentX(float x) {
    this.currentX = x;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // A getAction() value of 0 is ACTION_DOWN. startX is captured even when no listener is set.
    if (event.getAction() == 0) {
      this.startX = this.currentX;
      if (this.velocityTracker == null) {
        this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);
      } else {
        this.velocityTracker.clear();
      }
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    // Without a listener, no tracking takes place, but the event still reaches the ListView.
    if (this.swipeListener != null) {
      int action = event.getActionMasked();
      float velocityOfPointer;
      switch (action)
      {
      // An up event with no tracker only obtains one and reports nothing.
      case MotionEvent.ACTION_UP:
        if (this.velocityTracker == null) {
          this.velocityTracker = VelocityTracker.obtain();
        } else {
          // Units of 1000 give pixels per second, capped at a magnitude of 1600.
          this.velocityTracker.computeCurrentVelocity(1000, 1600.0F); // TODO Constant

          int pointerId = event.getPointerId(event.getActionIndex());
          velocityOfPointer = VelocityHelper.getYVelocity(this.velocityTracker, pointerId);
          // No callback is made unless currentX moved. A positive velocity calls onSwipePositive
          // and a negative one calls onSwipeNegative. With zero velocity the direction decides: a
          // start of 100 and a current of 40 give onSwipePositive(1600).
          if (this.currentX != this.startX) {
            if (velocityOfPointer > 0.0F)
              this.swipeListener.onSwipePositive(velocityOfPointer);
            else if (velocityOfPointer < 0.0F)
              this.swipeListener.onSwipeNegative(velocityOfPointer);
            else {
              if (this.currentX < this.startX)
                this.swipeListener.onSwipePositive(1600.0F); // TODO constant
              else
                this.swipeListener.onSwipeNegative(-1600.0F);
            }
          }
          // Clearing instead of recycling keeps the tracker for the next gesture.
          this.velocityTracker.clear();
        }
        break;
      case MotionEvent.ACTION_DOWN:
        if (this.velocityTracker == null)
          this.velocityTracker = VelocityTracker.obtain();
        else {
          this.velocityTracker.clear();
        }
        this.velocityTracker.addMovement(event);
        break;
      case MotionEvent.ACTION_MOVE:
        if (this.velocityTracker != null)
          this.velocityTracker.addMovement(event);
        break;
      // Cancel releases the tracker, so the next down event obtains a new one.
      case android.view.MotionEvent.ACTION_CANCEL:
        if (this.velocityTracker != null) {
          this.velocityTracker.recycle();
          this.velocityTracker = null;
        }
      }
    }
    return super.onTouchEvent(event);
  }

  public void setOnSensitiveViewPagerSwipeListener(OnSwipeListener listener) {
    this.swipeListener = listener;
  }

  public static abstract interface OnSwipeListener
  {
    public abstract void onSwipePositive(float velocity);
    public abstract void onSwipeNegative(float velocity);
  }
}
