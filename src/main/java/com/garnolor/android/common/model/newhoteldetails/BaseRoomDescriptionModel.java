/*
 * Holds four description strings for a room and compares instances by value. equals and hashCode
 * both cover all four fields with null-safe checks, so two instances with the same texts behave as
 * one key in hash-based sets and maps. Fields are public and the setters assign without checks.
 */
package com.garnolor.android.common.model.newhoteldetails;

import java.io.Serializable;

public class BaseRoomDescriptionModel implements Serializable {

    /**
     * Each field starts as RoomRatesModel.emptyString; the setters can still store null, which
     * equals treats as matching only another null.
     */
    public String roomDescriptionType = RoomRatesModel.emptyString;
    public String roomDescription = RoomRatesModel.emptyString;
    public String roomDescriptionDetailsLong = RoomRatesModel.emptyString;
    public String roomDescriptionDetailsShort = RoomRatesModel.emptyString;

    public String getRoomDescription() {
        return roomDescription;
    }

    public String getRoomDescriptionType() {
        return roomDescriptionType;
    }

    public void setRoomDescriptionDetailsShort(String roomDescriptionDetailsShort) {
        this.roomDescriptionDetailsShort = roomDescriptionDetailsShort;
    }

    public void setRoomDescriptionType(String roomDescriptionType) {
        this.roomDescriptionType = roomDescriptionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // base instance even with identical texts, and equals stays symmetric.
        if (o == null || getClass() != o.getClass())
            return false;

        BaseRoomDescriptionModel that = (BaseRoomDescriptionModel) o;

        if (roomDescriptionType != null ? !roomDescriptionType.equals(that.roomDescriptionType) : that.roomDescriptionType != null)
            return false;
        if (roomDescription != null ? !roomDescription.equals(that.roomDescription) : that.roomDescription != null)
            return false;
        if (roomDescriptionDetailsLong != null ? !roomDescriptionDetailsLong.equals(that.roomDescriptionDetailsLong) : that.roomDescriptionDetailsLong != null)
            return false;
        // The final field check is negated, so the method returns true only when all four fields
        // match.
        return !(roomDescriptionDetailsShort != null ? !roomDescriptionDetailsShort.equals(that.roomDescriptionDetailsShort) : that.roomDescriptionDetailsShort != null);
    }

    /**
     * Because every field is mutable and hashed, changing a field after the instance is placed in
     * a HashSet or used as a HashMap key makes later lookups miss it.
     */
    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31 in the same order equals checks them, and each
        // null counts as 0; for example, four null fields give 0.
        int result = roomDescriptionType != null ? roomDescriptionType.hashCode() : 0;
        result = 31 * result + (roomDescription != null ? roomDescription.hashCode() : 0);
        result = 31 * result + (roomDescriptionDetailsLong != null ? roomDescriptionDetailsLong.hashCode() : 0);
        result = 31 * result + (roomDescriptionDetailsShort != null ? roomDescriptionDetailsShort.hashCode() : 0);
        return result;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public void setRoomDescriptionDetailsLong(String roomDescriptionDetailsLong) {
        this.roomDescriptionDetailsLong = roomDescriptionDetailsLong;
    }

}
