/*
 * Maps one hotel offer of the availability answer to a result row model, copying the hotel's
 * fields with null flags and numbers turned into false or 0. Inside each room offer, the offer
 * with the lowest gross total is chosen. The stay's total adds up the chosen offers of all rooms,
 * and the cheapest of those chosen offers supplies the average room price, the breakfast data, the
 * CRS type and the credit card flag. Prices are set only when at least one room offer has an
 * offer.
 */
package unnamed;

import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDistance;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelMedia;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRating;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOffer;

/**
 * Turns a hotel offer of the availability answer into a row of the result list: the hotel's data,
 * its first picture, its rating, its distance to the place searched, the stay's price of the
 * cheapest offer of each room, all rooms together, and the other prices of its cheapest offer.
 */
public class HotelModelMapper {

    public SearchResultHotelModel toSearchResult(HRSHotelAvailHotelOffer hotelOffer) {
        SearchResultHotelModel model = new SearchResultHotelModel();
        model.hotelKey = hotelOffer.getHotelKey();
        model.covidStatus = hotelOffer.getCovidStatus();
        HRSHotel hotel = hotelOffer.getHotel();
        if (hotel != null) {
            model.hotelName = hotel.hotelName;
            model.category = hotel.category != null ? hotel.category : 0;
            model.city = hotel.city;
            model.street = hotel.street;
            model.district = hotel.district;
            model.region = hotel.region;
            model.postalcode = hotel.postalCode;
            model.locationId = hotel.locationId;
            model.hotelChain = hotel.hotelChain;
            model.hotelChainKey = hotel.hotelChainKey;
            model.velsarelVenueId = hotel.velsarelVenueId;
            model.hasParking = Boolean.TRUE.equals(hotel.parking);
            model.hasRestaurant = Boolean.TRUE.equals(hotel.restaurant);
            model.noSmokingRoom = Boolean.TRUE.equals(hotel.noSmokingRoom);
            model.promoHotel = Boolean.TRUE.equals(hotel.promoHotel);
            model.wellnessHotel = Boolean.TRUE.equals(hotel.wellness);
            model.isTopQualitySeal = Boolean.TRUE.equals(hotel.topQualitySeal);
            model.recommendationIndex = hotel.recommendationIndex != null ? hotel.recommendationIndex : 0;
            model.utcOffset = hotel.utcOffsetMinutes != null ? hotel.utcOffsetMinutes : 0;
            // Coordinates are set only when both are present; otherwise latitude and longitude
            // keep their defaults.
            if (hotel.geoPosition != null && hotel.geoPosition.getLatitude() != null && hotel.geoPosition.getLongitude() != null) {
                model.latitude = hotel.geoPosition.getLatitude().floatValue();
                model.longitude = hotel.geoPosition.getLongitude().floatValue();
            }
            if (hotel.media != null) {
                for (HRSHotelMedia media : hotel.media) {
                    // The first URL is taken and then replaced by any later entry flagged as main,
                    // so the last flagged entry wins: media [A, B(main), C] gives B, and [A,
                    // B(main), C(main)] gives C.
                    if (model.mainMediaUrl == null || Boolean.TRUE.equals(media.getMainMedia())) {
                        model.mainMediaUrl = media.getMediaURL();
                    }
                }
            }
            if (hotel.ratings != null && !hotel.ratings.isEmpty()) {
                // Only the first rating and the first distance are read; an empty list leaves
                // those fields unchanged.
                HRSHotelRating rating = hotel.ratings.get(0);
                model.averageRating = rating.getAverageRating() != null ? rating.getAverageRating() : 0;
                model.ratingsCount = rating.getRatingCount() != null ? rating.getRatingCount() : 0;
                model.recommendationRatePercent = rating.getRecommendationRatePercent() != null
                        ? rating.getRecommendationRatePercent().intValue() : 0;
            }
            if (hotel.distances != null && !hotel.distances.isEmpty()) {
                HRSHotelDistance distance = hotel.distances.get(0);
                // A distance entry without a value gives -1.
                model.distanceToTargetLocationInMeters = distance.getDistance() != null ? distance.getDistance() : -1;
            }
        }
        HRSHotelOffer cheapest = null;
        Price stay = null;
        for (HRSHotelRoomOffer roomOffer : hotelOffer.getRoomOffers()) {
            // A room that is missing or has any type other than "single" counts as a double room
            // offer.
            boolean single = roomOffer.getRoom() != null && "single".equals(roomOffer.getRoom().getRoomType());
            model.hasSingleRoomOffers |= single;
            model.hasDoubleRoomOffers |= !single;
            HRSHotelOffer room = null;
            for (HRSHotelOffer offer : roomOffer.getOffers()) {
                // Because the comparison is strict, the earlier offer wins a tie; offers without a
                // gross total rank as Double.MAX_VALUE and are chosen only when no priced offer
                // exists.
                if (room == null || gross(offer) < gross(room)) {
                    room = offer;
                }
            }
            // the stay's price: the cheapest offer of each room, all rooms together
            Price price = room != null && room.getTotalPriceCustomer() != null ? new Price(room.getTotalPriceCustomer()) : null;
            // Rooms without a price are skipped. For a first room at 100 net and 119 gross plus a
            // second at 50 net and 59.5 gross, the total is 150 net and 178.5 gross in the first
            // room's currency.
            stay = stay == null ? price : price == null ? stay
                    : new Price(sum(stay.netAmount, price.netAmount), sum(stay.grossAmount, price.grossAmount), stay.currency);
            // The cheapest offer across all rooms is picked with the same strict gross comparison.
            if (room != null && (cheapest == null || gross(room) < gross(cheapest))) {
                cheapest = room;
            }
        }
        if (cheapest != null) {
            model.totalPrice = stay;
            model.averageRoomPrice = cheapest.getAveragePriceCustomer() != null ? new Price(cheapest.getAveragePriceCustomer()) : null;
            model.breakfastTypeId = cheapest.getBreakfastType() != null ? cheapest.getBreakfastType() : "";
            if (cheapest.getAverageBreakfastPriceCustomer() != null) {
                model.avgBreakfastPrice = new Price(cheapest.getAverageBreakfastPriceCustomer());
                // breakfastPrice holds the gross amount of the average breakfast price.
                model.breakfastPrice = model.avgBreakfastPrice.getGrossAmount();
            }
            model.crsType = cheapest.getCrsType();
            model.creditCardReservationOnly = Boolean.TRUE.equals(cheapest.getCreditCardReservationOnly());
        }
        return model;
    }

    private static Double sum(Double a, Double b) {
        // One missing amount makes the sum null, so a null net or gross on any room voids that
        // amount of the whole stay.
        return a != null && b != null ? a + b : null;
    }

    private static double gross(HRSHotelOffer offer) {
        // A missing total or gross amount ranks as Double.MAX_VALUE, so such an offer loses every
        // comparison.
        return offer.getTotalPriceCustomer() != null && offer.getTotalPriceCustomer().getGrossAmount() != null
                ? offer.getTotalPriceCustomer().getGrossAmount() : Double.MAX_VALUE;
    }
}
