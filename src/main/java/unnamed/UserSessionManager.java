package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps of the user's session beyond the account: where the login was started from
 * and the counts of the user's bookings (preferences "user_session").
 */
public class UserSessionManager {

    private static UserSessionManager instance;
    private static Context application;

    private final SharedPreferences preferences;
    private String loginOrigin;

    private UserSessionManager(Context context) {
        preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static synchronized UserSessionManager getInstance() {
        if (instance == null || application != AppContextHolder.context) {
            instance = new UserSessionManager(AppContextHolder.context);
            application = AppContextHolder.context;
        }
        return instance;
    }

    public void setLoginOrigin(String loginOrigin) {
        this.loginOrigin = loginOrigin;
    }

    public void setTotalReservationCount(int count) {
        preferences.edit().putInt("total_reservations", count).apply();
    }

    public void setCanceledReservationCount(int count) {
        preferences.edit().putInt("canceled_reservations", count).apply();
    }

    public int getReservationsCount() {
        return preferences.getInt("total_reservations", 0);
    }

    private final java.util.Map<String, Object> sessionData = new java.util.HashMap<>();

    /** What the tracking collected on the current screen; cleared when another screen is shown. */
    public java.util.Map<String, Object> getSessionData() {
        return sessionData;
    }

    /** The price of the offer the user went on to book last. */
    public void setLastPrice(float price) {
        preferences.edit().putFloat("last_price", price).apply();
    }

    public void reset() {
        loginOrigin = null;
    }

    /** Whether the hotel the user looks at is among the favourites. */
    public void setFavorite(boolean favorite) {
        sessionData.put("isFavorite", favorite);
    }

    public void onBookingCancelled() {
        preferences.edit().putInt("canceled_reservations", preferences.getInt("canceled_reservations", 0) + 1).apply();
    }

    public void onBookingAddedToMyHrs() {
        preferences.edit().putInt("total_reservations", getReservationsCount() + 1).apply();
    }

    private UserProfile userProfile;

    /** The origins of the lists and details the user came through on the current trip. */
    public com.garnolor.android.common.tracking.gtm.ScreenOrigin getTripState() {
        return com.garnolor.android.common.tracking.gtm.ScreenOrigin.create(android.preference.PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context));
    }

    /** The user's details a link brought along, for the booking form. */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /** Forgets what the tracking collected and the details a link brought along. */
    public void clear() {
        sessionData.clear();
        userProfile = null;
    }
}
