/*
 * Reads an error body that may carry a single error string, an errors list of code and message
 * pairs, or both; getV3Error picks the first entry of that list.
 */
package com.velsarel.sdk.network.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseError {

  /**
   * V3 error representation
   */
  public static class CNIError {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }

    @Override
    public String toString() {
      return "V3Error" +
          " {code=" + code +
          ", message='" + message + '\'' +
          '}';
    }
  }


  @SerializedName("error")
  private String error;

  @SerializedName("errors")
  private List<CNIError> errors;

  public String getError() {
    return error;
  }

  /**
   * Returns null when the list is missing or empty; entries after the first are never returned.
   */
  public CNIError getV3Error() {
    if (errors != null && errors.size() > 0) {
      return errors.get(0);
    }
    return null;
  }
}
