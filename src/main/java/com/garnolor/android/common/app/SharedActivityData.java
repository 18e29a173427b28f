/*
 * Groups Parcelable holder types used to pass data between activities; the outer class cannot be
 * instantiated because its only constructor is private.
 */
package com.garnolor.android.common.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains class definitions for sharing data between activities.
 */
public final class SharedActivityData {

    private static final String TAG = "SharedActivityData";

    private SharedActivityData() { }

    /**
     * Contains the receiver activity instance's class name, to open intent with
     * the correct target activity class.
     */
    public static class SharedDataDescriptor implements Parcelable {

        /**
         * The only state the descriptor carries, written and read as a single string.
         */
        private String recipientClassName;

        /**
         * createFromParcel and newArray delegate to readDescriptor and newDescriptorArray, which
         * do the actual construction through the Parcel constructor.
         */
        public static final Creator<SharedDataDescriptor> CREATOR = new Creator<SharedDataDescriptor>() {
            @Override
            public SharedDataDescriptor createFromParcel(Parcel parcel) {
                return readDescriptor(parcel);
            }

            public SharedDataDescriptor readDescriptor(Parcel parcel) {
                return new SharedDataDescriptor(parcel);
            }

            @Override
            public SharedDataDescriptor[] newArray(int size) {
                return newDescriptorArray(size);
            }

            public SharedDataDescriptor[] newDescriptorArray(int size) {
                return new SharedDataDescriptor[size];
            }
        };

        /**
         * Reads the single string that writeToParcel writes, so the two must stay in step; a null
         * name written earlier comes back as null.
         */
        protected SharedDataDescriptor(Parcel in) {
            recipientClassName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(recipientClassName);
        }

        @Override
        public String toString() {
            return "SharedDataDescriptor [recipientClassName=" + recipientClassName + "]";
        }
    }
}
