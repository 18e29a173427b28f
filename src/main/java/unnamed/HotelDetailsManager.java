/*
 * Fetches run through one of two SharedRequest slots, keyed by a criteria string. The slot either
 * hands back the request already running or finished, or starts a new executor task that calls the
 * web service. The task maps the answer with the static converters, adds reviews and the opening
 * deal, and caches the model by hotel key. Each caller gets a separate task that waits on the
 * shared future. reset empties both slots and the cache. An availability task writes
 * lastAvailResponse and the cache only while its slot's generation is unchanged, so a cleared or
 * superseded task returns its model without publishing it.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.common.hoteldetail.remote.HotelDetailsRemoteAccess;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.model.hoteldetail.amenity.HotelAmenity;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.model.newhoteldetails.RoomsRatesModel;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelEquipment;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelEquipmentGroup;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelMedia;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRating;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailSearchRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import javax.inject.Inject;

/**
 * The hotel details of the web service: HRSHotelDetailSearch (the hotel alone) and
 * HRSHotelDetailAvail (the hotel with its offers for dates and rooms), read into a
 * HotelDetailsModel and kept by hotel key. A call without answer gives a model with error code 1
 * (connection), a fault of the web service the code it maps to; a hotel without offers, asked
 * again, error code 4 (no offers).
 */
public class HotelDetailsManager {

    public final WebserviceOperationLandscape webservice;
    public final OfferMerger offerMerger;
    /**
     * Unbounded cached pool: it runs both the web service tasks and every caller's waiting task.
     * Because threads are added as needed, a waiting task never occupies the only thread the task
     * it waits on could run on.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Filled by every finished search and by availability tasks still current, read by
     * getCachedHotelDetails, and emptied by reset.
     */
    public final Map<String, HotelDetailsModel> cache = new ConcurrentHashMap<>();
    /**
     * The last request with offers, by hotel and criteria: the details and each of its tabs, asking
     * for the same hotel and criteria, share it and its answer (the one the booking mask books from)
     * until other criteria are asked, the details are reset, or it failed to connect.
     */
    private final SharedRequest availabilities = new SharedRequest();
    /** The last search of a hotel alone, by hotel key, shared in the same way. */
    private final SharedRequest search = new SharedRequest();
    /**
     * The model the details were opened with. keepDeal copies its deal into fetched details of the
     * same hotel; null after reset.
     */
    public HotelDetailsModel preliminaryHotelDetails;
    /** The answer with offers read last: the booking mask books from it. */
    public HRSHotelDetailAvailResponse lastAvailResponse;

    @Inject
    public HotelDetailsManager(WebserviceOperationLandscape webservice, OfferMerger offerMerger) {
        this.webservice = webservice;
        this.offerMerger = offerMerger;
    }

    /** Each opening of the details starts afresh: it shows and books the offers for its own dates and rooms, none kept from an earlier opening. */
    public void setPreliminaryHotelDetails(HotelDetailsModel hotelDetails) {
        // reset nulls preliminaryHotelDetails, so it has to run before the assignment, not after
        // it.
        reset();
        preliminaryHotelDetails = hotelDetails;
    }

    public void reset() {
        // Clearing bumps the generation, so an availability task still running skips its writes to
        // lastAvailResponse and the cache.
        availabilities.clear();
        cache.clear();
        search.clear();
        preliminaryHotelDetails = null;
    }

    /**
     * Null for a null key or a hotel not cached. A hit gets the current opening's deal copied in,
     * since the preliminary model may have changed after the details were cached.
     */
    public HotelDetailsModel getCachedHotelDetails(Context context, String hotelKey) {
        HotelDetailsModel hotelDetails = hotelKey != null ? cache.get(hotelKey) : null;
        if (hotelDetails != null) {
            keepDeal(hotelDetails);
        }
        return hotelDetails;
    }

