/*
 * Runs hotel availability searches against a remote service and turns the replies into a
 * HotelAvailModel for the search result screen. searchHotels turns the caller's raw parameters
 * into a request, decorates it with paging, perimeter and media criteria, executes it, validates
 * and maps the reply through populateModel, and then optionally enriches the model with a customer
 * price limit. loadSecondPage later appends a second result page to the same model when two-page
 * paging is active. Service failures of type HRSException are funnelled through
 * translateException, which always rethrows them as HotelSearchRemoteAccessException carrying a
 * small numeric error code for the caller.
 */
package com.garnolor.android.searchresult;

import android.content.Context;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.corporate.dao.CorporateClientHotelSearchConfiguration;
import com.garnolor.android.common.covid.AuditApiRetrofitService;
import com.garnolor.android.common.model.Language;
import com.garnolor.android.common.search.SearchParameterLanguage;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIPriceLimitRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailResultPageRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIPriceLimitResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelAvailResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppSettings;
import unnamed.CoordinateUtils;
import unnamed.CorporateConfigExtractor;
import unnamed.CorporateDataProvider;
import unnamed.CurrencyProvider;
import unnamed.DateTimeUtils;
import unnamed.ExceptionMessageFormatter;
import unnamed.FeatureFlags;
import unnamed.HotelAvailRequestBuilder;
import unnamed.HotelModelMapper;
import unnamed.Log2;
import unnamed.ModelStateHelper;
import unnamed.PictureCriterionFactory;
import unnamed.SearchHelper;
import unnamed.SettingsProvider;
import unnamed.StringUtils;
import unnamed.WebserviceOperationLandscape;

public class HotelSearchRemoteAccess {
    /**
     * All collaborators are injected through the constructor; the final ones cannot be swapped
     * afterwards, while the others are public and mutable, so any reassignment affects every later
     * search on this instance.
     */
    public final WebserviceOperationLandscape hrsService;
    public SearchHelper searchHelper;
    public CorporateDataProvider userSession;
    public HotelAvailRequestBuilder requestBuilder;
    public SettingsProvider settingsProvider;
    public final HotelModelMapper hotelModelMapper;
    public final AuditApiRetrofitService auditApiService;

    public HotelSearchRemoteAccess(SearchHelper searchHelper,
                                   CorporateDataProvider userSession,
                                   HotelAvailRequestBuilder requestBuilder,
                                   SettingsProvider settingsProvider,
                                   WebserviceOperationLandscape hrsService,
                                   HotelModelMapper hotelModelMapper,
                                   AuditApiRetrofitService auditApiService) {
        this.hrsService = hrsService;
        this.searchHelper = searchHelper;
        this.userSession = userSession;
        this.requestBuilder = requestBuilder;
        this.settingsProvider = settingsProvider;
        this.hotelModelMapper = hotelModelMapper;
        this.auditApiService = auditApiService;
    }

