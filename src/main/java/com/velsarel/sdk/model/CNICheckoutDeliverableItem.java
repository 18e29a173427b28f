/*
 * Describes one checkout item (a deliverable id, an amount and a card id) that Gson serializes and
 * that moves between components as a Parcelable. Values are set through the public constructor or
 * the Parcel constructor.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Item for a checkout request. The fields are marked Expose and two carry SerializedName names.
 */
public class CNICheckoutDeliverableItem implements Parcelable {
    /**
     * Expose only matters when Gson is built to exclude fields that lack it; in that case all
     * three fields here are still included.
     */
    @Expose
    @SerializedName("deliverable_id")
    private String id;
    /**
     * Without SerializedName, Gson uses the field name amount as its key.
     */
    @Expose
    private int amount;
    @Expose
    @SerializedName("credit_card_id")
    public String cardId;

    /**
     * Argument order is id, cardId, amount, which differs from the parcel order of id, amount,
     * cardId.
     */
    public CNICheckoutDeliverableItem(final String id, final String cardId, final int amount) {
        this.id = id;
        this.cardId = cardId;
        this.amount = amount;
    }

    /**
     * Reads id, amount and cardId in the same order that writeToParcel writes them.
     */
    protected CNICheckoutDeliverableItem(Parcel in) {
        this.id = in.readString();
        this.amount = in.readInt();
        this.cardId = in.readString();
    }

    public static final Parcelable.Creator<CNICheckoutDeliverableItem> CREATOR = new Parcelable.Creator<CNICheckoutDeliverableItem>() {
        public CNICheckoutDeliverableItem createFromParcel(Parcel source) {
            return new CNICheckoutDeliverableItem(source);
        }

        public CNICheckoutDeliverableItem[] newArray(int size) {
            return new CNICheckoutDeliverableItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCardId() {
        return cardId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.amount);
        dest.writeString(this.cardId);
    }
}