    /**
     * The key as a string is the search's criterion: a null key becomes "null", because
     * SharedRequest calls equals on the criteria it is given.
     */
    public Future<HotelDetailsModel> fetchHotelDetails(Context context, String hotelKey, boolean availabilityMissing, boolean refresh) {
        // the details' tabs, each with its loader, share one search of the hotel until it failed to connect
        Future<HotelDetailsModel> shared = search.get(String.valueOf(hotelKey), refresh, () -> searchHotelDetails(context, hotelKey));
        return executor.submit(() -> shared.get());
    }

    /**
     * The HRSHotelDetailSearch call, mapping, reviews and deal all run in one executor task. An
     * HRSException becomes a model holding only the key and the mapped error code.
     */
    private Future<HotelDetailsModel> searchHotelDetails(Context context, String hotelKey) {
        return executor.submit(() -> {
            HRSHotelDetailSearchRequest request = new HRSHotelDetailSearchRequest();
            request.setHotelKey(hotelKey);
            try {
                HRSHotelDetailSearchResponse response = webservice.execute(request);
                HotelDetailsModel hotelDetails = toHotelDetails(hotelKey, response.getDetailSearchHotel().getHotelDetail());
                // A second web service call in the same task; its fault is swallowed there, so the
                // details still come back without the review list.
                readUserRatings(hotelDetails);
                keepDeal(hotelDetails);
                // Only a search that returned is cached; a failed one never reaches this line.
                cache.put(hotelKey, hotelDetails);
                return hotelDetails;
            } catch (HRSException e) {
                // Returned, not thrown, so the future completes normally. An error code of 1 makes
                // the next get start a new search, while any other code is shared as it is.
                return failed(hotelKey, errorCode(context, e));
            }
        });
    }

    public Future<HotelDetailsModel> fetchHotelDetailsWithAvailabilities(Context context, String hotelKey, Calendar from, Calendar to, int singleRooms,
                                                                         int doubleRooms, String childrenJson, boolean availabilityMissing,
                                                                         boolean refresh, boolean privateSearch, boolean dealsOnly) {
        // Every argument except the context and refresh goes into the key, so a change in any of
        // them starts a new request. For example, key 123, from 1000 ms, to 86401000 ms, 1 single,
        // 0 doubles, children "[]" and three false flags give
        // "123/1000/86401000/1/0/[]/false/false/false".
        String criteria = hotelKey + "/" + from.getTimeInMillis() + "/" + to.getTimeInMillis() + "/" + singleRooms + "/" + doubleRooms + "/"
                + childrenJson + "/" + availabilityMissing + "/" + privateSearch + "/" + dealsOnly;
        // The supplier runs inside availabilities.get under its lock, so fetchAvailabilities reads
        // the generation that get has just incremented.
        Future<HotelDetailsModel> shared = availabilities.get(criteria, refresh,
                () -> fetchAvailabilities(hotelKey, from, to, singleRooms, doubleRooms, childrenJson, availabilityMissing));
        // each caller waits on its own task, so a caller that cancels stops only its own wait
        return executor.submit(() -> shared.get());
    }

    /** A request shared by the callers asking with the same criteria, started anew for other criteria, on refresh or when it failed to connect. */
    private static final class SharedRequest {
        /**
         * Null before the first get and after clear. The first condition in get is then true, so a
         * request always starts.
         */
        private String criteria;
        /**
         * The future every caller with the current criteria receives; null after clear.
         */
        private Future<HotelDetailsModel> request;
        /** Counts the requests started and the clearings: a request started under an earlier count is no longer the current one. */
        private int generation;

        /**
         * Starts a request when the criteria differ, on refresh, or when the previous one failed
         * to connect; otherwise it returns the running or finished one. The supplier is called
         * while this object's lock is held.
         */
        synchronized Future<HotelDetailsModel> get(String criteria, boolean refresh, Supplier<Future<HotelDetailsModel>> start) {
            // failedToConnect is reached only when this.criteria is non-null, and then request was
            // set by the same get, so it is never called on null.
            if (!criteria.equals(this.criteria) || refresh || failedToConnect(request)) {
                this.criteria = criteria;
                // Incremented before start, so the task it starts captures the new value and stays
                // current until the next started request or clear.
                generation++;
                request = start.get();
            }
            return request;
        }

