/*
 * Edits the first and last name of the first guest in a reservation profile. Both fields are bound
 * to text inputs through annotations, and each setter notifies its property. loadFromProfile reads
 * the first guest if there is one, saveToProfile writes a new Guest into position 0, and
 * isDataChanged compares the fields with that same first entry. The model has no host callback, so
 * its type parameter is Object.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.guest;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import java.util.ArrayList;

import unnamed.BindingAnnotations;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringUtils;

public final class GuestPresentationModel extends BaseReservationProfilesPresentationModel<Object> {

    public String guestFirstname;
    public String guestLastName;

    public GuestPresentationModel() {
    }

    @BindingAnnotations.TextBinding(id = R.id.guest_first_name_input, property = "guestFirstname")
    public final String getGuestFirstname() {
        return this.guestFirstname;
    }

    @BindingAnnotations.TextBinding(id = R.id.guest_first_name_input, property = "guestFirstname")
    public final void setGuestFirstname(String guestFirstname) {
        this.guestFirstname = guestFirstname;
        notifyPropertyChanged("guestFirstname");
    }

    @BindingAnnotations.TextBinding(id = R.id.guest_last_name_input, property = "guestLastName")
    public final String getGuestLastName() {
        return this.guestLastName;
    }

    @BindingAnnotations.TextBinding(id = R.id.guest_last_name_input, property = "guestLastName")
    public final void setGuestLastName(String guestLastName) {
        this.guestLastName = guestLastName;
        notifyPropertyChanged("guestLastName");
    }

    @Override
    public void loadFromProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        ArrayList<MyHrsReservationProfile.Guest> guests = profile.getGuests();
        // A null or empty guest list leaves both fields unchanged, including any values already
        // typed.
        if (guests == null) {
            return;
        }
        MyHrsReservationProfile.Guest firstOrNull = CollectionsKt.firstOrNull(guests);
        if (firstOrNull == null) {
            return;
        }
        setGuestFirstname(firstOrNull.getFirstName());
        setGuestLastName(firstOrNull.getLastName());
    }

    @Override
    public void saveToProfile(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        // A new Guest is built, so only first and last name are carried over. Any other data on
        // the old first entry is dropped.
        MyHrsReservationProfile.Guest guest = new MyHrsReservationProfile.Guest();
        guest.setFirstName(this.guestFirstname);
        guest.setLastName(this.guestLastName);

        // The edited guest replaces the first entry of the list
        if (profile.getGuests().size() > 0) {
            profile.getGuests().remove(0);
        }
        // Example: [A, B] becomes [new, B], and an empty list becomes [new].
        profile.getGuests().add(0, guest);
    }

    @Override
    public boolean isDataChanged(MyHrsReservationProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        ArrayList<MyHrsReservationProfile.Guest> guests = profile.getGuests();
        // The guest list must be non-null here, or this check throws.
        Intrinsics.checkNotNullExpressionValue(guests, "profile.guests");
        MyHrsReservationProfile.Guest firstOrNull = CollectionsKt.firstOrNull(guests);
        // When a first guest exists, a difference in either name counts as a change.
        if (firstOrNull != null) {
            return (StringUtils.equals(this.guestFirstname, firstOrNull.getFirstName()) && StringUtils.equals(this.guestLastName, firstOrNull.getLastName())) ? false : true;
        }
        // With no guest, any non-empty typed name counts as a change. Both names empty means
        // unchanged.
        return (StringUtils.isEmpty(this.guestFirstname) && StringUtils.isEmpty(this.guestLastName)) ? false : true;
    }
}
