/*
 * A counter row with a title, an optional description, a value label, and add and subtract
 * buttons. The view does not change its count on clicks. Callers attach click listeners and push
 * each new value through setCountValue(), which also disables the subtract button at zero. When
 * the view is inflated from a layout, XML attributes can set the title, the description and its
 * visibility.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import com.garnolor.android.common.R;

public class ItemCounterView extends FrameLayout {

    private TextView addButton;
    private TextView subButton;
    private TextView titleView;
    private TextView valueView;
    private TextView descriptionView;
    private int count;
    private int descriptionResId;

    public ItemCounterView(Context context) {
        super(context);
        // No attributes are passed, so the title and description stay as the layout defines them.
        setContentView(null);
    }

    public ItemCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(attrs);
    }

    public ItemCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(attrs);
    }

    public void setDescriptionVisible(boolean descriptionVisible) {
        descriptionView.setVisibility(descriptionVisible ? VISIBLE : GONE);
    }

    public void setTitle(int resId) {
        // 0 means no resource and keeps the current title.
        if (resId != 0) {
            titleView.setText(resId);
        }
    }

    public void setTitle(String title) {
        // Null or empty text keeps the current title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    public CharSequence getCountValue() {
        return valueView.getText();
    }

    public void setDescription(int resId) {
        // Unlike the String overload, this leaves the description's visibility alone.
        if (resId != 0) {
            descriptionView.setText(resId);
        }
    }

    public void setDescription(String description) {
        // Null or empty text hides the description but keeps its old text.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(GONE);
        }
    }

    private void updateSubButton(int count) {
        // Only exactly 0 disables subtraction; any other value, negative ones included, enables
        // it.
        if (count == 0) {
            subButton.setEnabled(false);
        } else {
            subButton.setEnabled(true);
        }
    }

    public void setCountValue(int count) {
        updateSubButton(count);
        // Integer.toString gives plain digits without grouping, so 1200 shows as 1200.
        valueView.setText(String.format(Locale.getDefault(), "%s", Integer.toString(count)));
        this.count = count;
    }

    public int getCurrentCount() {
        return count;
    }

    public void setAddCounterClickListener(OnClickListener addCounterClickListener) {
        addButton.setOnClickListener(addCounterClickListener);
    }

    public void setSubCounterClickListener(OnClickListener subCounterClickListener) {
        subButton.setOnClickListener(subCounterClickListener);
    }

    private void setContentView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.item_counter_layout, this);

        titleView = (TextView) contentView.findViewById(R.id.counter_title);
        descriptionView = (TextView) contentView.findViewById(R.id.counter_description);
        addButton = (TextView) contentView.findViewById(R.id.counter_add_button);
        subButton = (TextView) contentView.findViewById(R.id.counter_sub_button);
        valueView = (TextView) contentView.findViewById(R.id.counter_value);

        // Skipped for the one-argument constructor, which passes null.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ItemCounterView, 0, 0);
            int titleId = typedArray.getResourceId(R.styleable.ItemCounterView_counterTitle, 0);
            descriptionResId = typedArray.getResourceId(R.styleable.ItemCounterView_counterDescription, 0);
            boolean isDescriptionVisible = typedArray.getBoolean(R.styleable.ItemCounterView_counterEnableDescription, false);
            setTitle(titleId);
            // Visibility is applied after the text, so the counterEnableDescription flag decides
            // it; by default it is false, which hides the description.
            setDescription(descriptionResId);
            setDescriptionVisible(isDescriptionVisible);
            typedArray.recycle();
        }
    }
}
