/*
 * Holds a guest's name, birth date, salutation, bed type and email for XML mapping, and can
 * overwrite the personal fields in place with masked values.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.StringUtils

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelReservationPerson(
	var title: String? = null,
	var firstName: String? = null,
	var lastName: String? = null,
	var dateOfBirth: String? = null,
	var salutationType: String? = null,
	var bedType: String? = null,
	var email: String? = null
) {

	/**
	 * With false nothing changes; with true, only the name, birth date and email are replaced,
	 * while title, salutation and bed type keep their values.
	 */
	fun removePersonalData(anonymize: Boolean) {
		if (anonymize) {
			firstName = StringUtils.mask(firstName)
			lastName = StringUtils.mask(lastName)
			dateOfBirth = StringUtils.mask(dateOfBirth)
			email = StringUtils.mask(email)
		}
	}
}
