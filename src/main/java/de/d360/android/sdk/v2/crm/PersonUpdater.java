/*
 * Collects person attributes under the JSON keys below; the base class PATCHes them to the URI for
 * the current person ID. sendUpdateEvent hands the same map to the events service, and an empty
 * map sends nothing either way.
 */
package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.D360Config;

public class PersonUpdater extends AbstractUpdater {

	private static final String CUSTOM_ID = "customId";
	private static final String SURNAME = "sn";
	private static final String GIVEN_NAME = "gn";
	private static final String COMMON_NAME = "cn";
	private static final String MAIL = "mail";
	private static final String PREFERRED_LANGUAGE = "preferredLanguage";
	private static final String DATE_OF_BIRTH = "dateOfBirth";
	private static final String SEX = "sex";

	/**
	 * Each setter overwrites any earlier value for its key, so only the last value per field is
	 * sent. Values are stored as given with no format check, so a date of birth goes out exactly
	 * as passed.
	 */
	public void setCustomId(String value) {
		values.put(CUSTOM_ID, value);
	}

	public void setSurname(String value) {
		values.put(SURNAME, value);
	}

	public void setGivenName(String value) {
		values.put(GIVEN_NAME, value);
	}

	public void setCommonName(String value) {
		values.put(COMMON_NAME, value);
	}

	public void setMail(String value) {
		values.put(MAIL, value);
	}

	public void setPreferredLanguage(String value) {
		values.put(PREFERRED_LANGUAGE, value);
	}

	public void setDateOfBirth(String value) {
		values.put(DATE_OF_BIRTH, value);
	}

	public void setSex(String value) {
		values.put(SEX, value);
	}

	@Override
	public void sendUpdateEvent() {
		if (!values.isEmpty()) {
			D360SdkCore.getEventsService().personUpdated(values);
		}
	}

	@Override
	protected String getUpdateRequestUrl() {
		return D360Config.getPersonUri(D360Sdk.getPersonId());
	}

}
