/*
 * A survey prompt that stays hidden until setSurveyVisible(true) is called; tapping its button
 * calls the start callback if one has been set.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;

import unnamed.ClickListenerFactory;

public class UserSurveyView extends FrameLayout implements View.OnClickListener {

    public interface StartSurveyCallback {
        void onStartSurvey();
    }

    public StartSurveyCallback startSurveyCallback;

    public View surveyView;

    public UserSurveyView(Context context) {
        this(context, null);
    }

    public UserSurveyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // With a null context no layout is inflated and surveyView stays null.
        if (context == null) return;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // inflate with a root returns that root, so surveyView is this widget itself, and hiding
        // it hides the whole widget rather than only a child.
        surveyView = layoutInflater.inflate(R.layout.view_user_survey, this);
        surveyView.findViewById(R.id.user_survey_button).setOnClickListener(ClickListenerFactory.create(this));
        surveyView.setVisibility(View.GONE);
    }

    public void setOnStartSurvey(StartSurveyCallback callback) {
        startSurveyCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a callback is set are ignored.
        if (startSurveyCallback != null) {
            startSurveyCallback.onStartSurvey();
        }
    }

    public void setSurveyVisible(boolean visible) {
        if (visible) {
            surveyView.setVisibility(View.VISIBLE);
        } else {
            surveyView.setVisibility(View.GONE);
        }
    }
}
