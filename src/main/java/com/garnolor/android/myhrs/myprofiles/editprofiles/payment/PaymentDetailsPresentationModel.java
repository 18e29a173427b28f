/*
 * Backs the credit-card section of the reservation profile editor. loadFromProfile copies the card
 * fields into bindable properties and keeps the loaded profile as the baseline. The annotated
 * getters and setters exchange values and error texts with the view, isInfoValid checks the edits
 * against the baseline, and saveToProfile writes them back. Each value setter clears its field's
 * error and notifies the binding, so an error lasts only until the user edits that field.
 * loadFromProfile must run before the change checks, validation or saving.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.payment;

import androidx.annotation.NonNull;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import unnamed.BindingAnnotations;
import unnamed.CardNumberValidator;
import unnamed.StringUtils;
import unnamed.ValidityDateFormat;
import kotlin.text.StringsKt;

/**
 * The type argument is the kind of object held in the inherited value field, which isInfoValid
 * asks whether the profile name was edited.
 */
public final class PaymentDetailsPresentationModel extends BaseReservationProfilesPresentationModel<PaymentDetailsPresentationModel.ProfileNameChangeSource> {
	
	public String ccNumber;
	public String ccOwner;
	public String ccType;
	public String ccValidUntil;
	public String ccNumberError;
	public String ccOwnerError;
	public String ccTypeError;
	public String ccValidUntilError;
	/**
	 * Baseline for every change check. It stays null until loadFromProfile runs, and while it is
	 * null every non-null field counts as changed.
	 */
	public MyHrsReservationProfile myHrsOriginalReservationProfile;
	
	@Override
	public void loadFromProfile(@NonNull MyHrsReservationProfile profile) {
		setCcNumber(profile.getCcNumber());
		setCcOwner(profile.getCcHolder());
		setCcType(profile.getCcType());
		setCcValidUntil(profile.getCcValidUntil());
		myHrsOriginalReservationProfile = profile;
	}
	
	public final String getCcType() {
		return ccType;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_number_input, property = "ccNumber")
	public final String getCcNumber() {
		return ccNumber;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_number_input, property = "ccNumber")
	public final void setCcNumber(final String ccNumber) {
		this.ccNumber = ccNumber;
		setCcNumberError(null);
		notifyPropertyChanged("ccNumber");
	}
	
	@BindingAnnotations.ErrorProperty(id = R.id.cc_number_input_layout, property = "ccNumberError")
	public final String getCcNumberError() {
		return ccNumberError;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_owner_input, property = "ccOwner")
	public final String getCcOwner() {
		return ccOwner;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_owner_input, property = "ccOwner")
	public final void setCcOwner(final String ccOwner) {
		this.ccOwner = ccOwner;
		setCcOwnerError(null);
		notifyPropertyChanged("ccOwner");
	}
	
	@BindingAnnotations.ErrorProperty(id = R.id.cc_owner_input_layout, property = "ccOwnerError")
	public final String getCcOwnerError() {
		return ccOwnerError;
	}
	
	@BindingAnnotations.ErrorProperty(id = R.id.cc_type_choice_container, property = "ccTypeError")
	public final String getCcTypeError() {
		return ccTypeError;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_validity_input, property = "ccValidUntil")
	public final String getCcValidUntil() {
		return ccValidUntil;
	}
	
	@BindingAnnotations.ValueProperty(id = R.id.cc_validity_input, property = "ccValidUntil")
	public final void setCcValidUntil(final String ccValidUntil) {
		this.ccValidUntil = ccValidUntil;
		setCcValidUntilError(null);
		notifyPropertyChanged("ccValidUntil");
	}
	
	@BindingAnnotations.ErrorProperty(id = R.id.cc_validity_input, property = "ccValidUntilError")
	public final String getCcValidUntilError() {
		return ccValidUntilError;
	}
	
	@Override
	public boolean isDataChanged(@NonNull MyHrsReservationProfile profile) {
		// The profile argument is not used; changes are measured against the baseline stored by
		// loadFromProfile.
		return isCcNumberChanged() || isCcDetailsChanged();
	}
	