    /**
     * The ints locationId and poiId use -1 for "absent", and sortType must be a valid index into
     * SortingSettings.SortType.values(), otherwise the array lookup throws
     * ArrayIndexOutOfBoundsException. Returns null only in theory: every HRSException path ends in
     * translateException, which always throws.
     */
    public HotelAvailModel searchHotels(Context context, Calendar startDate, Calendar endDate, int adults, int children,
                                        List<HRSHotelChildAccommodationCriterion> childAccomodations, String language, String country,
                                        String locationType, int locationId, int poiId, final float gpsLatitude, final float gpsLongitude,
                                        String locationName, int sortType, double guestRating, boolean nearby,
                                        boolean freeCancellation, boolean prepayment, final Set<String> hotelFacilities,
                                        final Set<String> hotelBrands, final String[] hotelCategories, CurrencyProvider currencyProvider,
                                        final String hotelChain) throws HotelSearchRemoteAccessException {

        // Read once up front so the large-page decision and the later price-limit fetch use the
        // same settings snapshot.
        final AppSettings settings = settingsProvider.getAppSettings(false);
        final CorporateClientHotelSearchConfiguration clientHotelSearchConfiguration = CorporateConfigExtractor.getHotelSearchConfiguration(this.userSession);

        HotelAvailModel model = new HotelAvailModel();
        SearchParameterLocation searchParameterLocation = new SearchParameterLocation();
        searchParameterLocation.language = new SearchParameterLanguage();
        // A null language falls back to "ENG"; any other value is trimmed, so " DEU " becomes
        // "DEU".
        searchParameterLocation.language.iso3Language = language != null ? language.trim() : "ENG";
        searchParameterLocation.language.variantIso3Country = country;
        // Maps the -1 sentinel to null so the builder sees no id at all rather than a negative
        // one; for example poiId -1 becomes null, while poiId 17 stays 17.
        searchParameterLocation.locationId = locationId != -1 ? locationId : null;
        searchParameterLocation.poiId = poiId != -1 ? poiId : null;
        searchParameterLocation.locationType = locationType;

        // NaN coordinates are replaced with Float.MIN_VALUE, the smallest positive float, so the
        // builder always receives a finite number.
        final float latitude = !Float.isNaN(gpsLatitude) ? gpsLatitude : Float.MIN_VALUE;
        final float longitude = !Float.isNaN(gpsLongitude) ? gpsLongitude : Float.MIN_VALUE;

        FilterSettings filterSettings = new FilterSettings();
        filterSettings.setGuestRating(guestRating);
        filterSettings.setNearby(nearby);
        filterSettings.setFreeCancellation(freeCancellation);
        filterSettings.setPrepayment(prepayment);
        filterSettings.setFeatures(hotelFacilities);
        filterSettings.setBrands(hotelBrands);
        filterSettings.setCategories(toStringSet(hotelCategories));

        SortingSettings sortingSettings = new SortingSettings();
        // The ordinal-style lookup ties the meaning of sortType to the declaration order of the
        // SortType enum.
        sortingSettings.setSortType(SortingSettings.SortType.values()[sortType]);

        HRSHotelAvailRequest request = requestBuilder.build(context, searchParameterLocation, locationName, latitude, longitude, startDate, endDate, adults, children, filterSettings, sortingSettings, childAccomodations);

        // The chain filter is a single-element list and is only attached when the feature flag is
        // on, the chain is non-empty and the built request has a search criterion.
        if (FeatureFlags.hotelChainFilterEnabled) {
            if (hotelChain != null && !"".equals(hotelChain)) {
                final ArrayList<String> hotelChains = new ArrayList<String>();
                hotelChains.add(hotelChain);
                final HRSHotelSearchCriterion searchCriterion = request.getSearchCriterion();
                if (searchCriterion != null)
                    searchCriterion.setHotelChains(hotelChains);
            }
        }

        // large pages
        boolean doubleLargePage = sortingSettings.getSortType(context).isLocalOrdering() && searchHelper.isTwoPagePaging();
        // Large pages of 40 are requested unless two-page paging is active and either the
        // large-page setting is on or the sort is local. Example: two-page paging off gives
        // doubleLargePage false and the first clause false, so 40 is requested; two-page paging on
        // with a local sort gives doubleLargePage true and the default page size.
        boolean largePageEnabled = !(settings.isLargePageEnabled() && searchHelper.isTwoPagePaging()) && !doubleLargePage;

        if (largePageEnabled) {
            final HRSHotelSearchCriterion searchCriterion = request.getSearchCriterion();
            if (searchCriterion != null) searchCriterion.setPageResults(40);
        }

        // The perimeter flag passed in is true only when the session wants perimeter search and
        // has not excluded it; the criterion itself is added in every case.
        addAutoPerimeterCriterion(request, userSession.isPerimeterSearch() && !userSession.isPerimeterExcluded(), clientHotelSearchConfiguration);

        addMediaCriteria(request);

        // The request is fully decorated before these two hooks run, so anything they read or
        // change sees the final criteria.
        ModelStateHelper.apply(request);

        searchHelper.prepareRequest(request);
        HRSHotelAvailResponse response;
        try {
            response = (HRSHotelAvailResponse) hrsService.execute(request);
            if (response != null) {
                // Offers are logged before validation, so a reply that later fails validation
                // still reaches the audit service.
                auditApiService.logOffers(response.getHotelAvailHotelOffers());
            }
            // Validation throws HRSException for empty results, which the catch below converts
            // like any service error; for example code 10102 becomes error code 4.
            validateResponse(response);
        } catch (HRSException exception) {
            translateException(exception);
            return null;
        }

        if (response != null) {
            populateModel(model, response);
        }

        // The breakfast flag is copied only when a corporate configuration exists; without one the
        // model keeps its default value.
        if (clientHotelSearchConfiguration != null) {
            if (clientHotelSearchConfiguration.getShowPriceWithBreakfastIncluded()) {
                model.setShowPriceWithBreakfastIncluded(true);
            } else {
                model.setShowPriceWithBreakfastIncluded(false);
            }
        }

        // Must run after populateModel because fetchPriceLimit reads location id, country, geo
        // point and language from the model filled above.
        if (settings.isLargePageEnabled()) {
            fetchPriceLimit(currencyProvider, model);
        }

        //Check if more results are available on next page
        if (response != null && response.getMaxPageNumber() != null && response.getPageNumber() != null && response.getMaxPageNumber() > response.getPageNumber()) {
            model.setHasMorePages(true);
        }
        searchHelper.applyLargePaging(model, false);
        //If the model just has one location and this is unknown, we set this up in a flag
        if (model.getLocations() != null && model.getLocations().size() == 1) {
            HRSLocation location = model.getLocations().get(0);
            HRSGeoPosition position = location.getGeoPosition();
            // A location counts as unknown only when its type is exactly "unknown", it carries
            // neither a location id nor a poi id, and both coordinates are present.
            if ("unknown".equals(location.getLocationType())
                    && location.getLocationId() == null && location.getPoiId() == null && (position != null && position.getLatitude() != null && position.getLongitude() != null)) {
                model.setUnknownLocation(true);
            }
        }
        return model;
    }

