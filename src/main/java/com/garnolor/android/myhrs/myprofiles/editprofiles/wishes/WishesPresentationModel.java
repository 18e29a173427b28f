/*
 * Binds a profile's free-text reservation wishes to the wishes input. loadFromProfile fills the
 * bound property, isDataChanged compares it with the profile passed in, and saveToProfile copies
 * it back.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.wishes;

import androidx.annotation.NonNull;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public final class WishesPresentationModel extends BaseReservationProfilesPresentationModel<Object> {
	
	public String wishes;
	
	@Override
	public void loadFromProfile(@NonNull final MyHrsReservationProfile profile) {
		setWishes(profile.getReservationWishes());
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.wishes_input, property = "wishes")
	public final String getWishes() {
		return wishes;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.wishes_input, property = "wishes")
	public final void setWishes(final String wishes) {
		this.wishes = wishes;
		notifyPropertyChanged("wishes");
	}
	
	@Override
	public boolean isDataChanged(@NonNull MyHrsReservationProfile profile) {
		// Compares against the given profile, not a stored copy, using a null-safe equality. An
		// untouched null field therefore does not count as a change.
		return !StringUtils.equalsNullSafe(wishes, profile.getReservationWishes());
	}
	
	@Override
	public void saveToProfile(@NonNull MyHrsReservationProfile profile) {
		// Writes the value even when it has not changed.
		profile.setReservationWishes(wishes);
	}
	
}
