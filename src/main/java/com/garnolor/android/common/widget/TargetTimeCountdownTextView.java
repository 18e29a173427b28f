/*
 * Text view that counts down to a target time and hides itself when that time has already passed.
 * startCountdown creates a CountDownTimer for the remaining milliseconds, ticking every
 * updateIntervalInSeconds, and each tick writes days, hours and minutes, or hours, minutes and
 * seconds when under a day, into the text through string resources. Attaching, drawing and
 * setTargetCalendar start a timer if none is stored; detaching and saving instance state cancel
 * it, so it is rebuilt from the current clock on the next draw or attach.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnolor.android.common_ui.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class TargetTimeCountdownTextView extends AppCompatTextView {

    /**
     * Defaults to the current time, so a view with no target set hides itself on its first start.
     */
    public Calendar targetTime;
    public int updateIntervalInSeconds;
    public CountDownTimer countDownTimer;

    public TargetTimeCountdownTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public TargetTimeCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TargetTimeCountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TargetTimeCountdownTextView, 0, 0);
            try {
                // Default of 86400 seconds gives one text update per day.
                updateIntervalInSeconds = typedArray.getInteger(R.styleable.TargetTimeCountdownTextView_updateIntervalInSeconds, 86400);
                if (targetTime == null) {
                    targetTime = Calendar.getInstance();
                }
            } finally {
                typedArray.recycle();
            }
        } else {
            resetDefaults();
        }
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void startCountdown() {
        // A timer is created only when none is stored, so a target set while one is running is not
        // used until that timer is cancelled.
        if (countDownTimer != null) {
            return;
        }
        final Calendar now = Calendar.getInstance();
        long diff = targetTime.getTimeInMillis() - now.getTimeInMillis();
        if (diff > 0) {
            setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(diff, updateIntervalInSeconds * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // unit: day, hour, minute, second
                    long cd = millisUntilFinished;
                    // Each unit is truncated and its whole amount subtracted before the next; e.g.
                    // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                    long resd = TimeUnit.MILLISECONDS.toDays(cd);
                    cd -= TimeUnit.DAYS.toMillis(resd);
                    long resh = TimeUnit.MILLISECONDS.toHours(cd);
                    cd -= TimeUnit.HOURS.toMillis(resh);
                    long resm = TimeUnit.MILLISECONDS.toMinutes(cd);
                    cd -= TimeUnit.MINUTES.toMillis(resm);
                    long ress = TimeUnit.MILLISECONDS.toSeconds(cd);

                    // With a day or more left, the day format (singular for exactly one day) shows
                    // days, hours and minutes; otherwise hours, minutes and seconds are shown.
                    if (resd > 0) {
                        final String countdownText = resd > 1 ? getContext().getString(R.string.TargetTimeCountdownTextView_Day_Plural, resd, resh, resm) : getContext().getString(R.string.TargetTimeCountdownTextView_Day_Singular, resd, resh, resm);
                        setText(countdownText);
                    } else {
                        final String countdownText = getContext().getString(R.string.TargetTimeCountdownTextView_Hours, resh, resm, ress);
                        setText(countdownText);
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        } else {
            setVisibility(View.GONE);
        }
    }

    public final void resetDefaults() {
        targetTime = Calendar.getInstance();
        updateIntervalInSeconds = 86400;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountdown();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Restarts a countdown cancelled by onSaveInstanceState or detach once the view is drawn
        // again.
        if (countDownTimer == null) {
            startCountdown();
        }
        super.onDraw(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        cancelCountdown();
        return super.onSaveInstanceState();
    }

    /**
     * @param targetDate <b>included</b>
     */
    public void setTargetCalendar(@Nullable Calendar targetDate) {

        // A null argument is ignored and the previous target stays.
        if (targetDate != null) {
            // The copy is moved one day later so the whole target day counts, running until the
            // same clock time on the next day; the caller's Calendar is not changed.
            targetTime = (Calendar) targetDate.clone();
            targetTime.add(Calendar.DATE, 1);
            startCountdown();
        }
    }
}
