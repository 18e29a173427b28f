package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.google.gson.Gson;

/**
 * Keeps the reservations seen on this device, by number, so they open again without a request.
 */
public class ReservationSaver {
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    public ReservationSaver(Context context) {
        preferences = context.getSharedPreferences("reservation_history", Context.MODE_PRIVATE);
    }

    public void save(ReservationItem item, boolean overwrite) {
        String key = item.getReservationModel().getReservationProcessKey();
        if (overwrite || !preferences.contains(key)) {
            preferences.edit().putString(key, GSON.toJson(item)).apply();
        }
    }

    /** The kept reservation with this number, or null. */
    public ReservationItem get(String processKey) {
        String json = processKey != null ? preferences.getString(processKey, null) : null;
        return json != null ? GSON.fromJson(json, ReservationItem.class) : null;
    }

    /** Null unless a reservation with this number and code was kept. */
    public ReservationItem find(String processKey, String processPassword) {
        ReservationItem item = get(processKey);
        return item != null && processPassword != null
                && processPassword.equals(item.getReservationModel().getReservationProcessPassword()) ? item : null;
    }
}
