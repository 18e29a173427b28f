package unnamed;

import android.content.Context;

/**
 * The customer key the app books under (a partner's or a company's), read from the app's
 * preferences; one instance per process.
 */
public final class CustomerKeyManager {

    private static CustomerKeyManager instance;
    private static Context application;

    public String customerKey;

    public static synchronized CustomerKeyManager getInstance(Context context) {
        if (instance == null || application != AppContextHolder.context) {
            application = AppContextHolder.context;
            instance = new CustomerKeyManager();
            instance.initialize(context);
        }
        return instance;
    }

    public static CustomerKeyManager getInstance() {
        return getInstance(AppComponentProvider.instance.getComponent().get(Context.class));
    }

    /** Reads the key again, e.g. after a pre-installed app stored one. */
    public void initialize(Context context) {
        customerKey = context.getSharedPreferences("customer_key", Context.MODE_PRIVATE).getString("customer_key", null);
    }
}
