package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.common.autocompletion.model.DestinationItem;

/**
 * The search mask's place input: the text typed, passed on to the mask as it changes, and the hint
 * that an empty input searches around the current position. Suggestions are not offered here.
 */
public class LocationInputViewController implements TextWatcher {

    public interface Callback {
        boolean isCurrentLocationSearch(String text);
    }

    public interface InputListener {
        void onInputLocationSelected(DestinationItem destination);

        void onInputLocationTextChanged(String newLocation);
    }

    private final Activity activity;
    private final EditText input;
    private Callback callback;
    private InputListener inputListener;
    private boolean settingText;

    /** The account, company and feature parts are those the suggestions would use. */
    public LocationInputViewController(Activity activity, FragmentManager fragmentManager, View rootView, Object myHrsAccountManager,
                                       Object corporateDataProvider, Object corporateFeatureMapperFactory, Object corporateConfigurationProcessManager,
                                       Object corporateBookingClientConfigWrapper, Object featureIntroductionHelper) {
        this.activity = activity;
        input = rootView.findViewById(R.id.location_suggestion);
        input.addTextChangedListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public String getLocationInput() {
        return input.getText().toString();
    }

    /** Shows the text; from the model (fromModel) it is not reported back as typed. */
    public void setLocationText(String text, boolean fromModel) {
        settingText = fromModel;
        input.setText(text);
        settingText = false;
        refresh();
    }

    public void refresh() {
        boolean currentLocation = callback != null && callback.isCurrentLocationSearch(getLocationInput());
        input.setHint(currentLocation ? activity.getString(R.string.Hotel_Search_Current_Location) : null);
    }

    public boolean isAutoCompletionShown() {
        return false;
    }

    public void hideAutoCompletion() {
    }

    public void resume() {
        refresh();
    }

    public void pause() {
    }

    public void stop() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!settingText && inputListener != null) {
            inputListener.onInputLocationTextChanged(s.toString());
        }
    }
}
