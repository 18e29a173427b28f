/*
 * Shows a deal's price calendar as a dialog. newInstance stores the deal in the arguments, and
 * onCreate reads it back and creates the result receiver. onCreateDialog builds a progress dialog
 * with a loading message. onActivityCreated requests the hotel's deals from the first day of the
 * deal's start month to day 31 of its end month. In onReceiveResult, a deals response replaces the
 * loading view with a CalendarViewPickerDeals plus a price header. An availability response
 * instead closes the dialog, initialises HotelDetailRateManager and notifies the listener. The
 * receiver is bound in onCreate and onResume and unbound in onPause.
 */
package com.garnolor.android.common.components.dealscalendar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.components.calendar.CalendarDialogFragment;
import com.garnolor.android.common.components.dealscalendar.widget.CalendarViewDeals;
import com.garnolor.android.common.components.dealscalendar.widget.CalendarViewPickerDeals;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDeal;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDealsRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDealsResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;
import com.garnolor.android.common.widget.PriceView;
import com.garnolor.android.hrsdeals.DealParserHolder;

import java.util.Calendar;
import java.util.List;

import unnamed.DialogDismissListener;
import unnamed.DialogUtils;
import unnamed.DisplayUtils;
import unnamed.DensityUtils;
import unnamed.Log2;
import unnamed.ErrorDialogHelper;
import unnamed.HRSProgressDialog;
import unnamed.PriceChangeListener;
import unnamed.RequestFactory;

public class DealCalendarDialogFragment extends CalendarDialogFragment implements HRSResultReceiver.Receiver {
  public static final String TAG = DealCalendarDialogFragment.class.getSimpleName();
  private static final int PERIOD_START_DAY = 1;
  private static final int PERIOD_END_DAY = 31;
  private static final int MIN_WIDTH = 400;
  private static final int MIN_HEIGHT = 300;
  public HRSProgressDialog mProgressDialog;
  public CalendarViewPickerDeals mCalendarViewPickerDeals;
  public DealParserHolder mDeal;
  public String mDealsCurrency;
  public PriceView mDealPrice;
  public HRSResultReceiver mReceiver;
  private OnAvailabilityCheckedListener onDealAvailabilityCheckedListener;

  public static DealCalendarDialogFragment newInstance(DealParserHolder deal) {
    DealCalendarDialogFragment dialogFragment = new DealCalendarDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("deal", deal);
    dialogFragment.setArguments(args);
    return dialogFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    mDeal = (DealParserHolder) bundle.getSerializable("deal");

    mReceiver = new HRSResultReceiver(new Handler());
    mReceiver.setReceiver(this);
  }

  @Override
  public HRSProgressDialog onCreateDialog(Bundle savedInstanceState) {

    // Phones and tablets get the progress dialog with opposite boolean flags.
    if (DisplayUtils.isTablet(getActivity()))
      mDialog = new HRSProgressDialog(getActivity(), false);
    else
      mDialog = new HRSProgressDialog(getActivity(), true);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view = inflater.inflate(R.layout.hrs_progress_dialog_view, null);
    TextView message = (TextView) view.findViewById(R.id.hrs_progress_dialog_message);
    message.setText(R.string.deals_calendar_loading);

    // prepare Gravity
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    view.setLayoutParams(layoutParams);

    // Only tablets get a minimum content size, derived from MIN_WIDTH and MIN_HEIGHT.
    if (DisplayUtils.isTablet(getActivity())) {
      view.setMinimumWidth(DensityUtils.dpToPx(getResources().getDisplayMetrics().density * MIN_WIDTH));
      view.setMinimumHeight(DensityUtils.dpToPx(getResources().getDisplayMetrics().density * MIN_HEIGHT));
    }

    mDialog.setContentView(view);

    return mDialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    HRSHotelDealsRequest request = new HRSHotelDealsRequest();

    // The blank request is first turned into a server request and then filled with common fields;
    // only after that are the deal-specific fields below set.
    HRSHotelDealsRequest serverRequest = (HRSHotelDealsRequest) RequestFactory.createRequest(
        getActivity().getApplicationContext(), request);
    HRSHotelDealsRequest filledRequest = (HRSHotelDealsRequest) RequestFactory.fillRequest(
        getActivity().getApplicationContext(), serverRequest, true);

    filledRequest.hotelKey = mDeal.hotelId;

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(mDeal.periodBegin);
    // Widens the range to whole months: a begin date of March 17 becomes March 1.
    calendar.set(Calendar.DAY_OF_MONTH, PERIOD_START_DAY);
    filledRequest.from = DisplayUtils.formatDate(calendar);

    calendar = Calendar.getInstance();
    calendar.setTime(mDeal.periodEnd);
    // The default Calendar is lenient, so day 31 in a shorter month rolls over, e.g. an April end
    // date becomes May 1.
    calendar.set(Calendar.DAY_OF_MONTH, PERIOD_END_DAY);
    filledRequest.to = DisplayUtils.formatDate(calendar);

    filledRequest.singleRoom = true;
    filledRequest.doubleRoom = true;
    // Prices for both room types are requested because findCurrencyOfDeals reads the currency from
    // either one.
    filledRequest.returnPrices = true;

    HRSAppImpl myApp = (HRSAppImpl) getActivity().getApplication();
    // The receiver was bound in onCreate, so the result can arrive here even before onResume runs.
    myApp.executeRequest(filledRequest, mReceiver);

  }

