package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The user's data-protection consent, kept in the app's preferences: accepted ("given"), put off
 * for later ("pending") or not yet asked. The more-information link opens the data-protection text.
 */
public class DataProtection {

    private static final String KEY_CONSENT = "data_protection_consent";

    private SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences("data_protection", Context.MODE_PRIVATE);
    }

    public boolean isConsentGiven() {
        return "given".equals(prefs().getString(KEY_CONSENT, null));
    }

    public boolean isConsentPending() {
        return "pending".equals(prefs().getString(KEY_CONSENT, null));
    }

    public void accept(Activity activity) {
        prefs().edit().putString(KEY_CONSENT, "given").apply();
    }

    public void decline() {
        prefs().edit().putString(KEY_CONSENT, "pending").apply();
    }

    /** Closed without a choice: asked again next time. */
    public void onDismissed() {
    }

    public void openMoreInformation() {
        Context context = AppContextHolder.context;
        Intent intent = new Intent().setClassName(context, "com.garnolor.android.common.appinfo.InformationTextActivity")
                .putExtra("extraNameTitleId", R.string.Information_Dataprotection)
                .putExtra("extraNameViewType", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
