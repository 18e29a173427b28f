/*
 * Stores the destinations as one JSON string in a preferences file of their own, converted both
 * ways by Gson with the custom DestinationItem adapter. Each add reads the whole list, removes
 * entries with the same display name, puts the new item first, cuts the list to ten and writes it
 * back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.prefs.searchhistory.DestinationItemAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The places searched last (newest first, at most ten), kept in the preferences. */
public class SearchHistory {

    private static final int MAX_ENTRIES = 10;
    private static final String KEY = "search_history";

    private final SharedPreferences preferences;
    private final Gson gson = new GsonBuilder().registerTypeAdapter(DestinationItem.class, new DestinationItemAdapter()).create();

    public SearchHistory(Context context) {
        preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public List<DestinationItem> getEntries() {
        // A missing key reads as "[]", an empty list. List.remove(null) takes out the first null
        // element, if there is one.
        List<DestinationItem> entries = gson.fromJson(preferences.getString(KEY, "[]"), new TypeToken<List<DestinationItem>>() { }.getType());
        entries.remove(null);
        return entries;
    }

    /** Puts the place first; a place already kept under the same name moves up. Null is ignored. */
    public void add(DestinationItem item) {
        if (item == null) {
            return;
        }
        List<DestinationItem> entries = getEntries();
        // The loop walks backwards, so removing index i does not shift the entries still to be
        // checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (String.valueOf(item.getDisplayName()).equals(entries.get(i).getDisplayName())) {
                entries.remove(i);
            }
        }
        entries.add(0, item);
        // The copy detaches the list from the sublist view before it is serialized. Example: ten
        // stored plus a new name gives eleven, and the oldest is dropped. A repeated name keeps
        // the count at ten.
        List<DestinationItem> kept = new ArrayList<>(entries.subList(0, Math.min(MAX_ENTRIES, entries.size())));
        // apply writes to disk in the background. A getEntries right after this still sees the new
        // list through the preferences in memory.
        preferences.edit().putString(KEY, gson.toJson(kept, new TypeToken<List<DestinationItem>>() { }.getType())).apply();
    }

    public void addToHistory(DestinationItem item) {
        add(item);
    }
}
