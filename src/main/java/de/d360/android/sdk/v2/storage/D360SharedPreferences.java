/*
 * Wraps one SharedPreferences handle in a lazily made singleton and gives each stored value typed
 * accessors, grouped by feature. All accessors go through the same private read and write helpers.
 * Writes use apply, so the in-memory values change at once: a read right after a write sees the
 * new value while the disk write finishes in the background. Timestamps are stored in seconds
 * since the epoch.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.content.SharedPreferences;

import de.d360.android.sdk.v2.core.D360SdkCore;

/**
 * The SDK's values in the "D360Preferences" file, which ExternalStorage and Deeplink read too
 * (keys deviceId, personId, deeplink).
 */
public class D360SharedPreferences {

    /**
     * Has a null preferences handle, and is rebuilt on every getInstance call, until D360SdkCore
     * returns a context.
     */
    private static D360SharedPreferences instance;

    private final SharedPreferences preferences;

    private D360SharedPreferences(Context context) {
        // A null context leaves preferences null, and every accessor dereferences it, so callers
        // need isInitialized to be true first.
        preferences = (context != null) ? context.getSharedPreferences("D360Preferences", Context.MODE_PRIVATE) : null;
    }

    /** Bound to the application context once there is one. */
    public static synchronized D360SharedPreferences getInstance() {
        // Once bound, the same instance is returned on every later call. The method is
        // synchronized, so two threads cannot each build one.
        if (instance == null || !instance.isInitialized()) {
            instance = new D360SharedPreferences(D360SdkCore.getApplicationContext());
        }
        return instance;
    }

    public boolean isInitialized() {
        return preferences != null;
    }

