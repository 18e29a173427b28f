package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.DayView;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.MonthView;
import com.bridetor.android.toolkit.widget.traveldatecalendar.gui.WeekDayView;
import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.hoteldetail.deal.DealCalendarDialogFragment;
import com.garnolor.android.hrsdeals.DealActivity;
import com.garnolor.android.hrsdeals.DealView2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.soap.SoapServer;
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
}
