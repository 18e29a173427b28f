/*
 * Builds a sign-up body holding email, password, names and an optional external id, written by
 * Gson under the user key.
 */
package com.velsarel.sdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class CNIRequestSignUp {
	@SerializedName("user")
	public RequestUser user = new RequestUser();

	public static CNIRequestSignUp create(String email, String password, String first_name, String last_name, String external_id) {
		CNIRequestSignUp signIn = new CNIRequestSignUp();
		RequestUser user = signIn.user;
		user.email = email;
		user.first_name = first_name;
		user.last_name = last_name;
		user.password = password;
		// The confirmation is always set to the same password, so the two fields sent never
		// differ.
		user.password_confirmation = password;
		user.external_id = external_id;
		return signIn;
	}

	/**
	 * Delegates with a null external id, which Gson leaves out by default.
	 */
	public static CNIRequestSignUp create(String email, String password, String first_name, String last_name) {
		return create(email, password, first_name, last_name, null);
	}

	static class RequestUser {
		String password;
		String password_confirmation;
		String email;
		String first_name;
		String last_name;
		String external_id;

		private RequestUser() { }
	}
}
