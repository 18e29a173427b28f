/*
 * Shows a hotel's per-day deal prices in a travel-date calendar, lets the user pick a stay and a
 * room count from 1 to MAX_ROOMS, and starts the booking flow for that choice. onCreate fills in
 * default or saved dates, room count, deals and the result receiver. onActivityCreated either
 * builds the calendar from saved deals or requests them. onReceiveResult builds the calendar when
 * the deals arrive. Date and room changes recompute the total price through the static helpers.
 * Confirming tracks the choice, saves it as a search, sends a double-room availability request and
 * shows a progress dialog, and the availability response opens the booking mask.
 */
package com.garnolor.android.hoteldetail.deal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDeal;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDealRoom;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDealsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDealsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.GTMProduct;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.CalendarLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityNavigator;
import unnamed.TrackingContext;
import unnamed.AppComponentProvider;
import unnamed.BookingMaskLauncher;
import unnamed.ClickListenerFactory;
import unnamed.ColorResolver;
import unnamed.DateHelper;
import unnamed.PushRegistrar;
import unnamed.HotelDetailsTracking;
import unnamed.Log2;
import unnamed.RemoteRequestHandler;
import unnamed.SearchParameterPersister;
import unnamed.StringUtils;
import unnamed.TrackingManager;
import unnamed.UserSessionManager;
import unnamed.WebserviceRequestBuildHelper;

public class DealCalendarDialogFragment extends CustomDialogFragment implements HRSResultReceiver.Receiver {

	public static final String TAG = DealCalendarDialogFragment.class.getSimpleName();
	public static final String ARG_KEY_DEAL = "deal";
	public static final String ARG_KEY_HOTEL_DETAILS_MODEL = "hotelDetailsModel";
	public static final String PROGRESS_DIALOG_FRAGMENT_TAG = "dlg_progress";
	public static final int PERIOD_START_DAY = 1; // always needs to be the 1st day of the month

	/**
	 * Passed as the "arg_weight" argument by newInstance: WEIGHT_10_INCH for ten-inch tablets and
	 * WEIGHT_7_INCH for seven-inch tablets.
	 */
	public static final float WEIGHT_10_INCH = 0.666F;
	public static final float WEIGHT_7_INCH = 0.75F;
	public static final String TAG_ALERT_DIALOG = "dlg_common_alert";
	/**
	 * Month count the month adapter reports when it has no deal; with a deal, the count comes from
	 * monthsBetweenDates instead.
	 */
	public static final int MAX_MONTHS = 13;
	public static final int MONTHS_PER_YEAR = 12;
	/**
	 * Upper bound for roomCount. The add button's listener checks it and updateRoomCountView
	 * disables the add button once it is reached; the lower bound is 1, enforced the same way on
	 * the subtract button.
	 */
	public static final int MAX_ROOMS = 9;

	/**
	 * Keys for the saved instance state, written in onSaveInstanceState and read back in onCreate.
	 */
	public static final String KEY_START = "start";
	public static final String KEY_END = "end";
	public static final String KEY_RESULT_RECEIVER = "resultReceiver";
	public static final String KEY_HOTEL_DEALS = "hotelDeals";
	/**
	 * Day cells add a currency symbol only to prices below this value, so a euro price of 80 shows
	 * as "80€" while 120 shows as "120", which keeps short cells compact.
	 */
	public static final int PRICE_WITH_CURRENCY_LIMIT = 100;
	public static final float BEST_FONT_SIZE_FACTOR = 3.1f;
	public static final String KEY_ROOM_COUNT = "roomCount";
	/**
	 * Double-room availability type that marks a day as a deal: such days are drawn green, and
	 * getRateType reports them as DEAL instead of BASIC.
	 */
	public static final String AVAILABILITY_HRS_DEAL = "hrsDeal";

	/**
	 * Writes the confirmed stay into TrackingContext as strings: both formatted dates, the days
	 * between them, the days from now until arrival, and the room counts. The single room count is
	 * fixed at "0" and every room is reported as double, matching the double-only criteria built
	 * in handleConfirmationButtonClicked.
	 */
	public static void addSearchConfigurationToTrackingContext(final Calendar startDate, final Calendar endDate, int roomCount) {
		final Calendar now = Calendar.getInstance();

		TrackingContext.put("searchFromDate", DateHelper.format(startDate.getTime()));
		TrackingContext.put("searchToDate", DateHelper.format(endDate.getTime()));
		TrackingContext.put("searchDurationOfStay", Integer.toString(DateHelper.daysBetween(startDate, endDate)));
		TrackingContext.put("searchDaysToArrival", Integer.toString(DateHelper.daysBetween(now, startDate)));
		TrackingContext.put("searchSingleRoomCount", "0");
		TrackingContext.put("searchDoubleRoomCount", Integer.toString(roomCount));
	}

