/*
 * Reads the three introduction colours from preferences into an IntroductionColors, with blue,
 * white and light grey as defaults. It writes them back only when all three are set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

/**
 * Loads and stores the colours of the feature introductions.
 */
public class IntroductionColorsManager {

    private final PreferenceReader preferences;

    public IntroductionColorsManager(PreferenceReader preferences, Context context) {
        this.preferences = preferences;
    }

    /**
     * Keys that have never been stored give their defaults, so the loaded colours are always
     * valid.
     */
    public IntroductionColors load() {
        return new IntroductionColors(preferences.getInt("introduction_background_color", Color.BLUE),
                preferences.getInt("introduction_primary_text_color", Color.WHITE),
                preferences.getInt("introduction_secondary_text_color", Color.LTGRAY));
    }

    /** False, storing nothing, while a colour is not valid. */
    public boolean save(IntroductionColors colors) {
        // Checked first so that either all three keys are written or none is, and no null colour
        // gets stored.
        if (!colors.isValid()) {
            return false;
        }
        preferences.putInt("introduction_background_color", colors.getBackgroundColor());
        preferences.putInt("introduction_primary_text_color", colors.getPrimaryTextColor());
        preferences.putInt("introduction_secondary_text_color", colors.getSecondaryTextColor());
        return true;
    }
}
