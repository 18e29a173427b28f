/*
 * Value object for a status record with a type, an active flag that Gson maps to "status", a
 * program name that Gson maps to "program_name", and a link. It travels through an Android Parcel,
 * using writeToParcel and CovidStatusCreator, and through Java serialization. A missing type
 * becomes "none" in the no-argument constructor and when a parcel yields null. The main
 * constructor rejects a null type. equals, hashCode and toString use all four fields.
 */
package com.garnolor.android.common.covid;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class CovidStatus implements Parcelable, Serializable {
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final CovidStatusCreator CREATOR = new CovidStatusCreator(null);
    /**
     * Keeps the Java serialization identity fixed while this value stays unchanged.
     */
    public static final long serialVersionUID = -90000118L;
    public String type;
    @SerializedName("status")
    public boolean active;
    @SerializedName("program_name")
    public String programName;
    public String link;

    public final String getType() {
        return this.type;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final String getProgramName() {
        return this.programName;
    }

    public final String getLink() {
        return this.link;
    }

    public CovidStatus(String type, boolean active, String programName, String link) {
        super();
        // A null type throws here, so every path into this constructor must supply a non-null
        // type.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.active = active;
        this.programName = programName;
        this.link = link;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public CovidStatus(String type, boolean active, String programName, String link, int mask, DefaultConstructorMarker marker) {
        // Example: mask 15 (binary 1111) sets all four bits and gives type "none", active false,
        // and null programName and link. Mask 5 would default only type and programName.
        this((mask & 1) != 0 ? "none" : type,
                (mask & 2) != 0 ? false : active,
                (mask & 4) != 0 ? null : programName,
                (mask & 8) != 0 ? null : link);
    }

    public CovidStatus() {
        // The null type passed here never reaches the null check, because mask 15 swaps it for
        // "none" first.
        this(null, false, null, null, 15, null);
    }

    public CovidStatus(Parcel parcel) {
        // Java evaluates arguments left to right, so the reads run in the order type, active byte,
        // programName, link, which matches writeToParcel. Reordering either side would misalign
        // the fields.
        this(readType(parcel), parcel.readByte() != (byte) 0, parcel.readString(), parcel.readString());
    }

    private static String readType(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String type = parcel.readString();
        // A null from the parcel becomes "none" so that the non-null check in the main constructor
        // passes.
        return type == null ? "none" : type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.type);
        // Stores the flag as byte 1 or 0, and the Parcel constructor reads any nonzero byte as
        // true.
        parcel.writeByte(this.active ? (byte) 1 : (byte) 0);
        parcel.writeString(this.programName);
        parcel.writeString(this.link);
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once. Otherwise the object must be a CovidStatus
        // whose four fields all match, with null-safe string comparison.
        if (this != o) {
            if (o instanceof CovidStatus) {
                CovidStatus status = (CovidStatus) o;
                if (Intrinsics.areEqual(type, status.type) && active == status.active
                        && Intrinsics.areEqual(programName, status.programName)
                        && Intrinsics.areEqual(link, status.link)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null strings contribute 0. With all fields null and active false the result is 0. With
        // only active true it is (0+1)*31 = 31, then 31*31 = 961, and then 961 + 0 = 961.
        int result = (type != null ? type.hashCode() : 0) * 31;
        result = (result + (active ? 1 : 0)) * 31;
        result = (result + (programName != null ? programName.hashCode() : 0)) * 31;
        return result + (link != null ? link.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CovidStatus(type=" + type + ", active=" + active + ", programName=" + programName + ", link=" + link
                + ")";
    }

    public static final class CovidStatusCreator implements Parcelable.Creator<CovidStatus> {
        public CovidStatusCreator() {
            super();
        }

        /**
         * Ignores its marker argument and delegates, which is why CREATOR can pass null.
         */
        public CovidStatusCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @Override
        public CovidStatus createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CovidStatus(parcel);
        }

        @Override
        public CovidStatus[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new CovidStatus[size];
        }
    }
}
