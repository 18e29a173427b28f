package com.garnolor.android.common.model.myhrs;

import com.garnolor.android.common.model.hoteldetail.FreeService;
import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;

import unnamed.RatingModel;

/**
 * The Class HotelModel.
 */
public class HotelModel implements Gsonable {

    /**
     * The Class MediaModel.
     */
    public static class MediaModel implements Gsonable {
        /**
         * Holds one media entry. mainMedia is a Boolean, so it may be null as well as true or
         * false, and callers that unbox it must handle null.
         */
        public String location;
        public Boolean mainMedia;
        public String mediaURL;
        public String typeValue;

        /**
         * Gets the location.
         * 
         * @return the location
         */
        public String getLocation() {
            return location;
        }

        /**
         * Gets the main media.
         * 
         * @return the mainMedia
         */
        public Boolean getMainMedia() {
            return mainMedia;
        }

        /**
         * @param typeValue
         *            the typeValue to set
         */
        public void setTypeValue(final String typeValue) {
            this.typeValue = typeValue;
        }

        /**
         * Gets the type value.
         * 
         * @return the typeValue
         */
        public String getTypeValue() {
            return typeValue;
        }

        /**
         * @param location
         *            the location to set
         */
        public void setLocation(final String location) {
            this.location = location;
        }

        /**
         * @param mediaURL
         *            the mediaURL to set
         */
        public void setMediaURL(final String mediaURL) {
            this.mediaURL = mediaURL;
        }

        /**
         * @return the mediaURL
         */
        public String getMediaURL() {
            return mediaURL;
        }

        /**
         * @param mainMedia
         *            the mainMedia to set
         */
        public void setMainMedia(final Boolean mainMedia) {
            this.mainMedia = mainMedia;
        }
    }

    /**
     * Starts as an empty list, so getMediaList only returns null if setMediaList was given null.
     */
    public ArrayList<MediaModel> mediaList = new ArrayList<MediaModel>();

    public String city;

    public String velsarelVenueId;

    public String district;

    public String hotelChain;

    public String hotelChainKey;
    public String hotelKey;
    public String hotelName;
    public String postalCode;
    public String street;
    public String region;
    /**
     * category, locationId and utcOffset are boxed Integers. Null means not set, and unboxing a
     * null throws NullPointerException.
     */
    public Integer category;
    public String country;
    public Integer locationId;

    /**
     * ratingModelList and freeServicesList also start empty. Their getters hand out the live
     * lists, so a caller's edits change this model.
     */
    public ArrayList<RatingModel> ratingModelList = new ArrayList<RatingModel>();

    public ArrayList<FreeService> freeServicesList = new ArrayList<FreeService>();

    /**
     * @param city
     *            the city to set
     */
    public void setCity(final String city) {
        this.city = city;
    }

    /**
     * Gets the city.
     * 
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Gets the velsarel venue id.
     * 
     * @return the velsarelVenueId
     */
    public String getVelsarelVenueId() {
        return velsarelVenueId;
    }

    /**
     * @param district
     *            the district to set
     */
    public void setDistrict(final String district) {
        this.district = district;
    }

    /**
     * @param hotelChain
     *            the hotelChain to set
     */
    public void setHotelChain(final String hotelChain) {
        this.hotelChain = hotelChain;
    }

    /**
     * @param hotelChainKey
     *            the hotelChainKey to set
     */
    public void setHotelChainKey(final String hotelChainKey) {
        this.hotelChainKey = hotelChainKey;
    }

    /**
     * @param hotelKey
     *            the hotelKey to set
     */
    public void setHotelKey(final String hotelKey) {
        this.hotelKey = hotelKey;
    }