  @Override
  public void onResume() {
    super.onResume();
    if (mReceiver == null) {
      mReceiver = new HRSResultReceiver(new Handler());
    }
    mReceiver.setReceiver(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A configuration change closes the dialog instead of rebuilding it; the state-loss variant
    // allows this after state has been saved.
    dismissAllowingStateLoss();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mReceiver != null) {
      mReceiver.setReceiver(null);
    }
  }

  /**
   * Replaces the loading content with the price header and calendar, then selects a one-night
   * range.
   */
  protected void initCalendarViewPicker(DealParserHolder mDealParserHolder,
      List<HRSHotelDeal> deals) {
    mDialog.addView(createPriceViewLayout(), 0);

    mCalendarViewPickerDeals = new CalendarViewPickerDeals(getActivity(), mDeal, deals);
    mCalendarViewPickerDeals.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Taken from the first deal that has a currency, or an empty string if none has one.
    mDealsCurrency = findCurrencyOfDeals(deals);

    mCalendarViewPickerDeals.getCalendarViewDeals().setOnCalendarDealPriceChangeListener(
        mOnCalendarDealPriceChangeListener);

    mDialog.clearViews();
    mDialog.setMainView(mCalendarViewPickerDeals, true);
    mDialog.setTitleView(DialogUtils.createTitleView(getActivity()));
    mDialog.setDismissListener(new DialogDismissListener(this));

    // Needs mStartDate already set, since calculateStartDate compares against it. For example, a
    // current start of March 10 with a deal beginning March 15 gives March 15 to March 16.
    mStartDate = calculateStartDate();
    // Cloned so that adding a day to the end date leaves the start date unchanged.
    mEndDate = (Calendar) mStartDate.clone();
    mEndDate.add(Calendar.DAY_OF_MONTH, 1);

    mCalendarViewPickerDeals.setDates(mStartDate, mEndDate);
  }

  private CalendarViewDeals.OnCalendarDealPriceChangeListener mOnCalendarDealPriceChangeListener = new PriceChangeListener(
      this);

  /**
   * Create layout for the deal price
   *
   * @return Layout for deal price
   */
  private View createPriceViewLayout() {

    LinearLayout layout = new LinearLayout(getActivity());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.RIGHT);

    // Side padding derived from 8 times the screen density; top and bottom stay 0.
    int padding = DensityUtils.dpToPx(getActivity().getResources().getDisplayMetrics().density * 8.0F);
    layout.setPadding(padding, 0, padding, 0);

    TextView headline = new TextView(getActivity());
    headline.setTextAppearance(getActivity(), R.style.Hrs_Text_12_Dark);
    headline.setText(R.string.deal_calendar_deal_price);
    layout.addView(headline);

    mDealPrice = new PriceView(getActivity());
    mDealPrice.setLayoutType(0);
    mDealPrice.setLayoutColorDefault();
    layout.addView(mDealPrice);