        synchronized void clear() {
            // Bumped so that tasks started before the clear find a newer generation and skip their
            // writes.
            generation++;
            criteria = null;
            request = null;
        }

        /**
         * A running request counts as not failed, so callers join it. A finished one failed if its
         * model has error code 1; get cannot block after isDone. A get that throws (cancelled, or
         * the task threw) also counts as failed, so the next caller starts over. Error code 4 and
         * fault codes stay shared.
         */
        private static boolean failedToConnect(Future<HotelDetailsModel> request) {
            try {
                return request.isDone() && request.get().getErrorCode() == 1;
            } catch (Exception e) {
                return true;
            }
        }
    }

    private Future<HotelDetailsModel> fetchAvailabilities(String hotelKey, Calendar from, Calendar to, int singleRooms, int doubleRooms,
                                                          String childrenJson, boolean availabilityMissing) {
        // started from within availabilities.get, which holds its lock
        int started = availabilities.generation;
        // The task keeps the generation read before it started. If a reset or a newer request
        // bumps it before the task ends, the task still returns its model but neither publishes
        // lastAvailResponse nor caches it.
        return executor.submit(() -> {
            HRSHotelDetailAvailRequest request = new HRSHotelDetailAvailRequest();
            request.setHotelKey(hotelKey);
            request.setAvailCriterion(availCriterion(from, to, singleRooms, doubleRooms, childrenJson));
            HRSHotelDetailAvailResponse response;
            try {
                response = webservice.execute(request);
            } catch (HRSException e) {
                // A failed call returns early, so nothing is cached and lastAvailResponse keeps
                // its earlier answer.
                return failed(hotelKey, errorCode(AppContextHolder.context, e));
            }
            HRSHotelDetailAvailHotelOffer offer = response.getDetailAvailHotelOffer();
            HotelDetailsModel hotelDetails = toHotelDetails(hotelKey, offer.getHotelDetail());
            // Cloned so later changes to the caller's calendars do not alter the model's dates.
            hotelDetails.startDate = (Calendar) from.clone();
            hotelDetails.endDate = (Calendar) to.clone();
            // Rounded rather than truncated, so a stay across a daylight-saving change still
            // counts whole nights: 23 h gives 0.958, rounded to 1, and 25 h gives 1.042, also 1.
            hotelDetails.nights = (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
            hotelDetails.roomsRatesModel = toRoomsRates(offer.getRoomOfferDetails());
            offerMerger.merge(hotelDetails, offer);
            readUserRatings(hotelDetails);
            keepDeal(hotelDetails);
            // Code 4 only when the caller asked with availabilityMissing and no availability was
            // found. The model is still returned and cached, and failedToConnect does not count 4
            // as a failure, so the same criteria keep sharing it.
            if (availabilityMissing && hotelDetails.getAvailabilityCount() == 0) {
                hotelDetails.setErrorCode(4);
            }
            // The same lock SharedRequest.get and clear hold, so the generation check and both
            // writes cannot interleave with a new request or a reset.
            synchronized (availabilities) {
                if (availabilities.generation == started) {
                    lastAvailResponse = response;
                    cache.put(hotelKey, hotelDetails);
                }
            }
            return hotelDetails;
        });
    }

    /** The guests' reviews (HRSHotelRatings, one page of up to 100), which the ratings card opens in full. */
    private void readUserRatings(HotelDetailsModel hotelDetails) {
        // A third web service call, blocking the task that fetches the details.
        HRSHotelRatingsRequest request = new HRSHotelRatingsRequest();
        request.setHotelKey(hotelDetails.getHotelKey());
        request.setMaxResults(100);
        request.setPageResults(100);
        try {
            hotelDetails.setFullRatings(HotelUserRating.Companion.fromRatings(((HRSHotelRatingsResponse) webservice.execute(request)).getUserRatings()));
        } catch (HRSException e) {
            // without the reviews the ratings card offers no list of them
        }
    }

    /** The deal the hotel was opened with (from the deals list) stays with its details. */
    private void keepDeal(HotelDetailsModel hotelDetails) {
        // Read once into a local, so a reset on another thread between the checks cannot null it
        // halfway.
        HotelDetailsModel preliminary = preliminaryHotelDetails;
        // Only a non-null deal of the same hotel is copied; a preliminary model of another hotel
        // leaves the details' own deal unchanged.
        if (preliminary != null && preliminary.getDeal() != null && hotelDetails.getHotelKey().equals(preliminary.getHotelKey())) {
            hotelDetails.setDeal(preliminary.getDeal());
        }
    }

    /** The error code of a failed call as the details read it (HotelDetailsRemoteAccess.handleError): 1 for a call without answer, a fault's own for a fault. */
    private static int errorCode(Context context, HRSException e) {
        // handleError is called only for what it throws: a mapped fault arrives as an exception
        // carrying its code. If it returns without throwing, the call counts as having no answer,
        // code 1.
        try {
            new HotelDetailsRemoteAccess(null, null, null).handleError(context, e);
        } catch (HotelDetailsRemoteAccess.HotelDetailsRemoteAccessException mapped) {
            return mapped.getErrorCode();
        }
        return 1;
    }

    /**
     * An otherwise empty model; callers tell it apart only by its error code.
     */
    public static HotelDetailsModel failed(String hotelKey, int errorCode) {
        HotelDetailsModel hotelDetails = new HotelDetailsModel();
        hotelDetails.setHotelKey(hotelKey);
        hotelDetails.setErrorCode(errorCode);
        return hotelDetails;
    }

    public static HRSHotelAvailCriterion availCriterion(Calendar from, Calendar to, int singleRooms, int doubleRooms, String childrenJson) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and this
        // static method runs on executor threads. It formats in the default time zone, and
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<HRSHotelAvailRoomCriterion> rooms = new ArrayList<>();
        // Rooms are numbered from 1, singles first: 1 single and 2 doubles give room 1 single with
        // 1 adult, and rooms 2 and 3 double with 2 adults each. Zero rooms give an empty list.
        for (int i = 0; i < singleRooms + doubleRooms; i++) {
            HRSHotelAvailRoomCriterion room = new HRSHotelAvailRoomCriterion();
            room.setId(i + 1);
            room.setRoomType(i < singleRooms ? "single" : "double");
            room.setAdultCount(i < singleRooms ? 1 : 2);
            // Children go only on the first room, whichever type it is.
            if (i == 0) {
                room.setChildAccommodationCriteria(ChildAccommodationUtils.fromJson(childrenJson));
            }
            rooms.add(room);
        }
        HRSHotelAvailCriterion criterion = new HRSHotelAvailCriterion();
        criterion.setFrom(format.format(from.getTime()));
        criterion.setTo(format.format(to.getTime()));
        criterion.setRoomCriteria(rooms);
        return criterion;
    }

