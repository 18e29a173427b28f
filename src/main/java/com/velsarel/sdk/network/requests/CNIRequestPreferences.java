package com.velsarel.sdk.network.requests;

import java.util.List;

import unnamed.SerializedName;

/**
 * The list is null until assigned.
 */
public class CNIRequestPreferences {
	@SerializedName("preference_ids")
	public List<String> preferencesIds;
}
