/*
 * Saves a search as Base64 text of its marshalled Parcel under one of two keys in the same
 * preferences file, chosen by dealMode, and reads it back the same way. Reading returns a new
 * SearchParameter when nothing is stored, or when unmarshalling throws a runtime exception, which
 * is logged. The factory lets callers pick the mode for each persister from one shared context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.garnolor.android.common.search.SearchParameter;

/**
 * The search the user made last, kept in the preferences: one for the hotel search and one for
 * the deals. With none stored, a new search (today, one night, one double room).
 */
public class SearchParameterPersister {

    private final SharedPreferences preferences;
    private final String key;

    public SearchParameterPersister(Context context, boolean dealMode) {
        preferences = context.getSharedPreferences("search_parameters", Context.MODE_PRIVATE);
        key = dealMode ? "deal_search_parameter" : "search_parameter";
    }

    public SearchParameter getSearchParameter() {
        String stored = preferences.getString(key, null);
        if (stored != null) {
            byte[] bytes = Base64.decode(stored, Base64.DEFAULT);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return SearchParameter.CREATOR.createFromParcel(parcel);
            } catch (RuntimeException e) {
                Log2.error("SearchParameterPersister", "stored search unreadable", e);
            } finally {
                parcel.recycle();
            }
        }
        // Reached both when nothing is stored and when the stored bytes could not be read.
        return new SearchParameter();
    }

    public void saveSearchParameter(SearchParameter searchParameter) {
        Parcel parcel = Parcel.obtain();
        searchParameter.writeToParcel(parcel, 0);
        // DEFAULT flags match the flags getSearchParameter decodes with.
        preferences.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.DEFAULT)).apply();
        parcel.recycle();
    }

    /**
     * Keeps the context so injected users can make a persister for either mode. Each create builds
     * a new one over the same preferences file.
     */
    public static class SearchParameterPersisterFactory {
        private final Context context;

        public SearchParameterPersisterFactory(Context context) {
            this.context = context;
        }

        public SearchParameterPersister create(boolean dealMode) {
            return new SearchParameterPersister(context, dealMode);
        }
    }
}