    /**
     * Copies a detail into a new model. Boxed values that may be null get defaults (stars 0, top
     * quality false), and the position is set only when both coordinates exist.
     */
    public static HotelDetailsModel toHotelDetails(String hotelKey, HRSHotelDetail hotel) {
        HotelDetailsModel details = new HotelDetailsModel();
        details.hotelKey = hotelKey;
        details.hotelName = hotel.hotelName;
        details.hotelChain = hotel.hotelChain;
        details.hotelChainKey = hotel.hotelChainKey;
        details.hotelStars = hotel.category != null ? hotel.category : 0;
        details.street = hotel.street;
        details.postalCode = hotel.postalCode;
        details.hotelCity = hotel.city;
        details.hotelDistrict = hotel.district;
        details.region = hotel.region;
        details.iso3CountryCode = hotel.iso3Country;
        details.locationId = hotel.locationId;
        details.isTopQuality = Boolean.TRUE.equals(hotel.topQualitySeal);
        details.atmosphereDescription = hotel.atmosphereDescription;
        details.currentLocalityDescription = hotel.localityDescription;
        details.specialDescription = hotel.specialsDescription;
        details.velsarelVenueId = hotel.velsarelVenueId;
        if (hotel.geoPosition != null && hotel.geoPosition.getLatitude() != null && hotel.geoPosition.getLongitude() != null) {
            details.hotelGeoPositionWithCountry = new GeoPositionWithCountry(hotel.geoPosition.getLatitude().floatValue(),
                    hotel.geoPosition.getLongitude().floatValue(), hotel.iso3Country);
        }
        readRatings(details, hotel.ratings);
        readMedia(details, hotel.media);
        details.reception1From = hotel.getReception1From();
        details.reception1To = hotel.getReception1To();
        details.reception2From = hotel.getReception2From();
        details.reception2To = hotel.getReception2To();
        details.receptionWeekend1From = hotel.getReceptionWeekend1From();
        details.receptionWeekend1To = hotel.getReceptionWeekend1To();
        details.receptionWeekend2From = hotel.getReceptionWeekend2From();
        details.receptionWeekend2To = hotel.getReceptionWeekend2To();
        details.checkInEarliest = hotel.getCheckInEarliest();
        details.checkOutLatest = hotel.getCheckOutLatest();
        // A running id across all groups, so amenities get distinct keys in the order met: groups
        // of 3 and 2 give 0 to 4.
        int key = 0;
        for (HRSHotelEquipmentGroup group : hotel.getEquipmentGroups()) {
            for (HRSHotelEquipment equipment : group.getEquipments()) {
                HotelAmenity amenity = new HotelAmenity(key++, equipment.getAmenityKey(), equipment.getDescription());
                // Every amenity goes into the by-category map. The three known categories also
                // fill their own list, while any other category reaches only the map.
                details.addAmenity(group.getCategory(), amenity);
                if ("hotel_facilities".equals(group.getCategory())) {
                    details.hotelAmenities.add(amenity);
                } else if ("hotel_room_facilities".equals(group.getCategory())) {
                    details.roomAmenities.add(amenity);
                } else if ("hotel_services".equals(group.getCategory())) {
                    details.hotelServices.add(amenity);
                }
            }
        }
        return details;
    }