    /**
     * Turns an empty result into an HRSException so it follows the same error path as service
     * faults. A null response or a null offer count passes silently.
     */
    public final void validateResponse(final HRSHotelAvailResponse response) throws HRSException {

        if (null != response) {
            final Integer hotelAvailHotelOfferCount = response.getHotelAvailHotelOfferCount();
            if (hotelAvailHotelOfferCount != null) {
                // Zero offers with one location yields code 10102 and zero offers with no
                // locations yields 10101; zero offers with two or more locations throws nothing.
                if (hotelAvailHotelOfferCount == 0 && response.getLocations().size() == 1) {
                    HRSException exception = new HRSException();
                    exception.setCode(10102);
                    throw exception;
                }
                if (hotelAvailHotelOfferCount == 0 && response.getLocations().size() == 0) {
                    HRSException exception = new HRSException();
                    exception.setCode(10101);
                    throw exception;
                }
            }
        }
    }

    /**
     * Always adds the autoPerimeter criterion as the text "true" or "false". The corporate setting
     * decides the value only when perimeterSearch is true and a configuration exists; otherwise it
     * is "true", so perimeterSearch false gives "true".
     */
    public final void addAutoPerimeterCriterion(HRSRequest request, final boolean perimeterSearch, CorporateClientHotelSearchConfiguration clientHotelSearchConfiguration) {
        request.addGenericCriterion("autoPerimeter",
                String.valueOf(perimeterSearch && clientHotelSearchConfiguration != null ? clientHotelSearchConfiguration.getWithAutomaticPerimeterSearch() : true));
    }

