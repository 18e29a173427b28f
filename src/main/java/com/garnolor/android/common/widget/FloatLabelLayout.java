/*
 * Vertical layout that floats a label above its single EditText child. The label shows the hint
 * while the field holds text; while the field is empty, the field's own hint shows instead. The
 * constructor builds the label from styled attributes and adds it first. The EditText is captured
 * when it is added as a child, which attaches a text watcher and a focus listener from helper
 * classes. Those helpers call back through the static accessors and refreshLabel, which chooses
 * between showLabel and hideLabel.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LabelAnimatorListener;
import unnamed.LabelFocusListener;
import unnamed.LabelTextWatcher;
import com.garnolor.android.common.R;
import unnamed.ViewHelper;
import androidx.core.view.ViewPropertyAnimatorListener;

public class FloatLabelLayout extends LinearLayout
{
    private EditText editText;
    private TextView label;

    private CharSequence hint;
    private Interpolator interpolator;



    /**
     * These static accessors let the listener helpers read the label, hint and field, and trigger
     * the otherwise private refreshLabel.
     */
    static public TextView labelOf(FloatLabelLayout floatLabelLayout)
    {
        return floatLabelLayout.label;
    }

    static public void refreshLabel(FloatLabelLayout floatLabelLayout, boolean isAnimated)
    {
        floatLabelLayout.refreshLabel(isAnimated);
    }

    static public  CharSequence hintOf(FloatLabelLayout floatLabelLayout)
    {
        return floatLabelLayout.hint;
    }

    static public  EditText editTextOf(FloatLabelLayout floatLabelLayout)
    {
        return floatLabelLayout.editText;
    }

    public FloatLabelLayout(Context context)
    {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatLabelLayout);

        // The padding defaults are given in dp and converted to pixels: 3 left and right, 4 top, 1
        // bottom. Values read from attributes are already pixel sizes.
        int paddingLeft = a.getDimensionPixelSize(1, dpToPx(3));
        int paddingTop = a.getDimensionPixelSize(3, dpToPx(4));
        int paddingRight = a.getDimensionPixelSize(2, dpToPx(3));
        int paddingBottom = a.getDimensionPixelSize(4, dpToPx(1));
        this.hint = a.getText(5);

        label = new TextView(context);
        label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The label starts INVISIBLE rather than GONE, so its height stays reserved and can be
        // read as the slide distance in the animations.
        label.setVisibility(INVISIBLE);
        label.setText(this.hint);
        ViewHelper.setTranslationX(label, 0);
        ViewHelper.setTranslationY(label, 0);

        int labelTextAppearance = a.getResourceId(0, 2131427640);
        label.setTextAppearance(context, labelTextAppearance);
        a.recycle();

        addView(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Skipped in the layout editor preview, which leaves the interpolator null there. API 21
        // and later get fast_out_slow_in; older versions get decelerate.
        if (!isInEditMode())
        {
            interpolator = AnimationUtils.loadInterpolator(context, (Build.VERSION.SDK_INT >= 21 ?
                    android.R.interpolator.fast_out_slow_in : android.R.anim.decelerate_interpolator));
        }
    }

    /**
     * Children inflated from XML also arrive here, so an EditText is registered however it is
     * added. Making the method final stops subclasses from bypassing this.
     */
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        if (child instanceof EditText)
        {
            setEditText((EditText) child);
        }

        super.addView(child, index, params);
    }

    private void setEditText(EditText editText)
    {
        // A second EditText throws before it is added, so the layout never holds two.
        if (this.editText != null)
        {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }

        this.editText = editText;

        // The EditText's hint is used only when no hint attribute was given. It is read before the
        // label is shown, as showing the label clears it.
        if (TextUtils.isEmpty(hint))
        {
            setHint(this.editText.getHint());
        }

        // Brings the label in line with any text the field already holds, without animating.
        refreshLabel(false);

        this.editText.addTextChangedListener(new LabelTextWatcher(this));
        this.editText.setOnFocusChangeListener(new LabelFocusListener(this));
    }

    /**
     * refreshLabel hint if needed.
     *
     * @param withAnimation true if the label should be animated visible/invisible.
     */
    private void refreshLabel(boolean withAnimation)
    {
        // Focus only sets the label's activated state. Visibility depends on the text alone.
        boolean isInputNotEmpty = !TextUtils.isEmpty(editText.getText());
        boolean isFocused = editText.isFocused();

        label.setActivated(isFocused);


        if(isInputNotEmpty)
        {
            // The visibility checks make repeated calls do nothing, so each keystroke does not
            // restart an animation.
            if(label.getVisibility() != VISIBLE)
            {
                showLabel(withAnimation);
            }
        }
        else if(label.getVisibility() == VISIBLE)
        {
            hideLabel(withAnimation);
        }
    }

    public EditText getEditText()
    {
        return editText;
    }

    public TextView getLabel()
    {
        return label;
    }

    public void setHint(CharSequence hint)
    {
        this.hint = hint;
        label.setText(hint);
    }

    /**
     * Show label floating over the input field.
     *
     * @param withAnimation true if the display should be animated.
     */
    private void showLabel(boolean withAnimation)
    {
        if (withAnimation)
        {
            label.setVisibility(View.VISIBLE);
            ViewHelper.setY(label, label.getHeight());
            // The starting scale is the ratio of field text size to label text size. For example,
            // 16px over 12px gives 1.33, so the label starts at field size one label height lower,
            // then shrinks to 1 while sliding up.
            float targetScale = editText.getTextSize() / label.getTextSize();

            ViewHelper.setScaleX(label, targetScale);
            ViewHelper.setScaleY(label, targetScale);

            ViewHelper.animate(label)
                    .translationY(0)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(150)
                    .setListener((ViewPropertyAnimatorListener) null)
                    .setInterpolator(interpolator)
                    .start();
        }
        else
        {
            label.setVisibility(VISIBLE);
        }
        // The field hint is cleared in both branches so it never shows alongside the label.
        editText.setHint(null);
    }

    /**
     * Hide label and show hint as usual.
     *
     * @param withAnimation true if the display should be animated.
     */
    private void hideLabel(boolean withAnimation)
    {
        if (withAnimation)
        {
            // Reverses showLabel: the label is reset to full size at the top, then grows to the
            // field-to-label ratio while sliding down. Unlike the plain branch, this branch does
            // not itself hide the label or restore the hint.
            float targetScale = editText.getTextSize() / label.getTextSize();
            ViewHelper.setScaleX(label, 1);
            ViewHelper.setScaleY(label, 1);
            ViewHelper.setY(label, 0);

            ViewHelper
                    .animate(label)
                    .translationY(label.getHeight())
                    .setDuration(150)
                    .scaleY(targetScale)
                    .scaleX(targetScale)
                    .setListener(new LabelAnimatorListener(this))
                    .setInterpolator(interpolator)
                    .start();
        }
        else
        {
            label.setVisibility(INVISIBLE);
            editText.setHint(hint);
        }
    }

    /**
     * Converts dp to pixels for the display density, truncating the result; for example, 3dp at
     * density 2 gives 6.
     */
    private int dpToPx(float dp)
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}