    /** The rating of type "average" for all travellers (person type "average", the ratings screen's first tab) gives the hotel's average, count and recommendation rate. */
    public static void readRatings(HotelDetailsModel details, List<HRSHotelRating> ratings) {
        if (ratings == null) {
            return;
        }
        for (HRSHotelRating rating : ratings) {
            RatingsSummary summary = new RatingsSummary();
            summary.setRatingType(rating.getRatingType());
            summary.setPersonType(rating.getRatingPersonType());
            // Missing counts and averages become 0.
            summary.setRatingCount(rating.getRatingCount() != null ? rating.getRatingCount() : 0);
            summary.setAverageRating(rating.getAverageRating() != null ? rating.getAverageRating() : 0);
            // The percentage is rounded to the nearest whole number: 87.6 gives 88 and 87.4 gives
            // 87; a missing one gives 0.
            summary.setRecommendationRatePercent(rating.getRecommendationRatePercent() != null ? (int) Math.round(rating.getRecommendationRatePercent()) : 0);
            details.ratings.add(summary);
            if ("average".equals(rating.getRatingType()) && "average".equals(rating.getRatingPersonType())) {
                details.averageUserRating = summary.getAverageRating();
                details.ratingCount = summary.getRatingCount();
                details.recommendationRate = summary.getRecommendationRatePercent();
            }
        }
    }

