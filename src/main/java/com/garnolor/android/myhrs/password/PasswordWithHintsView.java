/*
 * A compound password field that inflates an input layout holding a clearable edit text, plus a
 * hints panel with three PasswordHintView rule rows, and keeps the rows in step with the typed
 * text. Each text change checks the text against the three PasswordValidator rules and recolours
 * each row. Focus changes and the wasVerifyTapped flag decide whether the hints panel is shown.
 * The flag is set by the host and is saved and restored with the view state. Child views are found
 * through getCachedView, which keeps findViewById results by resource id.
 */
package com.garnolor.android.myhrs.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnolor.android.common.widget.ClearableEditText;
import com.garnolor.android.common.widget.PasswordTextInputLayout;
import com.garnolor.android.common.widget.SavedState;

import java.util.HashMap;

import unnamed.PasswordValidator;
import unnamed.PasswordViewResources;

public final class PasswordWithHintsView extends LinearLayout {

  /**
   * Static forwarders that the anonymous listeners in setupListeners call to reach the private
   * update methods.
   */
  public static final void onFocusChanged(PasswordWithHintsView thiz, boolean hasFocus) {
    thiz.updateHintsVisibility(hasFocus);
  }

  public static final boolean onPasswordTextChanged(PasswordWithHintsView thiz, String password) {
    return thiz.validatePassword(password);
  }

  public final boolean getWasVerifyTapped() {
    return this.wasVerifyTapped;
  }

  /**
   * The flag is stored first because updateHintsVisibility and the validation both read it. The
   * validation runs so that the three rows are recoloured, and its boolean is not kept. So setting
   * true with a failing password shows the panel and gives unmet rules the error look even without
   * focus.
   */
  public final void setWasVerifyTapped(boolean wasVerifyTapped) {
    this.wasVerifyTapped = wasVerifyTapped;
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    boolean hasFocus;
    if(editText != null) {
      hasFocus = editText.hasFocus();
    } else {
      hasFocus = false;
    }

    updateHintsVisibility(hasFocus);
    this.isPasswordValid();
  }


  public PasswordWithHintsView(Context context) {
    super(context);
    this.initView(context, (AttributeSet)null, 0, 0);
  }

