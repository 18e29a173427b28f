package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.searchresult.HotelAvailModel;

/** Keeps the search a result screen loaded last, with its arguments, so it can be made again. */
public class RefreshListener {

    private HotelAvailModel lastModel;
    private Bundle lastArguments;

    public void onDataLoaded(Fragment screen, HotelAvailModel model, Bundle arguments) {
        lastModel = model;
        lastArguments = arguments;
    }

    public HotelAvailModel getLastModel() {
        return lastModel;
    }

    public Bundle getLastArguments() {
        return lastArguments;
    }
}
