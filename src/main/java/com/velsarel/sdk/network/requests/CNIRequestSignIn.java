/*
 * Builds the user body of a sign-in, sent under the user key, from an email, a password and an
 * optional external id.
 */
package com.velsarel.sdk.network.requests;

import unnamed.Preconditions;
import com.google.gson.annotations.SerializedName;

public class CNIRequestSignIn {
	@SerializedName("user")
	public RequestUser user = new RequestUser();

	/**
	 * This form checks email here and password in the delegate, so it checks both. The
	 * three-argument form checks only the password.
	 */
	public static CNIRequestSignIn create(String email, String password) {
		Preconditions.checkNotNull(email);
		return create(email, password, null);
	}

	public static CNIRequestSignIn create(String email, String password, String external_id) {
		Preconditions.checkNotNull(password);
		CNIRequestSignIn signIn = new CNIRequestSignIn();
		RequestUser user = signIn.user;
		user.email = email;
		user.password = password;
		user.external_id = external_id;
		return signIn;
	}

	public static class RequestUser {
		String password;
		String email;
		String external_id;
	}
}
