/*
 * Material text input that shows a clear icon while it has text and is enabled, and routes errors
 * to an enclosing TextInputLayout when one is found within three ancestors. Each text change
 * clears that layout's error and then rebuilds the icon. When the icon would not fit the current
 * height, the bottom padding is shrunk and the original value is kept in savedPaddingBottom so it
 * can be restored once the icon goes away.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.common_ui.R;

import androidx.core.view.GestureDetectorCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class ClearableEditText extends TextInputEditText {

    /**
     * When true, a tap on the icon still reaches super, so click listeners fire as well as
     * clearing.
     */
    public boolean fireClickOnClear = true;
    public GestureDetectorCompat gestureDetector;
    public int clearTextIcon;
    /**
     * The bottom padding before any shrinking; 0 means nothing has been saved yet.
     */
    public int savedPaddingBottom;


    public ClearableEditText(Context context) {
        super(context);
        init(null);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(attributeSet);
    }


    public final void init(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ClearableEditText, 0, 0);
        try {
            // Falls back to the default cancel icon when the attribute is absent.
            clearTextIcon = a.getResourceId(R.styleable.ClearableEditText_clearTextIcon, R.drawable.ic_edit_text_cancel);
        } finally {
            a.recycle();
        }

        addTextChangedListener(textWatcher);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                Drawable cancelDrawable = getCompoundDrawables()[2];
                // Same hit test as the auto-complete field: the tap must lie within the icon's
                // width from the right padding edge.
                if ((cancelDrawable != null) && (getWidth() - getPaddingRight() - event.getX()) < cancelDrawable.getIntrinsicWidth()) {
                    setText("");
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    public void setClearTextIcon(int resourceId) {
        clearTextIcon = resourceId;
    }

    public void setFireClickOnClear(boolean fireClickOnClear) {
        this.fireClickOnClear = fireClickOnClear;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean gestureHandled = false;
        if (fireClickOnClear) {
            gestureDetector.onTouchEvent(event);
        } else {
            // Only here can a consumed icon tap stop the event from reaching super.
            gestureHandled = gestureDetector.onTouchEvent(event);
        }
        return gestureHandled || super.onTouchEvent(event);
    }

    @Override
    public void setError(CharSequence error) {

        TextInputLayout inputLayout = findTextInputLayout();
        if (inputLayout != null) {
            setLayoutError(inputLayout, error);
        } else {
            super.setError(error);
        }
        // Clearing the error removes any error drawable and puts the clear icon back based on the
        // current text.
        if (error == null) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            updateClearIcon(getEditableText());
        }
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        TextInputLayout inputLayout = findTextInputLayout();
        if (inputLayout != null) {
            setLayoutError(inputLayout, error);
        } else {
            super.setError(error, icon);
        }
        if (error == null) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            updateClearIcon(getEditableText());
        }
    }

    @Override
    public CharSequence getError() {
        TextInputLayout inputLayout = findTextInputLayout();
        if (inputLayout != null) {
            return inputLayout.getError();
        } else {
            return super.getError();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The icon is always removed and only restored when enabled, so a disabled field shows
        // none.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // clean drawable
        if (enabled) { // trigger state update
            updateClearIcon(getEditableText());
        }
    }

    public final void setLayoutError(TextInputLayout inputLayout, CharSequence error) {
        inputLayout.setError(error);
        if (error == null) {
            // A null error also turns the error display off instead of leaving it enabled and
            // empty.
            inputLayout.setErrorEnabled(false);
        }
    }

    public final TextInputLayout findTextInputLayout() {

        ViewParent parent = getParent();
        // Checks parent, grandparent and great-grandparent only; deeper wrappers are not found and
        // errors fall back to the field itself.
        int max = 3;
        while (parent != null && max > 0) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
            --max;
        }
        return null;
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
            // The error is cleared before the icon update, so typing removes an error and
            // refreshes the icon together.
            clearErrorOf(ClearableEditText.this);
            updateClearIconOf(ClearableEditText.this, s);
        }
    };

    public final void updateClearIcon(Editable s) {
        if (s.length() > 0 && isEnabled()) {
            // Saved only once; if the original bottom padding was 0 it is never saved and the
            // restore below is skipped.
            if (savedPaddingBottom == 0) {
                savedPaddingBottom = getPaddingBottom();
            }

            VectorDrawableCompat drawableIconLoader = VectorDrawableCompat.create(getResources(), clearTextIcon, getContext().getTheme());

            // Height 48, icon 24, top 16 and bottom 16 give 56 > 48, so the bottom padding becomes
            // 48 - 24 - 16 = 8. A height of 0 skips this before the first layout.
            if (drawableIconLoader != null && getHeight() > 0
                    && drawableIconLoader.getIntrinsicHeight() + getPaddingBottom() + getPaddingTop() > getHeight()) {
                // adjust the padding only if height is not sufficient

                int bottomPadding = getHeight() - drawableIconLoader.getIntrinsicHeight() - getPaddingTop();
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding);
            }
            setCompoundDrawablesWithIntrinsicBounds(0, 0, clearTextIcon, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (savedPaddingBottom != 0) {
                // Restores the padding from before any shrinking, undoing the adjustment above.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), savedPaddingBottom);
            }
        }
    }

    public static void updateClearIconOf(ClearableEditText view, Editable s) {
        view.updateClearIcon(s);
    }

    public static void clearErrorOf(ClearableEditText view) {
        view.clearLayoutError();
    }

    /**
     * Clears the error in the enclosing {@link TextInputLayout}
     * when {@link #shouldClearLayoutError()} returns true.
     */
    public final void clearLayoutError() {
        if (shouldClearLayoutError()) {
            TextInputLayout inputLayout = findTextInputLayout();
            if (inputLayout != null) {
                setLayoutError(inputLayout, null);
            }
        }
    }

    /**
     * Clear the error if this method returns true.
     */
    public boolean shouldClearLayoutError() {
        // Always true here; subclasses can override it to keep layout errors while typing.
        return true;
    }
}
