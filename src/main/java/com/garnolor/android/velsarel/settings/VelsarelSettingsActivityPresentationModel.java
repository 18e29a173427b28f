/*
 * Holds the settings screen's UI state, which is the visible container, the incognito flag and the
 * permission card's visibility, and turns user actions into Navigator calls. Each private setter
 * notifies the PropertyListener by property name so the activity can refresh its bound views. The
 * model is Serializable so it can sit in saved instance state. Navigator and listener are
 * transient, so they must be set again after a restore; until then changes are neither announced
 * nor saved.
 */
package com.garnolor.android.velsarel.settings;

import java.io.Serializable;

import unnamed.PropertyListener;

class VelsarelSettingsActivityPresentationModel implements Serializable {

	private static final long serialVersionUID = -5929789753782823375L;

	public interface Navigator {
		void openPreferences();

		void saveIncognitoMode(boolean incognito);

		void openCreditCards();

		void finishWithResult();

		void openPermissions();
	}

	private transient Navigator navigator;

	private transient PropertyListener propertyListener;

	/**
	 * Set to true by the constructor while the registration container starts hidden, so a model
	 * that never gets updateRegistrationState shows the options.
	 */
	private boolean velsarelOptionsContainerVisible;
	private boolean velsarelRegistrationCompletedContainerVisible = false;
	private boolean incognitoMode;
	/**
	 * Set only through setIncognitoMode, where it becomes the inverse of the incognito flag; it
	 * stays false until then.
	 */
	private boolean permissionCardVisible;

	/**
	 * Keeps the two containers mutually exclusive: true shows the confirmation and hides the
	 * options.
	 */
	public void updateRegistrationState(boolean justCompleted) {
		setRegistrationCompletedContainerVisible(justCompleted);
		setOptionsContainerVisible(!justCompleted);
	}

	public boolean isRegistrationCompletedVisible() {
		return isRegistrationCompletedContainerVisible();
	}

	public VelsarelSettingsActivityPresentationModel() {
		velsarelOptionsContainerVisible = true;
	}

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	private void notifyPropertyChanged(String property) {
		if (propertyListener != null) {
			propertyListener.onPropertyChanged(property);
		}
	}

	public void setPropertyListener(PropertyListener propertyListener) {
		this.propertyListener = propertyListener;
	}

	public boolean isPermissionCardVisible() {
		return permissionCardVisible;
	}

	private void setPermissionCardVisible(boolean visible) {
		permissionCardVisible = visible;
		notifyPropertyChanged("property_permission_card");
	}

	public boolean isOptionsContainerVisible() {
		return velsarelOptionsContainerVisible;
	}

	private void setOptionsContainerVisible(boolean visible) {
		velsarelOptionsContainerVisible = visible;
		notifyPropertyChanged("property_velsarel_options_container");
	}

	public boolean isRegistrationCompletedContainerVisible() {
		return velsarelRegistrationCompletedContainerVisible;
	}

	private void setRegistrationCompletedContainerVisible(boolean visible) {
		velsarelRegistrationCompletedContainerVisible = visible;
		notifyPropertyChanged("property_velsarel_registration_completed_container");
	}

	public boolean isIncognitoMode() {
		return incognitoMode;
	}

	/**
	 * Notifies and saves even when the value is unchanged, but opens permissions only on a change
	 * from true to false. Example: from true, toggleIncognitoMode passes false and dirty is true,
	 * so the flag is saved, permissions open and the permission card becomes visible. Without a
	 * navigator, only the state and the card change.
	 */
	public void setIncognitoMode(boolean incognitoMode) {
		final boolean dirty = this.incognitoMode != incognitoMode;
		this.incognitoMode = incognitoMode;
		notifyPropertyChanged("property_incognito_mode_changed");
		if (navigator != null) {
			navigator.saveIncognitoMode(incognitoMode);
			// leaving incognito mode asks for the permissions again
			if (dirty && !incognitoMode) {
				navigator.openPermissions();
			}
		}
		setPermissionCardVisible(!incognitoMode);
	}

	public void toggleIncognitoMode() {
		setIncognitoMode(!incognitoMode);
	}

	public void onPreferencesClicked() {
		if (navigator != null) {
			navigator.openPreferences();
		}
	}

	public void onPaymentDataClicked() {
		if (navigator != null) {
			navigator.openCreditCards();
		}
	}

	public void onRegistrationCompletedClicked() {
		if (navigator != null) {
			navigator.finishWithResult();
		}
	}

}
