package unnamed;

import android.content.Context;

/** Hands the app the customer key stored last. */
public class CustomerKeyProvider {

    private final Context context;

    public CustomerKeyProvider(Context context) {
        this.context = context;
    }

    public void update() {
        CustomerKeyManager.getInstance(context).initialize(context);
    }
}
