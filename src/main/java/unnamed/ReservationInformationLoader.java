package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * Loads a reservation kept on this device by its number and code; null when none is kept.
 */
public class ReservationInformationLoader extends AsyncTaskLoader<ReservationItem> {
    private final String processKey;
    private final String processPassword;

    public ReservationInformationLoader(Context context, String processKey, String processPassword) {
        super(context);
        this.processKey = processKey;
        this.processPassword = processPassword;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ReservationItem loadInBackground() {
        return new ReservationSaver(getContext()).find(processKey, processPassword);
    }
}
