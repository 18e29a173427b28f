/*
 * Builds a sign-up body for an externally identified user. create fills a RequestUser with the
 * given id, names and optional email, and Gson writes it under the user key.
 */
package com.velsarel.sdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class CNIRequestExternalSignUp {

	@SerializedName("user")
	private RequestUser user = new RequestUser();

	/**
	 * Passes a null email, so external_email is left out of the JSON under Gson's default
	 * settings.
	 */
	public static CNIRequestExternalSignUp create(String external_id, String first_name, String last_name) {
		return create(external_id, first_name, last_name, null);
	}

	public static CNIRequestExternalSignUp create(String external_id, String first_name, String last_name, String external_email) {
		CNIRequestExternalSignUp signUp = new CNIRequestExternalSignUp();
		signUp.user = new RequestUser();
		RequestUser user = signUp.user;
		user.external_id = external_id;
		user.first_name = first_name;
		user.last_name = last_name;
		user.external_email = external_email;

		return signUp;
	}

	static class RequestUser {
		String external_id;
		String first_name;
		String last_name;
		String external_email;

		private RequestUser() { }
	}
}
