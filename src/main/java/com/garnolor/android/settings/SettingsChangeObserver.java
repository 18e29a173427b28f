/*
 * Takes a snapshot of four settings from a CustomerKeyManager: two string values, its currencyCode
 * and its enabled flag. It later compares that snapshot with the manager's current state to report
 * what changed, either overall or per setting. loadFrom refreshes the snapshot. The snapshot can
 * travel through a Parcel, with writeToParcel and the private Parcel constructor using the same
 * field order.
 */
package com.garnolor.android.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.CustomerKeyManager;
import unnamed.SettingsChangeObserverCreator;

public class SettingsChangeObserver implements Parcelable {


	private String primaryValue;
	private String  secondaryValue;
	private String tertiaryValue;
	private boolean enabled;


	/**
	 * The creator argument is ignored; this only delegates to the private Parcel constructor so
	 * the creator in CREATOR can build instances.
	 */
	public SettingsChangeObserver(Parcel parcel, SettingsChangeObserverCreator creator) {
		this(parcel);
	}

	public SettingsChangeObserver(final CustomerKeyManager manager){
		loadFrom(manager);
	}

	public void loadFrom(final CustomerKeyManager manager){
		primaryValue = manager.getPrimaryValue();
		secondaryValue = manager.getSecondaryValue();
		tertiaryValue = manager.currencyCode;
		enabled = manager.isEnabled();
	}

	public boolean differsFrom(final CustomerKeyManager manager){
		// The non-short-circuit | runs all four checks even after one returns true.
		return primaryChanged(manager)
				| secondaryChanged(manager)
				| tertiaryChanged(manager)
				| enabledChanged(manager);
	}

	public boolean primaryChanged(final CustomerKeyManager manager){
		// A null snapshot value counts as changed once the manager returns a value.
		return !TextUtils.equals(primaryValue, manager.getPrimaryValue()) ;
	}

	public boolean secondaryChanged(final CustomerKeyManager manager){
		return !TextUtils.equals(secondaryValue, manager.getSecondaryValue()) ;
	}

	public boolean tertiaryChanged(final CustomerKeyManager manager){
		return !TextUtils.equals(tertiaryValue, manager.currencyCode) ;
	}

	public boolean enabledChanged(final CustomerKeyManager manager){
		return enabled != manager.isEnabled();
	}


//=================
//  PARCELABLE
//=================

	private SettingsChangeObserver(Parcel parcel) {
		// The read order must match the write order in writeToParcel; otherwise values shift into
		// the wrong fields.
		primaryValue = parcel.readString();
		secondaryValue = parcel.readString();
		tertiaryValue = parcel.readString();
		// enabled travels as a single byte, 1 or 0; any nonzero byte reads back as true.
		enabled = parcel.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(primaryValue);
		dest.writeString(secondaryValue);
		dest.writeString(tertiaryValue);
		dest.writeByte((byte) (enabled ? 1 : 0));
	}

	public static final Parcelable.Creator<SettingsChangeObserver> CREATOR =  new SettingsChangeObserverCreator();

}
