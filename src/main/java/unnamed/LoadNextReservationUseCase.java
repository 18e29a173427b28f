package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/** The stored booking whose stay ends next and is not over yet, or null when there is none. */
public class LoadNextReservationUseCase implements UseCaseWithoutCoroutines<Void, Reservation> {
    private final Context context;

    public LoadNextReservationUseCase(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Reservation execute(Void param) {
        try (Cursor cursor = context.getContentResolver().query(MyHrsContentProvider.RESERVATIONS_URI, null,
                "departure_date_in_millis >= ?", new String[]{Long.toString(System.currentTimeMillis())}, "departure_date_in_millis")) {
            return cursor != null && cursor.moveToFirst() ? new Reservation(cursor) : null;
        }
    }
}
