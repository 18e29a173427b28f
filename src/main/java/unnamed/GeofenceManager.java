package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The reservations watched for the guest's arrival: the user's upcoming stored reservations
 * (MyHrsContentProvider) whose hotel's position is known. Whether the guest was told is kept in the
 * app's preferences.
 */
public final class GeofenceManager {

    private static final String KEY = "geofence_reservations";
    /** How near to the hotel counts as arrived, in metres. */
    private static final float RADIUS = 500f;
    private static GeofenceManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, GeofenceReservation> reservations;

    private GeofenceManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("geofences", Context.MODE_PRIVATE);
        Map<String, GeofenceReservation> stored = new Gson().fromJson(preferences.getString(KEY, "{}"),
                new TypeToken<LinkedHashMap<String, GeofenceReservation>>() { }.getType());
        reservations = stored != null ? stored : new LinkedHashMap<>();
    }

    public static synchronized GeofenceManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GeofenceManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Watches the upcoming stored reservations not yet watched; those no longer stored are dropped. */
    private void load() {
        Map<String, GeofenceReservation> upcoming = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MyHrsContentProvider.RESERVATIONS_URI, null,
                "departure_date_in_millis >= ? AND latitude IS NOT NULL AND longitude IS NOT NULL",
                new String[]{Long.toString(System.currentTimeMillis())}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("process_key"));
                GeofenceReservation watched = reservations.get(id);
                upcoming.put(id, watched != null ? watched : new GeofenceReservation(id, cursor.getString(cursor.getColumnIndexOrThrow("hotel_name")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")), cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")), RADIUS));
            }
        }
        reservations.clear();
        reservations.putAll(upcoming);
    }

    /** Stops watching the reservation: its guest counts as told while it stays stored. */
    public synchronized void remove(String reservationId) {
        GeofenceReservation reservation = reservations.get(reservationId);
        if (reservation != null) {
            reservation.setNotified(true);
        }
    }

    public synchronized GeofenceReservation getReservation(String reservationId) {
        load();
        return reservations.get(reservationId);
    }

    /** The reservations whose hotel lies within its radius of the position. */
    public synchronized Set<GeofenceReservation> getReservationsNear(double latitude, double longitude) {
        load();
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
