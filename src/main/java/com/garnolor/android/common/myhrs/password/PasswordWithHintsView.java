/*
 * Wraps a password field and three rule hint lines into one compound view that checks the password
 * against three rules on every edit and recolours each hint line. The hints panel is shown while
 * the field has focus, or after verify was tapped while a rule still fails, and is hidden
 * otherwise. The constructors inflate the layout, apply XML attributes and attach the listeners,
 * in that order. The wasVerifyTapped flag is shared by the hint colouring and the panel
 * visibility, and it survives configuration changes through the saved instance state.
 */
package com.garnolor.android.common.myhrs.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.common.R;
import com.garnolor.android.common.widget.ClearableEditText;
import com.garnolor.android.common.widget.PasswordTextInputLayout;
import com.garnolor.android.common.widget.SavedState;

import java.util.HashMap;

import unnamed.PasswordRules;

public final class PasswordWithHintsView extends LinearLayout {
    /**
     * Lazily created map from view id to child view, filled by findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * True once the user has tried to verify; it turns failing hints red and keeps the hints panel
     * open when the field loses focus.
     */
    public boolean wasVerifyTapped;

    public PasswordWithHintsView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PasswordWithHintsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PasswordWithHintsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public PasswordWithHintsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Revalidates the current text, which also recolours every hint line as a side effect.
     */
    public final boolean isPasswordValid() {
        ClearableEditText passwordEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        return validatePassword(String.valueOf(passwordEditText != null ? passwordEditText.getText() : null));
    }

    public final String getPassword() {
        ClearableEditText passwordEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        return String.valueOf(passwordEditText != null ? passwordEditText.getText() : null);
    }

    public final boolean getWasVerifyTapped() {
        return this.wasVerifyTapped;
    }

    /**
     * Reads the flag under the same key that onSaveInstanceState writes; a non-SavedState parcel
     * or a missing bundle restores false.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        SavedState ss = !(parcelable instanceof SavedState) ? null : (SavedState) parcelable;
        super.onRestoreInstanceState(ss != null ? ss.getSuperState() : null);
        SavedState state = !(parcelable instanceof SavedState) ? null : (SavedState) parcelable;
        boolean wasVerifyTapped = false;
        Bundle bundle = state != null ? state.getBundle() : null;
        if (bundle != null) {
            wasVerifyTapped = bundle.getBoolean("extra_was_verify_tapped");
        }
        // Goes through the setter so the hint colours and panel visibility match the restored
        // flag.
        setWasVerifyTapped(wasVerifyTapped);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_was_verify_tapped", this.wasVerifyTapped);
        savedState.setBundle(bundle);
        return savedState;
    }

    public final void setError(String error) {
        ClearableEditText clearableEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        if (clearableEditText != null) {
            clearableEditText.setError(error);
        }
    }

    /**
     * The flag is stored first because both following steps read it; focus decides panel
     * visibility, then revalidation recolours the hints for the new flag.
     */
    public final void setWasVerifyTapped(boolean wasVerifyTapped) {
        this.wasVerifyTapped = wasVerifyTapped;
        ClearableEditText clearableEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        setHintsVisible(clearableEditText != null ? clearableEditText.hasFocus() : false);
        isPasswordValid();
    }

    /**
     * Static pass-through the anonymous text watcher uses to reach validatePassword.
     */
    public static final boolean forwardValidatePassword(PasswordWithHintsView passwordWithHintsView, String password) {
        return passwordWithHintsView.validatePassword(password);
    }

    /**
     * Static pass-through the anonymous focus listener uses to reach setHintsVisible.
     */
    public static final void forwardHintsVisible(PasswordWithHintsView passwordWithHintsView, boolean hasFocus) {
        passwordWithHintsView.setHintsVisible(hasFocus);
    }