    /**
     * @param hotelName
     *            the hotelName to set
     */
    public void setHotelName(final String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * Gets the hotel key.
     * 
     * @return the hotelKey
     */
    public String getHotelKey() {
        return hotelKey;
    }

    /**
     * Gets the hotel name.
     * 
     * @return the hotelName
     */
    public String getHotelName() {
        return hotelName;
    }

    /**
     * @param street
     *            the street to set
     */
    public void setStreet(final String street) {
        this.street = street;
    }

    /**
     * Gets the media list.
     * 
     * @return the mediaList
     */
    public ArrayList<MediaModel> getMediaList() {
        // Returns the stored list, not a copy.
        return mediaList;
    }

    /**
     * @return the postalCode
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * @return the ratingModelList
     */
    public ArrayList<RatingModel> getRatingModelList() {
        return ratingModelList;
    }

    /**
     * Gets the region.
     * 
     * @return the region
     */
    public String getRegion() {
        return region;
    }

    /**
     * Gets the street.
     * 
     * @return the street
     */
    public String getStreet() {
        return street;
    }

    public Integer utcOffset;

    /**
     * @return the utcOffset
     */
    public Integer getUtcOffset() {
        return utcOffset;
    }

    /**
     * @param ratingModelList
     *            the ratingModelList to set
     */
    public void setRatingModelList(final ArrayList<RatingModel> ratingModelList) {
        // setRatingModelList and setRatingModels both replace the same field. The list is stored
        // without copying and null is accepted.
        this.ratingModelList = ratingModelList;
    }

    /**
     * @param velsarelVenueId
     *            the velsarelVenueId to set
     */
    public void setVelsarelVenueId(final String velsarelVenueId) {
        this.velsarelVenueId = velsarelVenueId;
    }

    /**
     * @param mediaList
     *            the mediaList to set
     */
    public void setMediaList(final ArrayList<MediaModel> mediaList) {
        // Stores the given list itself. Passing null makes getMediaList return null.
        this.mediaList = mediaList;
    }

    /**
     * Sets the rating model list.
     * 
     * @param totalModelList
     *            the totalModelList to set
     */
    public void setRatingModels(final ArrayList<RatingModel> totalModelList) {
        // Same effect as setRatingModelList; either may be used.
        ratingModelList = totalModelList;
    }

    /**
     * Gets the district.
     * 
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Gets the free services list.
     * 
     * @return the freeServicesList
     */
    public ArrayList<FreeService> getFreeServicesList() {
        return freeServicesList;
    }

    /**
     * Gets the hotel chain.
     * 
     * @return the hotelChain
     */
    public String getHotelChain() {
        return hotelChain;
    }

    /**
     * Gets the hotel chain key.
     * 
     * @return the hotelChainKey
     */
    public String getHotelChainKey() {
        return hotelChainKey;
    }

    /**
     * @param postalCode
     *            the postalCode to set
     */
    public void setPostalCode(final String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * @param region
     *            the region to set
     */
    public void setRegion(final String region) {
        this.region = region;
    }

    /**
     * Gets the location id.
     * 
     * @return the locationId
     */
    public Integer getLocationId() {
        return locationId;
    }

    /**
     * Gets the category.
     * 
     * @return the category
     */
    public Integer getCategory() {
        return category;
    }

    /**
     * @param freeServicesList
     *            the freeServicesList to set
     */
    public void setFreeServicesList(final ArrayList<FreeService> freeServicesList) {
        // A null or empty list is ignored and the previous list is kept, so this setter never
        // leaves the field null and never clears it. To empty it, clear the list returned by
        // getFreeServicesList.
        if (null != freeServicesList && freeServicesList.size() > 0) {
            this.freeServicesList = freeServicesList;
        }
    }

    /**
     * <p>
     * Setter for utcOffset.
     * </p>
     * 
     * @param utcOffset
     *            the utcOffset to set
     */
    public void setUtcOffset(final Integer utcOffset) {
        this.utcOffset = utcOffset;
    }

    /**
     * Gets the country.
     * 
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the category.
     * 
     * @param category
     *            the category to set
     */
    public void setCategory(final Integer category) {
        this.category = category;
    }

    /**
     * Sets the country.
     * 
     * @param country
     *            the country to set
     */
    public void setCountry(final String country) {
        this.country = country;
    }

    /**
     * Sets the location id.
     * 
     * @param locationId
     *            the locationId to set
     */
    public void setLocationId(final Integer locationId) {
        this.locationId = locationId;
    }
}
