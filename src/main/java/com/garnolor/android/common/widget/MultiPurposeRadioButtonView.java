/*
 * Builds the same clickable label, extra-data and icon frame as MultiPurposeButtonView, but from
 * its own layout resource, and reads its XML attributes from MultiPurposeButtonView's attribute
 * set, so both views accept identical attribute names. Only the extra-data text view and the icon
 * remain reachable after construction.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.common.R;

public class MultiPurposeRadioButtonView extends FrameLayout {

    private ImageView iconImageView;
    private TextView additionalDataTextView;

    public MultiPurposeRadioButtonView(Context context) {
        super(context);
        initView(context, null);
    }

    public MultiPurposeRadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MultiPurposeRadioButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Silences the lint check that expects a view to read a styleable named after its own class,
     * since the attributes come from MultiPurposeButtonView's set.
     */
    @SuppressLint("CustomViewStyleable")
    private void initView(Context context, AttributeSet attrs) {
        // our layout
        LayoutInflater.from(context).inflate(R.layout.multi_purpose_radio_button_view, this);
        // The whole frame takes taps and shows the ripple as press feedback.
        setBackgroundResource(R.drawable.ripple_text_background_transparent);
        setClickable(true);
        TextView labelTextView = (TextView) findViewById(R.id.labelTextView);
        additionalDataTextView = (TextView) findViewById(R.id.additionalDataTextView);
        iconImageView = (ImageView) findViewById(R.id.iconImageView);

        //custom xml attributes
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MultiPurposeButtonView);
            // Zero means the attribute is absent, since 0 is never a valid resource id; the label
            // then keeps the layout's text, and the same holds for additional data and icon below.
            int labelResourceId = attributeArray.getResourceId(R.styleable.MultiPurposeButtonView_label, 0);

            if (labelResourceId != 0) {
                labelTextView.setText(getResources().getString(labelResourceId));
            }
            int additionalDataResourceId = attributeArray.getResourceId(R.styleable.MultiPurposeButtonView_additionalData, 0);
            if (additionalDataResourceId != 0) {
                additionalDataTextView.setText(getResources().getString(additionalDataResourceId));
            }
            int iconResourceId = attributeArray.getResourceId(R.styleable.MultiPurposeButtonView_icon, 0);
            if (iconResourceId != 0) {
                iconImageView.setImageResource(iconResourceId);
            }
            attributeArray.recycle();
        }
    }

    public TextView getAdditionalDataTextView() {
        return additionalDataTextView;
    }

    /**
     * Replaces the icon at runtime with a drawable resource, as the icon attribute does at
     * inflation.
     */
    public void setIconResourceId(int iconResourceId) {
        iconImageView.setImageResource(iconResourceId);
    }

}