    public static void readMedia(HotelDetailsModel details, List<HRSHotelMedia> media) {
        if (media == null) {
            return;
        }
        List<HotelMedia> pictures = new ArrayList<>();
        for (HRSHotelMedia item : media) {
            // On a model without a main URL the first item sets the main picture, and any later
            // item flagged main replaces it, so the last flagged item wins. An item whose URL is
            // null leaves the field null, so the next item replaces it too.
            if (details.mainMediaUrl == null || Boolean.TRUE.equals(item.getMainMedia())) {
                details.mainMediaUrl = item.getMediaURL();
                details.mainMediaId = item.getMediaId();
                details.thumbnailUrl = item.getThumbnailURL();
            }
            HotelMedia.Builder builder = new HotelMedia.Builder();
            builder.setId(item.getMediaId());
            builder.setType(1);
            builder.setUrl(item.getMediaURL());
            builder.setLocation(item.getLocation());
            // Missing sizes become -1.
            builder.setWidth(StringUtils.defaultIfNull(item.getMediaWidth(), -1));
            builder.setHeight(StringUtils.defaultIfNull(item.getMediaHeight(), -1));
            pictures.add(builder.build());
        }
        // The count always equals the list size, since every media item becomes one picture.
        details.hotelMediaCount = pictures.size();
        details.hotelPictures = pictures;
    }

    /**
     * One RoomRatesModel per room offer, in order, each with one rate per offer detail. A missing
     * room leaves an empty RoomModel, and a missing room id becomes -1.
     */
    public static RoomsRatesModel toRoomsRates(List<HRSHotelRoomOfferDetail> roomOffers) {
        RoomsRatesModel roomsRates = new RoomsRatesModel();
        for (HRSHotelRoomOfferDetail roomOffer : roomOffers) {
            RoomRatesModel roomRates = new RoomRatesModel();
            RoomRatesModel.RoomModel room = new RoomRatesModel.RoomModel();
            if (roomOffer.getRoom() != null) {
                room.setRoomId(StringUtils.defaultIfNull(roomOffer.getRoom().getId(), -1));
                room.setRoomType(roomOffer.getRoom().getRoomType());
            }
            roomRates.setRoom(room);
            for (HRSHotelOfferDetail offer : roomOffer.getOfferDetails()) {
                roomRates.getRoomRates().add(toRoomRate(offer));
            }
            roomsRates.getRoomsRates().add(roomRates);
        }
        return roomsRates;
    }

    /**
     * Null Boolean flags read as false, and missing prices become Price.UNASSIGNED through
     * price().
     */
    public static RoomRatesModel.RoomRateModel toRoomRate(HRSHotelOfferDetail offer) {
        RoomRatesModel.RoomRateModel rate = new RoomRatesModel.RoomRateModel();
        rate.setOfferKey(offer.getOfferKey());
        rate.setDifferentRoomType(offer.getDifferentRoomType());
        rate.setCrsType(offer.getCrsType());
        rate.setBreakfastType(offer.getBreakfastType());
        rate.setAverageRoomPriceHotel(price(offer.getAverageRoomPriceHotel()));
        rate.setAverageRoomPriceCustomer(price(offer.getAverageRoomPriceCustomer()));
        rate.setAverageBreakfastPriceHotel(price(offer.getAverageBreakfastPriceHotel()));
        rate.setAverageBreakfastPriceCustomer(price(offer.getAverageBreakfastPriceCustomer()));
        rate.setTotalPriceHotel(price(offer.getTotalPriceHotel()));
        rate.setTotalPriceCustomer(price(offer.getTotalPriceCustomer()));
        rate.setCancelable(Boolean.TRUE.equals(offer.getCancelable()));
        rate.setCancellationDeadline(offer.getCancellationDeadline());
        rate.setPrepayRate(Boolean.TRUE.equals(offer.getPrepayRate()));
        rate.setFlexOffer(Boolean.TRUE.equals(offer.getFlexOffer()));
        rate.setHrsDeal(Boolean.TRUE.equals(offer.getHrsDeal()));
        rate.setHotDeal(Boolean.TRUE.equals(offer.getHotDeal()));
        rate.setCreditCardReservationOnly(Boolean.TRUE.equals(offer.getCreditCardReservationOnly()));
        rate.setNonRefundableRate(Boolean.TRUE.equals(offer.getNonRefundableRate()));
        return rate;
    }

    public static Price price(HRSPrice price) {
        return price != null ? new Price(price) : Price.UNASSIGNED;
    }
}
