package unnamed;

import com.garnolor.android.velsarel.model.VelsarelPreference;

/**
 * Told when the guest taps a stay preference.
 */
public interface PreferenceSelectedCallback {

    void onVelsarelUserPreferenceClick(int position, int categoryIndex, VelsarelPreference selectedPreference);
}
