package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The developer options of test builds. */
public class DevOptionsPreferences {

    private final SharedPreferences preferences;

    public DevOptionsPreferences(Context context) {
        preferences = context.getSharedPreferences("dev_options", Context.MODE_PRIVATE);
    }

    /** The backend environment chosen, e.g. "IUT-PCI"; null for production. */
    public String getEnvironment() {
        return preferences.getString("environment", null);
    }
}
