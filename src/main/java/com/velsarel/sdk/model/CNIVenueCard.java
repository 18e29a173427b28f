/*
 * Describes one card shown for a venue: display texts, image URLs, a category string, a sort
 * position and a list of titled sections. Instances come from Gson, the Builder or a Parcel, and
 * the Parcel constructor reads fields in the same order writeToParcel writes them. Sections are
 * handed out as a fresh list, and the Builder replaces a null section list with an empty one.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIVenueCard implements Parcelable {
    /**
     * Known category values. category itself is a free string and nothing here checks it against
     * these.
     */
    public static final String CATEGORY_DEFAULT = "default";
    public static final String CATEGORY_FITNESS = "fitness";
    public static final String CATEGORY_FOOD = "food";
    public static final String CATEGORY_INFO = "info";
    public static final String CATEGORY_ROOM = "room";

    private String id;
    private String name;
    private String footer;

    @SerializedName("photo_url")
    private String photoUrl;

    @SerializedName("icon_url")
    private String iconUrl;

    private String category;
    /**
     * Sort key used by CNIVenue.getCards, lower values first. It defaults to 0.
     */
    private int position;
    private List<CNIVenueCardSection> sections;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getFooter() {
        return footer;
    }

    public int getPosition() {
        return position;
    }

    public List<CNIVenueCardSection> getSections() {
        // Returns a new list on each call, so callers may add or remove entries without affecting
        // the card, though the section objects themselves are shared. Null stays null for cards
        // made by Gson or the no-arg constructor.
        if (sections == null) return null;

        return new ArrayList<>(sections);
    }

    public static final Creator<CNIVenueCard> CREATOR = new Creator<CNIVenueCard>() {
        @Override
        public CNIVenueCard createFromParcel(Parcel in) {
            return new CNIVenueCard(in);
        }

        @Override
        public CNIVenueCard[] newArray(int size) {
            return new CNIVenueCard[size];
        }
    };

    public CNIVenueCard() {
    }

    protected CNIVenueCard(Parcel in) {
        id = in.readString();
        name = in.readString();
        footer = in.readString();
        photoUrl = in.readString();
        iconUrl = in.readString();
        category = in.readString();
        position = in.readInt();
        // Sections are rebuilt through CNIVenueCardSection.CREATOR to match writeTypedList below.
        // A null list written there reads back as null.
        sections = in.createTypedArrayList(CNIVenueCardSection.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(footer);
        dest.writeString(photoUrl);
        dest.writeString(iconUrl);
        dest.writeString(category);
        dest.writeInt(position);
        dest.writeTypedList(sections);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final class Builder {
        private String id;
        private String name;
        private String footer;
        private String photoUrl;
        private String iconUrl;
        private String category;
        private int position;
        private List<CNIVenueCardSection> sections;

        public Builder() {
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder footer(String val) {
            footer = val;
            return this;
        }

        public Builder photoUrl(String val) {
            photoUrl = val;
            return this;
        }

        public Builder iconUrl(String val) {
            iconUrl = val;
            return this;
        }

        public Builder category(String val) {
            category = val;
            return this;
        }

        public Builder position(int val) {
            position = val;
            return this;
        }

        public Builder sections(List<CNIVenueCardSection> val) {
            sections = val;
            return this;
        }

        public CNIVenueCard build() {
            return new CNIVenueCard(this);
        }
    }

    private CNIVenueCard(Builder builder) {
        id = builder.id;
        name = builder.name;
        footer = builder.footer;
        photoUrl = builder.photoUrl;
        iconUrl = builder.iconUrl;
        category = builder.category;
        position = builder.position;
        // Only Builder-made cards get this substitution, so for them getSections returns an empty
        // list instead of null. The emptyList instance is immutable, but callers only ever receive
        // copies.
        sections = builder.sections == null ? Collections.<CNIVenueCardSection>emptyList() : builder.sections;
    }
}
