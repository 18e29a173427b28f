/*
 * Holds a hotel's key, name, address, image link, category, UTC offset and average rating in plain
 * fields that only getters expose. An instance is filled either through the nested Builder or by
 * copying a HotelData. Being Serializable, it can travel whole in a Bundle or an intent extra.
 * getHotelId fulfils the HotelData contract, and getHotelKey returns the same key.
 */
package com.garnolor.android.common.model;

import java.io.Serializable;

import unnamed.HotelData;

/** A hotel as a list row or an intent extra carries it. */
public class ParcelableHotel implements Serializable, HotelData {
    private String hotelKey;
    private String hotelName;
    private String street;
    private String city;
    private String district;
    private String postalCode;
    private String mainMediaUrl;
    private int category;
    private int utcOffsetMinutes;
    private double averageRating;

    public ParcelableHotel() {
    }

    /**
     * Takes over only the id and the name, so the address fields, the image link and the numbers
     * stay null or zero.
     */
    public ParcelableHotel(HotelData hotel) {
        hotelKey = hotel.getHotelId();
        hotelName = hotel.getHotelName();
    }

    /**
     * getHotelId and getHotelKey both read hotelKey, so the two can never differ.
     */
    @Override
    public String getHotelId() {
        return hotelKey;
    }

    public String getHotelKey() {
        return hotelKey;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMainMediaUrl() {
        return mainMediaUrl;
    }

    public int getCategory() {
        return category;
    }

    public int getUtcOffsetMinutes() {
        return utcOffsetMinutes;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public static class Builder {
        /**
         * The Builder writes straight into this one instance and build() hands it out without
         * copying. Setters called after build() therefore still change the hotel already returned,
         * and calling build() twice returns the same object.
         */
        private final ParcelableHotel hotel = new ParcelableHotel();

        public void setHotelKey(String hotelKey) {
            hotel.hotelKey = hotelKey;
        }

        public void setHotelName(String hotelName) {
            hotel.hotelName = hotelName;
        }

        public void setStreet(String street) {
            hotel.street = street;
        }

        public void setCity(String city) {
            hotel.city = city;
        }

        public void setDistrict(String district) {
            hotel.district = district;
        }

        public void setPostalCode(String postalCode) {
            hotel.postalCode = postalCode;
        }

        public void setMainMediaUrl(String mainMediaUrl) {
            hotel.mainMediaUrl = mainMediaUrl;
        }

        public void setCategory(int category) {
            hotel.category = category;
        }

        public void setUtcOffsetMinutes(int utcOffsetMinutes) {
            hotel.utcOffsetMinutes = utcOffsetMinutes;
        }

        public void setAverageRating(double averageRating) {
            hotel.averageRating = averageRating;
        }

        public ParcelableHotel build() {
            return hotel;
        }
    }
}
