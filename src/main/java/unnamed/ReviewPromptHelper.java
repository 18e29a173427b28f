package unnamed;

import android.content.Context;

/**
 * The prompt to rate the app in the store: shown on every tenth start until the user rates the
 * app or asks not to be asked again.
 */
public final class ReviewPromptHelper {

    private static final String PREFERENCES = "review_prompt";

    private ReviewPromptHelper() {
    }

    public static boolean shouldShowPrompt(Context context) {
        int launchCount = AppPreferences.getInstance(context).launchCount;
        return launchCount > 0 && launchCount % 10 == 0
                && !context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("disabled", false);
    }

    public static void disablePrompt(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("disabled", true).apply();
    }
}
