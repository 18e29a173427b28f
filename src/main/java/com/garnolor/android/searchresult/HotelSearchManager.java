/*
 * Runs hotel availability searches and keeps the latest remote result in memory, so that repeated
 * or narrower searches are answered locally. searchHotels builds a string key from the request,
 * decides whether the cached model can be reused, paged, or must be fetched again through
 * HotelSearchRemoteAccess, and then filters, sorts, decorates and prices a view of that cached
 * model. The cache fields (cachedModel, cachedSearchKey, cacheTimestamp, cachedDistance,
 * cachedSortTypeIndex, lastFilterCriteria) are shared by all public methods. invalidateCache,
 * triggered by the registered listener, clears the cache, and updateSearchLocation rewrites only
 * the location part of the stored key.
 */
package com.garnolor.android.searchresult;

import android.content.Context;

import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.common.tracking.gtm.customwarning.WarningDescriptionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.AmenityCodeCriterion;
import unnamed.AppPreferences;
import unnamed.BreakfastCriterion;
import unnamed.CalendarUtils;
import unnamed.ChildAccommodationUtils;
import unnamed.CurrencyProvider;
import unnamed.DateFormatter;
import unnamed.DistanceCriterion;
import unnamed.ErrorReporter;
import unnamed.FavouriteStore;
import unnamed.FeatureFlags;
import unnamed.FilterCriteria;
import unnamed.FilterCriterion;
import unnamed.Hotel3310Criterion;
import unnamed.Hotel5430Criterion;
import unnamed.HotelFilterApplier;
import unnamed.Log2;
import unnamed.ModelDecorator;
import unnamed.ModelStateHelper;
import unnamed.MyHrsAccountManager;
import unnamed.PriceAscBreakfastComparator;
import unnamed.PriceAscComparator;
import unnamed.PriceDescBreakfastComparator;
import unnamed.PriceDescComparator;
import unnamed.PriceRangeCriterion;
import unnamed.RatingCriterion;
import unnamed.RecommendationComparator;
import unnamed.ReferenceCriterion;
import unnamed.ReviewFlagsCriterion;
import unnamed.SearchCacheListenerHost;
import unnamed.SetUtils;
import unnamed.StarRatingCriterion;
import unnamed.ValueUtils;
import unnamed.WellnessCriterion;