	/**
	 * Calculates the total price for the deal based on the given dates and quantity of rooms.
	 *
	 * @param startDate start date
	 * @param endDate   end date
	 * @param roomCount quantity of rooms
	 *
	 * @return -1 if either date is <code>null</code> or a day of the stay is not available, otherwise the total price
	 * for the deal
	 */
	public static double calculateTotalPrice(Calendar startDate, Calendar endDate, int roomCount, List<HRSHotelDeal> hotelDeals) {

		// Both dates are required; a null date skips all work and returns -1. The copies made
		// below let the time be cleared without changing the caller's calendars, which are the
		// calendar widget's own selection.
		if (startDate != null && endDate != null) {
			double totalPrice = 0.0;
			boolean available = true;

			// cloning for possible modification
			startDate = (Calendar) startDate.clone();
			endDate = (Calendar) endDate.clone();

			// we don't care about the time
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
			startDate.set(Calendar.MILLISECOND, 0);

			// one millisecond before the start day, so the start day itself passes the after() check
			startDate.add(Calendar.MILLISECOND, -1);

			// we don't care about the time
			endDate.set(Calendar.HOUR_OF_DAY, 0);
			endDate.set(Calendar.MINUTE, 0);
			endDate.set(Calendar.SECOND, 0);
			endDate.set(Calendar.MILLISECOND, 0);

			// A deal is counted only when its date falls inside [start day, end day), so the
			// departure day is never charged. For example, with a start on the 5th and an end on
			// the 7th, a deal dated at midnight of the 5th is after 23:59:59.999 on the 4th, and
			// so is the 6th. The 7th at midnight is not before the end, so it is left out. Deals
			// outside the window are skipped without affecting availability.
			for (HRSHotelDeal hotelDeal : hotelDeals) {
				final Calendar date = Calendar.getInstance();

				date.setTime(ActivityNavigator.parseRequestDate(hotelDeal.getHotelDealDate()));

				if (date.after(startDate) && date.before(endDate)) {
					final HRSHotelDealRoom doubleRoomDeal = hotelDeal.getDoubleRoomDeal();

					// An unavailable night, or one with no double-room entry, stops the loop and
					// makes the whole stay return -1. An available night whose customer price is
					// null adds nothing to the sum.
					if (isRoomAvailable(hotelDeal) && doubleRoomDeal != null) {
						final HRSPrice roomPrice = doubleRoomDeal.getRoomPriceCustomer();

						if (roomPrice != null) {
							// A missing gross amount goes through StringUtils.orDefault with 0.0
							// as the fallback.
							totalPrice += StringUtils.orDefault(roomPrice.getGrossAmount(), 0.0);
						}
					} else {
						available = false;

						break;
					}
				}
			}
			// Nightly prices are per room, so the sum is multiplied by roomCount: nights at 80 and
			// 90 with 2 rooms give 340. An empty deal list, or one with no dates in the window,
			// gives 0 rather than -1.
			return available ? totalPrice * roomCount : -1;
		} else {
			return -1;
		}
	}

	private HRSHotelDealsRequest createHotelDealsRequest(final Deal deal) {

		final HRSHotelDealsRequest request = new HRSHotelDealsRequest();

		// Common fields are filled before the deal-specific ones set by fillDealsRequestFromDeal.
		webserviceRequestBuildHelper.fillCommonFields(request, true);
		fillDealsRequestFromDeal(request, deal);

		return request;
	}

	/**
	 * Fills a {@link HRSHotelDealsRequest} from a {@link Deal}. Can and should be used for populating requests for both
	 * normal and secret deals.
	 *
	 * @param request the request to fill
	 * @param deal    which information to use
	 */
	public static void fillDealsRequestFromDeal(final HRSHotelDealsRequest request, final Deal deal) {

		request.setHotelKey(deal.getHotelId());

		// Today at midnight is the earliest date the request may use.
		final Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// get the start day from the start of the deal. If it's before the current day, use the current day
		final Calendar startDate = Calendar.getInstance();
		startDate.setTime(deal.getStartDate());
		// The range starts on the first day of the deal's start month, so the calendar gets prices
		// for whole months. For example, a deal starting on 17 March requested on 10 April becomes
		// 1 March, which is before today, so the request starts on 10 April.
		startDate.set(Calendar.DAY_OF_MONTH, PERIOD_START_DAY);

		// do not send dates that are earlier than the current date
		if (startDate.before(today)) {
			startDate.setTime(today.getTime());
		}

		request.setFrom(ActivityNavigator.toRequestDate(startDate));

		final Calendar endDate = Calendar.getInstance();
		endDate.setTime(deal.getEnd());

		// if the end date is the last day of a month, the following month is requested as well
		if (endDate.get(Calendar.DAY_OF_MONTH) == endDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			endDate.add(Calendar.MONTH, 1);
		}

		// always taking the last day of the month for the end date
		endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		request.setTo(ActivityNavigator.toRequestDate(endDate));

		// Only double-room prices are asked for, because all the pricing and availability code
		// here reads getDoubleRoomDeal.
		request.setSingleRoom(false);
		request.setDoubleRoom(true);
		request.setReturnPrices(true);
	}

	/**
	 * Finds the first deal in the given list that has a currency and extracts it.
	 *
	 * @param hotelDeals which deals to use for extraction
	 *
	 * @return the currency that is associated to the deal or an empty string
	 */
	public static String findCurrencyOfDeals(final List<HRSHotelDeal> hotelDeals) {

		// For each deal, the single-room price is checked before the double-room price, and the
		// first non-empty ISO code found ends the search. A null list, or a list without any code,
		// leaves the empty string, which refreshTotalDealPrice then prints beside the total.
		String currency = "";

		if (hotelDeals == null) {
			return currency;
		}

		for (HRSHotelDeal hotelDeal : hotelDeals) {

			HRSHotelDealRoom singleRoomDeal = hotelDeal.getSingleRoomDeal();

			if (singleRoomDeal != null) {
				HRSPrice price = singleRoomDeal.getRoomPriceCustomer();

				if (price != null && !TextUtils.isEmpty(price.getIsoCurrency())) {
					currency = price.getIsoCurrency();

					break;
				}
			}

			HRSHotelDealRoom doubleRoomDeal = hotelDeal.getDoubleRoomDeal();

			if (doubleRoomDeal != null) {

				final HRSPrice price = doubleRoomDeal.getRoomPriceCustomer();

				if (price != null && !TextUtils.isEmpty(price.getIsoCurrency())) {
					currency = price.getIsoCurrency();
					break;
				}
			}
		}
		return currency;
	}

