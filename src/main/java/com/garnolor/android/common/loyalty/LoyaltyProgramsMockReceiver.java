/*
 * A debug-only receiver that switches the app's locale when a broadcast carries a Locale in the
 * SET_LOCALE extra, changing both the process default locale and the configuration of the
 * receiving context's resources.
 */
package com.garnolor.android.common.loyalty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.DebugUtils;
import unnamed.Log2;

public class LoyaltyProgramsMockReceiver extends BroadcastReceiver {
    public static final String TAG = LoyaltyProgramsMockReceiver.class.getSimpleName();
    public AppPreferences mockSettings;

    /**
     * Sets the locale on the resources' current Configuration and as the JVM default, then applies
     * the configuration so later lookups through these resources use it.
     */
    public final void changeLocale(Locale newLocale, Context context) {
        Log2.d(TAG, "ChangeLocale command received: "+newLocale);

        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.locale = newLocale;
        Locale.setDefault(newLocale);

        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mockSettings == null) {
            // The preferences are fetched on the first broadcast and reused afterwards.
            mockSettings = AppPreferences.getInstance();
        }
        // Nothing happens on a non-debuggable build, for a null intent, or for an intent without
        // SET_LOCALE. The extra must hold a Locale, or the cast fails.
        if (DebugUtils.isDebuggable() && null != intent) {
            if (intent.hasExtra("SET_LOCALE")) {
                changeLocale((Locale) intent.getSerializableExtra("SET_LOCALE"), context);
            }
        }
    }
}
