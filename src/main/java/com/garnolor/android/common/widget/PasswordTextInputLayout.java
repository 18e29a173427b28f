/*
 * A TextInputLayout for passwords that turns on the visibility toggle after inflation. While
 * attached to a window it keeps a FocusListener on the view tree, so a shown password is masked
 * again once its field loses focus. The same listener instance is used to add and to remove, so
 * the removal matches the registration.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.common_ui.R;

public final class PasswordTextInputLayout extends TextInputLayout {
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new FocusListener(this);

    public PasswordTextInputLayout(final Context context) {
        super(context);
    }

    public PasswordTextInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordTextInputLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and removed in onDetachedFromWindow, so each attach adds the
        // listener again.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setPasswordVisibilityToggleEnabled(true);
        // Clearing the toggle's minimum width lets it size to its content. If the layout has no
        // view with this id, the step is skipped.
        final View toggle = findViewById(R.id.text_input_password_toggle);
        if (toggle != null) {
            toggle.setMinimumWidth(0);
        }
    }
}
