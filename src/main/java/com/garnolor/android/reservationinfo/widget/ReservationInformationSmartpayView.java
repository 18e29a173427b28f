/*
 * A static info panel that inflates its layout and turns the text of two step views into bulleted
 * paragraphs. It has no data setters, so its content comes only from the layout. The bullets are
 * added once, during construction.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;

import unnamed.BulletSpan;

public class ReservationInformationSmartpayView extends FrameLayout {

    public ReservationInformationSmartpayView(Context context) {
        this(context, null);
    }

    public ReservationInformationSmartpayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationInformationSmartpayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.reservation_information_smartpay, this, true);

        // The cast means both IDs must resolve to TextViews in this layout.
        addBulletSpans((TextView) findViewById(R.id.smartpay_reservation_information_first_step));
        addBulletSpans((TextView) findViewById(R.id.smartpay_reservation_information_second_step));
    }

    /**
     * Wraps the view's current text in a SpannableString and spans its whole length with a
     * BulletSpan whose gap comes from a dimension resource. EXCLUSIVE_EXCLUSIVE keeps the span
     * from growing over text inserted at either edge, and empty text gets a span from 0 to 0.
     */
    public final void addBulletSpans(TextView textView) {
        CharSequence textViewText = textView.getText();
        Spannable spannable = new SpannableString(textViewText);
        int gapWidth = getResources().getDimensionPixelSize(R.dimen.bullet_gap);
        spannable.setSpan(new BulletSpan(gapWidth), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
