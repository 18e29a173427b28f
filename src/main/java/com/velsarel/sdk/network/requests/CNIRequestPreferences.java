/*
 * Lists preference ids to send under the preference_ids key.
 */
package com.velsarel.sdk.network.requests;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIRequestPreferences {
	@SerializedName("preference_ids")
	public List<String> preferencesIds;
}
