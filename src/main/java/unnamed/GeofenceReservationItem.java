package unnamed;

/** A reservation whose hotel's area the device entered. */
public class GeofenceReservationItem {

    private final String reservationId;

    public GeofenceReservationItem(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getReservationId() {
        return reservationId;
    }
}
