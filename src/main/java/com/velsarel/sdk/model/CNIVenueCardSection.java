/*
 * Holds one titled text section of a venue card. create fills both fields, and the Parcel pair
 * writes and reads title, then content.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CNIVenueCardSection implements Parcelable {
    private String title;
    private String content;

    /**
     * Either argument may be null, and the getters return whatever was stored.
     */
    public static CNIVenueCardSection create(String title, String content) {
        CNIVenueCardSection section = new CNIVenueCardSection();
        section.title = title;
        section.content = content;

        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public static final Creator<CNIVenueCardSection> CREATOR = new Creator<CNIVenueCardSection>() {
        @Override
        public CNIVenueCardSection createFromParcel(Parcel in) {
            return new CNIVenueCardSection(in);
        }

        @Override
        public CNIVenueCardSection[] newArray(int size) {
            return new CNIVenueCardSection[size];
        }
    };

    protected CNIVenueCardSection() {
    }

    /**
     * Must read in the order writeToParcel writes: title first, then content.
     */
    protected CNIVenueCardSection(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
