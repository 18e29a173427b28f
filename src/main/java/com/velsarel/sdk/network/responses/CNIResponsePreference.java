/*
 * Wraps one preference under the preference key; create builds an instance by assigning the field
 * directly, and Gson fills the same field when it reads JSON.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreference;

import com.google.gson.annotations.SerializedName;

public class CNIResponsePreference {

  @SerializedName("preference")
  private CNIPreference preference;

  public CNIPreference getPreference() {
    return preference;
  }

  public static CNIResponsePreference create(CNIPreference preference) {
    CNIResponsePreference obj = new CNIResponsePreference();
    obj.preference = preference;
    return obj;
  }
}
