/*
 * Models a region holding a list of beacons, read from JSON by Gson and carried through Parcels.
 * The venue field is transient, so Gson skips it; it is attached afterwards through create(region,
 * venue) or the Builder, and it is written into the Parcel. Regions are equal when their ids
 * match, so hash-based collections treat a copy from create as the same region as its source.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess", "ConstantConditions"})
public class CNIRegion implements Parcelable {
  // Package-private, so other classes in this package can read or replace the list directly.
  List<CNIBeacon> beacons;
  private String id;
  private String name;
  @SerializedName("created_at") private String createdAt;
  @SerializedName("updated_at") private String updatedAt;
  // Absent from JSON; only create, the Builder or a Parcel sets it.
  private transient CNIVenue venue;

  public CNIRegion() {
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public List<CNIBeacon> getBeacons() {
    return beacons;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CNIRegion region = (CNIRegion) o;
    // Only the id decides equality; two regions with null ids are equal.
    return id == null ? region.id == null : id.equals(region.id);
  }

  @Override public int hashCode() {
    // only the id, to stay consistent with equals
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "CNIRegion{" +
        "beacons=" + beacons +
        ", id=" + id +
        ", name='" + name + '\'' +
        ", createdAt='" + createdAt + '\'' +
        ", updatedAt='" + updatedAt + '\'' +
        '}';
  }

  public CNIVenue getVenue() {
    return venue;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public boolean containsBeaconWith(int major, int minor) {
    // Linear scan: with beacons (1,2) and (1,3), containsBeaconWith(1,3) returns true and
    // containsBeaconWith(2,3) false; a null beacons list throws NullPointerException.
    for (CNIBeacon br: beacons)
      if (br.getMajor() == major && br.getMinor() == minor) return true;
    return false;
  }

  public static CNIRegion create(CNIRegion region, CNIVenue venue) {
    // A null region gives null; otherwise the copy holds the same beacons list object as the
    // source, so changes to that list show in both.
    if (region == null) return null;
    CNIRegion managedRegion = new CNIRegion();
    managedRegion.venue = venue;
    managedRegion.beacons = region.getBeacons();
    managedRegion.id = region.getId();
    managedRegion.name = region.getName();
    managedRegion.createdAt = region.getCreatedAt();
    managedRegion.updatedAt = region.getUpdatedAt();
    return managedRegion;
  }

  private CNIRegion(Builder b) {
    beacons = b.beacons;
    id = b.id;
    name = b.name;
    createdAt = b.createdAt;
    updatedAt = b.updatedAt;
    venue = b.venue;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Beacons go first and are read back with createTypedArrayList and CNIBeacon.CREATOR; the
    // strings and the venue follow in the order the Parcel constructor reads them.
    dest.writeTypedList(this.beacons);
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.createdAt);
    dest.writeString(this.updatedAt);
    // The venue is written with flags 0, not the flags passed in.
    dest.writeParcelable(this.venue, 0);
  }

  public static final Parcelable.Creator<CNIRegion> CREATOR = new Parcelable.Creator<CNIRegion>() {
    @Override
    public CNIRegion createFromParcel(Parcel source) {
      return new CNIRegion(source);
    }

    @Override
    public CNIRegion[] newArray(int size) {
      return new CNIRegion[size];
    }
  };

  protected CNIRegion(Parcel in) {
    this.beacons = in.createTypedArrayList(CNIBeacon.CREATOR);
    this.id = in.readString();
    this.name = in.readString();
    this.createdAt = in.readString();
    this.updatedAt = in.readString();
    this.venue = in.readParcelable(CNIVenue.class.getClassLoader());
  }

  // Fields never set stay null in the built region.
  public static final class Builder {
    private List<CNIBeacon> beacons;
    private String id;
    private String name;
    private String createdAt;
    private String updatedAt;
    private CNIVenue venue;

    public Builder() {
    }

    public Builder beacons(List<CNIBeacon> val) {
      beacons = val;
      return this;
    }

    public Builder id(String val) {
      id = val;
      return this;
    }

    public Builder name(String val) {
      name = val;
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

    public Builder venue(CNIVenue val) {
      venue = val;
      return this;
    }

    public CNIRegion build() {
      return new CNIRegion(this);
    }
  }
}
