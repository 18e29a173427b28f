/*
 * Builds the hotel search loader and restarts it with the search arguments. The arguments'
 * "arg_force" flag makes the next background load drop the manager's cache first. Delivered
 * results are kept for redelivery. A login change or a page with more hotels marks the content
 * changed, and that starts the next load.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.searchresult.HotelSearchManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the hotel search result list: a loader that runs the search of the hotel search manager
 * with the arguments the result screen builds, and restarts it when the arguments change or the
 * user logs in or out. A failed search gives an empty model carrying the error code. A first page
 * with more to come is followed at once by the next page, delivered in turn.
 */
public final class LoaderHelper {

    /**
     * Keyed by loader id, holding the callbacks last passed for that id. The references are weak,
     * so a stored screen can still be collected.
     */
    private static final Map<Integer, WeakReference<LoaderManager.LoaderCallbacks<HotelAvailModel>>> CALLBACKS = new HashMap<>();

    private LoaderHelper() {
    }

    public static Loader<HotelAvailModel> createLoader(Context context, Bundle args, SearchCacheListenerHost loginLogoutObservable,
                                                       HotelSearchManager hotelSearchManager) {
        return new HotelAvailLoader(context, args, loginLogoutObservable, hotelSearchManager);
    }

    /**
     * Reuses the callbacks stored for this id, or null if none were stored or they have been
     * collected, and does not force a cache reset.
     */
    public static void restartLoader(LoaderManager loaderManager, int id, Bundle args) {
        WeakReference<LoaderManager.LoaderCallbacks<HotelAvailModel>> ref = CALLBACKS.get(id);
        restartLoader(loaderManager, id, args, false, ref != null ? ref.get() : null);
    }

    public static void restartLoader(LoaderManager loaderManager, int id, Bundle args, boolean force,
                                     LoaderManager.LoaderCallbacks<HotelAvailModel> callbacks) {
        CALLBACKS.put(id, new WeakReference<>(callbacks));
        // Written into the caller's bundle, which the loader reads as its args. loadInBackground
        // clears it again after the first run.
        args.putBoolean("arg_force", force);
        loaderManager.restartLoader(id, args, callbacks);
    }

    static final class HotelAvailLoader extends AsyncTaskLoader<HotelAvailModel> implements LoginLogoutListener {

        private final Bundle args;
        private final SearchCacheListenerHost loginLogoutObservable;
        private final HotelSearchManager manager;
        /**
         * The last delivered model. onStartLoading hands it out again instead of searching when
         * nothing changed.
         */
        private HotelAvailModel result;
        /**
         * Volatile because deliverResult sets it on the main thread and loadInBackground reads it
         * on the loader's worker thread.
         */
        private volatile boolean loadMore;

        HotelAvailLoader(Context context, Bundle args, SearchCacheListenerHost loginLogoutObservable, HotelSearchManager manager) {
            super(context);
            this.args = args != null ? args : new Bundle();
            this.loginLogoutObservable = loginLogoutObservable;
            this.manager = manager;
        }

        @Override
        protected void onStartLoading() {
            if (loginLogoutObservable != null) {
                loginLogoutObservable.addListener(this);
            }
            // takeContentChanged also clears the flag set by a login change or a pending next page
            // while the loader was stopped. Either case forces a new search.
            if (result != null && !takeContentChanged()) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        protected void onReset() {
            if (loginLogoutObservable != null) {
                loginLogoutObservable.removeListener(this);
            }
            // Dropping the cached model means the next start searches again instead of
            // redelivering.
            result = null;
        }

        @Override
        public void onLoginLogoutChanged(boolean isLoggedIn) {
            // The cache is cleared before the reload, so the reload cannot return the old results.
            // The reload runs at once if started, or at the next start.
            manager.invalidateCache();
            onContentChanged();
        }

        @Override
        public void deliverResult(HotelAvailModel data) {
            result = data;
            super.deliverResult(data);
            // A page with more hotels triggers the next load right after delivery. That load
            // passes more=true, so pages arrive one after another until one reports no more.
            if (data != null && data.hasMoreHotels()) {
                loadMore = true;
                onContentChanged();
            }
        }

        @Override
        public HotelAvailModel loadInBackground() {
            if (args.getBoolean("arg_force")) {
                manager.invalidateCache();
                // Cleared so that later reloads of the same loader, such as next pages or login
                // changes, keep the cache.
                args.putBoolean("arg_force", false);
            }
            // Read and reset together, so each next-page request is used by exactly one load.
            boolean more = loadMore;
            loadMore = false;
            Calendar from = calendar(args.getLong("from_timestamp"));
            Calendar to = calendar(args.getLong("to_timestamp"));
            int singleRooms = args.getInt("single_rooms");
            int doubleRooms = args.getInt("double_rooms");
            String location = args.getString("target_location");
            // A missing or empty target location falls back to the location name.
            if (location == null || location.isEmpty()) {
                location = args.getString("location_name");
            }
            try {
                // Guests count a double room as two people. For example, 1 single and 2 doubles
                // give 5 persons in 3 rooms. A missing id is passed as -1 and a missing coordinate
                // as NaN.
                return manager.searchHotels(getContext(), from, to, singleRooms + 2 * doubleRooms,
                        singleRooms + doubleRooms, args.getString("arg_children_json"),
                        args.getString("location_iso3language"), args.getString("location_variantiso3country"),
                        location, args.getInt("location_id", -1), args.getInt("location_poi_id", -1),
                        args.getFloat("location_latitude", Float.NaN), args.getFloat("location_longitude", Float.NaN),
                        null, args.getInt("sorting_ordinal"), args.getString("hotel_chain"),
                        args.getDouble("max_price"), args.getDouble("min_price"), args.getDouble("min_avg_rating"),
                        args.getInt("min_category_stars"), args.getDouble("max_dist_km"), false,
                        args.getBoolean("only_top_quality"), false, false, false, false,
                        args.getStringArray("hotel_types"), args.getStringArray("hotel_amenities"),
                        args.getStringArray("room_amenities"), more, false, false);
            } catch (HotelSearchManager.HotelSearchManagerException e) {
                // The failure is delivered like any result, an empty model whose error code the
                // screen can check.
                HotelAvailModel failed = new HotelAvailModel();
                failed.setErrorCode(e.getErrorCode());
                return failed;
            }
        }

        private static Calendar calendar(long millis) {
            Calendar calendar = Calendar.getInstance();
            // A missing timestamp (0) leaves the calendar at the current time.
            if (millis > 0) {
                calendar.setTimeInMillis(millis);
            }
            return calendar;
        }
    }
}
