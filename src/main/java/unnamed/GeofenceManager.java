package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The reservations watched for the guest's arrival, kept in the app's preferences. */
public final class GeofenceManager {

    private static final String KEY = "geofence_reservations";
    private static GeofenceManager instance;

    private final SharedPreferences preferences;
    private final Map<String, GeofenceReservation> reservations;

    private GeofenceManager(Context context) {
        preferences = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
        Map<String, GeofenceReservation> stored = new Gson().fromJson(preferences.getString(KEY, "{}"),
                new TypeToken<LinkedHashMap<String, GeofenceReservation>>() { }.getType());
        reservations = stored != null ? stored : new LinkedHashMap<>();
    }

    public static synchronized GeofenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void add(GeofenceReservation reservation) {
        reservations.put(reservation.getReservationId(), reservation);
    }

    public synchronized void remove(String reservationId) {
        reservations.remove(reservationId);
    }

    public synchronized GeofenceReservation getReservation(String reservationId) {
        return reservations.get(reservationId);
    }

    /** The reservations whose hotel lies within its radius of the position. */
    public synchronized Set<GeofenceReservation> getReservationsNear(double latitude, double longitude) {
        Set<GeofenceReservation> near = new HashSet<>();
        float[] distance = new float[1];
        for (GeofenceReservation reservation : reservations.values()) {
            Location.distanceBetween(latitude, longitude, reservation.latitude, reservation.longitude, distance);
            if (distance[0] <= reservation.radius) {
                near.add(reservation);
            }
        }
        return near;
    }

    public synchronized void save() {
        preferences.edit().putString(KEY, new Gson().toJson(reservations)).apply();
    }
}
