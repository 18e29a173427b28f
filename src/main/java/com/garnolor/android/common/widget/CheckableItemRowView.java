/*
 * Inflates a row layout into itself and toggles its checkbox when the wrapper inside that layout
 * is clicked. Label text, color and left padding come from XML attributes. Only toggles that go
 * through onClick reach the listener; setChecked changes the box silently.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.common_ui.R;

import unnamed.ColorResolver;

/**
 * View with a checkbox and text label.
 *
 * <p>
 * Advantages over just using a CheckBox:
 * <ul>
 * <li>click anywhere will change checked state</li>
 * </ul>
 */
public class CheckableItemRowView extends LinearLayout implements View.OnClickListener {

    public TextView labelText;
    public CheckBox checkBox;
    /**
     * Optional; with none set, clicks still toggle the box.
     */
    public CheckedChangeListener checkedChangeListener;

    public CheckableItemRowView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CheckableItemRowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckableItemRowView(final Context context) {
        super(context);
        init(context, null);
    }

    public final void init(final Context context, final AttributeSet attrs) {
        // Inflating with this as root attaches the children here; the layout must contain the
        // three ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.jolo_view_selectable_check_item_row, this);

        labelText = findViewById(R.id.item_label_text);
        checkBox = findViewById(R.id.item_check_box);

        final LinearLayout clickWrapper = findViewById(R.id.item_click_wrapper);
        // Clicks are taken on the inner wrapper, not on this view, so padding outside the wrapper
        // does not toggle.
        clickWrapper.setOnClickListener(this);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableItemRowView);
            // An absent attribute gives null, which leaves the label empty.
            final String text = a.getString(R.styleable.CheckableItemRowView_checkableItemRowText);
            labelText.setText(text);

            // Falls back to the light grey resource when no color is given.
            final int textColor = a.getColor(R.styleable.CheckableItemRowView_checkableItemRowTextColor, ColorResolver.getColor(getContext(), R.color.jolo_lightgrey));
            labelText.setTextColor(textColor);

            // The dimension is truncated to whole pixels, and top, right and bottom padding of the
            // label are reset to 0.
            final int textPadding = (int) a.getDimension(R.styleable.CheckableItemRowView_checkableItemRowTextPaddingLeft, 0);
            labelText.setPadding(textPadding, 0, 0, 0);

            a.recycle();
        }
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean value) {
        // Does not notify the listener.
        checkBox.setChecked(value);
    }

    @Override
    public void onClick(View v) {
        if (isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

        if (checkedChangeListener != null) {
            // Reports the state after the toggle, so a box that was checked reports false.
            checkedChangeListener.onCheckedChanged(this, isChecked());
        }
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setLabelText(int stringResId) {
        labelText.setText(stringResId);
    }


    public interface CheckedChangeListener {

        void onCheckedChanged(View view, boolean isChecked);
    }
}
