package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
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
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.deal.DealCalendarDialogFragment;
import com.garnolor.android.hrsdeals.DealActivity;
import com.garnolor.android.hrsdeals.DealView2;
import com.garnolor.android.reservationmask.JoloBookingMaskActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import stubs.soap.SoapServer;
import unnamed.ActivityNavigator;
import unnamed.BookingMaskLauncher;
import unnamed.SoapEndpointProvider;

/** A09, A23: a deal of the day opens its hotel, whose deal tab counts down the time left and whose deal calendar, its headings readable, shows the deal price of each night and leads on to the booking mask. */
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
        // the deal tab counts down the time left, the deal ending at the end of today
        waitFor(() -> details.findViewById(R.id.dealTimerTargetCalendar) != null
                && ((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        String shown = ((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString();
        FromLauncher.idle(2000); // two seconds on, it shows two seconds less
        assertTrue(shown, !shown.equals(((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().toString()));
        waitFor(() -> details.findViewById(R.id.hotel_details_check_availabilities_deals).getVisibility() == View.VISIBLE);
        HotelDetailsTest.tap(details.findViewById(R.id.hotel_details_check_availabilities_deals));
        HotelDetailsFragment fragment = (HotelDetailsFragment) details.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG) != null
                && ((DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG)).calendarLayout != null);
        DealCalendarDialogFragment calendar = (DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG);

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
    public void aDealBookedFromTheCalendarOpensTheMaskWithItsNightsRoomsAndDealPrice() throws Exception {
        FromLauncher.startApp();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        FromLauncher.select(home, R.string.Menu_Deals);
        RecyclerView list = home.findViewById(R.id.deals_list);
        waitFor(() -> deal(list, "Hotel Am Dom") != null);
        HotelDetailsTest.tap(deal(list, "Hotel Am Dom"));
        HotelDetailsActivity details = HotelDetailsTest.next(home, HotelDetailsActivity.class);
        HotelDetailsFragment fragment = (HotelDetailsFragment) details.getSupportFragmentManager().findFragmentByTag("hotel.detail.fragment.tag");
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DATE, 2);
        Calendar departure = (Calendar) arrival.clone();
        departure.add(Calendar.DATE, 2);
        // from the day after tomorrow (outside the range chosen first, today to tomorrow): two nights at the deal's 89.25 EUR a night (a quarter off 119 EUR): one room, then two
        for (int rooms = 1; rooms <= 2; rooms++) {
            waitFor(() -> details.findViewById(R.id.hotel_details_check_availabilities_deals).isShown());
            HotelDetailsTest.tap(details.findViewById(R.id.hotel_details_check_availabilities_deals));
            waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG) != null
                    && ((DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG)).calendarLayout != null);
            DealCalendarDialogFragment calendar = (DealCalendarDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(DealCalendarDialogFragment.TAG);
            tapDay(calendar, arrival);
            tapDay(calendar, departure);
            if (rooms == 2) {
                HotelDetailsTest.tap(calendar.addButton);
            }
            String total = String.format(Locale.US, "%.2f", 178.5 * rooms);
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
            assertEquals(178.5 * rooms, rates.getTotalPriceCustomer().getGrossAmount(), 0.001);
            mask.finish();
        }
    }
}
