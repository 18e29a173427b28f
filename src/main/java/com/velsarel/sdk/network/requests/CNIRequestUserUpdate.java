/*
 * Wraps a CNIRequestUserModel under the user key for a user update. The model reference is held,
 * not copied.
 */
package com.velsarel.sdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class CNIRequestUserUpdate {

	@SerializedName("user")
	private CNIRequestUserModel user;

	public CNIRequestUserUpdate(CNIRequestUserModel userModel) {
		this.user = userModel;
	}

	public CNIRequestUserModel getUser() {
		return user;
	}
}
