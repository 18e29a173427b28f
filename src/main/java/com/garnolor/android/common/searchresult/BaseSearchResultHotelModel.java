/*
 * Holds what one hotel row of a search result shows: name and ratings, several Price values,
 * breakfast details, amenity flags, address parts, coordinates and chain data. Values come in
 * through setters, the copy constructor or the Parcel constructor. They go out through getters,
 * several of which implement HotelInfo and HotelData, or through writeToParcel and Java
 * serialization. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle fields in one shared order. The copy constructor lists the fields again, so a new field
 * has to be added in all three places.
 */
package com.garnolor.android.common.searchresult;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.covid.CovidStatus;
import com.garnolor.android.common.model.Price;

import java.io.Serializable;

import unnamed.HotelData;
import unnamed.HotelInfo;

/**
 * this model is holding all needed information needed for the display of a SearchResultHotel.
 */
public abstract class BaseSearchResultHotelModel implements HotelInfo, HotelData, Serializable, Parcelable {

    /**
     * Kept fixed so that stored instances still deserialize after compatible edits; changing it
     * makes Java serialization reject earlier stored instances with InvalidClassException.
     */
    public static final long serialVersionUID = -8037916031931690049L;
    public String hotelName;
    public double averageRating;
    public int ratingsCount;
    public int recommendationRatePercent;
    /**
     * Price values are parceled with writeSerializable and readSerializable, which requires Price
     * to be Serializable; the copy constructor shares them by reference.
     */
    public Price avgSingleRoomPrice;
    public Price avgDoubleRoomPrice;
    public Price avgBreakfastPrice;
    public Price totalPrice;
    public double priceWithBreakfast;
    /**
     * Defaults to true; the Parcel constructor also sets true first, then replaces it with the
     * parceled value.
     */
    public boolean breakfastPricesFullyClear = true;
    public String breakfastTypeId = "";
    public int category;
    public int priceLabelId = 12;
    public double rebateValue;
    public int recommendationIndex;
    /**
     * Starts at -1 until a distance is set; copying and parceling carry the value unchanged.
     */
    public int distanceToTargetLocationInMeters = -1;
    public boolean hasSingleRoomOffers;
    public boolean hasDoubleRoomOffers;
    public String mainMediaUrl;
    /**
     * Also returned by getHotelId, so key and id are always the same string.
     */
    public String hotelKey;
    public Price averageRoomPrice;
    public boolean isFavorite;
    public boolean isTopQualitySeal;
    public boolean hasRestaurant;
    public boolean hasParking;
    public boolean noSmokingRoom;
    public boolean wellnessHotel;
    /**
     * Both coordinates start as NaN, meaning no known position; writeFloat and readFloat carry NaN
     * unchanged, so a row without a position still has none after parceling.
     */
    public float latitude = Float.NaN;
    public float longitude = Float.NaN;
    public String city;
    public String street;
    public String district;
    public String region;
    public String postalcode;
    public int utcOffset;
    /**
     * Boxed so it can be null; for the same reason writeToParcel uses writeValue for it instead of
     * writeInt.
     */
    public Integer locationId;
    public String iso3Country;
    public String velsarelVenueId;
    public boolean promoHotel;
    public String crsType;
    public boolean creditCardReservationOnly;
    public Price mostExpensiveRoomPrice;
    public String hotelChain;
    public String hotelChainKey;
    public double breakfastPrice;
    public boolean isFlexOffer;
    /**
     * Parceled with writeParcelable, so CovidStatus must itself be Parcelable.
     */
    public CovidStatus covidStatus;

