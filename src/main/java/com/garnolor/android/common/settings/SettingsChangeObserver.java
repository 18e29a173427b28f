/*
 * Keeps a snapshot of four preference values (currency code, distance unit, sort value and
 * business mode) so callers can later ask whether any of them changed. A snapshot comes from
 * AppPreferences through updateFrom, or from a Parcel. hasChanged compares it with the current
 * preferences, and updateFrom refreshes it once a change has been handled. writeToParcel and the
 * Parcel constructor must use the same order: three strings, then the flag as one byte.
 */
package com.garnolor.android.common.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.AppPreferences;

public class SettingsChangeObserver implements Parcelable {

	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public boolean flag;

	public static final Parcelable.Creator<SettingsChangeObserver> CREATOR = new Parcelable.Creator<SettingsChangeObserver>() {

		@Override
		public SettingsChangeObserver createFromParcel(Parcel source) {
			return new SettingsChangeObserver(source);
		}

		@Override
		public SettingsChangeObserver[] newArray(int size) {
			return new SettingsChangeObserver[size];
		}
	};

	public SettingsChangeObserver(Parcel in) {

		this.firstValue = in.readString();
		this.secondValue = in.readString();
		this.thirdValue = in.readString();
		// Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
		this.flag = in.readByte() != 0;
	}

	public SettingsChangeObserver(AppPreferences appPreferences) {
		updateFrom(appPreferences);
	}

	public boolean isFlagChanged(AppPreferences appPreferences) {
		return (this.flag != appPreferences.isBusinessMode());
	}

	public boolean isFirstValueChanged(AppPreferences preferences) {
		// A null snapshot counts as changed once the preference has a value.
		return !TextUtils.equals(this.firstValue, preferences.getCurrencyCode());
	}

	public boolean isThirdValueChanged(AppPreferences preferences) {
		// TextUtils.equals counts two nulls as equal, so a value that is unset in both places is
		// no change.
		return !TextUtils.equals(this.thirdValue, preferences.getSortValue());
	}

	public boolean isSecondValueChanged(AppPreferences preferences) {
		return !TextUtils.equals(this.secondValue, preferences.getDistanceUnit());
	}

	public boolean hasChanged(AppPreferences appPreferences) {
		boolean changed = false;

		// The |= operator on booleans does not short-circuit, so every check runs, and the result
		// is true if at least one value differs.
		changed |= isFirstValueChanged(appPreferences);
		changed |= isSecondValueChanged(appPreferences);
		changed |= isThirdValueChanged(appPreferences);

		changed |= isFlagChanged(appPreferences);

		return changed;
	}

	public void updateFrom(AppPreferences appPreferences) {
		this.firstValue = appPreferences.getCurrencyCode();
		this.secondValue = appPreferences.getDistanceUnit();
		this.thirdValue = appPreferences.getSortValue();

		this.flag = appPreferences.isBusinessMode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.firstValue);
		dest.writeString(this.secondValue);
		dest.writeString(this.thirdValue);

		dest.writeByte((byte) (this.flag ? 1 : 0));
	}
}
