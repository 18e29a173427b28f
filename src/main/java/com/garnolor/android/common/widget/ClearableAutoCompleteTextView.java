/*
 * Auto-complete text field that shows a clear icon at its right end while it holds text and
 * empties itself when that icon is tapped. The text watcher adds or removes the icon after every
 * change. Every touch goes to both the gesture detector, which tests whether a single tap landed
 * on the icon, and the normal text view handling.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.garnolor.android.common_ui.R;

import androidx.core.view.GestureDetectorCompat;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public GestureDetectorCompat gestureDetector;


    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }


    public final void init() {
        addTextChangedListener(textWatcher);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Index 2 is the right (end) drawable in left, top, right, bottom order; it is
                // null while the field is empty.
                Drawable cancelDrawable = getCompoundDrawables()[2];
                // Hit test: width minus right padding minus tap x must be below the icon width. E.g. width
                // 300, right padding 10, icon 24: a tap with x above 266 clears.
                if ((cancelDrawable != null) && (getWidth() - getPaddingRight() - event.getX()) < cancelDrawable.getIntrinsicWidth()) {
                    // Emptying the text triggers the watcher, which then removes the icon.
                    setText("");
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's answer is ignored so normal editing, cursor placement and the drop-down
        // still receive every touch.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Sets only the right slot; drawables in the other three slots are cleared at the
                // same time.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_text_cancel, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    };
}
