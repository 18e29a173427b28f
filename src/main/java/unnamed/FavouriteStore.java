package unnamed;

import android.database.Cursor;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;

import java.util.HashSet;

/**
 * The keys of the hotels the user keeps as favourites, as the last sync stored them.
 */
public class FavouriteStore {

    public HashSet<String> getFavourites() {
        HashSet<String> keys = new HashSet<>();
        try (Cursor cursor = AppContextHolder.context.getContentResolver()
                .query(MyHrsContentProvider.FAVORITES_URI, new String[]{"hotel_key"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        return keys;
    }
}
