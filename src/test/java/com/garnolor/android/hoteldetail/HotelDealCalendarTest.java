package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.DayView;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.MonthView;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.WeekDayView;
import com.garnolor.android.R;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRoomDetail;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.deal.DealCalendarDialogFragment;
import com.garnolor.android.hrsdeals.DealActivity;
import com.garnolor.android.hrsdeals.DealView2;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;
import com.garnolor.android.reservationmask.BookingFromStartTest;
import com.garnolor.android.reservationmask.JoloBookingMaskActivity;
import com.garnolor.android.reservationmask.JoloBookingMaskFragment;
import com.garnolor.android.reservationmask.fragments.BookingMaskSmartPayFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.soap.SoapServer;
import unnamed.ActivityNavigator;
import unnamed.BookingMaskLauncher;
import unnamed.ColorResolver;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

/** A deal of the day opens its hotel, whose deal tab counts down the time left and whose deal calendar, its headings readable, shows the deal price of each night and leads on to the booking mask; deals booked from it, for two rooms over a month's end too, are kept by the stand-in with their deal offers and prices; a stay running past the deal period can't be confirmed. */
@RunWith(RobolectricTestRunner.class)
public class HotelDealCalendarTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endTheLoads() {
        // the details' background loads end with their test, before its app is torn down
        FromLauncher.endLoads();
    }

    private static DealView2 deal(RecyclerView list, String hotelName) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DealView2 && ((DealView2) list.getChildAt(i)).nameText.getText().toString().equals(hotelName)) {
                return (DealView2) list.getChildAt(i);
            }
        }
        return null;
    }

    private static DayView day(ViewGroup grid, Calendar date) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof DayView && ((DayView) grid.getChildAt(i)).isSameDate(date)) {
                return (DayView) grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view of the type under the root, depth first. */
    private static View first(View root, Class<? extends View> type) {
        for (int i = 0; !type.isInstance(root) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? root : null;
    }

    @Test
    public void dealCalendarShowsThePricePerNightAndLeadsToTheBookingMask() throws Exception {
        FromLauncher.startApp();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        DealActivity deals = Robolectric.buildActivity(DealActivity.class).setup().get();
        RecyclerView list = deals.findViewById(R.id.deals_list);
        waitFor(() -> deal(list, "Hotel Am Dom") != null);
        HotelDetailsTest.tap(deal(list, "Hotel Am Dom"));

        HotelDetailsActivity details = HotelDetailsTest.next(deals, HotelDetailsActivity.class);
        // the deal tab counts down the days, hours and minutes left, the deal ending with its period
        waitFor(() -> details.findViewById(R.id.dealTimerTargetCalendar) != null
                && ((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString().matches("\\d+ days \\d\\d:\\d\\d"));
        String shown = ((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString();
        FromLauncher.idle(60000); // a minute on, it shows a minute less
        assertTrue(shown, !shown.equals(((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString()));
        DealCalendarDialogFragment calendar = openCalendar(details);

        // its weekday and month headings fit their cells
        for (Class<? extends View> type : new Class[] {WeekDayView.class, MonthView.class}) {
            TextView heading = (TextView) ((ViewGroup) first(calendar.calendarLayout, type)).getChildAt(0);
            assertTrue(heading.getText() + " " + heading.getTextSize(), heading.getPaint().measureText(heading.getText().toString()) <= heading.getWidth());
        }
        // the night after tomorrow costs the deal's 89.25 EUR (a double room, a quarter off the hotel's 119 EUR); today to tomorrow is chosen
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DATE, 2);
        DayView day = day(calendar.calendarLayout.getCalendarViewSearchMask().gridLayout, night);
        assertEquals(night.get(Calendar.DAY_OF_MONTH) + "\n89€", day.dayText.toString());
        TextView total = calendar.mDealPrice;
        assertTrue(total.getText().toString(), total.getText().toString().contains("89"));

        HotelDetailsTest.tap(calendar.confirmationButton);
        waitFor(() -> {
            Intent next = shadowOf(details).peekNextStartedActivity();
            return next != null && BookingMaskLauncher.BOOKING_MASK.equals(next.getComponent().getClassName());
        });
    }

    /** Taps the day in the calendar's grid, as a finger does. */
    private static void tapDay(DealCalendarDialogFragment calendar, Calendar date) {
        ViewGroup grid = calendar.calendarLayout.getCalendarViewSearchMask().gridLayout;
        DayView view = day(grid, date);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            calendar.calendarLayout.getCalendarViewSearchMask().dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getLeft() + view.getWidth() / 2f,
                    view.getTop() + view.getHeight() / 2f - calendar.calendarLayout.getCalendarViewSearchMask().getScrollY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dealsBookedFromTheCalendarAreStoredWithTheirDealOffersAndPrices() throws Exception {
        SideMenuActivity home = deals();
        RecyclerView list = home.findViewById(R.id.deals_list);
        // a room from the day after tomorrow for two nights at the deal's 36.75 EUR a night (a quarter off 49 EUR)
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DATE, 2);
        bookDeal(home, list, "Cityhostel Koeln", arrival, 2, 1, 36.75);
        // two rooms for the month's last night, the stay running over the month's end, at the deal's 89.25 EUR a night (a quarter off 119 EUR)
        Calendar monthEnd = Calendar.getInstance();
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        bookDeal(home, list, "Hotel Am Dom", monthEnd, 1, 2, 89.25);
    }

    @Test
    public void aStayRunningPastTheDealPeriodCannotBeConfirmed() throws Exception {
        SideMenuActivity home = deals();
        RecyclerView list = home.findViewById(R.id.deals_list);
        for (String hotel : new String[] {"Rheinblick Suites", "Hotel Am Dom"}) {
            DealCalendarDialogFragment calendar = openCalendar(home, list, hotel);
            ViewGroup grid = calendar.calendarLayout.getCalendarViewSearchMask().gridLayout;
            // the deal's last night is drawn as a deal night, the night after it as not available (struck through)
            Calendar last = Calendar.getInstance();
            last.setTime(calendar.mDeal.getEnd());
            Calendar after = (Calendar) last.clone();
            after.add(Calendar.DATE, 1);
            assertTrue(day(grid, last).dayText.toString(), drawnAsDeal(day(grid, last)));
            assertTrue(hotel, spans(day(grid, after), StrikethroughSpan.class).length > 0 && !drawnAsDeal(day(grid, after)));
            // the last deal night and the one after it: when the calendar ends with that night's month, no such stay is offered
            Calendar departure = (Calendar) after.clone();
            departure.add(Calendar.DATE, 1);
            if (day(grid, departure) == null) {
                assertEquals(after.getActualMaximum(Calendar.DAY_OF_MONTH), after.get(Calendar.DAY_OF_MONTH));
                continue;
            }
            tapDay(calendar, last);
            tapDay(calendar, departure);
            assertTrue(calendar.calendarLayout.getEndDate() != null && day(grid, departure).isSameDate(calendar.calendarLayout.getEndDate()));
            // no total, OK disabled: a finger on it opens no booking mask
            assertEquals(calendar.getString(R.string.price_text_pattern, 0.0, calendar.mDealsCurrency), calendar.mDealPrice.getText().toString());
            assertFalse(calendar.confirmationButton.isEnabled());
            HotelDetailsActivity details = (HotelDetailsActivity) calendar.getActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                calendar.confirmationButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, calendar.confirmationButton.getWidth() / 2f,
                        calendar.confirmationButton.getHeight() / 2f, 0));
            }
            FromLauncher.idle(2000);
            assertNull(shadowOf(details).peekNextStartedActivity());
            assertTrue(calendar.isAdded() && calendar.getParentFragmentManager().findFragmentByTag(DealCalendarDialogFragment.PROGRESS_DIALOG_FRAGMENT_TAG) == null);
        }
    }

    /** The app started from the launcher, asking the stand-in, with its deals open. */
    private static SideMenuActivity deals() {
        FromLauncher.startApp();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        FromLauncher.select(home, R.string.Menu_Deals);
        return home;
    }

    /** Opens the hotel's deal (from the deals) and its deal calendar, once its nights are loaded. */
    private static DealCalendarDialogFragment openCalendar(SideMenuActivity home, RecyclerView list, String hotel) throws Exception {
        waitFor(() -> deal(list, hotel) != null);
        HotelDetailsTest.tap(deal(list, hotel));
        return openCalendar(HotelDetailsTest.next(home, HotelDetailsActivity.class));
    }

    /** Taps the hotel's "Check availability" once its deal is loaded: the deal calendar, its nights loaded. */
    private static DealCalendarDialogFragment openCalendar(HotelDetailsActivity details) throws Exception {
        HotelDetailsFragment fragment = (HotelDetailsFragment) details.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        waitFor(() -> details.findViewById(R.id.hotel_details_check_availabilities_deals).isShown());
        waitFor(() -> fragment.presentationModel.getHotelDetails() != null && fragment.presentationModel.getHotelDetails().getDeal() != null);
        HotelDetailsTest.tap(details.findViewById(R.id.hotel_details_check_availabilities_deals));
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG) != null
                && ((DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG)).calendarLayout != null);
        return (DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG);
    }

    /** The spans of the type in the day's text as the calendar draws it. */
    private static <T> T[] spans(DayView day, Class<T> type) {
        return ((Spanned) day.dayText).getSpans(0, day.dayText.length(), type);
    }

    /** Whether the night is drawn as a deal night: in the deal's green. */
    private static boolean drawnAsDeal(DayView day) {
        ForegroundColorSpan[] colours = spans(day, ForegroundColorSpan.class);
        return colours.length > 0 && colours[0].getForegroundColor() == ColorResolver.resolveColor(day.getContext(), R.color.signal_green);
    }

    /** Books the hotel's deal from its calendar: its nights are drawn as deal nights, the mask opens with the nights, rooms and deal price, and the stand-in keeps each room's deal offer, whose price its reservation information gives. */
    private static void bookDeal(SideMenuActivity home, RecyclerView list, String hotel, Calendar arrival, int nights, int rooms, double nightly) throws Exception {
        DealCalendarDialogFragment calendar = openCalendar(home, list, hotel);
        HotelDetailsActivity details = (HotelDetailsActivity) calendar.getActivity();
        Calendar departure = (Calendar) arrival.clone();
        departure.add(Calendar.DATE, nights);
        Calendar after = (Calendar) departure.clone();
        after.add(Calendar.DATE, 1);
        // a day after the stay leaves the range chosen first (today to tomorrow, whose ends a tap would drag); the arrival before it starts the stay anew
        for (Calendar day : new Calendar[] {after, arrival, departure}) {
            tapDay(calendar, day);
        }
        for (Calendar night = (Calendar) arrival.clone(); night.before(departure); night.add(Calendar.DATE, 1)) {
            DayView drawn = day(calendar.calendarLayout.getCalendarViewSearchMask().gridLayout, night);
            assertTrue(drawn.dayText.toString(), drawnAsDeal(drawn));
        }
        for (int room = 1; room < rooms; room++) {
            HotelDetailsTest.tap(calendar.addButton);
        }
        String total = String.format(Locale.US, "%.2f", nightly * nights * rooms);
        // the total and OK show inside the dialog's window
        View window = calendar.getDialog().getWindow().getDecorView();
        Rect shown = new Rect();
        assertTrue(calendar.mDealPrice.getText().toString(), calendar.mDealPrice.getText().toString().contains(total)
                && calendar.mDealPrice.getGlobalVisibleRect(shown) && shown.bottom <= window.getHeight());
        assertTrue(calendar.confirmationButton.getGlobalVisibleRect(shown) && shown.bottom <= window.getHeight());
        HotelDetailsTest.tap(calendar.confirmationButton);

        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        JoloBookingMaskActivity mask = HotelDetailsTest.next(details, JoloBookingMaskActivity.class);
        waitFor(() -> mask.findViewById(R.id.booking_mask_send) != null);
        HotelDetailRateManager rates = mask.getRateManager();
        assertEquals(ActivityNavigator.toRequestDate(arrival), mask.getHotelDetailAvailResponse().getFrom());
        assertEquals(ActivityNavigator.toRequestDate(departure), mask.getHotelDetailAvailResponse().getTo());
        assertEquals(rooms, rates.getRoomCriteria().size());
        assertEquals(nightly * nights * rooms, rates.getTotalPriceCustomer().getGrossAmount(), 0.001);
        // SmartPay is asked for a deal
        JoloBookingMaskFragment form = (JoloBookingMaskFragment) mask.getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        assertTrue(form.smartPay().getArguments().getBoolean(BookingMaskSmartPayFragment.ARG_IS_HRS_DEAL));

        JoloReservationInformationActivity information = BookingFromStartTest.send(mask);
        List<HRSHotelReservationInformationRoomDetail> booked = new WebserviceOperationLandscape(new SoapRetrofitService()).<HRSHotelReservationInformationResponse>execute(
                new HRSHotelReservationInformationRequest(information.getIntent().getStringExtra("extra_process_key"),
                        information.getIntent().getStringExtra("extra_process_pw"))).getReservationInformationRoomDetails();
        assertEquals(rooms, booked.size());
        for (HRSHotelReservationInformationRoomDetail room : booked) {
            HRSHotelOfferDetail offer = room.getReservationRoomOfferDetail().getOfferDetail();
            assertTrue(offer.getOfferKey(), offer.getOfferKey().endsWith("-deal"));
            assertEquals(nightly * nights, offer.getTotalPriceCustomer().getGrossAmount(), 0.001);
        }
    }
}
