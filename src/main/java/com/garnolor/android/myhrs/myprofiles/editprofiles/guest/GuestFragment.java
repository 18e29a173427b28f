/*
 * Screen for editing the reservation profile's guest name. It supplies only the
 * edit_profiles_guest layout and a new GuestPresentationModel; the base fragment and the model's
 * annotations do the binding.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.guest;

import com.garnolor.android.R;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment;

public final class GuestFragment extends BaseReservationProfileFragment<GuestPresentationModel> {
    @Override
    public int getLayoutRes() {
        return R.layout.edit_profiles_guest;
    }

    @Override
    public GuestPresentationModel createPresentationModel() {
        return new GuestPresentationModel();
    }
}
