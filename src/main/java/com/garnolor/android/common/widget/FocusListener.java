/*
 * Hides the password in a PasswordTextInputLayout when its EditText is left without focus while
 * the text is shown in plain form. PasswordTextInputLayout adds this listener when attached to a
 * window and removes it when detached.
 */
package com.garnolor.android.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

public final class FocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final PasswordTextInputLayout textInputLayout;

    public FocusListener(final PasswordTextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
        final EditText input = textInputLayout.getEditText();
        if (input != null) {
            // A null transformation method means no masking is applied, so the password can
            // currently be read.
            final boolean visible = input.getTransformationMethod() == null;
            if (!input.hasFocus() && visible) {
                // We hide the password once the focus of the EditText is lost.
                textInputLayout.passwordVisibilityToggleRequested(false);
            }
        }
    }
}
