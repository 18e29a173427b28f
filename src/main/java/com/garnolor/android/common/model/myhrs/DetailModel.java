package com.garnolor.android.common.model.myhrs;

import com.garnolor.android.common.model.GeoPositionWithCountry;

import java.io.Serializable;

/**
 * The Class DetailModel.
 */
public class DetailModel implements Serializable {
    /**
     * Default Java serialization matches stored streams against this value, so changing it makes
     * instances written before the change unreadable. Field names are written too, so renaming a
     * field drops its value when an older stream is read.
     */
    public static final long serialVersionUID = -4811178562783417111L;

    /**
     * The check-in and check-out times are plain strings stored exactly as given. Null is allowed
     * and no format is enforced here.
     */
    public String checkOutLatest;

    public String checkInEarliest;

    public String district;

    /**
     * Serializing a DetailModel fails unless this value is null or its class is serializable as
     * well.
     */
    public GeoPositionWithCountry geoPosition;

    public String email;

    /**
     * Reception hours are kept as two weekday windows and two weekend windows, each a from/to pair
     * of strings. Nothing here parses or pairs them, so a "from" may be set while its "to" stays
     * null.
     */
    public String reception1From;

    public String reception1To;

    public String reception2From;

    public String reception2To;

    public String receptionWeekend1From;

    public String receptionWeekend1To;

    public String receptionWeekend2From;

    public String receptionWeekend2To;

    public String phone;

    /**
     * @param geoPosition
     *            the geoPosition to set
     */
    public void setGeoPosition(final GeoPositionWithCountry geoPosition) {
        // Stores the given reference itself, so later changes to that object show up in this
        // model.
        this.geoPosition = geoPosition;
    }

    /**
     * @param checkOutLatest
     *            the checkOutLatest to set
     */
    public void setCheckOutLatest(final String checkOutLatest) {
        this.checkOutLatest = checkOutLatest;
    }

    /**
     * Gets the district.
     * 
     * @return the district
     */
    public String getDistrict() {
        // Every getter returns the field as stored, which may be null when the value was never
        // set.
        return district;
    }

    /**
     * Gets the email.
     * 
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Gets the reception1 from.
     * 
     * @return the reception1From
     */
    public String getReception1From() {
        return reception1From;
    }

    /**
     * Gets the reception1 to.
     * 
     * @return the reception1To
     */
    public String getReception1To() {
        return reception1To;
    }

    /**
     * Gets the reception2 from.
     * 
     * @return the reception2From
     */
    public String getReception2From() {
        return reception2From;
    }

    /**
     * Gets the reception2 to.
     * 
     * @return the reception2To
     */
    public String getReception2To() {
        return reception2To;
    }

    /**
     * Gets the reception weekend1 from.
     * 
     * @return the receptionWeekend1From
     */
    public String getReceptionWeekend1From() {
        return receptionWeekend1From;
    }

    /**
     * Gets the reception weekend1 to.
     * 
     * @return the receptionWeekend1To
     */
    public String getReceptionWeekend1To() {
        return receptionWeekend1To;
    }

    /**
     * Gets the reception weekend2 from.
     * 
     * @return the receptionWeekend2From
     */
    public String getReceptionWeekend2From() {
        return receptionWeekend2From;
    }

    /**
     * Gets the reception weekend2 to.
     * 
     * @return the receptionWeekend2To
     */
    public String getReceptionWeekend2To() {
        return receptionWeekend2To;
    }

    /**
     * @param checkInEarliest
     *            the checkInEarliest to set
     */
    public void setCheckInEarliest(final String checkInEarliest) {
        this.checkInEarliest = checkInEarliest;
    }

    /**
     * Gets the check out latest.
     * 
     * @return the checkOutLatest
     */
    public String getCheckOutLatest() {
        return checkOutLatest;
    }

    /**
     * @param district
     *            the district to set
     */
    public void setDistrict(final String district) {
        this.district = district;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Gets the geo position.
     * 
     * @return the geoPosition
     */
    public GeoPositionWithCountry getGeoPosition() {
        return geoPosition;
    }

    /**
     * @param reception1From
     *            the reception1From to set
     */
    public void setReception1From(final String reception1From) {
        this.reception1From = reception1From;
    }

    /**
     * @param reception1To
     *            the reception1To to set
     */
    public void setReception1To(final String reception1To) {
        this.reception1To = reception1To;
    }

    /**
     * @param reception2From
     *            the reception2From to set
     */
    public void setReception2From(final String reception2From) {
        this.reception2From = reception2From;
    }

    /**
     * @param reception2To
     *            the reception2To to set
     */
    public void setReception2To(final String reception2To) {
        this.reception2To = reception2To;
    }

    /**
     * @param receptionWeekend1From
     *            the receptionWeekend1From to set
     */
    public void setReceptionWeekend1From(final String receptionWeekend1From) {
        this.receptionWeekend1From = receptionWeekend1From;
    }

    /**
     * @param receptionWeekend1To
     *            the receptionWeekend1To to set
     */
    public void setReceptionWeekend1To(final String receptionWeekend1To) {
        this.receptionWeekend1To = receptionWeekend1To;
    }

    /**
     * @param receptionWeekend2From
     *            the receptionWeekend2From to set
     */
    public void setReceptionWeekend2From(final String receptionWeekend2From) {
        this.receptionWeekend2From = receptionWeekend2From;
    }

    /**
     * @param receptionWeekend2To
     *            the receptionWeekend2To to set
     */
    public void setReceptionWeekend2To(final String receptionWeekend2To) {
        this.receptionWeekend2To = receptionWeekend2To;
    }

    /**
     * Gets the check in earliest.
     * 
     * @return the checkInEarliest
     */
    public String getCheckInEarliest() {
        return checkInEarliest;
    }
}
