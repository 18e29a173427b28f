/*
 * Holds what is shown about one hotel: address, reception and check-in times, ratings, media,
 * amenities, payment methods, stay dates and room rates, as public fields that callers fill
 * directly or through setters. The constructor creates most lists up front so they start empty,
 * while hotelPictures, hotelVideos, startDate and roomsRatesModel start null. isPicturesMissing,
 * isVideosMissing, isAvailabilityRequested and getAvailabilityCount treat that null as absent.
 * copy builds a second instance whose lists and dates can be changed without touching this one,
 * though list elements and several nested objects stay shared between the two.
 */
package com.garnolor.android.common.model.hoteldetail;

import com.garnolor.android.common.covid.CovidStatus;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.Distance;
import com.garnolor.android.common.model.GeoPosition;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.hoteldetail.amenity.HotelAmenity;
import com.garnolor.android.common.model.newhoteldetails.RoomsRatesModel;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.payment.PaymentMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelDetailsModel implements Serializable {
   /**
    * Reception hours as two weekday windows and two weekend windows, each a From/To string pair;
    * nothing here parses them, and copy carries all eight over unchanged.
    */
   public String reception1From;
   public String reception1To;
   public String reception2From;
   public String reception2To;
   public String receptionWeekend1From;
   public String receptionWeekend1To;
   public String receptionWeekend2From;
   public String receptionWeekend2To;
   public String checkInEarliest;
   public String checkOutLatest;

   /**
    * The constructor starts this list empty, and its getter and setter are marked deprecated; copy
    * makes a new list holding the same HotelEquipmentModel objects.
    */
   public List<HotelEquipmentModel> currentEquipments;
                 public PaymentMethods paymentMethods;
                 /**
                  * Stored on its own; nothing here derives it from startDate and endDate, so
                  * callers must keep the two consistent.
                  */
                 public int nights;
                 public String hotelKey;
                 public String hotelName;
                 public String hotelChain;
                 public String hotelChainKey;
                 public String hotelCity;
                 public String hotelDistrict;
                 public String street;
                 public boolean isFavorite;
                 public String region;
                 public String postalCode;
                 public String thumbnailUrl;
                 /**
                  * Set directly rather than computed from ratings or fullRatings, so changing
                  * those lists does not update it or ratingCount.
                  */
                 public double averageUserRating;
                 public int utcOffsetMinutes;
                 public Calendar startDate;
                 public Calendar endDate;
                 public int ratingCount;
                 public int hotelStars;
                 public boolean isTopQuality;
                 /**
                  * Boxed so it can be null, unlike the int fields beside it, which default to 0.
                  */
                 public Integer locationId;
                 public String iso3CountryCode;
                 public String currentLocalityDescription;
                 /**
                  * Read by getErrorCode, getCoordinatesErrorCode and getAvailabilityState alike,
                  * so one setErrorCode call changes what all three report.
                  */
                 public int errorCode;
                 public int recommendationRate;
                 public CovidStatus covidStatus;

                 /**
                  * Flat list kept apart from the amenities map below; filling one does not fill
                  * the other.
                  */
                 public List<HotelAmenity> hotelAmenities;
                 /**
                  * Amenities grouped by a category key string; addAmenity appends to a key's list,
                  * and copy keeps only six fixed keys.
                  */
                 public Map<String, List<HotelAmenity>> amenities;
                 public List<Integer> topAmenities;
                 public List<HotelAmenity> hotelServices;
                 public List<HotelAmenity> roomAmenities;
                 public List<Distance> distances;
                 public List<FreeService> freeServices;
                 /**
                  * Null means the pictures were never set, which isPicturesMissing and
                  * isDetailsRefreshRequested report; an empty list counts as present.
                  */
                 public List<HotelMedia> hotelPictures;
                 public List<HotelMedia> hotelVideos;
                 public List<RatingsSummary> ratings;
                 public List<HotelUserRating> fullRatings;
                 /**
                  * Source for getGeoPosition; setGeoPosition replaces it with a value whose
                  * country is null.
                  */
                 public GeoPositionWithCountry hotelGeoPositionWithCountry;
   public Deal deal;
   /**
    * Starts at 3 in the constructor; getState and getResultType both return it.
    */
   public int state;
   /**
    * getAvailabilityCount counts its room rates, and copy shares this same object rather than
    * duplicating it.
    */
   public RoomsRatesModel roomsRatesModel;

   /**
    * These three codes start at 0 here and are set to 0 again in the constructor; copy carries
    * each over.
    */
   public int picturesErrorCode = 0;
   public int videosErrorCode = 0;

   public int ratingsErrorCode = 0;

   public String specialDescription;
   public String atmosphereDescription;
   public String mainMediaUrl;
   public String mainMediaId;
   public String velsarelVenueId;
   /**
    * Kept separately from the picture and video lists, so it need not match their sizes;
    * getDetailsCount and getHotelMediaCount both return it.
    */
   public int hotelMediaCount;

   /**
    * copy does not assign this, so a copy always starts with false.
    */
   public boolean roomImagesMapped;

   public HotelDetailsModel() {
      // The starting state value read by getState and getResultType until setState changes it.
      state = 3;
      // Lists created here start empty rather than null, so callers can add to them at once; the
      // media lists and dates are left null on purpose to mark them as not loaded.
      currentEquipments = new ArrayList<>();
      paymentMethods = new PaymentMethods();
      amenities = new HashMap<>();
      topAmenities = new ArrayList<>();

      ratings = new ArrayList<>();

      freeServices = new ArrayList<>();
      distances = new ArrayList<>();
      fullRatings = new ArrayList<>();
      errorCode = 0;

      picturesErrorCode = 0;
      videosErrorCode = 0;

      ratingsErrorCode = 0;

      hotelServices = new ArrayList<>();
      roomAmenities = new ArrayList<>();
      hotelAmenities = new ArrayList<>();
   }

   /**
    * Appends to the list for key, creating that list on first use; the same amenity added twice is
    * stored twice, in insertion order. It needs amenities to be non-null, which the constructor
    * ensures.
    */
   public void addAmenity(String key, HotelAmenity amenity) {
      if (!this.amenities.containsKey(key)) {
         this.amenities.put(key, new ArrayList<HotelAmenity>());
      }

      this.amenities.get(key).add(amenity);
   }

   /**
    * @return a copy of the current object
    */
   public HotelDetailsModel copy() {
      // Starts from a fresh instance, so any field not assigned below keeps its constructor
      // default.
      final HotelDetailsModel hotelDetailAssembled = new HotelDetailsModel();

      hotelDetailAssembled.hotelKey = hotelKey;
      hotelDetailAssembled.hotelName = hotelName;
      hotelDetailAssembled.hotelChain = hotelChain;
      hotelDetailAssembled.hotelChainKey = hotelChainKey;
      hotelDetailAssembled.hotelCity = hotelCity;
      hotelDetailAssembled.hotelDistrict = hotelDistrict;
      hotelDetailAssembled.street = street;
      hotelDetailAssembled.isFavorite = isFavorite;
      hotelDetailAssembled.region = region;
      hotelDetailAssembled.postalCode = postalCode;
      hotelDetailAssembled.locationId = locationId;
      hotelDetailAssembled.iso3CountryCode = iso3CountryCode;
      hotelDetailAssembled.hotelStars = hotelStars;
      hotelDetailAssembled.isTopQuality = isTopQuality;
      hotelDetailAssembled.averageUserRating = averageUserRating;
      hotelDetailAssembled.recommendationRate = recommendationRate;
      hotelDetailAssembled.ratingCount = ratingCount;
      // A new list holding the same element objects: adding or removing in the copy leaves this
      // list alone, but changing an element shows in both.
      hotelDetailAssembled.currentEquipments = new ArrayList<>(currentEquipments);
      hotelDetailAssembled.nights = nights;
      // Calls PaymentMethods.copy instead of sharing this model's PaymentMethods object.
      hotelDetailAssembled.paymentMethods = paymentMethods.copy();

      // Left null when null here, so isPicturesMissing and isVideosMissing answer the same on the
      // copy.
      if (hotelPictures != null) {
         hotelDetailAssembled.hotelPictures = new ArrayList<>(hotelPictures);
      }
      if (hotelVideos != null) {
         hotelDetailAssembled.hotelVideos = new ArrayList<>(hotelVideos);
      }

      // Only these six keys are carried over, and each is always present in the copy because
      // getAmenitiesByKey returns an empty list for a missing key. For example, a source holding
      // two amenities under hotel_data and one under some other key gives a copy with six keys:
      // hotel_data with two items, five empty lists, and the other key dropped.
      hotelDetailAssembled.amenities = new HashMap<>();
      hotelDetailAssembled.amenities.put("hotel_data",
                                         new ArrayList<>(getAmenitiesByKey("hotel_data")));
      hotelDetailAssembled.amenities.put("hotel_facilities",
                                         new ArrayList<>(getAmenitiesByKey("hotel_facilities")));
      hotelDetailAssembled.amenities.put("hotel_room_facilities",
                                         new ArrayList<>(getAmenitiesByKey("hotel_room_facilities")));
      hotelDetailAssembled.amenities.put("hotel_services",
                                         new ArrayList<>(getAmenitiesByKey("hotel_services")));
      hotelDetailAssembled.amenities.put("hotel_location",
                                         new ArrayList<>(getAmenitiesByKey("hotel_location")));
      hotelDetailAssembled.amenities.put("hotel_payment_methods",
                                         new ArrayList<>(getAmenitiesByKey("hotel_payment_methods")));

      // Shallow copies, as with the lists above: new lists, same element objects.
      hotelDetailAssembled.topAmenities = new ArrayList<>(topAmenities);
      hotelDetailAssembled.hotelServices = new ArrayList<>(hotelServices);
      hotelDetailAssembled.roomAmenities = new ArrayList<>(roomAmenities);
      hotelDetailAssembled.hotelAmenities = new ArrayList<>(hotelAmenities);

      // Builds a new Calendar in the same time zone set to the same instant, so changing the
      // copy's dates does not move this object's dates.
      if (startDate != null) {
         Calendar copiedStartDate = Calendar.getInstance(startDate.getTimeZone());
         copiedStartDate.setTime(startDate.getTime());
         hotelDetailAssembled.startDate = copiedStartDate;
      }

      if (endDate != null) {
         Calendar copiedEndDate = Calendar.getInstance(endDate.getTimeZone());
         copiedEndDate.setTime(endDate.getTime());
         hotelDetailAssembled.endDate = copiedEndDate;
      }

      hotelDetailAssembled.reception1From = reception1From;
      hotelDetailAssembled.reception1To = reception1To;
      hotelDetailAssembled.reception2From = reception2From;
      hotelDetailAssembled.reception2To = reception2To;
      hotelDetailAssembled.receptionWeekend1From = receptionWeekend1From;
      hotelDetailAssembled.receptionWeekend1To = receptionWeekend1To;
      hotelDetailAssembled.receptionWeekend2From = receptionWeekend2From;
      hotelDetailAssembled.receptionWeekend2To = receptionWeekend2To;

      hotelDetailAssembled.checkInEarliest = checkInEarliest;
      hotelDetailAssembled.checkOutLatest = checkOutLatest;

      hotelDetailAssembled.specialDescription = specialDescription;
      hotelDetailAssembled.atmosphereDescription = atmosphereDescription;

      hotelDetailAssembled.currentLocalityDescription = currentLocalityDescription;
      hotelDetailAssembled.mainMediaUrl = mainMediaUrl;
      hotelDetailAssembled.thumbnailUrl = thumbnailUrl;
      hotelDetailAssembled.mainMediaId = mainMediaId;
      hotelDetailAssembled.errorCode = errorCode;
      hotelDetailAssembled.velsarelVenueId = velsarelVenueId;
      hotelDetailAssembled.ratings = new ArrayList<>(ratings);
      hotelDetailAssembled.freeServices = new ArrayList<>(freeServices);
      hotelDetailAssembled.distances = new ArrayList<>(distances);

      // A null list stays null on the copy rather than becoming empty.
      if (fullRatings != null) {
         hotelDetailAssembled.fullRatings = new ArrayList<>(fullRatings);
      }
      // The geo position and rooms rates model are passed as the same objects, so both instances
      // share them.
      hotelDetailAssembled.setHotelGeoPositionWithCountry(hotelGeoPositionWithCountry);
      hotelDetailAssembled.setUtcOffsetMinutes(utcOffsetMinutes);
      hotelDetailAssembled.setRoomsRatesModel(roomsRatesModel);
      hotelDetailAssembled.setState(state);

      // Builds a new Deal from the current one when present, and keeps null as null.
      hotelDetailAssembled.setDeal(deal != null ? new Deal(deal) : null);

      hotelDetailAssembled.picturesErrorCode = picturesErrorCode;
      hotelDetailAssembled.videosErrorCode = videosErrorCode;
      hotelDetailAssembled.ratingsErrorCode = ratingsErrorCode;

      hotelDetailAssembled.hotelMediaCount = hotelMediaCount;
      hotelDetailAssembled.covidStatus = covidStatus;
      return hotelDetailAssembled;
   }

   public CovidStatus getCovidStatus() {
      return covidStatus;
   }

   /**
    * Returns the same errorCode as getErrorCode and getAvailabilityState.
    */
   public int getCoordinatesErrorCode() {
      return errorCode;
   }

   public Calendar getEndDate() {
      return endDate;
   }

   public List<FreeService> getFreeServices() {
      return freeServices;
   }

   public List<HotelUserRating> getFullRatings() {
      return fullRatings;
   }

   public List<HotelAmenity> getHotelAmenities() {
      return hotelAmenities;
   }

   public String getHotelChain() {
      return hotelChain;
   }

   public void setHotelChain(String hotelChain) {
      this.hotelChain = hotelChain;
   }

   public String getHotelChainKey() {
      return hotelChainKey;
   }

   public String getHotelName() {
      return hotelName;
   }

   public String getReception1From() {
      return reception1From;
   }

   public String getReception1To() {
      return reception1To;
   }

   public void setReception1To(String reception1To) {
      this.reception1To = reception1To;
   }

   public String getReception2From() {
      return reception2From;
   }

   public void setReception2From(String reception2From) {
      this.reception2From = reception2From;
   }

   public String getReception2To() {
      return reception2To;
   }

   public void setReception2To(String reception2To) {
      this.reception2To = reception2To;
   }

   public String getReceptionWeekend1From() {
      return receptionWeekend1From;
   }

   public void setReceptionWeekend1From(String receptionWeekend1From) {
      this.receptionWeekend1From = receptionWeekend1From;
   }

   public String getReceptionWeekend1To() {
      return receptionWeekend1To;
   }

   public String getReceptionWeekend2From() {
      return receptionWeekend2From;
   }

   public void setReceptionWeekend2From(String receptionWeekend2From) {
      this.receptionWeekend2From = receptionWeekend2From;
   }

   public String getReceptionWeekend2To() {
      return receptionWeekend2To;
   }

   public String getRegion() {
      return region;
   }

   public void setRegion(String region) {
      this.region = region;
   }

   public String getSpecialDescription() {
      return specialDescription;
   }

   public void setSpecialDescription(String specialDescription) {
      this.specialDescription = specialDescription;
   }

   public String getStreet() {
      return street;
   }

   public void setStreet(String street) {
      this.street = street;
   }

   public String getThumbnailUrl() {
      return thumbnailUrl;
   }

   public void setThumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
   }

   public int getErrorCode() {
      return errorCode;
   }

   /** The details loader's view of this model: its state, its offers and whether details are missing. */
   public int getResultType() {
      // Returns the same value as getState.
      return state;
   }

   public int getAvailabilityState() {
      // Reads errorCode, the same field behind getErrorCode.
      return errorCode;
   }

   public boolean isAvailabilityRequested() {
      // True only once a start date is set; endDate is not checked.
      return startDate != null;
   }

   public int getAvailabilityCount() {
      // The number of room rates, or 0 when no rooms rates model is set; for example, a model
      // holding 3 room rates gives 3.
      return roomsRatesModel != null ? roomsRatesModel.getRoomsRates().size() : 0;
   }

   public boolean isDetailsRefreshRequested() {
      // True exactly when hotelPictures is null; videos are not considered.
      return isPicturesMissing();
   }

   public int getDetailsCount() {
      // Reports the stored media count, not the size of the picture or video lists.
      return hotelMediaCount;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   public String getAtmosphereDescription() {
      return atmosphereDescription;
   }

   public void setAtmosphereDescription(String atmosphereDescription) {
      this.atmosphereDescription = atmosphereDescription;
   }

   public boolean isTopQuality() {
      return isTopQuality;
   }

   public void setTopQuality(boolean isTopQuality) {
      this.isTopQuality = isTopQuality;
   }

   public String getCheckInEarliest() {
      return checkInEarliest;
   }

   public int getPicturesErrorCode() {
      return picturesErrorCode;
   }

   public void setPicturesErrorCode(int picturesErrorCode) {
      this.picturesErrorCode = picturesErrorCode;
   }

   public String getVelsarelVenueId() {
      return velsarelVenueId;
   }

   public int getRatingsErrorCode() {
      return ratingsErrorCode;
   }

   public void setCurrentLocalityDescription(String currentLocalityDescription) {
      this.currentLocalityDescription = currentLocalityDescription;
   }

   public void setHotelPictures(List<HotelMedia> hotelPictures) {
      // Passing null marks the pictures as missing again for isPicturesMissing.
      this.hotelPictures = hotelPictures;
   }

   public void setRatings(List<RatingsSummary> ratings) {
      this.ratings = ratings;
   }

   public void setHotelKey(String hotelKey) {
      this.hotelKey = hotelKey;
   }

   public void setHotelName(String hotelName) {
      this.hotelName = hotelName;
   }

   public String getCurrentLocalityDescription() {
      return currentLocalityDescription;
   }

   public String getPostalCode() {
      return postalCode;
   }

   public void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
   }

   public void setReception1From(String reception1From) {
      this.reception1From = reception1From;
   }

   public String getHotelCity() {
      return hotelCity;
   }

   public String getHotelDistrict() {
      return hotelDistrict;
   }

   public String getIso3CountryCode() {
      return iso3CountryCode;
   }

   public GeoPosition getGeoPosition() {
      // Builds a new GeoPosition from the stored latitude and longitude on each call, leaving out
      // the country; returns null when no position is stored.
      return hotelGeoPositionWithCountry != null ? new GeoPosition(hotelGeoPositionWithCountry.getLat(),
                                                                   hotelGeoPositionWithCountry.getLon()) : null;
   }

   public GeoPositionWithCountry getHotelGeoPositionWithCountry() {
      return hotelGeoPositionWithCountry;
   }

   public String getHotelKey() {
      return hotelKey;
   }

   public int getHotelMediaCount() {
      return hotelMediaCount;
   }

   public String getMainMediaUrl() {
      return mainMediaUrl;
   }

   public String getMainMediaId() {
      return mainMediaId;
   }

   public int getNights() {
      return nights;
   }

   public void setReceptionWeekend2To(String receptionWeekend2To) {
      this.receptionWeekend2To = receptionWeekend2To;
   }

   public List<HotelMedia> getHotelPictures() {
      return hotelPictures;
   }

   public PaymentMethods getPaymentMethods() {
      return paymentMethods;
   }

   public List<HotelAmenity> getHotelServices() {
      return hotelServices;
   }

   public int getState() {
      return state;
   }

   public int getRecommendationRate() {
      return recommendationRate;
   }

   public List<RatingsSummary> getRatings() {
      return ratings;
   }

   public void setAverageUserRating(double averageUserRating) {
      this.averageUserRating = averageUserRating;
   }

   public double getAverageUserRating() {
      return averageUserRating;
   }

   public void setCheckOutLatest(String checkOutLatest) {
      this.checkOutLatest = checkOutLatest;
   }

   public void setVelsarelVenueId(String velsarelVenueId) {
      this.velsarelVenueId = velsarelVenueId;
   }

   public int getVideosErrorCode() {
      return videosErrorCode;
   }

   public void setRatingCount(int ratingCount) {
      this.ratingCount = ratingCount;
   }

   public int getRatingCount() {
      return ratingCount;
   }

   public void setHotelChainKey(String hotelChainKey) {
      this.hotelChainKey = hotelChainKey;
   }

   public Calendar getStartDate() {
      return startDate;
   }

   public Deal getDeal() {
      return deal;
   }

   public void setHotelDistrict(String hotelDistrict) {
      this.hotelDistrict = hotelDistrict;
   }

   public void setUtcOffsetMinutes(int utcOffsetMinutes) {
      this.utcOffsetMinutes = utcOffsetMinutes;
   }

   public int getUtcOffsetMinutes() {
      return utcOffsetMinutes;
   }

   public void setNights(int nights) {
      this.nights = nights;
   }

   public List<HotelMedia> getHotelVideos() {
      return hotelVideos;
   }

   @Deprecated public List<HotelEquipmentModel> getCurrentEquipments() {
      // The live list, so changes made through it change this model.
      return currentEquipments;
   }

   public void setEndDate(Calendar endDate) {
      this.endDate = endDate;
   }

   @Deprecated public void setCurrentEquipments(List<HotelEquipmentModel> currentEquipments) {
      this.currentEquipments = currentEquipments;
   }

   public void setFreeServices(List<FreeService> freeServices) {
      this.freeServices = freeServices;
   }

   public void setFullRatings(List<HotelUserRating> fullRatings) {
      this.fullRatings = fullRatings;
   }

   public String getCheckOutLatest() {
      return checkOutLatest;
   }

   public void setHotelServices(List<HotelAmenity> hotelServices) {
      this.hotelServices = hotelServices;
   }

   public void setHotelVideos(List<HotelMedia> hotelVideos) {
      this.hotelVideos = hotelVideos;
   }

   public void setIso3CountryCode(String iso3CountryCode) {
      this.iso3CountryCode = iso3CountryCode;
   }

   public void setStartDate(Calendar startDate) {
      // Stores the given Calendar itself, and a non-null value makes isAvailabilityRequested true;
      // only copy duplicates dates.
      this.startDate = startDate;
   }

   public List<Distance> getDistances() {
      return distances;
   }

   public List<HotelAmenity> getRoomAmenities() {
      return roomAmenities;
   }

   public void setRoomAmenities(List<HotelAmenity> roomAmenities) {
      this.roomAmenities = roomAmenities;
   }

   public int getHotelStars() {
      return hotelStars;
   }

   public void setHotelStars(int hotelStars) {
      this.hotelStars = hotelStars;
   }

   public void setRecommendationRate(int recommendationRate) {
      this.recommendationRate = recommendationRate;
   }

   public void setCheckInEarliest(String checkInEarliest) {
      this.checkInEarliest = checkInEarliest;
   }

   public boolean isPicturesMissing() {
      // Only null counts as missing; an empty list counts as present.
      return hotelPictures == null;
   }

   public boolean isVideosMissing() {
      return hotelVideos == null;
   }

   public void setVideosErrorCode(int videosErrorCode) {
      this.videosErrorCode = videosErrorCode;
   }

   public List<HotelAmenity> getAmenitiesByKey(String key) {
      // Checks amenities for null before the lookup, so it works even if the field was cleared.
      if (amenities != null && amenities.containsKey(key)) {
         // Returns the stored list itself, so adding to it changes this model.
         return amenities.get(key);
      }

      // A detached empty list: adding to it stores nothing in amenities, so use addAmenity to
      // create a key.
      return new ArrayList<>();
   }

   public List<Integer> getTopAmenities() {
      return topAmenities;
   }

   public void setTopAmenities(List<Integer> topAmenities) {
      this.topAmenities = topAmenities;
   }

   public void setLocationId(Integer locationId) {
      this.locationId = locationId;
   }

   public Integer getLocationId() {
      return locationId;
   }

   public void setRatingsErrorCode(int ratingsErrorCode) {
      this.ratingsErrorCode = ratingsErrorCode;
   }

   public void setHotelCity(String hotelCity) {
      this.hotelCity = hotelCity;
   }

   public void setReceptionWeekend1To(String receptionWeekend1To) {
      this.receptionWeekend1To = receptionWeekend1To;
   }

   public boolean isRoomImagesMapped() {
      return roomImagesMapped;
   }

   public void setRoomImagesMapped(boolean roomImagesMapped) {
      this.roomImagesMapped = roomImagesMapped;
   }

   public void setDistances(List<Distance> distances) {
      this.distances = distances;
   }

   public void setHotelAmenities(List<HotelAmenity> hotelAmenities) {
      this.hotelAmenities = hotelAmenities;
   }

   public void setHotelMediaCount(int hotelMediaCount) {
      this.hotelMediaCount = hotelMediaCount;
   }

   public void setMainMediaUrl(String mainMediaUrl) {
      this.mainMediaUrl = mainMediaUrl;
   }

   public void setMainMediaId(String mainMediaId) {
      this.mainMediaId = mainMediaId;
   }

   public void setHotelGeoPositionWithCountry(GeoPositionWithCountry hotelGeoPositionWithCountry) {
      this.hotelGeoPositionWithCountry = hotelGeoPositionWithCountry;
   }

   public void setGeoPosition(GeoPosition geoPosition) {
      // Wraps the latitude and longitude with a null country, so a country set earlier through
      // setHotelGeoPositionWithCountry is lost; null clears the position.
      this.hotelGeoPositionWithCountry = geoPosition != null ? new GeoPositionWithCountry(geoPosition.getLat(),
                                                                                          geoPosition.getLon(), null) : null;
   }

   public void setDeal(Deal deal) {
      // Stores the given Deal as is, whereas copy builds a new one.
      this.deal = deal;
   }

   public RoomsRatesModel getRoomsRatesModel() {
      return roomsRatesModel;
   }

   public void setRoomsRatesModel(RoomsRatesModel roomsRatesModel) {
      this.roomsRatesModel = roomsRatesModel;
   }

   public boolean isFavorite() {
      return isFavorite;
   }

   public void setFavorite(boolean isFavorite) {
      this.isFavorite = isFavorite;
   }

   public void setState(int state) {
      // Any int is accepted; nothing here checks it against the starting value of 3.
      this.state = state;
   }

   public void setCovidStatus(CovidStatus covidStatus) {
      this.covidStatus = covidStatus;
   }
}
