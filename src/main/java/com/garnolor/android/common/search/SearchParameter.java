/*
 * Carries a hotel search between screens, both as a Parcelable, whose writeToParcel and Parcel
 * constructor keep the same field order, and as a Serializable. A new instance searches one double
 * room from now until the same time tomorrow, with no children and no position. Setters store
 * values without checks, and getters hand out the stored objects themselves.
 */
package com.garnolor.android.common.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the user searches for: a place (or a hotel by key or name, or a position), the dates of
 * stay, the rooms and the children.
 */
public class SearchParameter implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private SearchParameterLocation location;
    private String locationText;
    private String hotelKey;
    private String hotelName;
    private Calendar fromDate;
    private Calendar toDate;
    private int singleRoomCount;
    /**
     * Unless set otherwise, a search asks for one double room and zero single rooms.
     */
    private int doubleRoomCount = 1;
    private ArrayList<HRSHotelChildAccommodationCriterion> children = new ArrayList<>();
    /**
     * NaN marks "no position"; test it with Float.isNaN, because NaN compares unequal even to
     * itself.
     */
    private float latitude = Float.NaN;
    private float longitude = Float.NaN;

    public SearchParameter() {
        fromDate = Calendar.getInstance();
        // The clone gives toDate its own Calendar, so moving one date does not move the other. For
        // example, an instance created at 14:00 on the 10th runs to 14:00 on the 11th, time of day
        // included.
        toDate = (Calendar) fromDate.clone();
        toDate.add(Calendar.DATE, 1);
    }

    /**
     * Reads in exactly the order writeToParcel writes: location, text, key, name, both dates, both
     * room counts, children, latitude, longitude. A change to one method must be mirrored in the
     * other, or later fields are read from the wrong place.
     */
    protected SearchParameter(Parcel in) {
        location = (SearchParameterLocation) in.readSerializable();
        locationText = in.readString();
        hotelKey = in.readString();
        hotelName = in.readString();
        fromDate = (Calendar) in.readSerializable();
        toDate = (Calendar) in.readSerializable();
        singleRoomCount = in.readInt();
        doubleRoomCount = in.readInt();
        children = in.createTypedArrayList(HRSHotelChildAccommodationCriterion.CREATOR);
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    public static final Creator<SearchParameter> CREATOR = new Creator<SearchParameter>() {
        @Override
        public SearchParameter createFromParcel(Parcel in) {
            return new SearchParameter(in);
        }

        @Override
        public SearchParameter[] newArray(int size) {
            return new SearchParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(location);
        dest.writeString(locationText);
        dest.writeString(hotelKey);
        dest.writeString(hotelName);
        dest.writeSerializable(fromDate);
        dest.writeSerializable(toDate);
        dest.writeInt(singleRoomCount);
        dest.writeInt(doubleRoomCount);
        dest.writeTypedList(children);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }

    public SearchParameterLocation getLocation() {
        return location;
    }

    public void setLocation(SearchParameterLocation location) {
        this.location = location;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public String getHotelKey() {
        return hotelKey;
    }

    public void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * The stored Calendar itself is returned, and setFromDate keeps the caller's object, so
     * changing it afterwards changes this search. Nothing checks that toDate lies after fromDate.
     */
    public Calendar getFromDate() {
        return fromDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public int getSingleRoomCount() {
        return singleRoomCount;
    }

    public void setSingleRoomCount(int singleRoomCount) {
        this.singleRoomCount = singleRoomCount;
    }

    public int getDoubleRoomCount() {
        return doubleRoomCount;
    }

    public void setDoubleRoomCount(int doubleRoomCount) {
        this.doubleRoomCount = doubleRoomCount;
    }

    /**
     * Returns the live list, while setChildren copies the list it is given. Passing null to
     * setChildren throws a NullPointerException from the ArrayList constructor.
     */
    public List<HRSHotelChildAccommodationCriterion> getChildren() {
        return children;
    }

    public void setChildren(List<HRSHotelChildAccommodationCriterion> children) {
        this.children = new ArrayList<>(children);
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
