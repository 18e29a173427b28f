/*
 * Shows one deal's headlines, description and header picture, and runs a countdown to the deal's
 * end while the fragment is resumed. onCreate reads the deal from the arguments and onCreateView
 * binds it to the views. onResume starts the timer from the deal's end date and onPause cancels
 * it, so returning to the screen starts a fresh timer rather than adding a second one. A static
 * helper reports this screen's page view.
 */
package com.garnolor.android.hoteldetail.deal;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.hrsdeals.DealParserHolder;
import com.garnolor.android.hrsdeals.DealView2;

import java.util.Calendar;
import java.util.Date;

import unnamed.BundleUtils;
import unnamed.DisplayUtils;
import unnamed.DealCountdownTimer;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;

public class DealDetailFragment extends Fragment {

    private static final String TAG = DealDetailFragment.class.getSimpleName();
    /**
     * Platform line separator; two in a row leave a blank line between the paragraphs built by
     * getDealDescriptionText.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String ARG_DEAL = "arg_deal";
    public static final String ARG_HOTEL_KEY = "arg_hotel_key";

    /**
     * Assigned in initView, which runs in onCreateView before onResume calls initTimer; initTimer
     * hides it whenever no countdown runs.
     */
    public TextView mTimerTextField;
    private CountDownTimer mCountDownTimer;

    private TextView mDealTitleTextLine1;
    private TextView mDealTitleTextLine2;
    private DealView2.DealImageView mDealImage;
    private DealParserHolder mDeal;
    private TextView mDealDescriptionText;
    private TextView mDealDescriptionTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this yields null, initView leaves the layout's default texts and onResume starts no
        // timer.
        mDeal = BundleUtils.getFromBundle(getArguments(), DealParserHolder.class, ARG_DEAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hotel_deal_detail, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mDealImage = (DealView2.DealImageView) v.findViewById(R.id.hotel_deal_detail_header_image);
        mDealTitleTextLine1 = (TextView) v.findViewById(R.id.hotel_deal_detail_title_line1);
        mDealTitleTextLine2 = (TextView) v.findViewById(R.id.hotel_deal_detail_title_line2);
        mDealDescriptionTitleText = (TextView) v.findViewById(R.id.hotel_deal_detail_description_title_text);
        mDealDescriptionText = (TextView) v.findViewById(R.id.hotel_deal_detail_description_text);
        mTimerTextField = (TextView) v.findViewById(R.id.hotel_deal_detail_timer_text);

        if (mDeal != null) {
            mDealTitleTextLine1.setText(mDeal.mainHeadlineText1);
            mDealTitleTextLine2.setText(mDeal.mainHeadlineText2);
            mDealDescriptionTitleText.setText(mDeal.descriptionHeadline);
            mDealDescriptionText.setText(getDealDescriptionText(mDeal));
            mDealImage.setDealImage(mDeal.headerPicture);
        }
    }

    /**
     * Joins the non-empty parts in order and puts a blank line before each extras part. For
     * description "A", an empty extras headline and extras text "B", the result is "A", two
     * separators, then "B". With an empty description but a headline, the text starts with the two
     * separators.
     */
    private String getDealDescriptionText(DealParserHolder deal) {
        final StringBuilder descriptionTextBulder = new StringBuilder();
        if (!TextUtils.isEmpty(deal.descriptionText)) {
            descriptionTextBulder.append(deal.descriptionText);
        }
        if (!TextUtils.isEmpty(deal.freeExtrasHeadline)) {
            descriptionTextBulder.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(deal.freeExtrasHeadline);
        }
        if (!TextUtils.isEmpty(deal.freeExtrasText)) {
            descriptionTextBulder.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(deal.freeExtrasText);
        }
        return descriptionTextBulder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the field here lets the next onResume build a new timer from the
        // current time.
        clearTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mDeal != null) {
            initTimer(mDeal.end);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTimer(Date end) {
        if (!DisplayUtils.isCountdownEnabled()) {
            mTimerTextField.setVisibility(View.GONE);
        } else {
            // the deal stays valid until the end of its last day
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(end);
            endTime.add(Calendar.DATE, 1);
            Calendar currentTime = Calendar.getInstance();
            // Example: if end lies 3 hours in the past, the added day leaves 21 hours, so
            // millisToEnd is 75,600,000 and a countdown starts. Once a full day has passed since
            // end, the value is zero or less and the field is hidden.
            long millisToEnd = endTime.getTimeInMillis() - currentTime.getTimeInMillis();
            if (millisToEnd > 0) {
                // CountDownTimer tick interval in milliseconds, so one tick per second.
                long interval = 1000;
                mCountDownTimer = new DealCountdownTimer(this, millisToEnd, interval).start();
            } else {
                mTimerTextField.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it needs no fragment instance: the bundle carries the hotel key and the
     * first-visit flag, and the event goes through the shared TrackingManager.
     */
    public static void trackThis(Context context, boolean firstPageView, HotelDetailActivity.TrackingInfo info) {
        Bundle tbundle = new Bundle();
        tbundle.putString("hotelKey", info.getHotelKey());
        tbundle.putBoolean("isFirstVisit", firstPageView);
        TrackingEventData eventData = new TrackingEventData(context, tbundle);
        TrackingManager.getInstance().trackEvent(TrackingConstants.PageViewEvent.HOTEL_DETAIL_HRS_DEAL, eventData);
    }

    private void clearTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}
