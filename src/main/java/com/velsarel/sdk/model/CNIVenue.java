/*
 * Holds a venue's identity, contact, address, regions, key provider and cards. A venue is filled
 * by Gson from JSON, by the Builder, by create, or rebuilt from an Android Parcel. getCards hands
 * out a copy ordered by each card's position, and getKeyProvider substitutes NONE for a missing
 * provider. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, including the empty-string marker used for a null key provider. equals and hashCode cover
 * identity, metadata, contact, location, regions and key provider, but not cards or the boolean
 * flags.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Model object describing a venue with its contact, location and cards.
 */
public class CNIVenue implements Parcelable {
    private String id;
    private String name;
    private int major;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    private String status;
    private String photo;

    @SerializedName("stars_number")
    private int starsNumber;

    @SerializedName("pms_integrated")
    private boolean isPmsIntegrated;

    private CNIContact contact;
    private CNICardAddress location;
    private ArrayList<CNIRegion> regions;
    private List<CNIVenueCard> cards;
    @SerializedName("key_provider")
    private CNIMobileKeyProvider keyProvider;
    /**
     * Starts true for objects made with the no-arg constructor, which Gson uses, so a JSON payload
     * lacking this field leaves it true. The Builder path starts from false instead.
     */
    private boolean isSignatureSupported = true;

    @SerializedName("city_tax_ready")
    private boolean isCityTaxReady;

    public CNIVenue() {
    }

    /**
     * Sets only id, name and a fixed German address, and every other field keeps its default.
     * Cards stay null, so hasOnlyId reports true for a venue made here with a non-empty id.
     */
    public static CNIVenue create(String id, String name) {
        CNIVenue venue = new CNIVenue();
        venue.id = id;
        venue.name = name;

        venue.location = new CNICardAddress.Builder()
                .cityName("Test")
                .countryCode("DE")
                .countryName("Germany")
                .streetName("")
                .zip("10999")
                .build();

        return venue;
    }

    public String getId() {
        return id;
    }