    public String getString(String key) {
        // Null for a key never written, or one that was removed.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    private long getLong(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return preferences.getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // ids
    public String getAppInstanceId() { return getString("appInstanceId"); }
    public void setAppInstanceId(String value) { putString("appInstanceId", value); }
    /**
     * True only once an id has been stored.
     */
    public boolean hasAppInstanceId() { return getAppInstanceId() != null; }
    public String getDeviceId() { return getString("deviceId"); }
    public void setDeviceId(String value) { putString("deviceId", value); }
    public boolean hasDeviceId() { return getDeviceId() != null; }
    public String getPersonId() { return getString("personId"); }
    public void setPersonId(String value) { putString("personId", value); }
    public boolean hasPersonId() { return getPersonId() != null; }
    public String getCrmRegistrationState() { return getString("crmRegistrationState"); }
    /**
     * Kept as a plain string; this class puts no rule on its values.
     */
    public void setCrmRegistrationState(String value) { putString("crmRegistrationState", value); }

    // push token
    public String getGcmRegistrationId() { return getString("gcmRegistrationId"); }
    public long getGcmRegistrationTime() { return getLong("gcmRegistrationTime"); }
    /**
     * Tells an absent registration time apart from a stored one, since getGcmRegistrationTime
     * gives 0 for both.
     */
    public boolean hasGcmRegistrationTime() { return preferences.contains("gcmRegistrationTime"); }

    /** Stores the token and its time; true when it differs from the stored one. */
    public boolean updateGcmRegistrationId(String token) {
        // Compared before the write, since the write replaces the value being compared; a null
        // token throws here. For a stored "abc" and a token "abc" the result is false, yet the
        // time is refreshed all the same.
        boolean changed = !token.equals(getGcmRegistrationId());
        putString("gcmRegistrationId", token);
        putLong("gcmRegistrationTime", System.currentTimeMillis() / 1000);
        return changed;
    }

    // app and debug values
    public String getAppVersion() { return getString("appVersion"); }
    public void setAppVersion(String value) { putString("appVersion", value); }
    public boolean getOverlayWaiting() { return getBoolean("overlayWaiting", false); }
    public long getOverlayId() { return getLong("overlayId"); }
    public String getCustomerName() { return getString("customerName"); }
    public long getEventsCounter() { return getLong("eventsCounter"); }
    /**
     * Reads, adds one and writes back; on a fresh store the first call returns 1.
     */
    public long incrementEventsCounter() { long count = getEventsCounter() + 1; putLong("eventsCounter", count); return count; }
    public String getTestId() { return getString("testId"); }
    public String getFingerprint() { return getString("fingerprint"); }

    // tracking
    public boolean getCanTrackCustomerEvents() { return getBoolean("canTrackEvents", true); }
    /**
     * Written under "canTrackEvents", the key getCanTrackCustomerEvents reads, which gives true
     * while it is unset.
     */
    public void setCanTrackEvents(boolean canTrack) { putBoolean("canTrackEvents", canTrack); }
    /**
     * Privacy fields live under "privacy." plus the name. An unset field reads as false, and this
     * check tells it apart from a stored false.
     */
    public boolean hasPrivacyField(String name) { return preferences.contains("privacy." + name); }
    public void setPrivacyField(String name, boolean value) { putBoolean("privacy." + name, value); }
    public boolean getPrivacyField(String name) { return getBoolean("privacy." + name, false); }

    // deeplink
    public String getDeeplink() { return getString("deeplink"); }
    public void setDeeplink(String value) { putString("deeplink", value); }
    /**
     * Reads, then removes, so the link is handed out once and a second call returns null.
     */
    public String popDeeplink() { String deeplink = getDeeplink(); remove("deeplink"); return deeplink; }

    // indirect open
    public long getDefaultIndirectOpenTimeout() { return getLong("defaultIndirectOpenTimeout"); }
    public void setDefaultIndirectOpenTimeout(long value) { putLong("defaultIndirectOpenTimeout", value); }
    public boolean isIndirectOpenDisabled() { return getBoolean("indirectOpenDisabled", false); }
    public long getNotificationIndirectTimeout() { return getLong("notificationIndirectTimeout"); }
    public void setNotificationIndirectTimeout(long value) { putLong("notificationIndirectTimeout", value); }
    public void removeNotificationIndirectTimeout() { remove("notificationIndirectTimeout"); }
    public long getNotificationTimestamp() { return getLong("notificationTimestamp"); }
    public void setNotificationTimestamp(long value) { putLong("notificationTimestamp", value); }
    /**
     * The campaign and notification ids below are stored under keys with an "io" prefix. Each has
     * its own remove, so they can be cleared one by one.
     */
    public String getIndirectOpenCampaignId() { return getString("ioCampaignId"); }
    public void setIndirectOpenCampaignId(String value) { putString("ioCampaignId", value); }
    public void removeIndirectOpenCampaignId() { remove("ioCampaignId"); }
    public String getIndirectOpenCampaignStepId() { return getString("ioCampaignStepId"); }
    public void setIndirectOpenCampaignStepId(String value) { putString("ioCampaignStepId", value); }
    public void removeIndirectOpenCampaignStepId() { remove("ioCampaignStepId"); }
    public String getIndirectOpenCampaignFullStepId() { return getString("ioCampaignFullStepId"); }
    public void setIndirectOpenCampaignFullStepId(String value) { putString("ioCampaignFullStepId", value); }
    public void removeIndirectOpenCampaignFullStepId() { remove("ioCampaignFullStepId"); }
    public String getIndirectOpenNotificationId() { return getString("ioNotificationId"); }
    public void setIndirectOpenNotificationId(String value) { putString("ioNotificationId", value); }
    public void removeIndirectOpenNotificationId() { remove("ioNotificationId"); }
    public String getIndirectOpenSenderId() { return getString("ioSenderId"); }
    public void setIndirectOpenSenderId(String value) { putString("ioSenderId", value); }
    public void removeIndirectOpenSenderId() { remove("ioSenderId"); }
    public String getIndirectOpenAnnouncerNotificationId() { return getString("ioAnnouncerNotificationId"); }
    public void setIndirectOpenAnnouncerNotificationId(String value) { putString("ioAnnouncerNotificationId", value); }
    public void removeIndirectOpenAnnouncerNotificationId() { remove("ioAnnouncerNotificationId"); }

    // install referrer
    public String getPlayStoreReferrer() { return getString("playStoreReferrer"); }
    public String getInstallReferrerStore() { return getString("installReferrerStore"); }
    public boolean getInstallReferrerEventQueued() { return getBoolean("installReferrerEventQueued", false); }
    public long getInstallReferrerEventQueuedTimestamp() { return getLong("installReferrerEventQueuedTimestamp"); }
    /**
     * Sets the flag and its time, in seconds, together, so a queued flag always has a timestamp
     * next to it.
     */
    public void setInstallReferrerEventQueued() {
        putBoolean("installReferrerEventQueued", true);
        putLong("installReferrerEventQueuedTimestamp", System.currentTimeMillis() / 1000);
    }

    // session
    public long getSessionSecondInterval() { return getLong("sessionSecondInterval"); }
    public void setSessionSecondInterval(long value) { putLong("sessionSecondInterval", value); }
    public long getSessionStartTimestamp() { return getLong("sessionStartTimestamp"); }
    public void setSessionStartTimestamp(long value) { putLong("sessionStartTimestamp", value); }
    public long getSessionEndTimestamp() { return getLong("sessionEndTimestamp"); }
    public void setSessionEndTimestamp(long value) { putLong("sessionEndTimestamp", value); }
    /**
     * Int values are kept with putLong and read back with a cast. SharedPreferences throws
     * ClassCastException when a key is read with a type other than the one it was written with.
     */
    public int getSessionCounter() { return (int) getLong("sessionCounter"); }
    public void setSessionCounter(int value) { putLong("sessionCounter", value); }
    public String getSessionEventsNames() { return getString("sessionEventsNames"); }
    /**
     * Stored as one string; splitting it into names is left to the caller.
     */
    public void setSessionEventsNames(String value) { putString("sessionEventsNames", value); }

    // events pack
    public boolean isEventsPackEnabled() { return getBoolean("eventsPackEnabled", false); }
    /**
     * Packing of events is off until true has been stored.
     */
    public void setEventsPackEnabled(boolean value) { putBoolean("eventsPackEnabled", value); }
    /**
     * Same long storage and int cast as the session counter; an unset pack size or timeout reads
     * as 0.
     */
    public int getEventsPackSize() { return (int) getLong("eventsPackSize"); }
    public void setEventsPackSize(int value) { putLong("eventsPackSize", value); }
    public int getEventsPackTimeout() { return (int) getLong("eventsPackTimeout"); }
    public void setEventsPackTimeout(int value) { putLong("eventsPackTimeout", value); }
    public String getEventsPackForcedEventsNames() { return getString("eventsPackForcedEventsNames"); }
    public void setEventsPackForcedEventsNames(String value) { putString("eventsPackForcedEventsNames", value); }
}
