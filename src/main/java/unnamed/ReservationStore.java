/*
 * Fetches the user's reservation history from the web service and turns each entry into a row of
 * content values. It then replaces all rows of the content provider's reservations table with
 * those rows and returns the list as received. The request is authorized by the account manager
 * before it is executed. The old rows are deleted only after the call and every conversion
 * succeed, so a failed sync leaves the stored bookings as they were.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationHistory;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelReservationHistoryRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSHotelReservationHistoryResponse;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's bookings: the sync reads them from the web service and stores them in
 * MyHrsContentProvider's reservations.
 */
public class ReservationStore {

    private final Context context;
    private final MyHrsAccountManager accountManager;

    public ReservationStore(Context context, MyHrsAccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    /** Syncs the bookings and returns them. */
    public List<HRSMyHRSHotelReservationHistory> getReservations() throws HRSException {
        HRSMyHRSHotelReservationHistoryResponse response = AppComponentProvider.instance.getComponent()
                .get(WebserviceOperationLandscape.class).execute(accountManager.authorize(new HRSMyHRSHotelReservationHistoryRequest()));
        List<ContentValues> rows = new ArrayList<>();
        // LocalDate.now() uses the device's zone, and both this value and each departure are
        // turned into midnight-UTC millis of their calendar date. A departure on today's date
        // therefore gives an equal value and counts as current.
        long today = LocalDate.now().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        for (HRSMyHRSHotelReservationHistory reservation : response.getPrivateMyHRSHotelReservationHistory()) {
            ContentValues row = new ContentValues();
            row.put("process_key", reservation.getReservationProcessKey());
            row.put("process_password", reservation.getReservationProcessPassword());
            row.put("hotel_key", reservation.getHotelKey());
            row.put("hotel_name", reservation.getHotelName());
            row.put("street", reservation.getStreet());
            row.put("city", reservation.getCity());
            row.put("category", reservation.getCategory());
            row.put("arrival_date", reservation.getFrom());
            row.put("departure_date", reservation.getTo());
            // LocalDate.parse expects an ISO date such as yyyy-MM-dd, and any other format throws
            // before clear runs.
            long departure = LocalDate.parse(reservation.getTo()).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            row.put("departure_date_in_millis", departure);
            // The flag is 1 for departures today or later and 0 for past departures.
            row.put("is_current", departure >= today ? 1 : 0);
            row.put("reservation_status", reservation.getReservationStatus());
            row.put("latitude", reservation.getLatitude());
            row.put("longitude", reservation.getLongitude());
            row.put("velsarel_hotel", reservation.getVelsarelVenueId());
            rows.add(row);
        }
        // Clearing just before the bulk insert means the table holds exactly the rows of this
        // response, and an empty response leaves it empty.
        clear();
        context.getContentResolver().bulkInsert(MyHrsContentProvider.RESERVATIONS_URI, rows.toArray(new ContentValues[0]));
        return response.getPrivateMyHRSHotelReservationHistory();
    }

    /** The bookings kept by earlier versions of the app need no migration: nothing is stored elsewhere. */
    public void migrate() {
    }

    public void clear() {
        // A null selection deletes every row of the reservations URI.
        context.getContentResolver().delete(MyHrsContentProvider.RESERVATIONS_URI, null, null);
    }
}
