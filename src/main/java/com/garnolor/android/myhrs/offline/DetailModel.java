/*
 * A plain data holder for a place's details: two regular and two weekend reception periods as
 * from/to string pairs, plus district, phone, email, earliest check-in and check-out, and a
 * geographic position.
 */
package com.garnolor.android.myhrs.offline;

public class DetailModel {

    /**
     * Times are stored as the strings given. Nothing here checks or parses their format.
     */
    private String reception1From;
    private String reception1To;
    private String reception2From;
    private String reception2To;
    private String receptionWeekend1From;
    private String receptionWeekend1To;
    private String receptionWeekend2From;
    private String receptionWeekend2To;
    private String district;
    private String phone;
    private String email;
    private GeoPosition geoPosition;
    private String checkoutEarliest;
    private String checkinEarliest;


    /**
     * A new model always starts with a non-null GeoPosition whose coordinates are both null.
     */
    public DetailModel() {
        geoPosition = new GeoPosition();
    }

    /**
     * The coordinates are boxed Doubles, so an unknown value stays null rather than 0.0. Unboxing
     * a null one into a double throws NullPointerException.
     */
    public static class GeoPosition {
        private Double latitude;
        private Double longitude;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * @return The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return The reception1From
     */
    public String getReception1From() {
        return reception1From;
    }

    /**
     * @param reception1From The reception1From
     */
    public void setReception1From(String reception1From) {
        this.reception1From = reception1From;
    }

    /**
     * @return The reception1To
     */
    public String getReception1To() {
        return reception1To;
    }

    /**
     * @param reception1To The reception1To
     */
    public void setReception1To(String reception1To) {
        this.reception1To = reception1To;
    }

    /**
     * @return The reception2From
     */
    public String getReception2From() {
        return reception2From;
    }

    /**
     * @param reception2From The reception2From
     */
    public void setReception2From(String reception2From) {
        this.reception2From = reception2From;
    }

    /**
     * @return The reception2To
     */
    public String getReception2To() {
        return reception2To;
    }

    /**
     * @param reception2To The reception2To
     */
    public void setReception2To(String reception2To) {
        this.reception2To = reception2To;
    }


    /**
     * @return The receptionWeekend1From
     */
    public String getReceptionWeekend1From() {
        return receptionWeekend1From;
    }

    /**
     * @param receptionWeekend1From The receptionWeekend1From
     */
    public void setReceptionWeekend1From(String receptionWeekend1From) {
        this.receptionWeekend1From = receptionWeekend1From;
    }

    /**
     * @return The receptionWeekend1To
     */
    public String getReceptionWeekend1To() {
        return receptionWeekend1To;
    }

    /**
     * @param receptionWeekend1To The receptionWeekend1To
     */
    public void setReceptionWeekend1To(String receptionWeekend1To) {
        this.receptionWeekend1To = receptionWeekend1To;
    }


    /**
     * @return The receptionWeekend2From
     */
    public String getReceptionWeekend2From() {
        return receptionWeekend2From;
    }

    /**
     * @param receptionWeekend2From The receptionWeekend2From
     */
    public void setReceptionWeekend2From(String receptionWeekend2From) {
        this.receptionWeekend2From = receptionWeekend2From;
    }

    /**
     * @return The receptionWeekend2To
     */
    public String getReceptionWeekend2To() {
        return receptionWeekend2To;
    }

    /**
     * @param receptionWeekend2To The receptionWeekend2To
     */
    public void setReceptionWeekend2To(String receptionWeekend2To) {
        this.receptionWeekend2To = receptionWeekend2To;
    }

    /**
     * @return The geoPosition
     */
    public GeoPosition getGeoPosition() {
        return geoPosition;
    }

    /**
     * @param geoPosition The geoPosition
     */
    public void setGeoPosition(GeoPosition geoPosition) {
        // Accepts null, which replaces the constructor's non-null default and makes getGeoPosition
        // return null.
        this.geoPosition = geoPosition;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * @param district The district
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCheckinEarliest(String checkinEarliest) {
        this.checkinEarliest = checkinEarliest;
    }

    public String getCheckinEarliest() {
        return checkinEarliest;
    }

    public void setCheckoutEarliest(String checkoutEarliest) {
        this.checkoutEarliest = checkoutEarliest;
    }

    public String getCheckoutEarliest() {
        return checkoutEarliest;
    }
}