    /**
     * Without two-page paging the work is delegated to searchHelper.loadFirstPage and nothing is
     * requested here. Otherwise page 2 is fetched with the twoPagePaging criterion and merged into
     * currentModel.
     */
    public void loadSecondPage(HotelAvailModel currentModel) throws HotelSearchRemoteAccessException {
        if (!searchHelper.isTwoPagePaging()) {
            searchHelper.loadFirstPage(currentModel);
            return;
        }

        final HRSHotelAvailResultPageRequest resultPageRequest = new HRSHotelAvailResultPageRequest();
        resultPageRequest.addGenericCriterion("twoPagePaging", "true");
        resultPageRequest.setPageNumber(2);
        HRSHotelAvailResponse biggerPageResponse;
        try {
            biggerPageResponse = (HRSHotelAvailResponse) hrsService.execute(resultPageRequest);
            auditApiService.logOffers(biggerPageResponse.getHotelAvailHotelOffers());
        } catch (HRSException exception) {
            translateException(exception);
            return;
        }
        HotelAvailModel secondPageModel = new HotelAvailModel();
        populateModel(secondPageModel, biggerPageResponse);

        if (secondPageModel.getSearchResults() != null) {
            // Results of page 2 are appended after the existing ones, and primaryClusterResults is
            // overwritten with the sum of both pages' offer counts, for example 40 plus 12 gives
            // 52.
            currentModel.getSearchResults().addAll(secondPageModel.getSearchResults());
            currentModel.setPrimaryClusterResults(currentModel.getOfferCount() + secondPageModel.getOfferCount());
        }
        // Set unconditionally once the request succeeded, so no further page is offered after this
        // merge even if page 2 was empty.
        currentModel.setHasMorePages(false);
    }

    /**
     * Duplicates collapse because of the HashSet. The empty case returns Collections.emptySet(),
     * which is immutable, so callers must not add to the result.
     */
    public static Set<String> toStringSet(String[] strings) {
        return StringUtils.isEmpty(strings) ? Collections.<String>emptySet() : new HashSet<String>(Arrays.asList(strings));
    }

    /**
     * Copies a reply into the model in a fixed order and ends with searchHelper.applyPaging, which
     * therefore sees every field set here. Offers, offer count, UTC offset and primary cluster
     * results are only touched when the offer count is greater than zero.
     */
    public final void populateModel(HotelAvailModel model, HRSHotelAvailResponse response) {
        final Integer hotelAvailHotelOfferCount = response.getHotelAvailHotelOfferCount();
        if (hotelAvailHotelOfferCount != null) {
            if (hotelAvailHotelOfferCount > 0) {
                model.setOfferCount(hotelAvailHotelOfferCount);

                ArrayList<SearchResultHotelModel> searchResults = new ArrayList<>();
                // Each offer is mapped one to one, so the list keeps the service's order and size.
                for (HRSHotelAvailHotelOffer hotelAvailHotelOffer : response.getHotelAvailHotelOffers()) {
                    SearchResultHotelModel searchResultModel = hotelModelMapper.toSearchResult(hotelAvailHotelOffer);
                    searchResults.add(searchResultModel);
                }
                model.setSearchResults(searchResults);

                // The UTC offset is taken from the first offer's hotel only and applied to the
                // whole model; a missing hotel or offset leaves the model unchanged.
                HRSHotel hrsHotel = response.getHotelAvailHotelOffers().get(0).getHotel();
                if (hrsHotel != null) {
                    Integer utcOffsetMinutes = hrsHotel.getUtcOffsetMinutes();
                    if (utcOffsetMinutes != null) {
                        model.setUtcOffset(utcOffsetMinutes);
                    }
                }
                final Integer primaryClusterResults = response.getPrimaryClusterResults();
                if (primaryClusterResults != null) {
                    model.setPrimaryClusterResults(primaryClusterResults);
                }
            }
        }
        // Only the first location supplies name and ids. Geo point, country, language and the full
        // location list are copied only when that location has a geo position.
        if (response.getLocations() != null && response.getLocations().size() > 0) {
            HRSLocation location = response.getLocations().get(0);
            model.setLocationName(location.getLocationName());
            model.setLocationId(location.getLocationId());
            model.setPoiId(location.getPoiId());
            if (location.getGeoPosition() != null) {
                model.setGeoPoint(CoordinateUtils.toGeoPoint(location.getGeoPosition(), location.getIso3Country()));
                model.setIso3Country(location.getIso3Country());
                HRSLanguage hrsLanguage = location.getLocationLanguage();
                if (hrsLanguage != null) {
                    Language language = new Language(hrsLanguage.getIso3Language(), hrsLanguage.getVariantISO3Country());
                    model.setLanguage(language);
                }
                model.setLocations(response.getLocations());
            }
        }
        if (response.getFrom() != null) {
            model.setFrom(DateTimeUtils.toDate(response.getFrom()));
        }
        if (response.getTo() != null) {
            model.setTo(DateTimeUtils.toDate(response.getTo()));
        }
        final Integer maxHotelLocationDistance = response.getMaxHotelLocationDistance();
        if (maxHotelLocationDistance != null) {
            model.setMaxLocationDistance(maxHotelLocationDistance);
        }
        if (response.getTraceId() != null) {
            model.setTraceId(response.getTraceId());
        }
        searchHelper.applyPaging(model, response);
    }

