/*
 * Inflates a layout holding a button and a SmoothProgressBar into this LinearLayout, starts with
 * the bar hidden, and copies the XML android:text value onto the button; callers reach the button
 * through getLoadingButton to set listeners or change its text.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import com.garnolor.android.common.R;

/**
 * Button widget with an integrated progress bar.
 */
public class LoadingButtonView extends LinearLayout {

    private SmoothProgressBar progressBar;
    private Button loadingButton;

    public LoadingButtonView(Context context) {
        super(context);
        // Passes null attributes, so the text copy in initView is skipped.
        initView(context, null);
    }

    public LoadingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LoadingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // our layout
        LayoutInflater.from(getContext()).inflate(R.layout.my_hrs_loading_button, this);
        loadingButton = (Button) findViewById(R.id.loadingButton);
        progressBar = (SmoothProgressBar) findViewById(R.id.loadingProgressBar);
        // INVISIBLE rather than GONE keeps the bar's space reserved, so showing it later does not
        // shift the button.
        progressBar.setVisibility(View.INVISIBLE);

        //custom xml attributes
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadingButtonView);
            // Yields null when android:text is not set, which leaves the button with empty text.
            String buttonText = a.getString(R.styleable.LoadingButtonView_android_text);
            loadingButton.setText(buttonText);
            a.recycle();
        }
    }

    public Button getLoadingButton() {
        return loadingButton;
    }
}
