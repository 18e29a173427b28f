package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.search.SearchMaskAutoCompletionFragment;

/**
 * The search mask's place input: the text typed, passed on to the mask as it changes, the hint
 * that an empty input searches around the current position, and below it the suggestions for what
 * is typed (SearchMaskAutoCompletionFragment); a suggestion picked fills the input.
 */
public class LocationInputViewController implements TextWatcher, SearchMaskAutoCompletionFragment.Callbacks {

    public interface Callback {
        boolean isCurrentLocationSearch(String text);
    }

    public interface InputListener {
        void onInputLocationSelected(DestinationItem destination);

        void onInputLocationTextChanged(String newLocation);
    }

    private final Activity activity;
    private final EditText input;
    private final FragmentManager fragmentManager;
    private final View suggestions;
    private SearchMaskAutoCompletionFragment autoCompletion;
    private String previousText = "";
    private Callback callback;
    private InputListener inputListener;
    private boolean settingText;

    /** The account, company and feature parts are those the suggestions would use. */
    public LocationInputViewController(Activity activity, FragmentManager fragmentManager, View rootView, Object myHrsAccountManager,
                                       Object corporateDataProvider, Object corporateFeatureMapperFactory, Object corporateConfigurationProcessManager,
                                       Object corporateBookingClientConfigWrapper, Object featureIntroductionHelper) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        input = rootView.findViewById(R.id.location_suggestion);
        suggestions = rootView.findViewById(R.id.location_suggestions_container);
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
        return suggestions.getVisibility() == View.VISIBLE;
    }

    public void hideAutoCompletion() {
        suggestions.setVisibility(View.GONE);
    }

    private SearchMaskAutoCompletionFragment showAutoCompletion() {
        if (autoCompletion == null) {
            autoCompletion = SearchMaskAutoCompletionFragment.newInstance();
            autoCompletion.setCallbacks(this);
            fragmentManager.beginTransaction().replace(R.id.location_suggestions_container, autoCompletion).commitNowAllowingStateLoss();
        }
        suggestions.setVisibility(View.VISIBLE);
        return autoCompletion;
    }

    /** A suggestion or a recent place picked (null: the current position) fills the input. */
    @Override
    public void onInputLocationSelected(DestinationItem location) {
        setLocationText(location != null ? location.getDisplayName() : "", true);
        hideAutoCompletion();
        if (inputListener != null) {
            inputListener.onInputLocationSelected(location);
        }
    }

    @Override
    public void restoreInputView() {
        refresh();
    }

    @Override
    public boolean isMatchmakerIconVisible() {
        return isAutoCompletionShown();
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
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!settingText) {
            // suggestions for what the user types into the field, not for text restored into it
            if (input.hasFocus()) {
                showAutoCompletion().onInputLocationTextChanged(previousText, s.toString());
            }
            if (inputListener != null) {
                inputListener.onInputLocationTextChanged(s.toString());
            }
        }
    }
}