    /**
     * Leaves the field defaults in place, such as NaN coordinates, a distance of -1 and
     * breakfastPricesFullyClear set to true, for setters to fill in.
     */
    public BaseSearchResultHotelModel() {
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public Price getMostExpensiveRoomPrice() {
        return mostExpensiveRoomPrice;
    }

    public int getPriceLabelId() {
        return priceLabelId;
    }

    public double getPriceWithBreakfast() {
        return priceWithBreakfast;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public int getRecommendationIndex() {
        return recommendationIndex;
    }

    public int getRecommendationRatePercent() {
        return recommendationRatePercent;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public boolean isDoubleRoomOffered() {
        // Calls hasDoubleRoomOffers() rather than reading the field, so a subclass that overrides
        // that method changes this result too.
        return hasDoubleRoomOffers();
    }

    public boolean hasCoordinates() {
        // Both values must be present: a row with latitude 52.5 and longitude still NaN returns
        // false.
        return !Float.isNaN(latitude) && !Float.isNaN(longitude);
    }

    public boolean hasParking() {
        return hasParking;
    }

    public boolean hasRestaurant() {
        return hasRestaurant;
    }

    public boolean isSingleRoomOffered() {
        // Like isDoubleRoomOffered, delegates to the method, so an override of hasSingleRoomOffers
        // applies here as well.
        return hasSingleRoomOffers();
    }


    public boolean isBreakfastPricesFullyClear() {
        return breakfastPricesFullyClear;
    }

    public boolean isCreditCardReservationOnly() {
        return creditCardReservationOnly;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isFlexOffer() {
        return isFlexOffer;
    }

    public boolean hasDoubleRoomOffers() {
        return hasDoubleRoomOffers;
    }

    public boolean hasSingleRoomOffers() {
        return hasSingleRoomOffers;
    }

    public boolean isNoSmokingRoom() {
        return noSmokingRoom;
    }

    public boolean isPromoHotel() {
        return promoHotel;
    }

    public boolean isTopQualitySeal() {
        return isTopQualitySeal;
    }

    public boolean isWellnessHotel() {
        return wellnessHotel;
    }

    public void setBreakfastPricesFullyClear(boolean breakfastPricesFullyClear) {
        this.breakfastPricesFullyClear = breakfastPricesFullyClear;
    }

    @Override
    public String getHotelKey() {
        return hotelKey;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    @Override
    public String getVelsarelVenueId() {
        return velsarelVenueId;
    }

    @Override
    public String getHotelName() {
        return hotelName;
    }

    @Override
    public String getHotelId() {
        // Delegates to getHotelKey, so overriding the key also changes the id reported through
        // HotelInfo or HotelData.
        return getHotelKey();
    }

    @Override
    public int getCategory() {
        return category;
    }

    public void setHasSingleRoomOffers(boolean hasSingleRoomOffers) {
        this.hasSingleRoomOffers = hasSingleRoomOffers;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    @Override
    public double getAverageRating() {
        return averageRating;
    }

    public void setMainMediaUrl(String mainMediaUrl) {
        this.mainMediaUrl = mainMediaUrl;
    }

    public void setWellnessHotel(boolean wellnessHotel) {
        this.wellnessHotel = wellnessHotel;
    }

    @Override
    public String getMainMediaUrl() {
        return mainMediaUrl;
    }

    public void setStreet(String street) {
        this.street = street;
    }


    public Price getAverageRoomPrice() {
        return averageRoomPrice;
    }

    public Price getAvgBreakfastPrice() {
        return avgBreakfastPrice;
    }

    public Price getAvgDoubleRoomPrice() {
        return avgDoubleRoomPrice;
    }

    public Price getAvgSingleRoomPrice() {
        return avgSingleRoomPrice;
    }

    public double getBreakfastPrice() {
        return breakfastPrice;
    }

    public String getBreakfastTypeId() {
        return breakfastTypeId;
    }

    public CovidStatus getCovidStatus() {
        return covidStatus;
    }

    public String getCrsType() {
        return crsType;
    }

    public int getDistanceToTargetLocationInMeters() {
        return distanceToTargetLocationInMeters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotelName);
        dest.writeDouble(this.averageRating);
        dest.writeInt(this.ratingsCount);
        dest.writeInt(this.recommendationRatePercent);
        // writeSerializable writes the whole Price object graph and also handles null.
        dest.writeSerializable(this.avgSingleRoomPrice);
        dest.writeSerializable(this.avgDoubleRoomPrice);
        dest.writeSerializable(this.avgBreakfastPrice);
        dest.writeSerializable(this.totalPrice);
        dest.writeDouble(this.priceWithBreakfast);
        dest.writeString(this.breakfastTypeId);
        dest.writeInt(this.category);
        dest.writeInt(this.priceLabelId);
        dest.writeDouble(this.rebateValue);
        dest.writeInt(this.recommendationIndex);
        dest.writeInt(this.distanceToTargetLocationInMeters);
        dest.writeByte(this.hasSingleRoomOffers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDoubleRoomOffers ? (byte) 1 : (byte) 0);
        dest.writeString(this.mainMediaUrl);
        dest.writeString(this.hotelKey);
        dest.writeSerializable(this.averageRoomPrice);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTopQualitySeal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasParking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRestaurant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wellnessHotel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noSmokingRoom ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeString(this.district);
        dest.writeString(this.region);
        dest.writeString(this.postalcode);
        dest.writeInt(this.utcOffset);
        // writeValue records the type along with the value, so a null locationId is carried as
        // null.
        dest.writeValue(this.locationId);
        dest.writeString(this.iso3Country);
        dest.writeString(this.velsarelVenueId);
        dest.writeByte(this.promoHotel ? (byte) 1 : (byte) 0);
        dest.writeString(this.crsType);
        // breakfastPricesFullyClear is written here, after crsType, and not beside breakfastTypeId
        // where it is declared; the reader follows this position, not the field order.
        dest.writeByte(this.breakfastPricesFullyClear ? (byte) 1 : (byte) 0);
        dest.writeByte(this.creditCardReservationOnly ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.mostExpensiveRoomPrice);
        dest.writeString(this.hotelChain);
        dest.writeString(this.hotelChainKey);
        dest.writeDouble(this.breakfastPrice);
        dest.writeByte(this.isFlexOffer ? (byte) 1 : (byte) 0);
        // Passes the caller's flags on to CovidStatus; a null covidStatus is written as null and
        // read back as null.
        dest.writeParcelable(this.covidStatus, flags);
    }

    public String getHotelChain() {
        return hotelChain;
    }

    public String getHotelChainKey() {
        return hotelChainKey;
    }

    public String getIso3Country() {
        return iso3Country;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public void setAvgBreakfastPrice(Price avgBreakfastPrice) {
        this.avgBreakfastPrice = avgBreakfastPrice;
    }

    public void setAvgDoubleRoomPrice(Price avgDoubleRoomPrice) {
        this.avgDoubleRoomPrice = avgDoubleRoomPrice;
    }

    public void setAvgSingleRoomPrice(Price avgSingleRoomPrice) {
        this.avgSingleRoomPrice = avgSingleRoomPrice;
    }

    public void setRecommendationIndex(int recommendationIndex) {
        this.recommendationIndex = recommendationIndex;
    }

    public void setHasParking(boolean hasParking) {
        this.hasParking = hasParking;
    }

    public void setHasRestaurant(boolean hasRestaurant) {
        this.hasRestaurant = hasRestaurant;
    }

    public void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public void setTopQualitySeal(boolean topQualitySeal) {
        isTopQualitySeal = topQualitySeal;
    }

    public void setNoSmokingRoom(boolean noSmokingRoom) {
        this.noSmokingRoom = noSmokingRoom;
    }

    @Override
    public int getUtcOffset() {
        return utcOffset;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String getRegion() {
        return region;
    }

    /**
     * Takes a boxed Double: null leaves the current percent unchanged, and any other value is
     * truncated toward zero by intValue, so 87.9 becomes 87 and -0.5 becomes 0.
     */
    public void setRecommendationRatePercent(Double recommendationRatePercent) {
        if (recommendationRatePercent != null) {
            this.recommendationRatePercent = recommendationRatePercent.intValue();
        }
    }

    public void setDistanceToTargetLocationInMeters(int distanceToTargetLocationInMeters) {
        this.distanceToTargetLocationInMeters = distanceToTargetLocationInMeters;
    }

    public void setPriceWithBreakfast(double priceWithBreakfast) {
        this.priceWithBreakfast = priceWithBreakfast;
    }

    public void setRebateValue(double rebateValue) {
        this.rebateValue = rebateValue;
    }

    public void setHasDoubleRoomOffers(boolean hasDoubleRoomOffers) {
        this.hasDoubleRoomOffers = hasDoubleRoomOffers;
    }

    public void setTotalPrice(Price totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setHotelChainKey(String hotelChainKey) {
        this.hotelChainKey = hotelChainKey;
    }

    /**
     * May return null, because locationId is boxed and null is its default.
     */
    @Override
    public Integer getLocationId() {
        return locationId;
    }

    @Override
    public String getPostalcode() {
        return postalcode;
    }

    public void setIso3Country(String iso3Country) {
        this.iso3Country = iso3Country;
    }

    public void setPromoHotel(boolean promoHotel) {
        this.promoHotel = promoHotel;
    }

    @Override
    public String getCountryIso3() {
        // Returns the same iso3Country field as getIso3Country, under the name the implemented
        // interface expects.
        return iso3Country;
    }

    public void setBreakfastTypeId(String breakfastTypeId) {
        this.breakfastTypeId = breakfastTypeId;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setPriceLabelId(int priceLabelId) {
        this.priceLabelId = priceLabelId;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setUtcOffset(int utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getStreet() {
        return street;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public void setMostExpensiveRoomPrice(Price mostExpensiveRoomPrice) {
        this.mostExpensiveRoomPrice = mostExpensiveRoomPrice;
    }

    public void setHotelChain(String hotelChain) {
        this.hotelChain = hotelChain;
    }

    public void setAverageRoomPrice(Price averageRoomPrice) {
        this.averageRoomPrice = averageRoomPrice;
    }

    public void setCreditCardReservationOnly(boolean creditCardReservationOnly) {
        this.creditCardReservationOnly = creditCardReservationOnly;
    }

    public void setVelsarelVenueId(String velsarelVenueId) {
        this.velsarelVenueId = velsarelVenueId;
    }

    public void setFlexOffer(boolean flexOffer) {
        isFlexOffer = flexOffer;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setBreakfastPrice(double breakfastPrice) {
        this.breakfastPrice = breakfastPrice;
    }

    /**
     * Copies another row field by field. Primitives and Strings are copied by value, while the
     * Price objects, covidStatus and the boxed locationId are the same objects as in the source,
     * so a Price changed in place shows up in both rows. A null argument throws
     * NullPointerException on the first read.
     */
    public BaseSearchResultHotelModel(BaseSearchResultHotelModel hotel) {
        hotelName = hotel.hotelName;
        averageRating = hotel.averageRating;
        ratingsCount = hotel.ratingsCount;
        recommendationRatePercent = hotel.recommendationRatePercent;
        avgSingleRoomPrice = hotel.avgSingleRoomPrice;
        avgDoubleRoomPrice = hotel.avgDoubleRoomPrice;
        avgBreakfastPrice = hotel.avgBreakfastPrice;
        totalPrice = hotel.totalPrice;
        mostExpensiveRoomPrice = hotel.mostExpensiveRoomPrice;
        priceWithBreakfast = hotel.priceWithBreakfast;
        breakfastPricesFullyClear = hotel.breakfastPricesFullyClear;
        breakfastTypeId = hotel.breakfastTypeId;
        category = hotel.category;
        priceLabelId = hotel.priceLabelId;
        rebateValue = hotel.rebateValue;
        recommendationIndex = hotel.recommendationIndex;
        distanceToTargetLocationInMeters = hotel.distanceToTargetLocationInMeters;
        hasSingleRoomOffers = hotel.hasSingleRoomOffers;
        hasDoubleRoomOffers = hotel.hasDoubleRoomOffers;
        mainMediaUrl = hotel.mainMediaUrl;
        hotelKey = hotel.hotelKey;
        averageRoomPrice = hotel.averageRoomPrice;
        isFavorite = hotel.isFavorite;
        isTopQualitySeal = hotel.isTopQualitySeal;
        hasRestaurant = hotel.hasRestaurant;
        hasParking = hotel.hasParking;
        noSmokingRoom = hotel.noSmokingRoom;
        wellnessHotel = hotel.wellnessHotel;
        latitude = hotel.latitude;
        longitude = hotel.longitude;
        city = hotel.city;
        street = hotel.street;
        district = hotel.district;
        region = hotel.region;
        postalcode = hotel.postalcode;
        utcOffset = hotel.utcOffset;
        locationId = hotel.locationId;
        iso3Country = hotel.iso3Country;
        velsarelVenueId = hotel.velsarelVenueId;
        promoHotel = hotel.promoHotel;
        crsType = hotel.crsType;
        creditCardReservationOnly = hotel.creditCardReservationOnly;
        hotelChain = hotel.hotelChain;
        hotelChainKey = hotel.hotelChainKey;
        breakfastPrice = hotel.breakfastPrice;
        isFlexOffer = hotel.isFlexOffer;
        covidStatus = hotel.covidStatus;
    }

    @Override
    public String getDistrict() {
        return district;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setCovidStatus(CovidStatus covidStatus) {
        this.covidStatus = covidStatus;
    }

    /**
     * Rebuilds a row from a Parcel written by writeToParcel, reading each value in the same order
     * and with the same type it was written; a mismatch makes every later field receive the wrong
     * data.
     */
    public BaseSearchResultHotelModel(Parcel in) {
        this.hotelName = in.readString();
        this.averageRating = in.readDouble();
        this.ratingsCount = in.readInt();
        this.recommendationRatePercent = in.readInt();
        this.avgSingleRoomPrice = (Price) in.readSerializable();
        this.avgDoubleRoomPrice = (Price) in.readSerializable();
        this.avgBreakfastPrice = (Price) in.readSerializable();
        this.totalPrice = (Price) in.readSerializable();
        this.priceWithBreakfast = in.readDouble();
        // Temporary value only; the parceled value read further down, at the position
        // writeToParcel used, replaces it.
        this.breakfastPricesFullyClear = true;
        this.breakfastTypeId = in.readString();
        this.category = in.readInt();
        this.priceLabelId = in.readInt();
        this.rebateValue = in.readDouble();
        this.recommendationIndex = in.readInt();
        this.distanceToTargetLocationInMeters = in.readInt();
        // Any byte other than 0 counts as true, matching the 1 or 0 that writeToParcel writes.
        this.hasSingleRoomOffers = in.readByte() != 0;
        this.hasDoubleRoomOffers = in.readByte() != 0;
        this.mainMediaUrl = in.readString();
        this.hotelKey = in.readString();
        this.averageRoomPrice = (Price) in.readSerializable();
        this.isFavorite = in.readByte() != 0;
        this.isTopQualitySeal = in.readByte() != 0;
        this.hasParking = in.readByte() != 0;
        this.hasRestaurant = in.readByte() != 0;
        this.wellnessHotel = in.readByte() != 0;
        this.noSmokingRoom = in.readByte() != 0;
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.city = in.readString();
        this.street = in.readString();
        this.district = in.readString();
        this.region = in.readString();
        this.postalcode = in.readString();
        this.utcOffset = in.readInt();
        // readValue returns null where writeValue wrote null, so a missing locationId stays null
        // instead of becoming 0.
        this.locationId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.iso3Country = in.readString();
        this.velsarelVenueId = in.readString();
        this.promoHotel = in.readByte() != 0;
        this.crsType = in.readString();
        this.breakfastPricesFullyClear = in.readByte() != 0;
        this.creditCardReservationOnly = in.readByte() != 0;
        this.mostExpensiveRoomPrice = (Price) in.readSerializable();
        this.hotelChain = in.readString();
        this.hotelChainKey = in.readString();
        this.breakfastPrice = in.readDouble();
        this.isFlexOffer = in.readByte() != 0;
        // Uses the class loader of CovidStatus to resolve the written type; returns null when
        // writeToParcel wrote a null covidStatus.
        this.covidStatus = in.readParcelable(CovidStatus.class.getClassLoader());
    }

}