    public final void fetchPriceLimit(CurrencyProvider currencyProvider, HotelAvailModel model) throws HotelSearchRemoteAccessException {

        // Falls back to an empty key when the session has no corporate details, so the request is
        // still built and sent.
        String mainCustomerKey = userSession.getCorporateDetails() != null ? userSession.getCorporateDetails().getMainCustomerKey() : "";

        // When the model has no location id, the first search result supplies it; if that is also
        // missing, an error is logged and the request still goes out with a null id.
        Integer locationId = model.getLocationId();
        if (locationId == null){
            if(!StringUtils.isEmptyCollection(model.getSearchResults())){
                SearchResultHotelModel searchResultHotelModel = model.getSearchResults().get(0);
                if(searchResultHotelModel != null) {
                    locationId = searchResultHotelModel.getLocationId();
                } else{
                    Log2.error(HotelSearchRemoteAccess.class.getSimpleName(), "requesting price limit without locationId");
                }
            } else{
                Log2.error(HotelSearchRemoteAccess.class.getSimpleName(), "requesting price limit without locationId");
            }
        }
        // Same fallback for the country as for the location id. The resolved value is also passed
        // to the currency conversion below.
        String iso3Country = model.getIso3Country();
        if(iso3Country == null) {
            if(!StringUtils.isEmptyCollection(model.getSearchResults())){
                SearchResultHotelModel searchResultHotelModel = model.getSearchResults().get(0);
                if(searchResultHotelModel != null) {
                    iso3Country = searchResultHotelModel.getIso3Country();
                } else{
                    Log2.error(HotelSearchRemoteAccess.class.getSimpleName(), "requesting price limit without iso3Country");
                }
            } else{
                Log2.error(HotelSearchRemoteAccess.class.getSimpleName(), "requesting price limit without iso3Country");
            }
        }

        final HRSCIPriceLimitRequest priceLimitRequest = new HRSCIPriceLimitRequest();
        final HRSLocation hrsLocation = new HRSLocation();
        hrsLocation.setLocationId(locationId);
        hrsLocation.setLocationName(model.getLocationName());

        if (model.getGeoPoint() != null) {
            final HRSGeoPosition hrsGeoPosition = new HRSGeoPosition();
            // The geo point's lon and lat are widened to double for the service type; no geo
            // position is attached when the model has no geo point.
            hrsGeoPosition.setLongitude((double) model.getGeoPoint().getLon());
            hrsGeoPosition.setLatitude((double) model.getGeoPoint().getLat());
            hrsLocation.setGeoPosition(hrsGeoPosition);
        }
        hrsLocation.setPoiId(model.getPoiId());
        hrsLocation.setIso3Country(iso3Country);

        // A language object is always attached, even when the model has no language and its fields
        // stay unset.
        final HRSLanguage hrsLanguage = new HRSLanguage();
        if (model.getLanguage() != null) {
            hrsLanguage.setIso3Language(model.getLanguage().getIso3Language());
            hrsLanguage.setVariantISO3Country(model.getLanguage().getVariantISO3Country());
        }

        hrsLocation.setLocationLanguage(hrsLanguage);
        priceLimitRequest.setLocation(hrsLocation);
        priceLimitRequest.setMainCustomerKey(mainCustomerKey);

        HRSCIPriceLimitResponse response;
        try {
            response = (HRSCIPriceLimitResponse) hrsService.execute(priceLimitRequest);
        } catch (HRSException exception) {
            translateException(exception);
            return;
        }
        if (response != null) {
            final HRSPrice priceLimitCustomer = response.getPriceLimitCustomer();
            if (priceLimitCustomer != null) {
                final double price = currencyProvider.convertPrice(priceLimitCustomer, iso3Country);
                // A converted price of exactly 0 is treated as "no limit": neither price nor
                // currency is stored, so the two are only ever set together.
                if (price != 0) {
                    model.setPriceLimit(price);
                    model.setCurrency(priceLimitCustomer.getIsoCurrency());
                }
            }
        }
    }

