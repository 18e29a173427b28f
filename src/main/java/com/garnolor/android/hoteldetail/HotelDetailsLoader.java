/*
 * Loads one hotel's details on a background thread and starts another pass while the delivered
 * data is still incomplete. Inputs come from a Bundle that buildArguments or toBundle produce from
 * a LoaderArgumentsModel. loadInBackground picks the fetch with or without availabilities, and
 * each fetch returns a cached entry or blocks on a repository Future. deliverResult then decides
 * from the result whether to call onContentChanged again, and the flags it sets feed into the next
 * fetch. Observers are registered on the first start and removed on reset, and static helpers
 * choose between initLoader and restartLoader.
 */
package com.garnolor.android.hoteldetail;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.ErrorReporter;
import unnamed.Log2;
import unnamed.LoginLogoutListener;
import unnamed.SearchCacheListenerHost;
import unnamed.HotelDetailsManager;
import unnamed.HotelPicturesPreloadingHelper;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads one hotel's details from the repository. Login/logout changes and content changes both
 * lead to the same onContentChanged() call.
 */
public class HotelDetailsLoader extends AsyncTaskLoader<HotelDetailsModel>
        implements LoginLogoutListener {

    /**
     * Started in registerObservers and stopped in unregisterObservers.
     */
    public final HotelPicturesPreloadingHelper sessionWatcher;
    /**
     * Inputs keyed by the LoaderArgumentsModel constants, and also the baseline that
     * hasArgumentsChanged compares against.
     */
    public final Bundle arguments;
    public final HotelDetailsManager hotelRepository;
    /**
     * Guards registration so observers are added once and removed only after they were added.
     */
    public boolean observing;
    /**
     * False on the first pass, so a cached entry may be returned. Once it is true, each fetch
     * bypasses the cache and calls the repository. deliverResult sets it.
     */
    public boolean fullDetailsLoaded;
    /**
     * Set by deliverResult when availabilities were requested but none came back, and passed to
     * the next repository call.
     */
    public boolean availabilityMissing;
    /**
     * Kept so onStopLoading() can cancel the request in flight.
     */
    public Future<HotelDetailsModel> pendingRequest;
    public SearchCacheListenerHost favoritesListener;
    /**
     * Fed into the next repository call and recomputed in deliverResult(HotelDetailsModel).
     */
    public boolean needsDetailsRefresh;
    public ErrorReporter errorReporter;
    /**
     * Runs the content observer's callbacks on the main looper, so onContentChanged is called from
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onReset() and set once deliverResult(HotelDetailsModel) settles without starting another pass. onStartLoading()
     * consults it.
     */
    public boolean readyToDeliver;
    /**
     * Any change under the provider URI leads to a reload through onContentChanged.
     */
    public final ContentObserver contentObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(final boolean selfChange) {
            onContentChanged();
        }
    };

    public HotelDetailsLoader(final Context context, final Bundle arguments, final SearchCacheListenerHost favoritesListener, final HotelPicturesPreloadingHelper sessionWatcher,
                              final HotelDetailsManager hotelRepository, final ErrorReporter errorReporter) {

        super(context);
        this.arguments = arguments;
        this.sessionWatcher = sessionWatcher;
        this.favoritesListener = favoritesListener;
        this.hotelRepository = hotelRepository;
        this.errorReporter = errorReporter;
    }

    public static HotelDetailsLoader newInstance(final Context context, final Bundle args, final SearchCacheListenerHost favoritesListener,
                                                 final HotelPicturesPreloadingHelper sessionWatcher, final HotelDetailsManager hotelRepository, final ErrorReporter errorReporter) {

        // The pending content change makes the first onStartLoading take the forceLoad branch,
        // whatever readyToDeliver holds.
        final HotelDetailsLoader loader = new HotelDetailsLoader(context, args, favoritesListener, sessionWatcher, hotelRepository, errorReporter);
        // onContentChanged() runs right after construction, before the caller receives the loader.
        loader.onContentChanged();

        return loader;
    }

    @Override
    public void onReset() {
        // Reset so the next onStartLoading() always reaches forceLoad().
        readyToDeliver = false;
        // Observers are dropped so a reset loader holds no registrations, and the next
        // onStartLoading registers them again because observing is false.
        unregisterObservers();
        super.onReset();
    }

    @Override
    public void onLoginLogoutChanged(final boolean loggedIn) {
        // Login and logout both count as content changes: a started loader reloads at once, and a
        // stopped one reloads on its next start.
        onContentChanged();
    }

    /**
     * Registers with the favorites host, the content resolver and the session watcher.
     * onStartLoading checks observing first so nothing is added twice.
     */
    public final void registerObservers() {
        favoritesListener.addListener(this);
        getContext().getContentResolver().registerContentObserver(MyHrsContentProvider.CONTENT_URI, false, contentObserver);
        sessionWatcher.startWatching();
        observing = true;
    }

    @Override
    public void onStartLoading() {
        if (!observing) {
            registerObservers();
        }

        // forceLoad() is skipped only when takeContentChanged() is false and a result has already settled.
        if (takeContentChanged()) {
            forceLoad();
        } else if (!readyToDeliver) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        // cancelLoad cancels the loader task. Cancelling the Future with interruption makes a
        // background get() throw CancellationException, and the fetch then returns the cached
        // value it read, which may be null.
        cancelLoad();

        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }
    }

    @Override
    public HotelDetailsModel loadInBackground() {
        // The mode flag in the arguments picks the fetch. Callers receive hotelDetails.copy()
        // instead of the fetched instance, and a null fetch stays null.
        HotelDetailsModel hotelDetails = arguments.getBoolean(LoaderArgumentsModel.KEY_HOTEL_DETAILS_WITH_AVAILABILITIES_MODE)
                ? fetchHotelWithAvailabilities()
                : fetchHotelWithoutAvailabilities();
        return hotelDetails != null ? hotelDetails.copy() : null;
    }

    /**
     * Rebuilds the search from the bundle. Timestamps become Calendars, room counts default to 0
     * and the children JSON defaults to an empty string.
     */
    public final HotelDetailsModel fetchHotelWithAvailabilities() {
        final Calendar fromDate = Calendar.getInstance();
        fromDate.setTimeInMillis(arguments.getLong(LoaderArgumentsModel.KEY_FROM_TIMESTAMP));

        final Calendar toDate = Calendar.getInstance();
        toDate.setTimeInMillis(arguments.getLong(LoaderArgumentsModel.KEY_TO_TIMESTAMP));

        int singleRooms = arguments.getInt(LoaderArgumentsModel.KEY_SINGLE_ROOMS, 0);
        int doubleRooms = arguments.getInt(LoaderArgumentsModel.KEY_DOUBLE_ROOMS, 0);
        if (arguments.containsKey(LoaderArgumentsModel.KEY_FULL_DETAILS_REQUIRED)) {
            fullDetailsLoaded = arguments.getBoolean(LoaderArgumentsModel.KEY_HOTEL_DETAILS_WITH_AVAILABILITIES_MODE);
        }

        String childrenJson = arguments.getString(LoaderArgumentsModel.KEY_CHILDREN_JSON, "");

        HotelDetailsModel hotelDetails = hotelRepository.getCachedHotelDetails(getContext(), arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY));

        // The cached entry is used as is unless it is missing or fullDetailsLoaded is set; only
        // then is the repository request made and waited on.
        if (hotelDetails == null || fullDetailsLoaded) {
            pendingRequest = hotelRepository.fetchHotelDetailsWithAvailabilities(getContext(),
                    arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY),
                    fromDate, toDate, singleRooms, doubleRooms, childrenJson, availabilityMissing, needsDetailsRefresh,
                    arguments.getBoolean(LoaderArgumentsModel.PRIVATE_SEARCH, false),
                    arguments.getBoolean(LoaderArgumentsModel.KEY_EXTRA_TRADEMARK,
                            false));

            try {
                // Blocks the background thread until the request finishes. A failure is reported
                // and a cancellation is logged, and in both cases the cached value read above is
                // returned.
                hotelDetails = pendingRequest.get();
            } catch (final InterruptedException | ExecutionException e) {
                errorReporter.reportFailure("Failed to fetch Hotel with availabilities", e.getMessage(), arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY),
                        Subsystem.SOAP, Subsystem.Content);
            } catch (final CancellationException e) {
                Log2.logMessage(HotelDetailsLoader.class.getSimpleName(), "Task was canceled while retrieving the result");
            }
        }

        return hotelDetails;
    }

    /**
     * Same cache-then-request flow as fetchHotelWithAvailabilities, passing only the hotel key and
     * the two follow-up flags.
     */
    public final HotelDetailsModel fetchHotelWithoutAvailabilities() {
        HotelDetailsModel hotelDetails = hotelRepository.getCachedHotelDetails(getContext(), arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY));

        if (hotelDetails == null || fullDetailsLoaded) {
            pendingRequest = hotelRepository.fetchHotelDetails(getContext(),
                    arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY),
                    availabilityMissing, needsDetailsRefresh);
            try {
                hotelDetails = pendingRequest.get();
            } catch (final InterruptedException | ExecutionException e) {
                errorReporter.reportFailure("Failed to fetch Hotel without availabilities", e.getMessage(), arguments.getString(LoaderArgumentsModel.KEY_HOTEL_KEY),
                        Subsystem.SOAP, Subsystem.Content);
            } catch (final CancellationException e) {
                Log2.logMessage(HotelDetailsLoader.class.getSimpleName(), "Task was canceled while retrieving the result");
            }
        }

        return hotelDetails;
    }

    public final void unregisterObservers() {
        // Does nothing unless registerObservers ran, so repeated calls are harmless.
        if (observing) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
            sessionWatcher.stopWatching();
            favoritesListener.removeListener(this);
            observing = false;
        }
    }

    @Override
    public void deliverResult(final HotelDetailsModel data) {
        // The result reaches the callbacks before the follow-up decision below is made.
        super.deliverResult(data);

        // The first non-null result whose type is not 3 marks full details as loaded and asks for
        // another pass, which skips the cache. For example, a cached result is delivered,
        // fullDetailsLoaded becomes true, and onContentChanged reloads from the repository.
        if (data != null && data.getResultType() != 3 && !fullDetailsLoaded) {
            fullDetailsLoaded = true;
            onContentChanged();
        } else {
            if (data != null) {
                // Availability counts as missing only when it was requested and the count is 0.
                availabilityMissing = data.isAvailabilityRequested() && data.getAvailabilityCount() == 0;
                // The refresh flag alternates: requested with 0 details sets it to true and
                // triggers a reload, and on that next pass the previous true forces false, so a
                // second empty answer does not ask again.
                needsDetailsRefresh = data.isDetailsRefreshRequested() && !needsDetailsRefresh && data.getDetailsCount() == 0;
                // A further pass runs only when the availability state is 0 and something is
                // missing. Returning early leaves readyToDeliver false, so a restart still forces
                // a load.
                if (data.getAvailabilityState() == 0 && (availabilityMissing || needsDetailsRefresh)) {
                    onContentChanged();
                    return;
                }
            } else {
                // A null result clears both follow-up flags, so the next fetch starts without
                // them.
                availabilityMissing = false;
                needsDetailsRefresh = false;
            }
            // The result has settled, and onStartLoading now skips forceLoad unless the content
            // changed.
            readyToDeliver = true;
        }
    }

    /**
     * Serializable form of the loader bundle, converted by toBundle through buildArguments. isDeal
     * goes under KEY_EXTRA_TRADEMARK.
     */
    public static class LoaderArgumentsModel implements Serializable {

        public static final String KEY_HOTEL_DETAILS_WITH_AVAILABILITIES_MODE = "hotel_details_with_availabilities_mode";
        public static final String KEY_HOTEL_KEY = "hotel_key";
        public static final String KEY_FROM_TIMESTAMP = "from_timestamp";
        public static final String KEY_TO_TIMESTAMP = "to_timestamp";
        public static final String KEY_SINGLE_ROOMS = "single_rooms";
        public static final String KEY_DOUBLE_ROOMS = "double_rooms";
        public static final String KEY_IS_CURRENT_LOCATION_SEARCH = "arg_is_current_location";
        public static final String KEY_TARGET_LOCATION_POI_ID = "arg_target_location_poi_id";
        public static final String KEY_DISTANCE_TO_TARGET_TEXT = "arg_distance_to_target_text";
        public static final String KEY_CHILDREN_JSON = "children_json";
        /**
         * buildArguments writes this key only when the value is true, so its absence means false.
         * The loader checks it with containsKey.
         */
        public static final String KEY_FULL_DETAILS_REQUIRED = "hotelDetailsFullDetailsRequired";
        public static final String PRIVATE_SEARCH = "arg_private_search";
        public static final String KEY_EXTRA_TRADEMARK = "arg_is_deal";

        public boolean hotelDetailsWithAvailabilitiesMode;
        public String hotelKey;
        public long from;
        public long to;
        public int singleRooms;
        public int doubleRooms;
        public boolean isCurrentLocationSearch;
        public int targetLocationPoiId;
        public String distanceToTargetText;
        public boolean fullDetailsRequired;
        public String childrenJson;
        public boolean privateSearch;
        public boolean isDeal;

        public LoaderArgumentsModel(final boolean hotelDetailsWithAvailabilitiesMode,
                                    final String hotelKey,
                                    final long from,
                                    final long to,
                                    final int singleRooms,
                                    final int doubleRooms,
                                    final boolean isCurrentLocationSearch,
                                    final int targetLocationPoiId,
                                    final String distanceToTargetText,
                                    final boolean fullDetailsRequired,
                                    final String childrenJson,
                                    final boolean privateSearch,
                                    final boolean isDeal) {

            this.hotelDetailsWithAvailabilitiesMode = hotelDetailsWithAvailabilitiesMode;
            this.hotelKey = hotelKey;
            this.from = from;
            this.to = to;
            this.singleRooms = singleRooms;
            this.doubleRooms = doubleRooms;
            this.isCurrentLocationSearch = isCurrentLocationSearch;
            this.targetLocationPoiId = targetLocationPoiId;
            this.distanceToTargetText = distanceToTargetText;
            this.fullDetailsRequired = fullDetailsRequired;
            this.childrenJson = childrenJson;
            this.privateSearch = privateSearch;
            this.isDeal = isDeal;
        }

        /**
         * Copies each field one by one. The String fields are shared, which keeps the copy
         * independent because strings are immutable.
         */
        public LoaderArgumentsModel(final LoaderArgumentsModel args) {
            this.hotelDetailsWithAvailabilitiesMode = args.hotelDetailsWithAvailabilitiesMode;
            this.hotelKey = args.hotelKey;
            this.from = args.from;
            this.to = args.to;
            this.singleRooms = args.singleRooms;
            this.doubleRooms = args.doubleRooms;
            this.isCurrentLocationSearch = args.isCurrentLocationSearch;
            this.targetLocationPoiId = args.targetLocationPoiId;
            this.distanceToTargetText = args.distanceToTargetText;
            this.fullDetailsRequired = args.fullDetailsRequired;
            this.childrenJson = args.getChildrenJson();
            this.privateSearch = args.privateSearch;
            this.isDeal = args.isDeal;
        }

        /**
         * Static accessors that toBundle uses to read the flags.
         */
        public static boolean isFullDetailsRequiredArg(final LoaderArgumentsModel model) {
            return model.fullDetailsRequired;
        }

        public static boolean isPrivateSearchArg(final LoaderArgumentsModel model) {
            return model.privateSearch;
        }

        public static boolean isDealArg(final LoaderArgumentsModel model) {
            return model.isDeal;
        }

        public long getFrom() {
            return from;
        }

        public String getHotelKey() {
            return hotelKey;
        }

        public int getSingleRooms() {
            return singleRooms;
        }

        public int getTargetLocationPoiId() {
            return targetLocationPoiId;
        }

        public long getTo() {
            return to;
        }

        public boolean isCurrentLocationSearch() {
            return isCurrentLocationSearch;
        }

        public boolean isHotelDetailsWithAvailabilitiesMode() {
            return hotelDetailsWithAvailabilitiesMode;
        }

        public boolean isPrivateSearch() {
            return privateSearch;
        }

        public String getChildrenJson() {
            return childrenJson;
        }

        public void setHotelDetailsWithAvailabilitiesMode(final boolean hotelDetailsWithAvailabilitiesMode) {
            this.hotelDetailsWithAvailabilitiesMode = hotelDetailsWithAvailabilitiesMode;
        }

        public int getDoubleRooms() {
            return doubleRooms;
        }

        public void setChildrenJson(final String children) {
            this.childrenJson = children;
        }

        public void setTo(final long to) {
            this.to = to;
        }

        public void setFrom(final long from) {
            this.from = from;
        }

        public void setSingleRooms(final int singleRooms) {
            this.singleRooms = singleRooms;
        }

        public void setDoubleRooms(final int doubleRooms) {
            this.doubleRooms = doubleRooms;
        }

        public String getDistanceToTargetText() {
            return distanceToTargetText;
        }

        public void setFullDetailsRequired(final boolean fullDetailsRequired) {
            this.fullDetailsRequired = fullDetailsRequired;
        }
    }

    /**
     * Returns false when there are no current arguments. Otherwise a key of the current arguments
     * that is missing from newParams is a change, and so is a value that differs under any key of
     * newParams, including an extra key with a non-null value, such as a new full-details key set
     * to true.
     */
    public boolean hasArgumentsChanged(final Bundle newParams) {
        if (arguments != null) {
            if (!newParams.keySet().containsAll(arguments.keySet())) {
                return true;
            }

            final Set<String> keys = newParams.keySet();

            for (final String key : keys) {

                final Object newValue = newParams.get(key);
                final Object oldValue = arguments.get(key);

                // Null on both sides counts as equal, and null on only one side counts as a
                // change.
                if (newValue == null && oldValue == null) {
                    continue;
                } else if (newValue == null) {
                    return true;
                } else if (oldValue == null) {
                    return true;
                } else if (newValue.getClass().isArray()) {
                    final Object[] objectA = (Object[]) newValue;
                    final Object[] objectB = (Object[]) oldValue;
                    if (!Arrays.deepEquals(objectA, objectB)) {
                        return true;
                    }
                } else if (!newValue.equals(oldValue)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Bundle buildArguments(final boolean hotelDetailsWithAvailabilities, final String hotelKey, final long from, final long to, final int singleRooms,
                                        final int doubleRooms, final String childrenJson, final boolean isCurrentLocationSearch,
                                        final int targetLocationPoiId, final String distanceToTargetText, final boolean fullDetailsRequired,
                                        final boolean privateSearch, final boolean isDeal) {
        // Writes every field under its key, except full details, which is added only when true.
        final Bundle args = new Bundle();
        args.putBoolean(LoaderArgumentsModel.KEY_HOTEL_DETAILS_WITH_AVAILABILITIES_MODE, hotelDetailsWithAvailabilities);
        args.putString(LoaderArgumentsModel.KEY_HOTEL_KEY, hotelKey);
        args.putLong(LoaderArgumentsModel.KEY_FROM_TIMESTAMP, from);
        args.putLong(LoaderArgumentsModel.KEY_TO_TIMESTAMP, to);
        args.putInt(LoaderArgumentsModel.KEY_SINGLE_ROOMS, singleRooms);
        args.putInt(LoaderArgumentsModel.KEY_DOUBLE_ROOMS, doubleRooms);
        args.putString(LoaderArgumentsModel.KEY_CHILDREN_JSON, childrenJson);
        args.putBoolean(LoaderArgumentsModel.KEY_IS_CURRENT_LOCATION_SEARCH, isCurrentLocationSearch);
        args.putInt(LoaderArgumentsModel.KEY_TARGET_LOCATION_POI_ID, targetLocationPoiId);
        args.putString(LoaderArgumentsModel.KEY_DISTANCE_TO_TARGET_TEXT, distanceToTargetText);

        if (fullDetailsRequired) {
            args.putBoolean(LoaderArgumentsModel.KEY_FULL_DETAILS_REQUIRED, true);
        }
        args.putBoolean(LoaderArgumentsModel.PRIVATE_SEARCH, privateSearch);
        args.putBoolean(LoaderArgumentsModel.KEY_EXTRA_TRADEMARK, isDeal);
        return args;
    }

    public static Bundle toBundle(final LoaderArgumentsModel model) {
        // Converts the model field by field into the same bundle layout that the fetch methods
        // read.
        return buildArguments(model.isHotelDetailsWithAvailabilitiesMode(),
                model.getHotelKey(),
                model.getFrom(),
                model.getTo(),
                model.getSingleRooms(),
                model.getDoubleRooms(),
                model.getChildrenJson(),
                model.isCurrentLocationSearch(),
                model.getTargetLocationPoiId(),
                model.getDistanceToTargetText(),
                LoaderArgumentsModel.isFullDetailsRequiredArg(model),
                LoaderArgumentsModel.isPrivateSearchArg(model),
                LoaderArgumentsModel.isDealArg(model));
    }

    public static void initOrRestartLoader(final LoaderManager loaderManager, final int loaderId, final Bundle args, final LoaderManager.LoaderCallbacks<HotelDetailsModel> loaderCallbacks) {
        final HotelDetailsLoader loader = (HotelDetailsLoader) loaderManager.<HotelDetailsModel>getLoader(loaderId);
        // The restartLoader call happens only for an existing loader whose arguments differ. A
        // missing loader or equal arguments go to initLoader.
        if (loader != null && loader.hasArgumentsChanged(args)) {
            loaderManager.restartLoader(loaderId, args, loaderCallbacks);
        } else {
            loaderManager.initLoader(loaderId, args, loaderCallbacks);
        }
    }

    public static void startLoaderWithActivityBundle(final FragmentActivity activity, final int loaderId, final Bundle args,
                                                     final LoaderManager.LoaderCallbacks<HotelDetailsModel> loaderCallbacks) {
        // A null activity makes this a no-op, so no loader is started.
        if (activity == null) {
            return;
        }
        final LoaderManager loaderManager = LoaderManager.getInstance(activity);

        initOrRestartLoader(loaderManager, loaderId, args, loaderCallbacks);
    }


    public static void startLoaderWithActivity(final FragmentActivity activity, final int loaderId, final LoaderArgumentsModel models,
                                               final LoaderManager.LoaderCallbacks<HotelDetailsModel> loaderCallbacks) {
        // Converts the model with toBundle and then follows the same init-or-restart rule as
        // initOrRestartLoader.
        startLoaderWithActivityBundle(activity, loaderId, toBundle(models), loaderCallbacks);
    }

    public static void startLoader(final LoaderManager loaderManager, final int loaderId, final LoaderArgumentsModel model,
                                   final LoaderManager.LoaderCallbacks<HotelDetailsModel> loaderCallbacks) {

        // Unlike initOrRestartLoader, an existing loader takes the restartLoader path even with equal
        // arguments, and forceLoad() is called on the result in both branches.
        final HotelDetailsLoader requestedLoader = (HotelDetailsLoader) loaderManager.<HotelDetailsModel>getLoader(loaderId);
        if (requestedLoader != null) {
            // forceLoad makes a fetch run now, instead of relying on the loader's own start logic
            // to decide.
            loaderManager.restartLoader(loaderId, toBundle(model), loaderCallbacks).forceLoad();
        } else {
            loaderManager.initLoader(loaderId, toBundle(model), loaderCallbacks).forceLoad();
        }
    }

    /**
     * Bundle variant of startLoader: an existing loader is always restarted, and forceLoad is
     * called in both branches.
     */
    public static void startLoaderBundle(final LoaderManager loaderManager, final int loaderId, final Bundle args,
                                         final LoaderManager.LoaderCallbacks<HotelDetailsModel> loaderCallbacks) {

        final HotelDetailsLoader requestedLoader = (HotelDetailsLoader) loaderManager.<HotelDetailsModel>getLoader(loaderId);
        if (requestedLoader != null) {
            loaderManager.restartLoader(loaderId, args, loaderCallbacks).forceLoad();
        } else {
            loaderManager.initLoader(loaderId, args, loaderCallbacks).forceLoad();
        }
    }

}
