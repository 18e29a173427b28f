package unnamed;

/**
 * The app's analytics: the sources of the user properties it reports.
 */
public class AnalyticsHelper {

    private static SettingsProvider settings;
    private static FeatureFlagsHolder features;
    private static CorporateDataProvider corporateData;
    private static MyHrsAccountManager account;

    public static void init(SettingsProvider settingsProvider, FeatureFlagsHolder featureFlags,
                            CorporateDataProvider corporateDataProvider, MyHrsAccountManager accountManager) {
        settings = settingsProvider;
        features = featureFlags;
        corporateData = corporateDataProvider;
        account = accountManager;
    }

    /** Whether the tracking of the user's data is on (preferences "analytics"). */
    public static void setTrackingState(android.content.Context context, boolean enabled) {
        context.getSharedPreferences("analytics", android.content.Context.MODE_PRIVATE).edit().putBoolean("tracking_state", enabled).apply();
    }

    private static String screen;

    /** Starts a new analytics session for the next screen. */
    public static void reset() {
        screen = null;
    }

    private static final java.util.Map<String, String> properties = new java.util.HashMap<>();

    /** A user property the following events are reported with. */
    public static void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /** Reports the user's properties again: the myHRS login and, unless only the login changed, the company set-up. */
    public static void updateUserProperties(android.content.Context context, boolean loginOnly) {
        setProperty("isMyHrsLoggedIn", String.valueOf(account != null && account.isLoggedIn()));
        if (!loginOnly) {
            setProperty("isCorporateConfigured", String.valueOf(corporateData != null && corporateData.isCorporateConfigured()));
        }
    }

    /** The screen the analytics report the following events for. */
    public static void attach(android.app.Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    /** Starts the context of the events that follow: the properties set before are dropped. */
    public static void prepareSession(android.content.Context context) {
        properties.clear();
    }

    /** The reservation the following events are reported for. */
    public static void setReservationItem(com.garnolor.android.common.model.myhrs.ReservationItem reservationItem) {
        setProperty("reservationProcessKey", reservationItem.getReservationModel().getReservationProcessKey());
        setProperty("hotelKey", reservationItem.getHotelModel().getHotelKey());
    }
}
