/*
 * While blocked, this layout takes over the Enter key and the end of a touch from its children and
 * reports them to one listener instead. Enter events are consumed, and the listener fires on
 * key-up. On a touch's ACTION_UP the layout intercepts the event, and the listener fires only if
 * some descendant is in the pressed state. The block starts on and is switched by either setter.
 * performFirstClick clicks a child directly, even while the layout is blocked.
 */
package com.garnolor.android.reservationmask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InterceptingFrameLayout extends FrameLayout {

	/**
	 * Starts true and is set true again by initView, so every constructor leaves the layout
	 * blocked.
	 */
	private boolean blocked = true;
	private OnActionListener actionListener;

	public interface OnActionListener {
		void onAction();
	}

	public InterceptingFrameLayout(Context context) {
		super(context);
		initView();
	}

	public InterceptingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public InterceptingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setBlocked(true);
		setFocusable(true);
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void performFirstClick() {
		clickFirstClickable(this);
	}

	/**
	 * Depth-first search in child order. A clickable child is clicked before its own children are
	 * searched, and the search stops at the first click found. For example, a non-clickable group
	 * holding one clickable button is searched after any earlier siblings, and its button is
	 * clicked.
	 */
	private static boolean clickFirstClickable(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = group.getChildAt(i);
			if (child.isClickable()) {
				child.performClick();
				return true;
			}
			if (child instanceof ViewGroup) {
				if (clickFirstClickable((ViewGroup) child)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Both the down and up events of Enter return true, so no child ever sees either one. The
		// listener runs once per key press, on the up event.
		if (blocked && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			result = true;
			if (event.getAction() == KeyEvent.ACTION_UP && actionListener != null) {
				actionListener.onAction();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final boolean result;
		// Returning true on ACTION_UP steals the gesture's end from the child. Events that are not
		// ACTION_UP go to the normal FrameLayout logic.
		if (blocked && ev.getAction() == MotionEvent.ACTION_UP) {
			result = true;
			// The pressed check is made when the up event arrives, so a touch that did not land on
			// a pressable child fires nothing.
			if (actionListener != null && hasPressedChild()) {
				actionListener.onAction();
			}
		} else {
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	private boolean hasPressedChild() {
		return hasPressedDescendant(this);
	}

	private static boolean hasPressedDescendant(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = group.getChildAt(i);
			if (child.isPressed()) {
				return true;
			}
			if (child instanceof ViewGroup) {
				if (hasPressedDescendant((ViewGroup) child)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setOnActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Has the same effect as setBlocked; both write the one flag.
	 */
	public void setBlockChildren(boolean blocked) {
		this.blocked = blocked;
	}

}
