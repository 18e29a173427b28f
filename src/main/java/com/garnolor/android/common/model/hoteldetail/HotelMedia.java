/*
 * Holds one media entry of a hotel (type, id, standard and high-definition URLs, size, location,
 * format and duration) as a value object that can cross Android component boundaries through a
 * Parcel or Java serialization. Instances come from the ten-argument constructor, from the Builder
 * (which starts from fixed defaults and fills fields through chained setters), or from CREATOR
 * rebuilding them out of a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order. equals and hashCode both use all ten fields.
 */
package com.garnolor.android.common.model.hoteldetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Generic media link of a hotel, such as an image or a video.
 */
public class HotelMedia implements Parcelable, Serializable {

    /**
     * Android calls this to recreate instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor, so that constructor's read order decides whether fields come back in the
     * right place.
     */
    public static final Parcelable.Creator<HotelMedia> CREATOR = new Parcelable.Creator<HotelMedia>() {
        @Override
        public HotelMedia createFromParcel(final Parcel in) {
            return new HotelMedia(in);
        }

        @Override
        public HotelMedia[] newArray(final int size) {
            // Only allocates the array; every slot is null until filled with separately created
            // instances.
            return new HotelMedia[size];
        }
    };

    public int type;

    public String id;

    public String url;

    public int width;

    public int height;

    public String location;

    public String urlSD;

    public String urlHD;

    public String format;

    public long duration;

    /**
     * Builder for building up a new {@link HotelMedia} instance
     */
    public static class Builder {

        /**
         * Defaults used when a setter is never called: build() on a fresh Builder gives type 1, an
         * empty string for every text field, and -1 for width, height and duration.
         */
        public int type = 1;

        public String id = "";

        public String url = "";

        public int width = -1;

        public int height = -1;

        public String location = "";

        public String urlSD = "";

        public String urlHD = "";

        public String format = "";

        public long duration = -1;

        /*
         * Pattern builder method for setting type
         */
        public Builder setType(final int pType) {
            // Each setter assigns and returns this so calls can chain, e.g. new
            // Builder().setUrl(u).setWidth(640).build().
            type = pType;
            return this;
        }

        /*
         * Pattern builder method for setting id
         */
        public Builder setId(final String pId) {
            // No null check here or in the other setters: setId(null) replaces the empty-string
            // default with null, and build() passes it on unchanged.
            id = pId;
            return this;
        }

        /*
         * Pattern builder method for setting url
         */
        public Builder setUrl(final String pUrl) {
            url = pUrl;
            return this;
        }

        /*
         * Pattern builder method for setting width
         */
        public Builder setWidth(final int pWidth) {
            width = pWidth;
            return this;
        }

        /*
         * Pattern builder method for setting height
         */
        public Builder setHeight(final int pHeight) {
            height = pHeight;
            return this;
        }

        /*
         * Pattern builder method for setting location
         */
        public Builder setLocation(final String pLocation) {
            location = pLocation;
            return this;
        }

        /*
         * Pattern builder method for setting urlSD
         */
        public Builder setUrlSD(final String pUrlSD) {
            urlSD = pUrlSD;
            return this;
        }

        /*
         * Pattern builder method for setting urlHD
         */
        public Builder setUrlHD(final String pUrlHD) {
            urlHD = pUrlHD;
            return this;
        }

        /*
         * Pattern builder method for setting format
         */
        public Builder setFormat(final String pFormat) {
            format = pFormat;
            return this;
        }

        /*
         * Pattern builder method for setting duration
         */
        public Builder setDuration(final long pDuration) {
            duration = pDuration;
            return this;
        }

        /**
         * Build the {@link HotelMedia} instance in use.
         * 
         * @return the new {@link HotelMedia} instance
         */
        public HotelMedia build() {
            // Each call makes a new instance from the Builder's current fields, so one Builder can
            // produce several instances, and later setter calls do not alter instances already
            // built.
            return new HotelMedia(type, id, url, width, height, location, urlSD, urlHD, format, duration);
        }
    }

    /**
     * Stores every argument as given, without validation; the parameter order matches the call in
     * Builder.build().
     */
    public HotelMedia(final int pType,
                      final String pId,
                      final String pUrl,
                      final int pWidth,
                      final int pHeight,
                      final String pLocation,
                      final String pUrlSD,
                      final String pUrlHD,
                      final String pFormat,
                      final long pDuration) {
        type = pType;
        id = pId;
        url = pUrl;
        width = pWidth;
        height = pHeight;
        location = pLocation;
        urlSD = pUrlSD;
        urlHD = pUrlHD;
        format = pFormat;
        duration = pDuration;
    }

    public HotelMedia(final Parcel in) {
        // Must read in exactly the order writeToParcel writes (int, two strings, two ints, four
        // strings, long). Reordering either side shifts every later value, e.g. swapping the id
        // and url writes would swap the two on read.
        type = in.readInt();
        id = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        location = in.readString();
        urlSD = in.readString();
        urlHD = in.readString();
        format = in.readString();
        duration = in.readLong();
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public String getLocation() {
        return location;
    }

    public String getUrlSD() {
        return urlSD;
    }

    public String getUrlHD() {
        return urlHD;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a HotelMedia even when all fields match.
        if (o == null || HotelMedia.class != o.getClass()) return false;

        HotelMedia that = (HotelMedia) o;

        if (getType() != that.getType()) return false;
        if (getWidth() != that.getWidth()) return false;
        if (getHeight() != that.getHeight()) return false;
        if (duration != that.duration) return false;
        // Each string field is compared null-safely: two nulls count as equal, but null and "" do
        // not.
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) return false;
        if (getLocation() != null ? !getLocation().equals(that.getLocation()) : that.getLocation() != null)
            return false;
        if (urlSD != null ? !urlSD.equals(that.urlSD) : that.urlSD != null) return false;
        if (urlHD != null ? !urlHD.equals(that.urlHD) : that.urlHD != null) return false;
        return format != null ? format.equals(that.format) : that.format == null;
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields that equals compares, so equal objects always hash alike; a
        // null string contributes 0.
        int result = getType();
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        result = 31 * result + (getLocation() != null ? getLocation().hashCode() : 0);
        result = 31 * result + (urlSD != null ? urlSD.hashCode() : 0);
        result = 31 * result + (urlHD != null ? urlHD.hashCode() : 0);
        result = 31 * result + (format != null ? format.hashCode() : 0);
        // Folds the 64-bit duration into 32 bits by XOR of its high and low halves; e.g. duration
        // 4294967297 has halves 1 and 1, giving 0.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only ints, a long and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must mirror the Parcel constructor; a new field has to be added at the
        // same position in both.
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(location);
        dest.writeString(urlSD);
        dest.writeString(urlHD);
        dest.writeString(format);
        dest.writeLong(duration);
    }
}
