package unnamed;

import android.content.Context;

/** Forgets what the app keeps of a company: its loaded data and a set-up left to resume. */
public class CorporateCacheCleaner {

    private final Context context;

    public CorporateCacheCleaner(Context context) {
        this.context = context;
    }

    public void clear() {
        AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class).clearCorporateData();
        new ConfigurationStateStore(context).clear();
    }
}
