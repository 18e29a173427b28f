/*
 * Data holder for one hotel record as bound from XML by Simple XML: names and chain keys, address
 * and location, description texts, amenity and seal flags, ratings, media, distances and generic
 * data. No element is required, and scalar fields use Integer and Boolean so an absent value can
 * stay null rather than turning into 0 or false. The five list fields are kept non-null instead:
 * the full constructor and their setters check them, and the no-argument constructor fills each
 * with its own empty ArrayList. Construction runs from the no-argument constructor through the
 * mask constructor into the full constructor, which stores every argument in a field.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public class HRSHotel {

    public String atmosphereDescription;

    /**
     * Boxed Integer, so an absent category stays null, and unboxing it to int without a check
     * would throw.
     */
    public Integer category;

    public Boolean chinaFriendlySeal;

    public String city;

    public String velsarelVenueId;

    /**
     * Integer like category, so it is null when absent.
     */
    public Integer customerPreference;

    /**
     * inline = true binds the list without a wrapper element. Each item is its own distances
     * element directly inside the hotel element, and the entry name gives that element name.
     */
    @ElementList(entry = "distances", inline = true, required = false)
    public List<HRSHotelDistance> distances;

    public String district;

    /**
     * Same inline form as distances, with each item written as a freeServices element.
     */
    @ElementList(entry = "freeServices", inline = true, required = false)
    public List<HRSHotelEquipment> freeServices;

    /**
     * Inline list, with one genericData element per item.
     */
    @ElementList(entry = "genericData", inline = true, required = false)
    public List<HRSGenericData> genericData;

    /**
     * Not a list, so neither the constructors nor setGeoPosition guard against null here.
     */
    public HRSGeoPosition geoPosition;

    /**
     * Like the other Boolean flags, this has three possible states: true, false, and null when no
     * value was bound or set.
     */
    public Boolean greenHotel;

    public String hotelChain;

    public String hotelChainBrand;

    public String hotelChainBrandKey;

    public String hotelChainKey;

    public String hotelName;

    /**
     * A separate flag from video. Both default to null through mask2 values 1 and 2.
     */
    public Boolean hrsVideo;

    public Boolean internetAccessInRoom;

    public String iso3Country;

    public String localityDescription;

    /**
     * Null unless bound or set, and the no-argument constructor leaves it null.
     */
    public Integer locationId;

    /**
     * Inline list of media elements.
     */
    @ElementList(entry = "media", inline = true, required = false)
    public List<HRSHotelMedia> media;

    public Boolean noSmokingRoom;

    /**
     * Set to null by mask value 524288 when defaulted.
     */
    public Boolean parking;

    public String postalCode;

    public Boolean promoHotel;

    /**
     * Inline list of ratings elements, which the default constructor starts empty.
     */
    @ElementList(entry = "ratings", inline = true, required = false)
    public List<HRSHotelRating> ratings;

    /**
     * Integer, so an absent value stays null, and callers that unbox it to int must check for null
     * first.
     */
    public Integer recommendationIndex;

    public String region;

    public Boolean restaurant;

    public Boolean seniorComfortSeal;

    public Boolean smiley;

    public String specialsDescription;

    public String street;

    /**
     * Defaulted through mask value 33554432.
     */
    public Boolean topQualitySeal;

    /**
     * Integer, not int, so a missing offset stays null instead of reading as zero.
     */
    public Integer utcOffsetMinutes;

    public Boolean video;

    public Boolean wellness;

    /**
     * Only the five list arguments are passed to Intrinsics.checkNotNullParameter, each with its own parameter name. String,
     * Integer, Boolean and geoPosition arguments are stored without any check.
     */
    public HRSHotel(String hotelChain, String hotelChainKey, String hotelChainBrand, String hotelChainBrandKey, String hotelName, Integer category, String street, String postalCode, String city, String iso3Country, String district, String region, Integer locationId, HRSGeoPosition geoPosition, Integer utcOffsetMinutes, String atmosphereDescription, String localityDescription, String specialsDescription, List<HRSHotelEquipment> freeServices, Boolean parking, Boolean restaurant, Boolean internetAccessInRoom, Boolean wellness, Boolean noSmokingRoom, Boolean smiley, Boolean topQualitySeal, Boolean seniorComfortSeal, Boolean chinaFriendlySeal, Integer recommendationIndex, Integer customerPreference, List<HRSHotelRating> ratings, List<HRSHotelMedia> media, Boolean video, Boolean hrsVideo, List<HRSHotelDistance> distances, List<HRSGenericData> genericData, String velsarelVenueId, Boolean promoHotel, Boolean greenHotel) {
        // All five checks run before any field is assigned, so a null list throws before the
        // object can be used.
        Intrinsics.checkNotNullParameter(freeServices, "freeServices");
        Intrinsics.checkNotNullParameter(ratings, "ratings");
        Intrinsics.checkNotNullParameter(media, "media");
        Intrinsics.checkNotNullParameter(distances, "distances");
        Intrinsics.checkNotNullParameter(genericData, "genericData");
        // The remaining assignments copy each argument straight into its field with no conversion
        // and no copying of lists, so the lists are shared with the caller.
        this.hotelChain = hotelChain;
        this.hotelChainKey = hotelChainKey;
        this.hotelChainBrand = hotelChainBrand;
        this.hotelChainBrandKey = hotelChainBrandKey;
        this.hotelName = hotelName;
        this.category = category;
        this.street = street;
        this.postalCode = postalCode;
        this.city = city;
        this.iso3Country = iso3Country;
        this.district = district;
        this.region = region;
        this.locationId = locationId;
        this.geoPosition = geoPosition;
        this.utcOffsetMinutes = utcOffsetMinutes;
        this.atmosphereDescription = atmosphereDescription;
        this.localityDescription = localityDescription;
        this.specialsDescription = specialsDescription;
        // freeServices is stored as passed, since it was checked before the first assignment.
        this.freeServices = freeServices;
        this.parking = parking;
        this.restaurant = restaurant;
        this.internetAccessInRoom = internetAccessInRoom;
        this.wellness = wellness;
        this.noSmokingRoom = noSmokingRoom;
        this.smiley = smiley;
        this.topQualitySeal = topQualitySeal;
        this.seniorComfortSeal = seniorComfortSeal;
        this.chinaFriendlySeal = chinaFriendlySeal;
        this.recommendationIndex = recommendationIndex;
        this.customerPreference = customerPreference;
        // ratings and media, checked above, are stored without copying.
        this.ratings = ratings;
        this.media = media;
        this.video = video;
        this.hrsVideo = hrsVideo;
        this.distances = distances;
        // genericData is the last list, and velsarelVenueId follows it as mask2 value 16.
        this.genericData = genericData;
        this.velsarelVenueId = velsarelVenueId;
        // The last two arguments, promoHotel and greenHotel, match mask2 values 32 and 64.
        this.promoHotel = promoHotel;
        this.greenHotel = greenHotel;
    }

    // Each set bit in mask (first 32 arguments) or mask2 (the rest) replaces the matching argument with its default value
    public HRSHotel(String hotelChain, String hotelChainKey, String hotelChainBrand, String hotelChainBrandKey, String hotelName, Integer category, String street, String postalCode, String city, String iso3Country, String district, String region, Integer locationId, HRSGeoPosition geoPosition, Integer utcOffsetMinutes, String atmosphereDescription, String localityDescription, String specialsDescription, List freeServices, Boolean parking, Boolean restaurant, Boolean internetAccessInRoom, Boolean wellness, Boolean noSmokingRoom, Boolean smiley, Boolean topQualitySeal, Boolean seniorComfortSeal, Boolean chinaFriendlySeal, Integer recommendationIndex, Integer customerPreference, List ratings, List media, Boolean video, Boolean hrsVideo, List distances, List genericData, String velsarelVenueId, Boolean promoHotel, Boolean greenHotel, int mask, int mask2, DefaultConstructorMarker marker) {
        // Bits 0 to 31 of mask cover the first 32 arguments, hotelChain through media, with
        // Integer.MIN_VALUE as bit 31 for media. Bits 0 to 6 of mask2 cover video through
        // greenHotel. A set bit gives null for a scalar but a fresh ArrayList for each of the five
        // lists, so a null list is allowed only when its bit is set; with the bit clear, it
        // reaches the null check and fails. Example: mask 262160 is 16 plus 262144, so hotelName
        // becomes null and freeServices a new empty list, while every other argument passes
        // through.
        this((mask & 1) != 0 ? null : hotelChain, (mask & 2) != 0 ? null : hotelChainKey, (mask & 4) != 0 ? null : hotelChainBrand, (mask & 8) != 0 ? null : hotelChainBrandKey, (mask & 16) != 0 ? null : hotelName, (mask & 32) != 0 ? null : category, (mask & 64) != 0 ? null : street, (mask & 128) != 0 ? null : postalCode, (mask & 256) != 0 ? null : city, (mask & 512) != 0 ? null : iso3Country, (mask & 1024) != 0 ? null : district, (mask & 2048) != 0 ? null : region, (mask & 4096) != 0 ? null : locationId, (mask & 8192) != 0 ? null : geoPosition, (mask & 16384) != 0 ? null : utcOffsetMinutes, (32768 & mask) != 0 ? null : atmosphereDescription, (65536 & mask) != 0 ? null : localityDescription, (131072 & mask) != 0 ? null : specialsDescription, (262144 & mask) != 0 ? new ArrayList() : freeServices, (524288 & mask) != 0 ? null : parking, (1048576 & mask) != 0 ? null : restaurant, (2097152 & mask) != 0 ? null : internetAccessInRoom, (4194304 & mask) != 0 ? null : wellness, (8388608 & mask) != 0 ? null : noSmokingRoom, (16777216 & mask) != 0 ? null : smiley, (33554432 & mask) != 0 ? null : topQualitySeal, (67108864 & mask) != 0 ? null : seniorComfortSeal, (134217728 & mask) != 0 ? null : chinaFriendlySeal, (268435456 & mask) != 0 ? null : recommendationIndex, (536870912 & mask) != 0 ? null : customerPreference, (1073741824 & mask) != 0 ? new ArrayList() : ratings, (Integer.MIN_VALUE & mask) != 0 ? new ArrayList() : media, (mask2 & 1) != 0 ? null : video, (mask2 & 2) != 0 ? null : hrsVideo, (mask2 & 4) != 0 ? new ArrayList() : distances, (mask2 & 8) != 0 ? new ArrayList() : genericData, (mask2 & 16) != 0 ? null : velsarelVenueId, (mask2 & 32) != 0 ? null : promoHotel, (mask2 & 64) != 0 ? null : greenHotel);
    }

    public HRSHotel() {
        // -1 has all 32 bits set and 127 is binary 1111111, the low seven bits, so all 39
        // arguments take their defaults. The 34 scalar fields become null and the five lists
        // become separate empty ArrayLists, none shared between instances.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, -1, 127, null);
    }

    public final String getAtmosphereDescription() {
        return this.atmosphereDescription;
    }

    public final Integer getCategory() {
        return this.category;
    }

    public final Boolean getChinaFriendlySeal() {
        return this.chinaFriendlySeal;
    }

    public final String getCity() {
        return this.city;
    }

    /**
     * Returns the stored id as is, which may be null.
     */
    public final String getVelsarelVenueId() {
        return this.velsarelVenueId;
    }

    public final Integer getCustomerPreference() {
        return this.customerPreference;
    }

    /**
     * Returns the stored list itself, so adding to it changes this hotel. After default
     * construction it is an empty list rather than null.
     */
    public final List<HRSHotelDistance> getDistances() {
        return this.distances;
    }

    public final String getDistrict() {
        return this.district;
    }

    /**
     * Same as getDistances: the live list, not a copy.
     */
    public final List<HRSHotelEquipment> getFreeServices() {
        return this.freeServices;
    }

    public final List<HRSGenericData> getGenericData() {
        return this.genericData;
    }

    /**
     * May be null, unlike the list getters.
     */
    public final HRSGeoPosition getGeoPosition() {
        return this.geoPosition;
    }

    public final Boolean getGreenHotel() {
        return this.greenHotel;
    }

    public final String getHotelChain() {
        return this.hotelChain;
    }

    public final String getHotelChainBrand() {
        return this.hotelChainBrand;
    }

    public final String getHotelChainBrandKey() {
        return this.hotelChainBrandKey;
    }

    public final String getHotelChainKey() {
        return this.hotelChainKey;
    }

    /**
     * Null when no name was bound or set, since no constructor supplies a fallback name.
     */
    public final String getHotelName() {
        return this.hotelName;
    }

    public final Boolean getHrsVideo() {
        return this.hrsVideo;
    }

    public final Boolean getInternetAccessInRoom() {
        return this.internetAccessInRoom;
    }

    /**
     * Returned unchanged, as nothing here checks its length or format.
     */
    public final String getIso3Country() {
        return this.iso3Country;
    }

    public final String getLocalityDescription() {
        return this.localityDescription;
    }

    public final Integer getLocationId() {
        return this.locationId;
    }

    /**
     * Returns the live media list, so items added here are kept by this hotel.
     */
    public final List<HRSHotelMedia> getMedia() {
        return this.media;
    }

    public final Boolean getNoSmokingRoom() {
        return this.noSmokingRoom;
    }

    public final Boolean getParking() {
        return this.parking;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final Boolean getPromoHotel() {
        return this.promoHotel;
    }

    /**
     * Returns the live ratings list, which is empty by default.
     */
    public final List<HRSHotelRating> getRatings() {
        return this.ratings;
    }

    public final Integer getRecommendationIndex() {
        return this.recommendationIndex;
    }

    public final String getRegion() {
        return this.region;
    }

    public final Boolean getRestaurant() {
        return this.restaurant;
    }

    public final Boolean getSeniorComfortSeal() {
        return this.seniorComfortSeal;
    }

    public final Boolean getSmiley() {
        return this.smiley;
    }

    public final String getSpecialsDescription() {
        return this.specialsDescription;
    }

    public final String getStreet() {
        return this.street;
    }

    public final Boolean getTopQualitySeal() {
        return this.topQualitySeal;
    }

    /**
     * Null when no offset was bound or set.
     */
    public final Integer getUtcOffsetMinutes() {
        return this.utcOffsetMinutes;
    }

    public final Boolean getVideo() {
        return this.video;
    }

    public final Boolean getWellness() {
        return this.wellness;
    }

    public final void setAtmosphereDescription(String atmosphereDescription) {
        this.atmosphereDescription = atmosphereDescription;
    }

    /**
     * Accepts null, which clears the category.
     */
    public final void setCategory(Integer category) {
        this.category = category;
    }

    public final void setChinaFriendlySeal(Boolean chinaFriendlySeal) {
        this.chinaFriendlySeal = chinaFriendlySeal;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setVelsarelVenueId(String velsarelVenueId) {
        this.velsarelVenueId = velsarelVenueId;
    }

    public final void setCustomerPreference(Integer customerPreference) {
        this.customerPreference = customerPreference;
    }

    /**
     * Unlike the scalar setters, the list setters pass their argument to Intrinsics.checkNotNullParameter before storing it.
     */
    public final void setDistances(List<HRSHotelDistance> distances) {
        // "<set-?>" is the name reported if the check fails, so the message does not say which
        // list was null, though the stack trace shows the setter.
        Intrinsics.checkNotNullParameter(distances, "<set-?>");
        this.distances = distances;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final void setFreeServices(List<HRSHotelEquipment> freeServices) {
        // Rejects null so the field keeps the non-null rule that the constructors set up.
        Intrinsics.checkNotNullParameter(freeServices, "<set-?>");
        this.freeServices = freeServices;
    }

    public final void setGenericData(List<HRSGenericData> genericData) {
        // Same null check as the other list setters, and an empty list is accepted.
        Intrinsics.checkNotNullParameter(genericData, "<set-?>");
        this.genericData = genericData;
    }

    /**
     * Has no null check, so this setter can clear the position.
     */
    public final void setGeoPosition(HRSGeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public final void setGreenHotel(Boolean greenHotel) {
        this.greenHotel = greenHotel;
    }

    public final void setHotelChain(String hotelChain) {
        this.hotelChain = hotelChain;
    }

    public final void setHotelChainBrand(String hotelChainBrand) {
        this.hotelChainBrand = hotelChainBrand;
    }

    public final void setHotelChainBrandKey(String hotelChainBrandKey) {
        this.hotelChainBrandKey = hotelChainBrandKey;
    }

    public final void setHotelChainKey(String hotelChainKey) {
        this.hotelChainKey = hotelChainKey;
    }

    public final void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public final void setHrsVideo(Boolean hrsVideo) {
        this.hrsVideo = hrsVideo;
    }

    public final void setInternetAccessInRoom(Boolean internetAccessInRoom) {
        this.internetAccessInRoom = internetAccessInRoom;
    }

    public final void setIso3Country(String iso3Country) {
        this.iso3Country = iso3Country;
    }

    public final void setLocalityDescription(String localityDescription) {
        this.localityDescription = localityDescription;
    }

    /**
     * Accepts null like the other scalar setters.
     */
    public final void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public final void setMedia(List<HRSHotelMedia> media) {
        // Null is rejected here, so to empty the media list, pass an empty list instead.
        Intrinsics.checkNotNullParameter(media, "<set-?>");
        this.media = media;
    }

    public final void setNoSmokingRoom(Boolean noSmokingRoom) {
        this.noSmokingRoom = noSmokingRoom;
    }

    public final void setParking(Boolean parking) {
        this.parking = parking;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final void setPromoHotel(Boolean promoHotel) {
        this.promoHotel = promoHotel;
    }

    public final void setRatings(List<HRSHotelRating> ratings) {
        // Stores the given list as is, without copying, after the null check.
        Intrinsics.checkNotNullParameter(ratings, "<set-?>");
        this.ratings = ratings;
    }

    public final void setRecommendationIndex(Integer recommendationIndex) {
        this.recommendationIndex = recommendationIndex;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setRestaurant(Boolean restaurant) {
        this.restaurant = restaurant;
    }

    public final void setSeniorComfortSeal(Boolean seniorComfortSeal) {
        this.seniorComfortSeal = seniorComfortSeal;
    }

    public final void setSmiley(Boolean smiley) {
        this.smiley = smiley;
    }

    public final void setSpecialsDescription(String specialsDescription) {
        this.specialsDescription = specialsDescription;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final void setTopQualitySeal(Boolean topQualitySeal) {
        this.topQualitySeal = topQualitySeal;
    }

    /**
     * Null clears the offset.
     */
    public final void setUtcOffsetMinutes(Integer utcOffsetMinutes) {
        this.utcOffsetMinutes = utcOffsetMinutes;
    }

    public final void setVideo(Boolean video) {
        this.video = video;
    }

    public final void setWellness(Boolean wellness) {
        this.wellness = wellness;
    }
}
