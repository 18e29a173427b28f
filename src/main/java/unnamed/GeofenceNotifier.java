/*
 * Posts one notification per reservation, titled as an arrival and carrying the hotel name, on its
 * own channel, which is created first on Android 8 and later.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garnolor.android.common.R;

/** Tells the guest they are near the hotel they booked. */
public class GeofenceNotifier {

    private static final String CHANNEL = "geofence";

    private final Context context;

    public GeofenceNotifier(Context context) {
        this.context = context;
    }

    public void show(GeofenceReservation reservation) {
        // Channels exist only from API 26; creating a channel again with the same id does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.geofence_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id comes from the reservation id's hash, so showing the same
        // reservation again replaces its notification instead of stacking another; auto-cancel
        // removes it when tapped.
        NotificationManagerCompat.from(context).notify(reservation.getReservationId().hashCode(),
                new NotificationCompat.Builder(context, CHANNEL)
                        .setSmallIcon(android.R.drawable.ic_dialog_map)
                        .setContentTitle(context.getString(R.string.geofence_arrival_title))
                        .setContentText(reservation.getHotelName())
                        .setAutoCancel(true)
                        .build());
    }
}