    return layout;
  }

  private Calendar calculateStartDate() {

    Calendar dealPeriodBegin = Calendar.getInstance();
    dealPeriodBegin.setTime(mDeal.periodBegin);

    // Returns whichever is later: a new Calendar when the deal begins later, otherwise the
    // existing mStartDate object.
    return mStartDate.before(dealPeriodBegin) ? dealPeriodBegin : mStartDate;

  }

  @Override
  public void onReceiveResult(int resultCode, Bundle resultData) {

    // Results can arrive after the fragment is detached, when getActivity() would be null.
    if (!isAdded())
      return;

    switch (resultCode) {
      case 1:
        long ticket = resultData.getLong("com.garnolor.REQUEST_TICKET");

        HRSAppImpl myApp = (HRSAppImpl) getActivity().getApplicationContext();
        HRSResponse response = myApp.getResponse(ticket);

        if (response instanceof HRSHotelDealsResponse) {
          HRSHotelDealsResponse responseSpecified = (HRSHotelDealsResponse) response;
          // With no deal list the loading dialog simply stays on screen.
          if (responseSpecified.hotelDeals != null) {
            initCalendarViewPicker(mDeal, responseSpecified.hotelDeals);
          }
        } else if (response instanceof HRSHotelDetailAvailResponse) {
          HRSHotelDetailAvailResponse availResponse = (HRSHotelDetailAvailResponse) response;

          if (mProgressDialog != null)
            mProgressDialog.dismiss();

          // The dialog is closed before the rate manager is set up, so the listener only fires
          // when initialisation succeeds; on failure an alert is shown instead.
          this.dismiss();

          try {
            HotelDetailRateManager.initialize(availResponse.detailAvailHotelOffer);
            if (onDealAvailabilityCheckedListener != null) {
              onDealAvailabilityCheckedListener.onDetailAvailable(availResponse);
            }
          } catch (HotelDetailRateManager.InitializationException e) {
            Log2.logError(TAG, "Failed to get rate manager", e);
            DialogUtils.createAlertDialog(getActivity(), getString(R.string.hrs_hotel_details_data_failed_title),
                    getString(R.string.hrs_hotel_details_data_failed_text)).show();
          }
        }

        break;
      // A deals request that fails before the calendar exists closes the dialog. Once the calendar
      // is showing, it stays open behind the error dialog.
      case 2:

        ticket = resultData.getLong("com.garnolor.REQUEST_TICKET");
        myApp = (HRSAppImpl) getActivity().getApplicationContext();
        HRSException exception = myApp.getException(ticket);
        ErrorDialogHelper.showErrorDialog(getActivity(), 5, exception);

        String errorMessage = resultData.getString("com.garnolor.ERROR_MESSAGE");
        Log2.logWarning(TAG, "onReceive error : " + errorMessage);

        if (mProgressDialog != null)
          mProgressDialog.dismiss();

        if (mCalendarViewPickerDeals == null)
          this.dismiss();
        break;
    }
  }

  /**
   * Checks deals in order, and for each one the single-room price before the double-room price. A
   * null list, or no currency anywhere, gives an empty string.
   */
  private String findCurrencyOfDeals(List<HRSHotelDeal> mRooms) {
    if (mRooms != null) {
      for (HRSHotelDeal hrsHotelDeal : mRooms) {
        if (hrsHotelDeal.singleRoomDeal != null && hrsHotelDeal.singleRoomDeal.roomPrice != null
            && !TextUtils.isEmpty(hrsHotelDeal.singleRoomDeal.roomPrice.isoCurrency)) {
          return hrsHotelDeal.singleRoomDeal.roomPrice.isoCurrency;
        } else if (hrsHotelDeal.doubleRoomDeal != null && hrsHotelDeal.doubleRoomDeal.roomPrice != null
            && !TextUtils.isEmpty(hrsHotelDeal.doubleRoomDeal.roomPrice.isoCurrency)) {
          return hrsHotelDeal.doubleRoomDeal.roomPrice.isoCurrency;
        }
      }
    }
    return "";
  }

  public void setOnDealAvailabilityCheckedListener(final OnAvailabilityCheckedListener onDealAvailabilityCheckedListener) {
    this.onDealAvailabilityCheckedListener = onDealAvailabilityCheckedListener;
  }

  /**
   * Called with the availability response only after HotelDetailRateManager has been initialised
   * from it.
   */
  public interface OnAvailabilityCheckedListener {
    void onDetailAvailable(HRSHotelDetailAvailResponse response);
  }

}
