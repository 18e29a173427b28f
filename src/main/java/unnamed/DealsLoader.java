package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

import java.util.List;

/** Loads the deals of the day in the language given; null when they could not be had. */
public class DealsLoader extends AsyncTaskLoader<List<Deal>> {

    public final String language;
    public final DealsManager dealsManager;

    public DealsLoader(Context context, String language, DealsManager dealsManager) {
        super(context);
        this.language = language;
        this.dealsManager = dealsManager;
    }

    @Override
    public List<Deal> loadInBackground() {
        try {
            return dealsManager.loadDeals(language);
        } catch (HRSException e) {
            Log2.error("DealsLoader", e.getMessage(), e);
            return null;
        }
    }
}