  public PasswordWithHintsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initView(context, attrs, 0, 0);
  }

  public PasswordWithHintsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView(context, attrs, defStyleAttr, 0);
  }

  public final void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Inflation must come first, because applyAttributes and setupListeners find the inflated
    // children through getCachedView.
    LayoutInflater.from(context).inflate(2131427693, (ViewGroup)this);
    this.applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    this.setupListeners();
  }

  private final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray typedArray;
    if(context != null) {
      typedArray = context.obtainStyledAttributes(attrs, PasswordViewResources.styleable.PasswordWithHintsView, defStyleAttr, defStyleRes);
    } else {
      typedArray = null;
    }

    PasswordTextInputLayout inputLayout = (PasswordTextInputLayout)this.getCachedView(PasswordViewResources.id.passwordInputLayout);
    String hintAttribute;
    // Styleable index 0 holds the hint text. A missing attribute or context gives an empty hint.
    if(typedArray != null) {
      hintAttribute = typedArray.getString(0);
    } else {
      hintAttribute = null;
    }

    String hint;
    if(hintAttribute != null) {
      hint = hintAttribute;
    } else {
      hint = "";
    }

    inputLayout.setHint((CharSequence)hint);
    int imeAction = 0;
    // Index 1 holds the imeAction value, which is 0 when absent.
    if(typedArray != null) {
      imeAction = typedArray.getInt(1, 0);
    }

    // maps the imeAction attribute to the EditorInfo actions none, done and next
    short imeOptions;
    ClearableEditText editText;
    // Cases 0 and 1 and unknown values assign and jump past the block. Only case 2 leaves the
    // switch alone and reaches the assignment of 5, so imeAction 2 gives 5 and 7 gives 1.
    resolveImeOptions: {
      editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
      switch(imeAction) {
        case 0:
          imeOptions = 1;
          break resolveImeOptions;
        case 1:
          imeOptions = 6;
          break resolveImeOptions;
        case 2:
          break;
        default:
          imeOptions = 1;
          break resolveImeOptions;
      }

      imeOptions = 5;
    }

    editText.setImeOptions(imeOptions);
    // The TypedArray is recycled only after both attributes have been read.
    if(typedArray != null) {
      typedArray.recycle();
    }

  }

  private final void setupListeners() {
    ClearableEditText textWatchedEditText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    if(textWatchedEditText != null) {
      // afterTextChanged checks the whole text again after each edit, so the rows update while the
      // user types.
      textWatchedEditText.addTextChangedListener((TextWatcher)(new TextWatcher() {
        public void afterTextChanged(Editable s) {
          PasswordWithHintsView.onPasswordTextChanged(PasswordWithHintsView.this, s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
      }));
    }

    ClearableEditText focusWatchedEditText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    if(focusWatchedEditText != null) {
      focusWatchedEditText.setOnFocusChangeListener((OnFocusChangeListener)(new OnFocusChangeListener() {
        public final void onFocusChange(View view, boolean hasFocus) {
          PasswordWithHintsView.onFocusChanged(PasswordWithHintsView.this, hasFocus);
        }
      }));
    }

    // Runs once at construction so the rows and the panel match the current text, focus and flag
    // before any edit or focus event.
    this.isPasswordValid();
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    boolean hasFocus;
    if(editText != null) {
      hasFocus = editText.hasFocus();
    } else {
      hasFocus = false;
    }

    this.updateHintsVisibility(hasFocus);
  }

  private final boolean isPasswordValid() {
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    Editable text;
    if(editText != null) {
      text = editText.getText();
    } else {
      text = null;
    }

    return this.validatePassword(String.valueOf(text));
  }

  private final boolean validatePassword(String password) {
    // All three rules are evaluated and every row is updated even when an earlier rule fails. The
    // result is true only if all three pass.
    boolean firstRuleValid = PasswordValidator.matchesFirstRule(password);
    boolean secondRuleValid = PasswordValidator.matchesSecondRule(password);
    boolean thirdRuleValid = PasswordValidator.matchesThirdRule(password);
    PasswordHintView firstRuleView = (PasswordHintView)this.getCachedView(PasswordViewResources.id.passwordRule1);
    if(firstRuleView != null) {
      firstRuleView.updateRuleState(firstRuleValid, this.wasVerifyTapped);
    }

    PasswordHintView secondRuleView = (PasswordHintView)this.getCachedView(PasswordViewResources.id.passwordRule2);
    if(secondRuleView != null) {
      secondRuleView.updateRuleState(secondRuleValid, this.wasVerifyTapped);
    }

    PasswordHintView thirdRuleView = (PasswordHintView)this.getCachedView(PasswordViewResources.id.passwordRule3);
    if(thirdRuleView != null) {
      thirdRuleView.updateRuleState(thirdRuleValid, this.wasVerifyTapped);
    }

    return firstRuleValid && secondRuleValid && thirdRuleValid;
  }

  private final void updateHintsVisibility(boolean hasFocus) {
    // The panel is visible when the field has focus, or when verify was tapped and any rule fails.
    // Because of short-circuiting, the check and its recolouring run only without focus and with
    // the flag set. For example, no focus, flag set and the second rule failing gives VISIBLE,
    // while no focus and no flag gives GONE.
    if((hasFocus || this.wasVerifyTapped && !this.isPasswordValid())) {
      LinearLayout hintsLayout = (LinearLayout)this.getCachedView(PasswordViewResources.id.passwordHintsLayout);
      if(hintsLayout != null) {
        // Hidden hints are GONE, so they take no space.
        hintsLayout.setVisibility(View.VISIBLE);
      }
    } else {
      LinearLayout hintsLayout = (LinearLayout)this.getCachedView(PasswordViewResources.id.passwordHintsLayout);
      if(hintsLayout != null) {
        hintsLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * An empty field gives "".
   */
  public final String getPassword() {
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    Editable text;
    if(editText != null) {
      text = editText.getText();
    } else {
      text = null;
    }

    return String.valueOf(text);
  }

  /**
   * Setting empty text fires the text watcher, which checks "" while the old flag still holds.
   * setWasVerifyTapped(false) then gives unmet rules the neutral look and shows the panel only if
   * the field has focus. After that the input layout's visibility toggle is switched off and back
   * on.
   */
  public final void clearPassword() {
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    if(editText != null) {
      editText.setText((CharSequence)"");
    }

    this.setWasVerifyTapped(false);
    PasswordTextInputLayout inputLayout = (PasswordTextInputLayout)this.getCachedView(PasswordViewResources.id.passwordInputLayout);
    if(inputLayout != null) {
      inputLayout.setPasswordVisibilityToggleEnabled(false);
    }

    PasswordTextInputLayout sameInputLayout = (PasswordTextInputLayout)this.getCachedView(PasswordViewResources.id.passwordInputLayout);
    if(sameInputLayout != null) {
      sameInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

  }

  /**
   * The error is shown on the edit text itself, not on the surrounding input layout.
   */
  public final void setError(String error) {
    ClearableEditText editText = (ClearableEditText)this.getCachedView(PasswordViewResources.id.passwordEditText);
    if(editText != null) {
      CharSequence message = (CharSequence)error;
      editText.setError(message);
    }

  }

  /**
   * Only wasVerifyTapped is stored here, in a Bundle attached to a SavedState that wraps the
   * superclass state.
   */
  protected Parcelable onSaveInstanceState() {
    SavedState savedState = new SavedState(super.onSaveInstanceState());
    Bundle bundle = new Bundle();
    bundle.putBoolean("extra_was_verify_tapped", this.wasVerifyTapped);
    savedState.setBundle(bundle);
    return (Parcelable)savedState;
  }

  /**
   * A missing bundle restores the flag as false. Going through setWasVerifyTapped applies the hint
   * visibility and row colours again for the restored flag.
   */
  protected void onRestoreInstanceState(Parcelable state) {
    boolean isSavedState = state instanceof SavedState;
    Object savedState = state;
    if(!isSavedState) {
      savedState = null;
    }

    super.onRestoreInstanceState(savedState != null ? ((SavedState)savedState).getSuperState() : null);
    savedState = state;
    if(!isSavedState) {
      savedState = null;
    }

    boolean wasTapped;
    Bundle bundle;
    if(savedState != null && (bundle = ((SavedState)savedState).getBundle()) != null) {
      wasTapped = bundle.getBoolean("extra_was_verify_tapped");
    } else {
      wasTapped = false;
    }
    this.setWasVerifyTapped(wasTapped);

  }

  /**
   * The map is created on the first lookup. A miss calls findViewById and stores the result under
   * the boxed id, so later lookups skip the search of the view tree.
   */
  public View getCachedView(int resourceId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cachedView = (View)this.viewCache.get(Integer.valueOf(resourceId));
    View view = cachedView;
    if(cachedView == null) {
      view = this.findViewById(resourceId);
      this.viewCache.put(Integer.valueOf(resourceId), view);
    }

    return view;
  }

  /**
   * Changed only through setWasVerifyTapped. While it is false, unmet rules have the neutral look
   * and the panel depends on focus alone.
   */
  private boolean wasVerifyTapped;
  /**
   * Maps resource ids to child views and is created on demand by getCachedView.
   */
  private HashMap viewCache;
}
