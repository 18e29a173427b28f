/*
 * Extends the framework's view state with one Bundle. A view wraps its parent's state in it and
 * stores its own values through setBundle. The Parcel constructor restores both in the order
 * writeToParcel wrote them, superclass state first.
 */
package com.garnolor.android.common.widget;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** The saved state of a view: its parent's state and a bundle of its own values. */
public class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    private Bundle bundle;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        // A null bundle written by writeBundle reads back as null, so getBundle can return null
        // after a restore.
        bundle = in.readBundle(SavedState.class.getClassLoader());
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }
}
