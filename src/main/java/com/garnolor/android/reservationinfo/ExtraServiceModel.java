/*
 * Mutable parcelable description of one extra service: an id, an icon resource, a label and a
 * quantity. It travels inside a Bundle as an element of a parcelable list. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR is what Android calls
 * to rebuild instances from a Parcel.
 */
package com.garnolor.android.reservationinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraServiceModel implements Parcelable {

    public String serviceId;
    public int iconRes;
    public String label;
    /**
     * Defaults to 1 only for the no-arg constructor; the Parcel constructor overwrites it with the
     * stored value.
     */
    public int quantity = 1;

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ExtraServiceModel> CREATOR = new Creator<ExtraServiceModel>() {
        @Override
        public ExtraServiceModel createFromParcel(Parcel parcel) {
            return new ExtraServiceModel(parcel);
        }

        @Override
        public ExtraServiceModel[] newArray(int size) {
            return new ExtraServiceModel[size];
        }
    };

    public ExtraServiceModel() {
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The read order in the Parcel constructor must match this write order: serviceId, then
        // iconRes, then label, then quantity.
        parcel.writeString(serviceId);
        parcel.writeInt(iconRes);
        parcel.writeString(label);
        parcel.writeInt(quantity);
    }

    public ExtraServiceModel(Parcel in) {
        // A null id or label written by writeString comes back as null here.
        serviceId = in.readString();
        iconRes = in.readInt();
        label = in.readString();
        quantity = in.readInt();
    }


}
