/*
 * Carries one hotel search result plus its map data, and moves it through Android Parcels. The
 * Parcel constructor reads the base fields first and then the three added fields, in the order
 * writeToParcel writes them. CREATOR rebuilds instances through that constructor. The copy
 * constructor writes the source into a fresh parcel, rewinds it, reads the copy back and then
 * recycles the parcel.
 */
package com.garnolor.android.common.searchresult;

import android.os.Parcel;

/**
 * One hotel of a search result, with what the map screens add: the coordinate system of its
 * position, its marker type and marker icon.
 */
public class SearchResultHotelModel extends BaseSearchResultHotelModel {

    public String coordinateSystem;
    public int markerType;
    public int iconResId;

    public SearchResultHotelModel() {
    }

    public SearchResultHotelModel(Parcel in) {
        super(in);
        // Reads must stay in the same order as the writes in writeToParcel, or the fields take
        // each other's values.
        coordinateSystem = in.readString();
        markerType = in.readInt();
        iconResId = in.readInt();
    }

    public SearchResultHotelModel(SearchResultHotelModel other) {
        this(written(other), true);
    }

    private SearchResultHotelModel(Parcel in, boolean recycle) {
        this(in);
        if (recycle) {
            in.recycle();
        }
    }

    private static Parcel written(SearchResultHotelModel hotel) {
        Parcel parcel = Parcel.obtain();
        hotel.writeToParcel(parcel, 0);
        // After writing, the position sits at the end, so without this rewind the reads would not
        // see the written fields.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(coordinateSystem);
        dest.writeInt(markerType);
        dest.writeInt(iconResId);
    }

    public static final Creator<SearchResultHotelModel> CREATOR = new Creator<SearchResultHotelModel>() {
        @Override
        public SearchResultHotelModel createFromParcel(Parcel in) {
            return new SearchResultHotelModel(in);
        }

        @Override
        public SearchResultHotelModel[] newArray(int size) {
            return new SearchResultHotelModel[size];
        }
    };

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public int getMarkerType() {
        return markerType;
    }

    public int getIconResId() {
        return iconResId;
    }
}
