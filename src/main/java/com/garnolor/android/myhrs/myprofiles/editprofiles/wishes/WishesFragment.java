/*
 * Gives the base reservation profile fragment the wishes screen layout and a new
 * WishesPresentationModel to bind it to.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.wishes;

import com.garnolor.android.R;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment;

public final class WishesFragment extends BaseReservationProfileFragment<WishesPresentationModel> {
	
	@Override
	public int getLayoutRes() {
		return R.layout.edit_profiles_wishes;
	}
	
	@Override
	public WishesPresentationModel createPresentationModel() {
		return new WishesPresentationModel();
	}
	
}
