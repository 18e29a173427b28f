/*
 * Wraps a list of RoomRatesModel entries that starts empty, with equality delegated to the list:
 * two wrappers are equal when their lists hold equal elements in the same order.
 */
package com.garnolor.android.common.model.newhoteldetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper class that contains a list of room rate models
 */
public class RoomsRatesModel implements Serializable {

    public ArrayList<RoomRatesModel> roomsRates;

    public RoomsRatesModel() {
        roomsRates = new ArrayList<>();
    }

    /**
     * Returns the live list, so additions made through it change this wrapper's equality and hash.
     */
    public ArrayList<RoomRatesModel> getRoomsRates() {
        return roomsRates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || RoomsRatesModel.class != o.getClass())
            return false;

        RoomsRatesModel that = (RoomsRatesModel) o;

        return !(roomsRates != null ? !roomsRates.equals(that.roomsRates) : that.roomsRates != null);
    }

    @Override
    public int hashCode() {
        return roomsRates != null ? roomsRates.hashCode() : 0;
    }
}
