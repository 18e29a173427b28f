/*
 * Holds the display data for one map marker (type, distance, texts, icon resource, anchor point,
 * selection and highlight flags, category and price) and carries it between components as a
 * Parcelable. Instances are built with the empty constructor and filled through setters.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.garnolor.android.baidu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.model.Price;

public class MarkerData implements Parcelable {

    private int markerType;
    private double distance;
    private String title, subtitle, snippet, category;
    private int iconResId;
    private float anchorX, anchorY;
    private boolean selected;
    private boolean highlighted;

    /**
     * Parceled with writeSerializable, which requires Price to be Serializable; a null price is
     * written and read back as null.
     */
    private Price price;

    public MarkerData() {
    }

    public void setHighlighted(boolean status) {
        this.highlighted = status;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategory(String category) { this.category = category; }

    public String getCategory() { return category; }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writes is the parcel format: any field added, removed or reordered must
        // change the same way in the Parcel constructor, or every later read picks up the wrong
        // value.
        dest.writeInt(markerType);
        dest.writeDouble(distance);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(iconResId);
        dest.writeString(snippet);
        dest.writeFloat(anchorX);
        dest.writeFloat(anchorY);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(category);
        dest.writeByte((byte) (highlighted ? 1 : 0));
        dest.writeSerializable(price);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; it is protected, so only CREATOR and
     * subclasses build instances from a Parcel.
     */
    protected MarkerData(Parcel in) {
        markerType = in.readInt();
        distance = in.readDouble();
        title = in.readString();
        subtitle = in.readString();
        iconResId = in.readInt();
        snippet = in.readString();
        anchorX = in.readFloat();
        anchorY = in.readFloat();
        selected = in.readByte() != 0;
        category = in.readString();
        highlighted = in.readByte() != 0;
        price = (Price) in.readSerializable();
    }

    public static final Creator<MarkerData> CREATOR = new Creator<MarkerData>() {
        public MarkerData createFromParcel(Parcel source) {
            return new MarkerData(source);
        }

        public MarkerData[] newArray(int size) {
            return new MarkerData[size];
        }
    };
}
