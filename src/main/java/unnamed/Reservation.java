/*
 * Copies one reservations row from a cursor into final fields at construction, so the object stays
 * usable after the cursor moves or closes. Dates are kept as the stored strings, without parsing.
 * The process key and password are what ReservationActionHandler passes on to open the booking.
 */
package unnamed;

import android.database.Cursor;

/** A booking as the sync stored it in MyHrsContentProvider's reservations table. */
public class Reservation {
    private final String hotelName;
    private final String city;
    private final String arrivalDate;
    private final String departureDate;
    private final String processKey;
    private final String processPassword;

    public Reservation(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor's projection must include all six columns, and the cursor must already be
        // positioned on a row.
        hotelName = cursor.getString(cursor.getColumnIndexOrThrow("hotel_name"));
        city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
        arrivalDate = cursor.getString(cursor.getColumnIndexOrThrow("arrival_date"));
        departureDate = cursor.getString(cursor.getColumnIndexOrThrow("departure_date"));
        processKey = cursor.getString(cursor.getColumnIndexOrThrow("process_key"));
        processPassword = cursor.getString(cursor.getColumnIndexOrThrow("process_password"));
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getCity() {
        return city;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getProcessKey() {
        return processKey;
    }

    public String getProcessPassword() {
        return processPassword;
    }
}