    /**
     * Chaining works because addGenericCriterion returns the request. The four flags are sent as
     * the text "true".
     */
    public final void addMediaCriteria(HRSHotelAvailRequest hotelAvailRequest) {
        hotelAvailRequest.setPictureCriterion(PictureCriterionFactory.create());
        hotelAvailRequest
                .addGenericCriterion("returnMainMedia", "true")
                .addGenericCriterion("returnDistanceLocation", "true")
                .addGenericCriterion("returnCustomerView", "true")
                .addGenericCriterion("returnClusteredResults", "true");
    }

    /**
     * Maps service codes to the caller's error codes: -7000 to 5, -6000 and -6003 to 2, 9900 and
     * 10100 to 1, 10102 to 4. For -4500 the nested codes decide, with -7000 winning over 3601.
     */
    public static void translateException(final HRSException code) throws HotelSearchRemoteAccessException {
        int errorCode = -1;
        Integer hrsErrorCode = code.getCode();
        if (hrsErrorCode != null) {
            switch (hrsErrorCode) {
                case -7000:
                    errorCode = 5;
                    break;
                case -6003:
                case -6000:
                    errorCode = 2;
                    break;
                case -4500:
                    if (ExceptionMessageFormatter.hasErrorCode(code, -7000)) {
                        errorCode = 5;
                    } else if (ExceptionMessageFormatter.hasErrorCode(code, 3601)) {
                        errorCode = 6;
                    }
                    break;
                case 9900:
                case 10100:
                    errorCode = 1;
                    break;
                case 10102:
                    errorCode = 4;
                    break;
            }

            // Any code not matched above but known to ExceptionMessageFormatter becomes 3.
            // Examples are 10101 from validateResponse, or -4500 with neither nested code. Unknown
            // codes and a null code stay at -1.
            if (errorCode == -1 && ExceptionMessageFormatter.isKnownCode(code.getCode())) {
                errorCode = 3;
            }
        }
        // Always throws, keeping the original exception as cause and its message, so callers never
        // return normally from this method.
        throw new HotelSearchRemoteAccessException(errorCode, code.getMessage(), code);
    }

    /**
     * Carries the mapped code in a public field; the no-argument constructor leaves it at -1, the
     * same value used for unmapped service errors.
     */
    public static class HotelSearchRemoteAccessException extends Exception {
        public int errorCode = -1;

        public HotelSearchRemoteAccessException() {
        }

        public int getErrorCode() {
            return errorCode;
        }

        public HotelSearchRemoteAccessException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }

    }
}
