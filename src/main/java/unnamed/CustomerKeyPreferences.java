package unnamed;

import android.content.Context;

/** The customer key stored for the app (a partner's key), edited and then saved. */
public class CustomerKeyPreferences {

    private final Context context;
    private String key;

    public CustomerKeyPreferences(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Stored where CustomerKeyManager reads it. */
    public void save() {
        context.getSharedPreferences("customer_key", Context.MODE_PRIVATE).edit().putString("customer_key", key).apply();
    }
}