	@Override
	public boolean isInfoValid() {
		// Every check below runs even after one fails, so several fields can show errors at once.
		// Errors set here are cleared only by the matching setters.
		boolean hasError = false;
		
		// If the number is changed, the other fields are mandatory
		if (isCcNumberChanged()) {
			// Clearing a stored number counts as a change but is not validated here. The next
			// check still requires a number if any other card detail is filled in.
			if (ccNumber == null || StringsKt.isBlank(ccNumber)) {
				// No number was entered, so the remaining fields are not validated
			} else {
				if (!CardNumberValidator.isValid(ccNumber)) {
					setCcNumberError(host.getString(R.string.edit_profile_error_cc_number_invalid));
					hasError = true;
				}
				if (ccType == null || StringsKt.isBlank(ccType)) {
					setCcTypeError(host.getString(R.string.edit_profile_error_cc_type_required));
					hasError = true;
				}
				if (ccOwner == null || StringsKt.isBlank(ccOwner)) {
					setCcOwnerError(host.getString(R.string.edit_profile_error_cc_holder_required));
					hasError = true;
				}
				if (!ValidityDateFormat.isValid(ccValidUntil)) {
					setCcValidUntilError(host.getString(R.string.CreditCard_InvalidValidityDate));
					hasError = true;
				}
			}
		}
		
		// If any of the cc details is filled in, we require the cc number
		if (!((ccOwner == null || StringsKt.isBlank(ccOwner)) && (ccValidUntil == null || StringsKt.isBlank(ccValidUntil)) && (ccType == null || StringsKt.isBlank(ccType))) && (ccNumber == null || StringsKt.isBlank(ccNumber))) {
			setCcNumberError(host.getString(R.string.edit_profile_error_cc_number_required));
			hasError = true;
		}
		
		// If we edit the CC details but kept the stored number, it has to be entered again
		if (isCcDetailsChanged() && !isCcNumberChanged() && !(ccNumber == null || StringsKt.isBlank(ccNumber))) {
			setCcNumberError(host.getString(R.string.edit_profile_error_reenter_cc_number));
			hasError = true;
		}
		
		// If you change the name of a profile, you must also provide a credit card number
		if ((value != null && value.isProfileNameChanged()) && !isCcNumberChanged() && !(ccNumber == null || StringsKt.isBlank(ccNumber))) {
			setCcNumberError(host.getString(R.string.edit_profile_error_reenter_cc_number));
			hasError = true;
		}
		
		return !hasError;
	}
	
	public final void setCcNumberError(final String error) {
		this.ccNumberError = error;
		notifyPropertyChanged("ccNumberError");
	}
	
	public final void setCcOwnerError(final String error) {
		this.ccOwnerError = error;
		notifyPropertyChanged("ccOwnerError");
	}
	
	public final void setCcTypeError(final String error) {
		this.ccTypeError = error;
		notifyPropertyChanged("ccTypeError");
	}
	
	/**
	 * Unlike the other value setters, this one clears the error only for a non-null type. A null
	 * type keeps any existing error.
	 */
	public final void setCcType(final String ccType) {
		this.ccType = ccType;
		if (this.ccType != null) {
			setCcTypeError(null);
		}
		notifyPropertyChanged("ccType");
	}
	
	public final void setCcValidUntilError(final String error) {
		this.ccValidUntilError = error;
		notifyPropertyChanged("ccValidUntilError");
	}
	
	public final boolean isCcNumberChanged() {
		return !StringUtils.equalsNullSafe(ccNumber, myHrsOriginalReservationProfile != null ? myHrsOriginalReservationProfile.getCcNumber() : null);
	}
	
	public final boolean isCcDetailsChanged() {
		// True when the type, validity or holder differs from the baseline. The number is compared
		// separately in isCcNumberChanged, and the checks above rely on keeping the two apart.
		return !StringUtils.equalsNullSafe(ccType, myHrsOriginalReservationProfile != null ? myHrsOriginalReservationProfile.getCcType() : null)
				|| !StringUtils.equalsNullSafe(ccValidUntil, myHrsOriginalReservationProfile != null ? myHrsOriginalReservationProfile.getCcValidUntil() : null)
				|| !StringUtils.equalsNullSafe(ccOwner, myHrsOriginalReservationProfile != null ? myHrsOriginalReservationProfile.getCcHolder() : null);
	}
	
	@Override
	public void saveToProfile(@NonNull final MyHrsReservationProfile profile) {
		// Card data is written only when a new number was entered. Validity is converted from the
		// input form into the profile's storage format.
		if (isCcNumberChanged()) {
			profile.setCcNumber(this.ccNumber);
			profile.setCcHolder(this.ccOwner);
			profile.setCcType(this.ccType);
			profile.setCcValidUntil(ValidityDateFormat.toProfileFormat(this.ccValidUntil));
			profile.setHasCcData(true);
		} else {
			// With the number unchanged, the profile's number is blanked and hasCcData is cleared.
			// The holder, type and validity already on the profile are left as they are.
			profile.setCcNumber("");
			profile.setHasCcData(false);
		}
	}
	
	public interface ProfileNameChangeSource {
		
		boolean isProfileNameChanged();
	}
}