	public static DealCalendarDialogFragment newInstance(final Context context, final HotelDetailsModel hotelDetailsModel) {

		final DealCalendarDialogFragment dialogFragment = new DealCalendarDialogFragment();
		final Bundle args = new Bundle();
		// The deal is stored as its own argument next to the model it comes from; onCreate reads
		// each back separately into mDeal and hotelDetailsModel.
		args.putSerializable(ARG_KEY_DEAL, hotelDetailsModel.getDeal());
		args.putSerializable(ARG_KEY_HOTEL_DETAILS_MODEL, hotelDetailsModel);

		// The checks run from the most specific to the least. A ten-inch tablet gets only
		// WEIGHT_10_INCH, a seven-inch tablet gets WEIGHT_7_INCH, any other tablet gets the
		// full-screen flag instead of a weight, and phones get neither key.
		if (ActivityNavigator.isTenInchTablet(context)) {
			args.putFloat("arg_weight", WEIGHT_10_INCH);
		} else if (ActivityNavigator.isSevenInchTablet(context)) {
			args.putFloat("arg_weight", WEIGHT_7_INCH);
		} else if (ActivityNavigator.isTablet(context)) {
			args.putBoolean("arg_is_full_screen", true);
		}

		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	private String getRateType(final HRSHotelDeal hotelDeal) {

		// Tracking label for one night: "DEAL" when the double room's availability type is
		// AVAILABILITY_HRS_DEAL, otherwise "BASIC", which also covers a day without a double room.
		String rateType = "BASIC";
		final HRSHotelDealRoom doubleRoom = hotelDeal.getDoubleRoomDeal();

		if (doubleRoom != null && AVAILABILITY_HRS_DEAL.equals(doubleRoom.getRoomAvailabilityType())) {
			rateType = "DEAL";
		}

		return rateType;
	}

	/**
	 * Returns the supported range of months for the calendar widget, counting both the start and the end month.
	 */
	public static int monthsBetweenDates(final Date start, final Date end) {
		final Calendar startCal = Calendar.getInstance();
		startCal.setTime(start);

		final Calendar endCal = Calendar.getInstance();
		endCal.setTime(end);

		// Counts calendar months inclusively across years. For example, March to May of the same
		// year gives 0 * 12 + (4 - 2) + 1 = 3, and November to February of the next year gives 1 *
		// 12 + (1 - 10) + 1 = 4. Day-of-month is ignored except for the last-day rule below.
		int months = (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * MONTHS_PER_YEAR + (endCal.get(Calendar.MONTH) - startCal
				.get(Calendar.MONTH)) + 1;

		// if the end date is the last day of its month, the following month is included as well
		if (endCal.get(Calendar.DAY_OF_MONTH) == endCal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			months++;
		}
		return months;
	}

	/**
	 * Maps only GBP and EUR to symbols; null and every other code give an empty string. Day cells
	 * therefore show no symbol for other currencies.
	 */
	public static String mapCurrency(String currency) {
		if (currency == null) {
			return "";
		}

		switch (currency) {
			case "GBP":
				return "£";
			case "EUR":
				return "€";
			default:
				return "";
		}
	}

	/**
	 * True only when the double room's availability type equals AVAILABILITY_HRS_DEAL. A missing
	 * double room is not a deal; a null hotelDeal is not handled here, unlike in isRoomAvailable.
	 */
	public static boolean isDeal(HRSHotelDeal hotelDeal) {
		final HRSHotelDealRoom doubleRoomDeal = hotelDeal.getDoubleRoomDeal();

		if (doubleRoomDeal != null) {
			return AVAILABILITY_HRS_DEAL.equals(doubleRoomDeal.getRoomAvailabilityType());
		}

		return false;
	}

	/**
	 * A day is available only when it has a double room with a non-null availability type other
	 * than "notAvailable". Both calculateTotalPrice and the day cells use this test, so a day
	 * struck through in the calendar also makes any stay covering it cost -1.
	 */
	public static boolean isRoomAvailable(HRSHotelDeal hotelDeal) {
		if (hotelDeal == null) {
			return false;
		}
		final HRSHotelDealRoom doubleRoomDeal = hotelDeal.getDoubleRoomDeal();

		if (doubleRoomDeal == null) {
			return false;
		}

		final String availabilityType = doubleRoomDeal.getRoomAvailabilityType();

		if (availabilityType == null) {
			return false;
		}
		return !"notAvailable".equals(availabilityType);
	}

	public CalendarLayout calendarLayout;
	public TextView mDealPrice;
	public Button confirmationButton;
	public View subButton;
	public View addButton;
	public TextView roomCountText;
	public Deal mDeal;
	/**
	 * Default stay of today and tomorrow, set in onCreate before the calendar exists.
	 * initCalendarViewPicker later replaces it with the later of this and the deal start.
	 */
	public Calendar mStartDate;
	public Calendar mEndDate;
	public String mDealsCurrency;
	/**
	 * Per-day deals from the deals response or from saved state. Stays null or empty until then,
	 * and onActivityCreated uses that to decide whether to request them.
	 */
	public List<HRSHotelDeal> hotelDeals;
	/**
	 * Receives results for both the deals request and the availability request. It is saved as a
	 * Parcelable so that a request still running survives recreation, and this fragment is
	 * attached as its listener only while resumed.
	 */
	public HRSResultReceiver mReceiver;
	/**
	 * Selection restored from saved state; when present it takes precedence over
	 * mStartDate/mEndDate in the calendar.
	 */
	public Calendar selectedStartDate;
	public Calendar selectedEndDate;
	public ViewGroup rootView;
	public int roomCount = 1;
	/**
	 * Set when the saved receiver could not be restored, so a result for a running request will
	 * never arrive; onResume then closes any progress dialog left over.
	 */
	public boolean shouldDismissLoadingIndicator;
	public HotelDetailsModel hotelDetailsModel;

	/**
	 * These dependencies are not assigned anywhere in this class; the PushRegistrar.inject call in
	 * onAttach must run before onCreate, which already uses searchParameterPersisterFactory.
	 */
	public RemoteRequestHandler remoteRequestHandler;
	public UserSessionManager trackingPreferences;
	public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;
	public WebserviceRequestBuildHelper webserviceRequestBuildHelper;
	public HotelDetailsTracking hotelDetailsTracking;
	public BookingMaskLauncher bookingMaskLauncher;
	public HRSExceptionVisualizer exceptionVisualizer;
	public SearchParameterPersister searchParameterPersister;

	/**
	 * Recalculates the total price whenever the selected stay period changes.
	 */
	public final CalendarLayout.DateChangedListener onDateChangedListener = this::refreshTotalDealPrice;

	@Override
	public void onAttach(final Context context) {
		// Runs before super.onAttach so the dependency fields are filled before any later
		// lifecycle callback reads them.
		PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
		super.onAttach(context);
	}

	/**
	 * Returns the later of the default start (today) and the deal start. An ongoing deal therefore
	 * opens on today, and a deal starting next week opens on its first day.
	 */
	private Calendar calculateStartDate() {
		final Calendar dealStart = Calendar.getInstance();
		dealStart.setTime(mDeal.getStartDate());

		return mStartDate.before(dealStart) ? dealStart : mStartDate;
	}

	@Override
	public int getLayout() {
		return R.layout.dialog_custom_fill_height;
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.deals_calendar, parent, false);
		return rootView;
	}

	@Override
	public void onPostCreateCustomView(View customView) {
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first creation no deals are held, so they are requested and the calendar is built
		// later from onReceiveResult. After recreation the saved deals are used directly, with no
		// network call.
		if (StringUtils.isEmpty(hotelDeals)) {
			final HRSHotelDealsRequest hotelDealsRequest = createHotelDealsRequest(mDeal);
			remoteRequestHandler.sendRequest(hotelDealsRequest, mReceiver);
		} else {
			initCalendarViewPicker(hotelDeals);
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void refreshTotalDealPrice(final Calendar startDate, final Calendar endDate) {
		// The price is computed before the view check, but only shown once initCalendarViewPicker
		// has bound mDealPrice and confirmationButton. A negative total (unavailable night or
		// missing date) disables confirmation and shows 0.0 in the deals' currency.
		double totalPrice = calculateTotalPrice(startDate, endDate, roomCount, hotelDeals);
		if (getDialog() == null || mDealPrice == null) {
			return;
		}
		if (totalPrice < 0) {
			confirmationButton.setEnabled(false);
			mDealPrice.setText(getString(R.string.price_text_pattern, 0.0, mDealsCurrency));
		} else {
			confirmationButton.setEnabled(true);
			mDealPrice.setText(getString(R.string.price_text_pattern, totalPrice, mDealsCurrency));
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before calendarLayout exists, so setDates only stores the default today/tomorrow
		// pair.
		setDefaultDates();

		mDeal = (Deal) getArguments().getSerializable(ARG_KEY_DEAL);
		hotelDetailsModel = (HotelDetailsModel) getArguments().getSerializable(ARG_KEY_HOTEL_DETAILS_MODEL);
		// The persister is created here, once, because handleConfirmationButtonClicked saves the
		// confirmed search through it.
		searchParameterPersister = searchParameterPersisterFactory.create(true);

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_START)) {
				selectedStartDate = Calendar.getInstance();
				selectedStartDate.setTimeInMillis(savedInstanceState.getLong(KEY_START));
			}
			if (savedInstanceState.containsKey(KEY_END)) {
				selectedEndDate = Calendar.getInstance();
				selectedEndDate.setTimeInMillis(savedInstanceState.getLong(KEY_END));
			}
			this.hotelDeals = savedInstanceState.getParcelableArrayList(KEY_HOTEL_DEALS);
			this.roomCount = savedInstanceState.getInt(KEY_ROOM_COUNT, 1);
			final ResultReceiver restoredReceiver = savedInstanceState.getParcelable(KEY_RESULT_RECEIVER);

			// A receiver that cannot be restored as an HRSResultReceiver means any pending request
			// is lost. A new receiver is created, and onResume is told to close the progress
			// dialog that would otherwise never be dismissed.
			if (restoredReceiver instanceof HRSResultReceiver) {
				mReceiver = (HRSResultReceiver) restoredReceiver;
			} else { // the restored receiver is lost, so the loading indicator has to be dismissed

				shouldDismissLoadingIndicator = true;
				mReceiver = new HRSResultReceiver(new Handler());
			}
		}

		if (mReceiver == null) {
			mReceiver = new HRSResultReceiver(new Handler());
		}
		// Attaches this fragment as the listener in all cases, whether the receiver is new or
		// restored; onPause detaches it and onResume attaches it again.
		mReceiver.setReceiver(this);
	}

	private void initCalendarViewPicker(List<HRSHotelDeal> hotelDeals) {
		this.hotelDeals = hotelDeals;
		// Called either from onActivityCreated with saved deals or from onReceiveResult with fresh
		// ones, so the deals are stored first for the price calculation and for saving.
		calendarLayout = rootView.findViewById(R.id.hrscalendar);

		// The day and month adapters must be set before any dates are applied, and the currency
		// must be known before the listener's first price refresh.
		setupCalendar(calendarLayout, mDeal, hotelDeals);
		mDealsCurrency = findCurrencyOfDeals(hotelDeals);
		calendarLayout.setOnDateChangedListener(onDateChangedListener);

		mDealPrice = rootView.findViewById(R.id.deal_total_price);

		confirmationButton = rootView.findViewById(R.id.deal_confirm_button);
		subButton = rootView.findViewById(R.id.dealSubButton);
		addButton = rootView.findViewById(R.id.dealAddButton);
		roomCountText = rootView.findViewById(R.id.dealValue);

		// The subtract and add buttons keep roomCount within 1..MAX_ROOMS; each change refreshes
		// the labels and the total through updateRoomCountView.
		subButton.setOnClickListener(v -> {
			if (roomCount > 1) {
				roomCount--;
				updateRoomCountView();
			}
		});
		addButton.setOnClickListener(v -> {
			if (roomCount < MAX_ROOMS) {
				roomCount++;
				updateRoomCountView();
			}
		});
		// mDealPrice and confirmationButton are looked up above this call because it already runs
		// refreshTotalDealPrice, which writes to both.
		updateRoomCountView();

		// Confirmation goes through ClickListenerFactory.create rather than a plain listener.
		confirmationButton.setOnClickListener(ClickListenerFactory.create(v -> handleConfirmationButtonClicked()));

		// by default today is used, but in case the deal starts later in time, we use the deal start
		mStartDate = calculateStartDate();
		mEndDate = (Calendar) mStartDate.clone();
		mEndDate.add(Calendar.DAY_OF_MONTH, 1);

		// Saved selection wins over the default. setupCalendar already applied it when either date
		// was set; this call applies it again, or the computed default when both are null.
		if (selectedStartDate == null && selectedEndDate == null) {
			calendarLayout.setDates(mStartDate, mEndDate);
		} else {
			calendarLayout.setDates(selectedStartDate, selectedEndDate);
		}

		// The progress view stays visible until the deals are known; swapping it for the content
		// here means the user never sees a calendar without prices.
		rootView.findViewById(R.id.progress).setVisibility(View.GONE);
		rootView.findViewById(R.id.content).setVisibility(View.VISIBLE);
	}

	private void handleConfirmationButtonClicked() {
		// The start date is moved back one day so that, with the strict before/after tests below,
		// a deal dated on the arrival day is counted while the departure day is not.
		addSearchConfigurationToTrackingContext(calendarLayout.getStartDate(), calendarLayout.getEndDate(), roomCount);
		final ArrayList<GTMProduct> trackingGtmDealProducts = new ArrayList<>();
		final Calendar cal = Calendar.getInstance();
		final Calendar endCal = Calendar.getInstance();
		cal.setTime(calendarLayout.getStartDate().getTime());
		cal.add(Calendar.DATE, -1);
		endCal.setTime(calendarLayout.getEndDate().getTime());

		// Stores the price of the model's deal, not the computed total, as the last price.
		trackingPreferences.setLastPrice(hotelDetailsModel.getDeal().getPriceDeal());

		// Building the tracking products is wrapped so that any exception while parsing dates or
		// creating products is only printed; the availability request and the rest of confirmation
		// still go ahead.
		try {
			for (HRSHotelDeal mHotelDeal : hotelDeals) {
				if (cal.getTime().before(ActivityNavigator.parseRequestDate(mHotelDeal.getHotelDealDate()))
						&& endCal.getTime().after(ActivityNavigator.parseRequestDate(mHotelDeal.getHotelDealDate()))) {

					String rateType = getRateType(mHotelDeal);
					GTMProduct product = hotelDetailsTracking.createProduct(hotelDetailsModel.getDeal());
					product.setRateType(rateType);

					final HRSHotelDealRoom doubleRoomDeal = mHotelDeal.getDoubleRoomDeal();

					if (doubleRoomDeal != null) {
						product.setPrice(new Price(doubleRoomDeal.getRoomPriceCustomer()));
					}
					// Products are merged through GTMProduct's equality: a night matching one
					// already collected increments that product's quantity instead of adding a
					// second entry.
					if (!trackingGtmDealProducts.contains(product)) {
						trackingGtmDealProducts.add(product);
					} else {
						trackingGtmDealProducts.get(trackingGtmDealProducts.indexOf(product)).incrementQuantity();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final HRSHotelDetailAvailRequest request = new HRSHotelDetailAvailRequest();

		final HRSHotelAvailCriterion availabilityCriterion = new HRSHotelAvailCriterion();
		availabilityCriterion.setFrom(ActivityNavigator.toRequestDate(calendarLayout.getStartDate()));
		availabilityCriterion.setTo(ActivityNavigator.toRequestDate(calendarLayout.getEndDate()));

		final List<HRSHotelAvailRoomCriterion> roomCriteria = new ArrayList<>();

		// One double-room criterion per selected room, with ids 0 to roomCount - 1; three rooms
		// give ids 0, 1 and 2.
		for (int i = 0; i < this.roomCount; i++) {
			HRSHotelAvailRoomCriterion roomCriterion = new HRSHotelAvailRoomCriterion();
			roomCriterion.setId(i);
			// deal rooms are always double
			roomCriterion.setRoomType("double");

			roomCriteria.add(roomCriterion);
		}
		availabilityCriterion.setRoomCriteria(roomCriteria);
		request.setAvailCriterion(availabilityCriterion);
		request.setHotelKey(mDeal.getHotelId());

		webserviceRequestBuildHelper.fillCommonFields(request, true);

		// The answer arrives in onReceiveResult as an HRSHotelDetailAvailResponse, and that branch
		// opens the booking mask.
		remoteRequestHandler.sendRequest(request, mReceiver);

		final SearchParameter searchParameter = new SearchParameter();
		searchParameter.setFromDate(calendarLayout.getStartDate());
		searchParameter.setToDate(calendarLayout.getEndDate());
		searchParameter.setDoubleRoomCount(this.roomCount);
		searchParameter.setSingleRoomCount(0);
		searchParameter.setChildren(new ArrayList<>());

		// The confirmed dates and room counts are saved as the current search, with no children
		// and no single rooms.
		searchParameterPersister.saveSearchParameter(searchParameter);

		final Bundle trackingBundle = hotelDetailsTracking.createBundle(getContext(), hotelDetailsModel, null, null, false, searchParameter);
		trackingBundle.putParcelableArrayList("trackingGtmDealProducts", trackingGtmDealProducts);
		trackingBundle.putInt("searchDoubleRoomCount", roomCount);
		trackingBundle.putString("hotelChain", hotelDetailsModel.getHotelChain());
		trackingBundle.putString("hotelChainId", hotelDetailsModel.getHotelChainKey());
		// Tracking of the booking step is sent right after the request. The progress dialog shown
		// next uses PROGRESS_DIALOG_FRAGMENT_TAG, the tag that onReceiveResult and onResume look
		// up to dismiss it.
		TrackingManager.getInstance().trackEvent(TrackingConstants.Event.BOOKING_PROGRESS_DEAL, trackingBundle);

		/* show LoadingIndicator */
		new SimpleProgressDialogFragment.Builder()
				.setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading))
				.build()
				.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();

		TrackingManager.getInstance().trackScreen("Calendar", getActivity());

		// The receiver is created here too if onCreate did not, and this fragment is attached
		// again after onPause detached it.
		if (mReceiver == null) {
			mReceiver = new HRSResultReceiver(new Handler());
		}
		mReceiver.setReceiver(this);
		// Only after a lost receiver: the progress dialog from before recreation is closed,
		// because its request's result can no longer reach this fragment.
		if (shouldDismissLoadingIndicator) {
			final SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager()
					.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching while paused keeps results from calling into this fragment while it is not in
		// the foreground.
		if (mReceiver != null) {
			mReceiver.setReceiver(null);
		}
	}

	@Override
	public void onReceiveResult(final int resultCode, final Bundle bundle) {

		// Results that arrive after the fragment was removed are ignored, since the handling below
		// needs the fragment manager and activity.
		if (!isAdded()) {
			return;
		}

		switch (resultCode) {
			// This branch reads the finished response by its ticket. The response type decides the
			// step: a deals response builds the calendar, and an availability response ends the
			// loading and opens the booking mask.
			case 1:
				long ticket = bundle.getLong("com.garnolor.REQUEST_TICKET");
				final HRSResponse hrsResponse = remoteRequestHandler.getResult(ticket).getResponse();

				if (hrsResponse instanceof HRSHotelDealsResponse) {
					initCalendarViewPicker(((HRSHotelDealsResponse) hrsResponse).getHotelDeals());
				} else if (hrsResponse instanceof HRSHotelDetailAvailResponse) {

					final SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager()
							.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);

					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					final boolean isSecretDeal = mDeal != null && mDeal.getDealType() == Deal.DealType.SECRET_DEAL;
					// Secret deals are flagged to the booking mask launcher. A successful launch
					// closes this calendar; a failed one keeps it open and shows an error dialog
					// on the activity's fragment manager.
					if (bookingMaskLauncher.launch(getActivity(), true, isSecretDeal)) {
						dismiss();
					} else {
						((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
								.setTitle(getString(R.string.Dialog_Error_Title_Sorry))
								.setMessage(getString(R.string.Dialog_Error_Hotel_Detail))
								.setPositiveButtonText(getActivity().getString(R.string.Dialog_okButton)))
								.build()
								.show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
					}
				}
				break;

			case 2:
				// This branch reads the request's exception by its ticket and shows it for the
				// deal area.
				final long ticket2 = bundle.getLong("com.garnolor.REQUEST_TICKET");
				final HRSException exception = remoteRequestHandler.getResult(ticket2).getException();

				exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.HRS_DEAL, exception);

				final String error = bundle.getString("com.garnolor.ERROR_MESSAGE");

				Log2.d(TAG, "onReceive error : " + error);

				final SimpleDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager()
						.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);

				// A progress dialog exists only after confirmation, so closing it returns the user
				// to the calendar. Without one the failure came from the deals request, and the
				// calendar, which has no data, is closed instead.
				if (progressDialog != null) {
					progressDialog.dismiss();
				} else {
					dismiss();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Dates are saved only once the calendar exists; before the deals arrive the restored
		// fragment falls back to its defaults.
		if (calendarLayout != null) {
			if (calendarLayout.getStartDate() != null) {
				outState.putLong(KEY_START, calendarLayout.getStartDate().getTimeInMillis());
			}
			if (calendarLayout.getEndDate() != null) {
				outState.putLong(KEY_END, calendarLayout.getEndDate().getTimeInMillis());
			}
		}
		// Saving the receiver keeps a running request's result deliverable to the recreated
		// fragment; onCreate checks what comes back.
		outState.putParcelable(KEY_RESULT_RECEIVER, mReceiver);
		outState.putParcelableArrayList(KEY_HOTEL_DEALS, (ArrayList) hotelDeals);
		outState.putInt(KEY_ROOM_COUNT, roomCount);
		super.onSaveInstanceState(outState);
	}

	private void setupCalendar(final CalendarLayout calendarLayout, Deal mDeal, final List<HRSHotelDeal> hrsHotelDeals) {

		// Each deal is keyed by its date set to midnight. formatDay looks up the calendar's own
		// day instances in this map, which relies on Calendar equality. Two deals on the same day
		// keep the later one.
		final HashMap<Calendar, HRSHotelDeal> data = new HashMap<>();

		for (HRSHotelDeal dealItem : hrsHotelDeals) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(ActivityNavigator.parseRequestDate(dealItem.getHotelDealDate()));
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			data.put(calendar, dealItem);
		}

		// initialize the adapter
		calendarLayout.setDayTextAdapter(new DealDayTextAdapter(data, getContext()));

		// Start of the first displayed month: the first day of the deal's start month, at
		// midnight.
		Calendar dealStart = Calendar.getInstance();
		dealStart.setTime(mDeal.getStartDate());
		dealStart.set(Calendar.DAY_OF_MONTH, PERIOD_START_DAY);
		dealStart.set(Calendar.HOUR_OF_DAY, 0);
		dealStart.set(Calendar.MINUTE, 0);
		dealStart.set(Calendar.SECOND, 0);
		dealStart.set(Calendar.MILLISECOND, 0);

		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_MONTH, PERIOD_START_DAY);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);

		// For example, a deal that started in January, viewed in April, begins the calendar on 1
		// April, so past months are not shown.
		if (dealStart.before(now)) { // a deal that started before the current month begins with the current month
			dealStart = now;
		}

		// The month adapter gets the adjusted start, so its month count is measured from the first
		// month actually shown.
		calendarLayout.setMonthTextAdapter(new DealMonthTextAdapter(dealStart, mDeal, getContext(), getResources()));
		calendarLayout.setCalendarStartDate(dealStart);

		// A restored selection is applied as soon as the calendar has its start date and adapters.
		if (selectedStartDate != null || selectedEndDate != null) {
			calendarLayout.setDates(selectedStartDate, selectedEndDate);
		}
	}

	private void setDates(final Calendar mStartDate, final Calendar mEndDate) {

		// The fields are always updated; the widget is updated only when it exists, which it does
		// not during onCreate.
		this.mStartDate = mStartDate;
		this.mEndDate = mEndDate;

		// update the CalendarView to reflect the new set of dates
		if (calendarLayout != null) {
			calendarLayout.setDates(mStartDate, mEndDate);
		}
	}

	private void setDefaultDates() {

		// Tomorrow at the current time of day, paired with today as the default stay.
		final Calendar endDate = Calendar.getInstance();

		endDate.add(Calendar.DAY_OF_MONTH, 1);
		setDates(Calendar.getInstance(), endDate);
	}

	@SuppressLint("StringFormatInvalid")
	private void updateRoomCountView() {
		roomCountText.setText(getString(R.string.simple_int_pattern, roomCount));
		// The subtract button is disabled at 1 room and the add button at MAX_ROOMS, matching the
		// bounds checked in their listeners.
		if (roomCount > 1) {
			subButton.setEnabled(true);
		} else {
			subButton.setEnabled(false);
		}

		if (roomCount < MAX_ROOMS) {
			addButton.setEnabled(true);
		} else {
			addButton.setEnabled(false);
		}

		// A room change changes the total, so the price is recomputed for the calendar's current
		// selection.
		if (calendarLayout != null) {
			refreshTotalDealPrice(calendarLayout.getStartDate(), calendarLayout.getEndDate());
		}
	}

	public static class DealMonthTextAdapter implements CalendarLayout.MonthTextAdapter {

		public final Calendar startDate;
		public final Context context;
		public final Deal deal;
		public final Resources resources;

		public DealMonthTextAdapter(final Calendar startDate, Deal deal, final Context context, Resources resources) {

			this.startDate = startDate;
			this.context = context;
			this.deal = deal;
			this.resources = resources;
		}

		@Override
		public boolean isAllCaps() {
			return false;
		}

		@Override
		public int getTextAppearance() {
			// Returns the number of months to display, not a style resource: MAX_MONTHS without a
			// deal, otherwise monthsBetweenDates from the first shown month to the deal end.
			return deal == null ? MAX_MONTHS : monthsBetweenDates(startDate.getTime(), deal.getEnd());
		}

		@Override
		public CharSequence formatMonth(int month, CharSequence text) {
			final String dealText = resources.getString(R.string.Deal_Title);
			// The month label is the Deal_Title text, a space, and the month name uppercased in
			// the default locale; only the Deal_Title prefix is made green and bold.
			final String fullText = dealText + " " + text.toString().toUpperCase(Locale.getDefault());
			final SpannableString result = new SpannableString(fullText);
			result.setSpan(new ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.signal_green)), 0, dealText.length(), 0);
			result.setSpan(new StyleSpan(Typeface.BOLD), 0, dealText.length(), 0);

			return result;
		}
	}

	/**
	 * Formats the day cells of the calendar with the deal prices.
	 */
	public static class DealDayTextAdapter implements CalendarLayout.DayTextAdapter {

		/**
		 * Deals keyed by midnight calendars, as built in setupCalendar.
		 */
		public final HashMap<Calendar, HRSHotelDeal> dealsByDate;
		public final DecimalFormat dayFormat;
		public final Context context;

		public DealDayTextAdapter(final HashMap<Calendar, HRSHotelDeal> dealsByDate, final Context context) {

			this.dealsByDate = dealsByDate;
			// The "#" pattern prints whole numbers, so a price of 79.6 shows as "80".
			dayFormat = new DecimalFormat("#");
			this.context = context;
		}

		@Override
		public CharSequence formatDay(final Calendar date, boolean selected) {

			// A day without a deal in the map is drawn as its grey day number.
			final HRSHotelDeal hotelDeal = dealsByDate.get(date);

			// The lookup above uses the original date; the normalised copy only supplies the day
			// of month.
			Calendar dayBegin = (Calendar) date.clone();

			dayBegin.set(Calendar.HOUR_OF_DAY, 0);
			dayBegin.set(Calendar.MINUTE, 0);
			dayBegin.set(Calendar.SECOND, 0);
			dayBegin.set(Calendar.MILLISECOND, 0);

			final int dayOfMonth = dayBegin.get(Calendar.DAY_OF_MONTH);
			final StringBuilder sb = new StringBuilder();
			sb.append(dayOfMonth);

			if (hotelDeal != null) {
				return buildDayLabel(hotelDeal, selected, sb, dayOfMonth);
			} else {
				final SpannableString ss = new SpannableString(sb);
				ss.setSpan(new ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.grey)), 0, ss.length(), 0);
				return ss;
			}
		}

		/**
		 * Builds the day number, a newline and the rounded double-room price, with a symbol below
		 * PRICE_WITH_CURRENCY_LIMIT, e.g. "5\n80€". Deal days are green and other priced days
		 * grey. A day that is unavailable, has no gross price, or is passed in as selected is
		 * reduced to its struck-through grey number.
		 */
		public final CharSequence buildDayLabel(final HRSHotelDeal hotelDeal, boolean selected, final StringBuilder sb, final int dayOfMonth) {
			final HRSHotelDealRoom doubleRoomDeal = hotelDeal.getDoubleRoomDeal();
			boolean containingPrice = false;
			boolean isDeal = false;
			if (doubleRoomDeal != null) {
				final HRSPrice roomPrice = doubleRoomDeal.getRoomPriceCustomer();
				if (roomPrice != null) {
					final Double grossAmount = roomPrice.getGrossAmount();
					if (grossAmount != null) {
						containingPrice = true;
						sb.append("\n");
						sb.append(dayFormat.format(grossAmount));
						if (grossAmount < PRICE_WITH_CURRENCY_LIMIT) {
							sb.append(mapCurrency(roomPrice.getIsoCurrency()));
						}
						isDeal = isDeal(hotelDeal);
						// An unavailable day reuses the selected flag, so it is drawn with the
						// same struck-through style as the selected case below.
						if (!isRoomAvailable(hotelDeal)) {
							selected = true;
						}
					}
				}
			}
			final SpannableString ss;

			if (isDeal) {
				ss = new SpannableString(sb);
				ss.setSpan(new ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.signal_green)), 0, ss.length(), 0);
				ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), 0);
			} else {
				ss = new SpannableString(sb);
				ss.setSpan(new ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.grey)), 0, ss.length(), 0);
			}
			// The StringBuilder is cleared and refilled because the price was already appended to
			// it.
			if (selected || !containingPrice) {
				sb.delete(0, sb.length());
				sb.append(dayOfMonth);
				final SpannableString disabledDay = new SpannableString(sb);
				disabledDay.setSpan(new ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.grey)), 0, disabledDay.length(), 0);
				disabledDay.setSpan(new StrikethroughSpan(), 0, disabledDay.length(), 0);
				return disabledDay;
			}
			return ss;
		}

		@Override
		public float getBestFitTextSizeFactor() {
			// Constant factor handed to the calendar widget for sizing day text.
			return BEST_FONT_SIZE_FACTOR;
		}
	}
}
