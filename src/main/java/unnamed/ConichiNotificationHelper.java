/*
 * Keeps one JSON notification model per venue id in a private preferences file and posts it to the
 * status bar. saveNotification stores the model under its venue id and then shows it.
 * loadNotification reads that JSON or, when none is stored, builds JSON from the latest
 * non-canceled booking at the venue through the content provider, and Gson turns either into a
 * payment model.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.velsarel.notification.BasicNotificationModel;
import com.garnolor.android.velsarel.notification.VelsarelNotificationWorker;
import com.garnolor.android.velsarel.notification.VelsarelPaymentNotificationModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Keeps the stay notification of each venue (as JSON, by venue id) and shows it in the status bar.
 */
public class ConichiNotificationHelper {

    public static final String CHANNEL_ID = "velsarel_stay_channel_id";

    /**
     * The first column is also the one the booking query filters on with the venue id.
     */
    private static final String[] STAY_COLUMNS = {"velsarel_hotel", "hotel_name", "main_media_url", "process_key", "process_password"};

    private final Context context;
    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public ConichiNotificationHelper(Context context) {
        // The application context is kept so that the helper holds no activity.
        this.context = context.getApplicationContext();
        store = context.getSharedPreferences("velsarel_notifications", Context.MODE_PRIVATE);
    }

    /**
     * The notification kept for the venue, else one made from the guest's booked stay there: the
     * bookings' columns carry the model's names (velsarel_hotel, hotel_name, process_key, ...).
     * Null when the guest has no stay at the venue.
     */
    public VelsarelPaymentNotificationModel loadNotification(Context context, String venueId) {
        // A null venue id skips both the store and the query and yields null.
        String json = venueId == null ? null : store.getString(venueId, null);
        if (json == null && venueId != null) {
            // Latest departure first, so moveToFirst takes the newest stay; try-with-resources
            // closes the cursor also when getColumnIndexOrThrow throws for a missing column.
            try (Cursor stay = context.getContentResolver().query(MyHrsContentProvider.RESERVATIONS_URI, STAY_COLUMNS,
                    "velsarel_hotel = ? AND reservation_status != ?", new String[]{venueId, "canceled"}, "departure_date_in_millis DESC")) {
                if (stay != null && stay.moveToFirst()) {
                    JsonObject row = new JsonObject();
                    for (String column : STAY_COLUMNS) {
                        // Every value is read as a string; Gson converts it to the model field's
                        // type when parsing.
                        row.addProperty(column, stay.getString(stay.getColumnIndexOrThrow(column)));
                    }
                    // The JSON built from the booking is not stored, so the query runs again on
                    // each call until a model is saved for the venue.
                    json = row.toString();
                }
            }
        }
        // Stored JSON may come from any BasicNotificationModel but is always parsed as
        // VelsarelPaymentNotificationModel; fields missing from the JSON keep Gson's defaults.
        return json == null ? null : gson.fromJson(json, VelsarelPaymentNotificationModel.class);
    }

    public VelsarelPaymentNotificationModel getPaymentModel(Context context, String venueId) {
        return loadNotification(context, venueId);
    }

    public void saveNotification(BasicNotificationModel model) {
        // A later model for the same venue replaces the stored one.
        store.edit().putString(model.getVelsarelVenueId(), gson.toJson(model)).apply();
        showNotification(model);
    }

    public void savePaymentNotification(VelsarelPaymentNotificationModel model) {
        saveNotification(model);
    }

    /** Sets up the channel the stay's notifications go to and schedules the checkout reminders of the booked stays. */
    public void initialize() {
        // Channels exist only from Android 8.0 on; creating an existing channel again changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Hotel stay", NotificationManager.IMPORTANCE_DEFAULT));
        }
        VelsarelNotificationWorker.enqueueUpdatePendingNotification(context);
    }

    /** Shows the stay's notification; one per app, replaced by the next. */
    public void showNotification(BasicNotificationModel model) {
        if (model == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Hotel stay", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = model.getHotelName();
        // Only payment models with an amount get the amount, currency and payment status appended,
        // for example "Hotel A: 12.50 EUR paid".
        if (model instanceof VelsarelPaymentNotificationModel && ((VelsarelPaymentNotificationModel) model).getAmount() != null) {
            VelsarelPaymentNotificationModel payment = (VelsarelPaymentNotificationModel) model;
            text = text + ": " + payment.getAmount() + " " + payment.getCurrency() + " " + payment.getPaymentStatus();
        }
        // The id is fixed, the hash of "checkout", so each posted notification replaces the
        // previous one whatever its venue.
        manager.notify("checkout".hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(model.getHotelName())
                .setContentText(text)
                .setPriority(model.isLowerPriority() ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_DEFAULT)
                .build());
    }
}