public class HotelSearchManager {
    /**
     * Age limit for reusing cachedModel; isCacheValid compares it with the time since the last
     * searchHotels call.
     */
    public static final long CACHE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15L);
    /**
     * Key of the cached search: the account and search parameters, then the location marker and
     * location parameters, then the reference.
     */
    public String cachedSearchKey;
    public FilterCriteria lastFilterCriteria;
    /**
     * Search radius of the last remote fetch; it is updated only when a requery actually runs.
     */
    public double cachedDistance;
    public HotelAvailModel cachedModel = null;
    /**
     * Set on every searchHotels call, cache hit or not, so the timeout counts from the latest
     * search rather than from the fetch.
     */
    public long cacheTimestamp = -1L;
    /**
     * Sort type of the previous call; the starting value -1 never equals a valid index.
     */
    public int cachedSortTypeIndex = -1;
    public final ErrorReporter errorReporter;
    public final FavouriteStore favouriteStore;
    public final HotelSearchRemoteAccess remoteAccess;
    public final MyHrsAccountManager accountManager;
    public final HotelFilterApplier filterApplier;
    public final AppPreferences appPreferences;
    public final CurrencyProvider currencyProvider;
    public final ModelDecorator modelDecorator;

    /**
     * Carries a code from throwManagerException: 1 to 6 copied from the remote-access error, or -1
     * for any other code, with the remote exception as cause.
     */
    public static final class HotelSearchManagerException extends Exception {
        public static final long serialVersionUID = 2815842721303561174L;
        public int errorCode;

        public int getErrorCode() {
            return errorCode;
        }

        public HotelSearchManagerException(int n, Throwable throwable) {
            super(throwable);
            errorCode = n;
        }
    }

    /**
     * Concatenates the current user (when an account manager is given) and each value's string
     * form, with no separator. Arrays are cast to Object[] and printed element by element, so only
     * arrays of reference types may be passed. For example, a null manager with values "a", 3 and
     * {"x","y"} gives "a3[x, y]".
     */
    public static String buildCacheKey(MyHrsAccountManager accountManager, Object... values) {
        StringBuilder sb = new StringBuilder();
        if (accountManager != null) {
            sb.append(accountManager.currentUser());
        }
        for (Object value : values) {
            if (value != null && value.getClass().isArray()) {
                sb.append(Arrays.toString((Object[]) value));
            } else {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public HotelSearchManager(SearchCacheListenerHost searchCacheListenerHost, FavouriteStore favouriteStore, HotelSearchRemoteAccess hotelSearchRemoteAccess, MyHrsAccountManager myHrsAccountManager, HotelFilterApplier hotelFilterApplier, AppPreferences appPreferences, CurrencyProvider currencyProvider, ModelDecorator modelDecorator, ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
        this.favouriteStore = favouriteStore;
        this.remoteAccess = hotelSearchRemoteAccess;
        this.accountManager = myHrsAccountManager;
        this.filterApplier = hotelFilterApplier;
        this.appPreferences = appPreferences;
        this.currencyProvider = currencyProvider;
        this.modelDecorator = modelDecorator;
        // Any event from the host drops the whole cache, so the next search goes remote.
        searchCacheListenerHost.addListener(changed -> invalidateCache());
    }

    public HotelAvailModel searchHotels(Context context, Calendar fromDate, Calendar toDate, int adultCount, int roomCount,
            String childAccommodation, String iso3Language, String iso3Country, String locationName, int locationId,
            int poiId, float latitude, float longitude, String searchTerm, int sortTypeIndex, String reference,
            double maxPrice, double minPrice, double minRating, int minStars, double distance, boolean onlyDeals,
            boolean breakfastIncluded, boolean withReviews, boolean withRecommendation, boolean corporateRatesOnly,
            boolean includeSoldOut, String[] hotelTypes, String[] amenityCodes, String[] chainCodes, boolean loadMore,
            boolean restoreState, boolean extendedSearch) throws HotelSearchManagerException {
        // Both dates are checked before getTimeInMillis is used in the key.
        CalendarUtils.validate(fromDate);
        CalendarUtils.validate(toDate);
        // Only the listed hotel type and amenity codes go into the key and the remote request; the
        // same codes also come back later as local criteria.
        Set hotelTypeSet = SetUtils.filter(hotelTypes, new String[]{"hotel_type_welness"});
        Set amenitySet = SetUtils.filter(amenityCodes, "5430", "5225", "3310");
        // The location part follows a fixed marker so updateSearchLocation can find it with
        // lastIndexOf and replace it.
        String searchKey = buildCacheKey(accountManager, fromDate.getTimeInMillis(), toDate.getTimeInMillis(),
                adultCount, roomCount, childAccommodation, onlyDeals, corporateRatesOnly, includeSoldOut,
                hotelTypeSet, amenitySet, chainCodes, appPreferences.getCurrencyCode(),
                appPreferences.isBusinessMode(), extendedSearch)
                + "searchParameterLocation="
                + buildCacheKey(null, iso3Language, iso3Country, locationName, locationId, poiId, latitude, longitude,
                searchTerm);
        // The reference is always part of the key, so a different reference alone forces a new
        // remote search.
        String cacheKey = searchKey + reference;
        // A copy is worked on, so flag changes and paging affect the cached object only once it is
        // stored again at the end.
        HotelAvailModel cached = this.cachedModel;
        HotelAvailModel model;
        if (cached != null) {
            model = cached.copy();
        } else {
            model = null;
        }
        boolean needsRequery;
        // A valid cache hit starts as unchanged; a later sort or filter change can still flag it
        // as changed.
        if (isCacheValid(distance, cacheKey, model)) {
            model.setResultChanged(false);
            needsRequery = false;
        } else {
            needsRequery = true;
        }
        // A new sort type alone marks the result changed. It forces a remote fetch only for sort
        // types that need the server and only when client-side filtering is off. sortTypeIndex
        // must be a valid SortType index, or values()[sortTypeIndex] throws.
        if (this.cachedSortTypeIndex != sortTypeIndex && model != null) {
            model.setResultChanged(true);
            if (SortingSettings.SortType.values()[sortTypeIndex].isSortingNeedsRequery()
                    && !FeatureFlags.clientSideFiltering) {
                needsRequery = true;
            }
        }
        // Paging comes first: with loadMore and more hotels available, the next page is loaded
        // into the existing model even if a requery was wanted.
        if (loadMore && model != null && model.hasMoreHotels()) {
            try {
                remoteAccess.loadSecondPage(model);
            } catch (HotelSearchRemoteAccess.HotelSearchRemoteAccessException exception) {
                // Always throws, so model is never used after a failed remote call.
                throwManagerException(exception);
            }
        } else if (needsRequery) {
            try {
                // The child accommodation string is parsed here, while the raw string is what went
                // into the key.
                model = remoteAccess.searchHotels(context, fromDate, toDate, adultCount, roomCount,
                        ChildAccommodationUtils.fromJson(childAccommodation), iso3Language, iso3Country, searchTerm,
                        locationId, poiId, latitude, longitude, locationName, sortTypeIndex, distance, onlyDeals,
                        corporateRatesOnly, includeSoldOut, hotelTypeSet, amenitySet, chainCodes, currencyProvider,
                        reference);
                model.setResultChanged(true);
                ModelStateHelper.setFromCache(model, false);
                // The radius is stored only here, so it always matches the data actually fetched.
                this.cachedDistance = distance;
            } catch (HotelSearchRemoteAccess.HotelSearchRemoteAccessException exception) {
                throwManagerException(exception);
            }
        } else {
            // Neither paging nor requery happened, so the copied cached model is served and
            // flagged as coming from the cache.
            ModelStateHelper.setFromCache(model, true);
        }
        if (model != null && !ValueUtils.isEmpty(model.getOfferViews())) {
            // Favourite flags are refreshed on every call, including cache hits, so store changes
            // show up without a requery.
            markFavourites(model);
        }
        // The cache holds the unfiltered result; local filtering below starts from it every time,
        // so loosening a filter later needs no remote call.
        this.cachedModel = model;
        cacheTimestamp = System.currentTimeMillis();
        this.cachedSearchKey = cacheKey;
        this.cachedSortTypeIndex = sortTypeIndex;
        // With no model or no offers, the unfiltered cached model (possibly null) is returned
        // without filtering, sorting or decoration.
        HotelAvailModel current = this.cachedModel;
        if (current != null && !ValueUtils.isEmpty(current.getOfferViews())) {
            // criteria applied locally on top of the remote result
            FilterCriteria criteria = new FilterCriteria(Arrays.asList(new FilterCriterion[]{
                    new ReferenceCriterion(reference), new PriceRangeCriterion(minPrice, maxPrice),
                    new RatingCriterion(minRating), new StarRatingCriterion(minStars),
                    new DistanceCriterion(distance), new BreakfastCriterion(breakfastIncluded),
                    new AmenityCodeCriterion(SetUtils.contains(amenityCodes, "5225")),
                    new Hotel3310Criterion(SetUtils.contains(amenityCodes, "3310")),
                    new Hotel5430Criterion(SetUtils.contains(amenityCodes, "5430")),
                    new WellnessCriterion(SetUtils.contains(hotelTypes, "hotel_type_welness")),
                    new ReviewFlagsCriterion(withReviews, withRecommendation)}));
            HotelAvailModel filtered = filterApplier.apply(this.cachedModel, criteria);
            FilterCriteria lastCriteria = this.lastFilterCriteria;
            // Whether the criteria changed is decided by FilterCriteria.equals against the
            // previous call's criteria; on the first call it always counts as changed.
            if (lastCriteria == null || !lastCriteria.equals(criteria)) {
                this.lastFilterCriteria = criteria;
                filtered.setResultChanged(true);
            }
            // Sorting comes after filtering, so only offers that passed the filters are ordered.
            filtered.setOfferViews(sortHotels(filtered, SortingSettings.SortType.values()[sortTypeIndex]));
            filtered.setDecorations(modelDecorator.createDecorations(filtered));
            ModelStateHelper.applyCurrency(filtered, currencyProvider);
            return filtered;
        }
        return this.cachedModel;
    }

    /**
     * The cache is reusable only when a model exists, the key matches, the cache is at most 15
     * minutes old, and the cached radius covers the requested one. With a cached radius of 10 and
     * a request of 5 it holds, because DistanceCriterion can narrow the result locally. A request
     * of 10 against a cached 5 fails. A requested radius of 0 matches only a cached radius of 0.
     */
    public final boolean isCacheValid(double distance, String cacheKey, HotelAvailModel hotelAvailModel) {
        if (hotelAvailModel != null) {
            boolean sameKey = cacheKey.equals(this.cachedSearchKey);
            double lastDistance = this.cachedDistance;
            return (lastDistance >= distance && (distance != 0.0d || lastDistance == 0.0d)) & sameKey
                    & System.currentTimeMillis() - this.cacheTimestamp <= CACHE_TIMEOUT_MILLIS;
        }
        return false;
    }

    /**
     * Swaps the location part of the stored key for one built from the given location, leaving the
     * part before the marker unchanged. Missing ids become -1 and missing coordinates NaN. Nothing
     * happens when the key is empty (as after invalidateCache) or has no marker.
     */
    public void updateSearchLocation(HRSLocation location) {
        HRSLanguage locationLanguage;
        HRSGeoPosition geoPosition;
        String cacheKey = this.cachedSearchKey;
        if (!ValueUtils.isEmpty(cacheKey)) {
            int lastIndexOf = this.cachedSearchKey.lastIndexOf("searchParameterLocation=");
            if (lastIndexOf >= 0) {
                String substring = cacheKey.substring(0, lastIndexOf);
                locationLanguage = location.getLocationLanguage();
                geoPosition = location.getGeoPosition();
                this.cachedSearchKey = substring + "searchParameterLocation=" + buildCacheKey(null, locationLanguage != null ? locationLanguage.getIso3Language() : null, locationLanguage != null ? locationLanguage.getVariantISO3Country() : null, location.getLocationName(), ValueUtils.orDefault(location.getLocationId(), (Integer) (-1)), ValueUtils.orDefault(location.getPoiId(), (Integer) (-1)), geoPosition != null ? ValueUtils.orDefault(geoPosition.getLatitude(), Float.valueOf(Float.NaN)) : Float.valueOf(Float.NaN), geoPosition != null ? ValueUtils.orDefault(geoPosition.getLongitude(), Float.valueOf(Float.NaN)) : Float.valueOf(Float.NaN), location.getLocationName());
            }
        }
    }

    /**
     * Only the model, timestamp and key are reset; the radius, sort index and last criteria stay,
     * but a null model alone already makes isCacheValid fail.
     */
    public void invalidateCache() {
        this.cachedModel = null;
        this.cacheTimestamp = -1L;
        this.cachedSearchKey = "";
        Log2.debug("HotelSearchManager", "Cache invalidated.");
    }

    /**
     * Every offer's flag is set explicitly, true or false, so a flag left from an earlier result
     * is overwritten.
     */
    public final void markFavourites(HotelAvailModel hotelAvailModel) {
        HashSet<String> favourites = this.favouriteStore.getFavourites();
        Iterator<SearchResultHotelModel> it = hotelAvailModel.getOfferViews().iterator();
        while (it.hasNext()) {
            SearchResultHotelModel next = it.next();
            if (favourites.contains(next.getHotelKey())) {
                next.setFavorite(true);
            } else {
                next.setFavorite(false);
            }
        }
    }

    /**
     * Sorts the offers with the comparator for the sort type, keeping recommendation order as a
     * tiebreak. Only the first getOfferCountMatchingSearch offers are sorted; any offers past that
     * count are appended afterwards in their original order.
     */
    public ArrayList<SearchResultHotelModel> sortHotels(HotelAvailModel hotelAvailModel, SortingSettings.SortType sortType) {
        Comparator<SearchResultHotelModel> comparator = getComparator(sortType);
        ArrayList arrayList = new ArrayList(hotelAvailModel.getOfferViews());
        // For example, 8 offers with a matching count of 5: the first 5 are sorted and the last 3
        // appended as they were.
        boolean hasAdditionalOffers = hotelAvailModel.getOfferCountMatchingSearch() < arrayList.size();
        ModelStateHelper.recordOfferSplit(hasAdditionalOffers, hotelAvailModel.getOfferCountMatchingSearch());
        // A matching count larger than the list is reported as a warning, and then the whole list
        // is sorted, since hasAdditionalOffers is false.
        if (hotelAvailModel.getOfferCountMatchingSearch() > arrayList.size()) {
            reportSizeMismatch(arrayList, hotelAvailModel);
        }
        // only the offers matching the search are sorted, the rest is appended unsorted
        ArrayList remainingOffers = null;
        if (hasAdditionalOffers) {
            remainingOffers = new ArrayList(arrayList.subList(hotelAvailModel.getOfferCountMatchingSearch(), arrayList.size()));
            arrayList = new ArrayList(arrayList.subList(0, hotelAvailModel.getOfferCountMatchingSearch()));
        }
        // Collections.sort is stable, so sorting by recommendation first and then by the chosen
        // comparator keeps recommendation order among offers the second comparator treats as
        // equal.
        Collections.sort(arrayList, new RecommendationComparator());
        if (sortType != SortingSettings.SortType.HRS_RECOMMENDATION) {
            Collections.sort(arrayList, comparator);
        }
        if (hasAdditionalOffers) {
            arrayList.addAll(remainingOffers);
        }
        return arrayList;
    }

    /**
     * Sends a warning with the list size, the matching count, the location and the formatted
     * dates, to help trace the mismatch.
     */
    public final void reportSizeMismatch(ArrayList<SearchResultHotelModel> arrayList, HotelAvailModel hotelAvailModel) {
        WarningDescriptionBuilder warningDescriptionBuilder = new WarningDescriptionBuilder();
        warningDescriptionBuilder.add("HotelList", Integer.valueOf(arrayList.size()));
        warningDescriptionBuilder.add("OffersMatchingSearch", Integer.valueOf(hotelAvailModel.getOfferCountMatchingSearch()));
        warningDescriptionBuilder.add("Location", hotelAvailModel.getTargetLocationName());
        warningDescriptionBuilder.add("From", DateFormatter.format(hotelAvailModel.getFromDate()));
        warningDescriptionBuilder.add("To", DateFormatter.format(hotelAvailModel.getToDate()));
        this.errorReporter.reportWarning("Size mismatch: hotel list vs. offers matching search", warningDescriptionBuilder.build(), Subsystem.SOAP);
    }

    /**
     * The four price orders get comparators that use the currency provider; every other sort type
     * supplies its own comparator.
     */
    public final Comparator<SearchResultHotelModel> getComparator(SortingSettings.SortType sortType) {
        switch (sortType) {
            case PRICE_ASC:
                return new PriceAscComparator(this.currencyProvider);
            case PRICE_DESC:
                return new PriceDescComparator(this.currencyProvider);
            case PRICE_ASC_WITH_BREAKFAST:
                return new PriceAscBreakfastComparator(this.currencyProvider);
            case PRICE_DESC_WITH_BREAKFAST:
                return new PriceDescBreakfastComparator(this.currencyProvider);
            default:
                return sortType.getMainClusterComparator();
        }
    }

    /**
     * Translates the remote error code: 1 to 6 pass through unchanged, anything else becomes -1.
     * This method never returns normally.
     */
    public static void throwManagerException(HotelSearchRemoteAccess.HotelSearchRemoteAccessException hotelSearchRemoteAccessException) throws HotelSearchManagerException {
        int i;
        switch (hotelSearchRemoteAccessException.getErrorCode()) {
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
            case 5:
                i = 5;
                break;
            case 6:
                i = 6;
                break;
            default:
                i = -1;
                break;
        }
        throw new HotelSearchManagerException(i, hotelSearchRemoteAccessException);
    }
}