    public int getMajor() {
        return major;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isPmsIntegrated() {
        return isPmsIntegrated;
    }

    public String getWebsite() {
        // Delegates to the contact and returns null when no contact is set.
        return contact!=null ? contact.getWebsite() : null;
    }

    public int getStarsNumber() {
        return starsNumber;
    }

    public CNIContact getContact() {
        return contact;
    }

    public CNICardAddress getLocation() {
        return location;
    }

    public ArrayList<CNIRegion> getRegions() {
        return regions;
    }

    public CNIMobileKeyProvider getKeyProvider() {
        // Never returns null, so a venue without a provider from JSON, the Builder or a Parcel
        // reports NONE. equals still compares the raw field, so null and an explicit NONE differ
        // there.
        if (keyProvider == null) return CNIMobileKeyProvider.NONE;

        return keyProvider;
    }

    public boolean isSignatureSupported() {
        return isSignatureSupported;
    }

    public boolean isCityTaxReady() {
        return isCityTaxReady;
    }

    public List<CNIVenueCard> getCards() {
        // A null list stays null rather than becoming empty, so callers must check for it.
        if (cards == null)
            return null;

        // Copies the held list, then sorts the copy by position. Callers can reorder the
        // copy without touching this venue.
        List<CNIVenueCard> sortedCards = new ArrayList<>(cards);
        Collections.sort(sortedCards, getVenueCardsComparator());
        return sortedCards;
    }

    private Comparator<CNIVenueCard> getVenueCardsComparator() {
        // Orders cards ascending by position, and ties compare as 0. Collections.sort is stable,
        // so positions [3,1,3] come out as [1,3,3] with the two 3s in their input order.
        return new Comparator<CNIVenueCard>() {
            @Override
            public int compare(CNIVenueCard card0, CNIVenueCard card1) {
                if (card0.getPosition() > card1.getPosition()) {
                    return 1;
                } else {
                    if (card0.getPosition() < card1.getPosition()) return -1;
                    else return 0;
                }
            }
        };
    }

    @Override
    public String toString() {
        // major is formatted through %s, so a venue named Lobby with major 5 prints "Venue : Lobby
        // with major = 5".
        return String.format("Venue : %s with major = %s", getName(), getMajor());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIVenue cniVenue = (CNIVenue) o;

        // Null-aware field-by-field comparisons. cards, isPmsIntegrated, isSignatureSupported and
        // isCityTaxReady are not consulted, so venues differing only in those are equal.
        if (id != null ? !id.equals(cniVenue.id) : cniVenue.id != null) return false;
        if (major != cniVenue.major) return false;
        if (starsNumber != cniVenue.starsNumber) return false;
        if (name != null ? !name.equals(cniVenue.name) : cniVenue.name != null) return false;
        if (createdAt != null ? !createdAt.equals(cniVenue.createdAt) : cniVenue.createdAt != null) return false;
        if (updatedAt != null ? !updatedAt.equals(cniVenue.updatedAt) : cniVenue.updatedAt != null) return false;
        if (keyProvider != null ? !keyProvider.equals(cniVenue.keyProvider) : cniVenue.keyProvider != null)
            return false;
        if (status != null ? !status.equals(cniVenue.status) : cniVenue.status != null) return false;
        if (photo != null ? !photo.equals(cniVenue.photo) : cniVenue.photo != null) return false;
        if (contact != null ? !contact.equals(cniVenue.contact) : cniVenue.contact != null) return false;
        if (regions != null ? !regions.equals(cniVenue.regions) : cniVenue.regions != null) return false;
        return location != null ? location.equals(cniVenue.location) : cniVenue.location == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, counting each null as 0 and multiplying by
        // 31 at each step, so equal venues hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + major;
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (photo != null ? photo.hashCode() : 0);
        result = 31 * result + starsNumber;
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (regions != null ? regions.hashCode() : 0);
        result = 31 * result + (keyProvider != null ? keyProvider.hashCode() : 0);
        return result;
    }

    public String getLocationReadable() {
        if (location == null) return null;

        // Joins city and country, for example "Berlin, Germany". A null city or country name
        // appears as the text "null" through string concatenation.
        return location.getCityName() + ", " + location.getCountryName();
    }

    public boolean hasOnlyId() {
        // Checked before the fields, so a venue failing StringUtils.isEmpty(id) throws IllegalStateException
        // instead of returning.
        if (StringUtils.isEmpty(id)) {
            throw new IllegalStateException("Empty can't be with empty ID");
        }

        // True when cards or location is null. A venue from create, which sets location but not
        // cards, gives true.
        return cards == null | location == null;
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. Adding or reordering a field
     * on one side without the other shifts every later read.
     */
    protected CNIVenue(Parcel in) {
        id = in.readString();
        name = in.readString();
        major = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        status = in.readString();
        photo = in.readString();
        starsNumber = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        isPmsIntegrated = in.readByte() != 0;
        contact = in.readParcelable(CNIContact.class.getClassLoader());
        location = in.readParcelable(CNICardAddress.class.getClassLoader());
        regions = in.createTypedArrayList(CNIRegion.CREATOR);
        cards = in.createTypedArrayList(CNIVenueCard.CREATOR);
        String providerName = in.readString();

        // The provider travels as its enum constant name. A string that StringUtils.isEmpty
        // accepts restores null, and any other string must match a constant exactly or valueOf
        // throws IllegalArgumentException.
        keyProvider = StringUtils.isEmpty(providerName) ? null : CNIMobileKeyProvider.valueOf(providerName);
        isSignatureSupported = in.readByte() != 0;
        isCityTaxReady = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(major);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(status);
        dest.writeString(photo);
        dest.writeInt(starsNumber);
        dest.writeByte((byte) (isPmsIntegrated ? 1 : 0));
        dest.writeParcelable(contact, flags);
        dest.writeParcelable(location, flags);
        dest.writeTypedList(regions);
        dest.writeTypedList(cards);
        // An empty string stands for a null provider, paired with the StringUtils.isEmpty check on
        // the reading side, so valueOf is never asked for a name that has no constant.
        dest.writeString(keyProvider == null? "" : keyProvider.name());
        dest.writeByte((byte) (isSignatureSupported ? 1 : 0));
        dest.writeByte((byte) (isCityTaxReady ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel.readParcelable and createTypedArrayList use this to rebuild venues, and newArray
     * supports typed array creation.
     */
    public static final Creator<CNIVenue> CREATOR = new Creator<CNIVenue>() {
        @Override
        public CNIVenue createFromParcel(Parcel in) {
            return new CNIVenue(in);
        }

        @Override
        public CNIVenue[] newArray(int size) {
            return new CNIVenue[size];
        }
    };

    /**
     * Fluent builder whose setters each store a value and return this, and build passes everything
     * to the private constructor. Unlike the no-arg constructor, isSignatureSupported starts false
     * here.
     */
    public static final class Builder {
        private String id;
        private String name;
        private int major;
        private String welcomeMessage;
        private String farewellMessage;
        private String createdAt;
        private String updatedAt;
        private String status;
        private String photo;
        private int starsNumber;
        private boolean isPmsIntegrated;
        private CNIContact contact;
        private CNICardAddress location;
        private ArrayList<CNIRegion> regions;
        private List<CNIVenueCard> cards;
        private CNIMobileKeyProvider keyProvider;
        private boolean isSignatureSupported;
        private boolean isCityTaxReady;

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

        public Builder major(int val) {
            major = val;
            return this;
        }

        public Builder welcomeMessage(String val) {
            welcomeMessage = val;
            return this;
        }

        public Builder farewellMessage(String val) {
            farewellMessage = val;
            return this;
        }

        public Builder createdAt(String val) {
            createdAt = val;
            return this;
        }

        public Builder updatedAt(String val) {
            updatedAt = val;
            return this;
        }

        public Builder status(String val) {
            status = val;
            return this;
        }

        public Builder isPmsIntegrated(boolean val) {
            isPmsIntegrated = val;
            return this;
        }

        public Builder photo(String val) {
            photo = val;
            return this;
        }

        public Builder starsNumber(int val) {
            starsNumber = val;
            return this;
        }

        public Builder contact(CNIContact val) {
            contact = val;
            return this;
        }

        public Builder location(CNICardAddress val) {
            location = val;
            return this;
        }

        public Builder regions(ArrayList<CNIRegion> val) {
            regions = val;
            return this;
        }

        public Builder cards(List<CNIVenueCard> val) {
            cards = val;
            return this;
        }

        public Builder keyProvider(CNIMobileKeyProvider val) {
            keyProvider = val;
            return this;
        }

        public Builder isSignatureSupported(boolean val) {
            isSignatureSupported = val;
            return this;
        }

        public Builder isCityTaxReady(boolean val) {
            isCityTaxReady = val;
            return this;
        }

        public CNIVenue build() {
            return new CNIVenue(this);
        }
    }

    /**
     * Copies references only, so lists passed to the regions and cards setters are shared between
     * the builder's caller and the venue.
     */
    private CNIVenue(Builder builder) {
        id = builder.id;
        name = builder.name;
        major = builder.major;
        createdAt = builder.createdAt;
        updatedAt = builder.updatedAt;
        status = builder.status;
        photo = builder.photo;
        starsNumber = builder.starsNumber;
        contact = builder.contact;
        location = builder.location;
        regions = builder.regions;
        cards = builder.cards;
        isPmsIntegrated = builder.isPmsIntegrated;
        keyProvider = builder.keyProvider;
        isSignatureSupported = builder.isSignatureSupported;
        isCityTaxReady = builder.isCityTaxReady;
    }
}
