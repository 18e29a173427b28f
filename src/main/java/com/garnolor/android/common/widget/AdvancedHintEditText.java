/*
 * Compound text field that inflates a fixed layout holding an icon, a hint label and a
 * ClearableEditText. It styles them from the AdvancedHintEditText attributes and hides the icon
 * and hint while the field holds text. Every constructor goes through init, which must find the
 * child views before it can apply attributes or attach the watcher. Callers read the text and set
 * the editor-action listener through this wrapper, which forwards both to the inner field.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.common.R;

public class AdvancedHintEditText extends FrameLayout
{

    private ClearableEditText editText;
    private ImageView imageView;
    private TextView hintView;

    public AdvancedHintEditText(Context context)
    {
        super(context);
        init(null);
    }

    public AdvancedHintEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AdvancedHintEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CharSequence getText()
    {
        return editText.getText();
    }

    private void init(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(2130903296, this);
        // Makes this frame's drawable state include the pressed and focused states of its
        // children, so state-based backgrounds follow the inner field.
        setAddStatesFromChildren(true);

        imageView = (ImageView) findViewById(2131690521);
        hintView = (TextView) findViewById(2131690522);
        editText = (ClearableEditText) findViewById(2131690523);

        setCustomAttributes(attrs);

        // The watcher is attached after styling. Visibility is recomputed only on later text
        // changes, not for the initial state.
        editText.addTextChangedListener(new HintVisibilityWatcher());
    }

    private void setCustomAttributes(AttributeSet attrs)
    {
        Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.AdvancedHintEditText, 0, 0);
        try
        {
            // Index 0 sizes both the field and the hint. When the attribute is absent, each falls
            // back to its own current size in pixels.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, editText.getTextSize()));
            editText.setTextColor(a.getColor(1, Color.WHITE));
            editText.setClearTextIcon(a.getResourceId(2, 0));

            hintView.setTextColor(a.getColor(5, Color.WHITE));
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, hintView.getTextSize()));
            hintView.setText(a.getText(3));

            imageView.setImageDrawable(a.getDrawable(4));
        } finally
        {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            a.recycle();
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l)
    {
        editText.setOnEditorActionListener(l);
    }

    class HintVisibilityWatcher implements TextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Any non-empty text hides the icon and hint with INVISIBLE rather than GONE, so the
            // frame keeps its size. Clearing the text to empty shows them again.
            if(s.length() > 0)
            {
                imageView.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.INVISIBLE);
            }
            else
            {
                imageView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {}

        @Override
        public void afterTextChanged(Editable s)
        {}
    }
}