    public final void applyAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // When context is null there is no TypedArray, so the hint falls back to an empty string
        // and the IME option to 0.
        TypedArray typedArray = context != null ? context.obtainStyledAttributes(attributeSet, R.styleable.PasswordWithHintsView, defStyleAttr, defStyleRes) : null;
        TextInputLayout passwordInputLayout = (PasswordTextInputLayout) findCachedViewById(R.id.passwordInputLayout);
        String hint = typedArray != null ? typedArray.getString(R.styleable.PasswordWithHintsView_hint) : null;
        passwordInputLayout.setHint(hint != null ? hint : "");
        int imeOption = typedArray != null ? typedArray.getInt(R.styleable.PasswordWithHintsView_imeOptions, 0) : 0;
        EditText passwordEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        // 1 maps to IME_ACTION_DONE, 2 to IME_ACTION_NEXT, anything else to IME_ACTION_NONE
        passwordEditText.setImeOptions(imeOption == 1 ? EditorInfo.IME_ACTION_DONE : imeOption == 2 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_NONE);
        if (typedArray != null) {
            // The TypedArray is recycled only after both attributes have been read.
            typedArray.recycle();
        }
    }

    /**
     * Each hint is updated even when an earlier rule fails; for example, with rules 1 and 3 met,
     * rule 2 unmet and no verify tap, hint 2 turns grey and the result is false.
     */
    public final boolean validatePassword(String password) {
        boolean firstRuleMet = PasswordRules.isFirstRuleMet(password);
        boolean secondRuleMet = PasswordRules.isSecondRuleMet(password);
        boolean thirdRuleMet = PasswordRules.isThirdRuleMet(password);
        PasswordHintView firstRuleHintView = (PasswordHintView) findCachedViewById(R.id.passwordRule1);
        if (firstRuleHintView != null) {
            firstRuleHintView.applyState(firstRuleMet, this.wasVerifyTapped);
        }
        PasswordHintView secondRuleHintView = (PasswordHintView) findCachedViewById(R.id.passwordRule2);
        if (secondRuleHintView != null) {
            secondRuleHintView.applyState(secondRuleMet, this.wasVerifyTapped);
        }
        PasswordHintView thirdRuleHintView = (PasswordHintView) findCachedViewById(R.id.passwordRule3);
        if (thirdRuleHintView != null) {
            thirdRuleHintView.applyState(thirdRuleMet, this.wasVerifyTapped);
        }
        // The password is valid only when all three rules pass.
        return firstRuleMet && secondRuleMet && thirdRuleMet;
    }

    public final void setupListeners() {
        EditText passwordEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        if (passwordEditText != null) {
            passwordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit revalidates the full new text, so the hint colours follow the
                    // typing.
                    forwardValidatePassword(PasswordWithHintsView.this, editable.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        EditText passwordEditText2 = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        if (passwordEditText2 != null) {
            passwordEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    // Focus gain always opens the panel; focus loss closes it unless verify was
                    // tapped and a rule still fails.
                    forwardHintsVisible(PasswordWithHintsView.this, hasFocus);
                }
            });
        }
        // Runs an initial pass so the hints and panel reflect the text and focus already present
        // when the view is built.
        isPasswordValid();
        EditText passwordEditText3 = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        setHintsVisible(passwordEditText3 != null ? passwordEditText3.hasFocus() : false);
    }

    /**
     * For example, an unfocused field, a verify tap and a failing password keep the panel visible;
     * the same field before any verify tap hides it.
     */
    public final void setHintsVisible(boolean focusChange) {
        // isPasswordValid is evaluated only when the flag is set, so it recolours the hints only
        // in that case.
        if (focusChange || (this.wasVerifyTapped && !isPasswordValid())) {
            LinearLayout passwordHintsLayout = (LinearLayout) findCachedViewById(R.id.passwordHintsLayout);
            if (passwordHintsLayout != null) {
                passwordHintsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        LinearLayout passwordHintsLayout2 = (LinearLayout) findCachedViewById(R.id.passwordHintsLayout);
        if (passwordHintsLayout2 != null) {
            passwordHintsLayout2.setVisibility(View.GONE);
        }
    }

    public final void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Inflation must come first because applyAttributes and setupListeners look up the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.password_with_hints_layout, this);
        applyAttributes(context, attributeSet, defStyleAttr, defStyleRes);
        setupListeners();
    }

    public final void reset() {
        ClearableEditText passwordEditText = (ClearableEditText) findCachedViewById(R.id.passwordEditText);
        if (passwordEditText != null) {
            // Clearing the text also fires the text watcher, so the hints are revalidated for the
            // empty string.
            passwordEditText.setText("");
        }
        // Resets the flag so that failing hints go back to grey and the panel follows focus alone.
        setWasVerifyTapped(false);
        PasswordTextInputLayout passwordInputLayout = (PasswordTextInputLayout) findCachedViewById(R.id.passwordInputLayout);
        if (passwordInputLayout != null) {
            // The visibility toggle is disabled and then enabled again, in that order, leaving it
            // enabled.
            passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
        }
        PasswordTextInputLayout passwordInputLayout2 = (PasswordTextInputLayout) findCachedViewById(R.id.passwordInputLayout);
        if (passwordInputLayout2 != null) {
            passwordInputLayout2.setPasswordVisibilityToggleEnabled(true);
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result is cached as well, but the null check below means the next call looks it
        // up again.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
