package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the app reminds the user again of an open corporate configuration: at a later start, or
 * never again.
 */
public class ReminderSettings {

    private final SharedPreferences preferences;

    public ReminderSettings(Context context) {
        preferences = context.getSharedPreferences("reminder_settings", Context.MODE_PRIVATE);
    }

    /** Whether to remind at the next start of the app. */
    public void updateNextAppLaunch(boolean remind) {
        preferences.edit().putBoolean("remind_next_launch", remind).apply();
    }

    /** No reminder any more. */
    public void stopUpdateReminders() {
        preferences.edit().putBoolean("reminders_stopped", true).apply();
    }

    /** The user did not ask to stop the reminders: they keep coming. */
    public void updateNeverShowUpdateAgain() {
        preferences.edit().putBoolean("reminders_stopped", false).apply();
    }
}
