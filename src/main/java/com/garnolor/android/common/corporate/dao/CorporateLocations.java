/*
 * Models one node of a company location tree. Each node has text fields for type, name, street,
 * postal code and location name, a CorporateLanguage, a country code, two Integer ids and a
 * CorporateGeoPosition. It also has two lists of further CorporateLocations, child nodes and
 * offices, so the structure nests to any depth. equals, hashCode and toString delegate into the
 * nested objects and lists, so each walks the whole subtree below a node, at a cost in proportion
 * to its size. A list leading back to an ancestor would make them recurse without end.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorporateLocations implements Gsonable, Serializable {
    /**
     * Fixed at 1, so serialized trees keep reading back while it is unchanged; nested languages,
     * positions and lists are written with the node, and each of those types is itself
     * serializable.
     */
    public static final long serialVersionUID = 1L;
    public static final Companion Companion = new Companion(null);
    public @Getter
    @Setter
    String companyLocationNodeType;

    public @Getter
    @Setter
    String companyLocationNodeName;

    public @Getter
    @Setter
    String companyLocationStreet;

    public @Getter
    @Setter
    String companyLocationZIP;

    public @Getter
    @Setter
    String locationName;

    public @Setter
    CorporateLanguage locationLanguage;

    public @Getter
    @Setter
    String iso3Country;

    public @Getter
    @Setter
    Integer locationId;

    public @Getter
    @Setter
    Integer poiId;

    public @Getter
    @Setter
    CorporateGeoPosition geoPosition;

    public @Getter
    @Setter
    ArrayList<CorporateLocations> childCompanyLocationNodes;

    public @Getter
    @Setter
    ArrayList<CorporateLocations> companyOffices;

    /**
     * Assigns every argument by reference without copying or checks, so the caller's lists become
     * this node's lists and later changes to them show here.
     */
    public CorporateLocations(String companyLocationNodeType, String companyLocationNodeName, String companyLocationStreet, String companyLocationZIP, String locationName, CorporateLanguage locationLanguage, String iso3Country, Integer locationId, Integer poiId, CorporateGeoPosition geoPosition, ArrayList<CorporateLocations> childCompanyLocationNodes, ArrayList<CorporateLocations> companyOffices) {
        this.companyLocationNodeType = companyLocationNodeType;
        this.companyLocationNodeName = companyLocationNodeName;
        this.companyLocationStreet = companyLocationStreet;
        this.companyLocationZIP = companyLocationZIP;
        this.locationName = locationName;
        this.locationLanguage = locationLanguage;
        this.iso3Country = iso3Country;
        this.locationId = locationId;
        this.poiId = poiId;
        this.geoPosition = geoPosition;
        this.childCompanyLocationNodes = childCompanyLocationNodes;
        this.companyOffices = companyOffices;
    }

    // Every argument whose bit is set in defaultsMask is replaced by its default value.
    public CorporateLocations(String companyLocationNodeType, String companyLocationNodeName, String companyLocationStreet, String companyLocationZIP, String locationName, CorporateLanguage locationLanguage, String iso3Country, Integer locationId, Integer poiId, CorporateGeoPosition geoPosition, ArrayList childCompanyLocationNodes, ArrayList companyOffices, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits run from 1 for companyLocationNodeType to 2048 for companyOffices, one per
        // parameter in order. Example: mask 3072 is 1024 plus 2048, so both lists become null and
        // the other ten fields keep their arguments. The marker is not read.
        this((defaultsMask & 1) != 0 ? null : companyLocationNodeType,
                (defaultsMask & 2) != 0 ? null : companyLocationNodeName,
                (defaultsMask & 4) != 0 ? null : companyLocationStreet,
                (defaultsMask & 8) != 0 ? null : companyLocationZIP,
                (defaultsMask & 16) != 0 ? null : locationName,
                (defaultsMask & 32) != 0 ? null : locationLanguage,
                (defaultsMask & 64) != 0 ? null : iso3Country,
                (defaultsMask & 128) != 0 ? null : locationId,
                (defaultsMask & 256) != 0 ? null : poiId,
                (defaultsMask & 512) != 0 ? null : geoPosition,
                (defaultsMask & 1024) != 0 ? null : childCompanyLocationNodes,
                (defaultsMask & 2048) != 0 ? null : companyOffices);
    }

    public CorporateLocations() {
        // 4095 is 2 to the 12th minus 1, setting all twelve bits, so every field starts null, the
        // two lists included; a list has to be created and set before elements can be added.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (CorporateLanguage) null, (String) null, (Integer) null, (Integer) null, (CorporateGeoPosition) null, (ArrayList) null, (ArrayList) null, 4095, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CorporateLocations) {
                CorporateLocations locations = (CorporateLocations) o;
                // Each of the twelve fields compares through Intrinsics.areEqual, so two nulls
                // match and Integer ids compare by value. The lists compare through
                // ArrayList.equals element by element in order, calling this method again on each
                // nested node, so the same children in another order make two nodes unequal.
                if (Intrinsics.areEqual(this.companyLocationNodeType, locations.companyLocationNodeType) && Intrinsics.areEqual(this.companyLocationNodeName, locations.companyLocationNodeName) && Intrinsics.areEqual(this.companyLocationStreet, locations.companyLocationStreet) && Intrinsics.areEqual(this.companyLocationZIP, locations.companyLocationZIP) && Intrinsics.areEqual(this.locationName, locations.locationName) && Intrinsics.areEqual(this.locationLanguage, locations.locationLanguage) && Intrinsics.areEqual(this.iso3Country, locations.iso3Country) && Intrinsics.areEqual(this.locationId, locations.locationId) && Intrinsics.areEqual(this.poiId, locations.poiId) && Intrinsics.areEqual(this.geoPosition, locations.geoPosition) && Intrinsics.areEqual(this.childCompanyLocationNodes, locations.childCompanyLocationNodes) && Intrinsics.areEqual(this.companyOffices, locations.companyOffices)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        String text = this.companyLocationNodeType;
        // A byte zero, widened to int where used, serving as the value when companyOffices is
        // null.
        byte emptyHash = 0;
        int nodeTypeHash;
        // Each field yields its own hash, or 0 when null, matching equals, which treats two nulls
        // as equal.
        if (text != null) {
            nodeTypeHash = text.hashCode();
        } else {
            nodeTypeHash = 0;
        }

        text = this.companyLocationNodeName;
        int nodeNameHash;
        if (text != null) {
            nodeNameHash = text.hashCode();
        } else {
            nodeNameHash = 0;
        }

        text = this.companyLocationStreet;
        int streetHash;
        if (text != null) {
            streetHash = text.hashCode();
        } else {
            streetHash = 0;
        }

        text = this.companyLocationZIP;
        int zipHash;
        if (text != null) {
            zipHash = text.hashCode();
        } else {
            zipHash = 0;
        }

        text = this.locationName;
        int locationNameHash;
        if (text != null) {
            locationNameHash = text.hashCode();
        } else {
            locationNameHash = 0;
        }

        CorporateLanguage language = this.locationLanguage;
        int languageHash;
        if (language != null) {
            languageHash = language.hashCode();
        } else {
            languageHash = 0;
        }

        text = this.iso3Country;
        int countryHash;
        if (text != null) {
            countryHash = text.hashCode();
        } else {
            countryHash = 0;
        }

        // Integer.hashCode returns the wrapped value itself, so a locationId of 7 contributes 7.
        Integer number = this.locationId;
        int locationIdHash;
        if (number != null) {
            locationIdHash = number.hashCode();
        } else {
            locationIdHash = 0;
        }

        number = this.poiId;
        int poiIdHash;
        if (number != null) {
            poiIdHash = number.hashCode();
        } else {
            poiIdHash = 0;
        }

        CorporateGeoPosition position = this.geoPosition;
        int geoPositionHash;
        if (position != null) {
            geoPositionHash = position.hashCode();
        } else {
            geoPositionHash = 0;
        }

        // ArrayList.hashCode combines each element's hash in order, so this calls hashCode on
        // every child node and recurses through the subtree.
        ArrayList<CorporateLocations> list = this.childCompanyLocationNodes;
        int childNodesHash;
        if (list != null) {
            childNodesHash = list.hashCode();
        } else {
            childNodesHash = 0;
        }

        list = this.companyOffices;
        int officesHash = emptyHash;
        if (list != null) {
            officesHash = list.hashCode();
        }

        // Combines the twelve hashes in field order with multiplier 31, in int arithmetic that may
        // wrap. Example: with only locationId set to 7 and every other field null, 7 is the eighth
        // of twelve values and four more multiplications follow, giving 7 * 31^4 = 7 * 923521 =
        // 6464647.
        return ((((((((((nodeTypeHash * 31 + nodeNameHash) * 31 + streetHash) * 31 + zipHash) * 31 + locationNameHash) * 31 + languageHash) * 31 + countryHash) * 31 + locationIdHash) * 31 + poiIdHash) * 31 + geoPositionHash) * 31 + childNodesHash) * 31 + officesHash;
    }

    public String toString() {
        // Embeds the nested language, position and both lists through their own toString, so the
        // text grows with the subtree and a null field prints as null.
        return "CorporateLocations(companyLocationNodeType=" + this.companyLocationNodeType + ", companyLocationNodeName=" + this.companyLocationNodeName + ", companyLocationStreet=" + this.companyLocationStreet + ", companyLocationZIP=" + this.companyLocationZIP + ", locationName=" + this.locationName + ", locationLanguage=" + this.locationLanguage + ", iso3Country=" + this.iso3Country + ", locationId=" + this.locationId + ", poiId=" + this.poiId + ", geoPosition=" + this.geoPosition + ", childCompanyLocationNodes=" + this.childCompanyLocationNodes + ", companyOffices=" + this.companyOffices + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
