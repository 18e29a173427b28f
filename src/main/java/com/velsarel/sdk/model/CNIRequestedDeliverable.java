/*
 * Holds a requested deliverable with its amount and timestamps, mapped from JSON keys by Gson and
 * carried through Parcels; it has no getters or setters, so only Gson or the Parcel constructor
 * fill its fields.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CNIRequestedDeliverable implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("deliverable")
    private CNIDeliverableEntity deliverableEntity;
    @SerializedName("amount")
    private int amount;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public CNIRequestedDeliverable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeParcelable records the entity's class, so the reader can restore it through the
        // class loader.
        dest.writeParcelable(this.deliverableEntity, flags);
        dest.writeInt(this.amount);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    protected CNIRequestedDeliverable(Parcel in) {
        // Reads in the same order writeToParcel writes: id, entity, amount, createdAt, updatedAt.
        this.id = in.readString();
        this.deliverableEntity = in.readParcelable(CNIDeliverableEntity.class.getClassLoader());
        this.amount = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Parcelable.Creator<CNIRequestedDeliverable> CREATOR = new Parcelable.Creator<CNIRequestedDeliverable>() {
        @Override
        public CNIRequestedDeliverable createFromParcel(Parcel source) {
            return new CNIRequestedDeliverable(source);
        }

        @Override
        public CNIRequestedDeliverable[] newArray(int size) {
            return new CNIRequestedDeliverable[size];
        }
    };
}
