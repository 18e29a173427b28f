/*
 * Holds one watched reservation's hotel position, radius and notified flag; GeofenceManager stores
 * these objects with Gson in preferences, so the public field names make up the stored format.
 */
package unnamed;

import java.io.Serializable;

/** A booked hotel whose guest is told, once, when they come near it. */
public class GeofenceReservation implements Serializable {

    public String reservationId;
    public String hotelName;
    public double latitude;
    public double longitude;
    /** How near counts, in metres. */
    public float radius;
    /**
     * Starts false; GeofenceManager.remove sets it to true, and that value survives reloads while
     * the reservation stays stored.
     */
    public boolean notified;

    public GeofenceReservation(String reservationId, String hotelName, double latitude, double longitude, float radius) {
        this.reservationId = reservationId;
        this.hotelName = hotelName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        // Leaves out the position and radius.
        return "GeofenceReservation{" + reservationId + ", " + hotelName + ", notified=" + notified + "}";
    }
}
