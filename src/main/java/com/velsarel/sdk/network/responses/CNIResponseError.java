package com.velsarel.sdk.network.responses;

import java.util.List;

import unnamed.Named;

public class CNIResponseError {

  /**
   * V3 error representation
   */
  public static class CNIError {
    @Named(value = "code")
    private int code;
    @Named(value = "message")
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


  @Named(value = "error")
  private String error;

  @Named(value = "errors")
  private List<CNIError> errors;

  public String getError() {
    return error;
  }

  /**
   * Returns only the first entry of errors, or null when that list is null or empty. Further
   * entries are not reachable here.
   */
  public CNIError getV3Error() {
    if (errors != null && errors.size() > 0) {
      return errors.get(0);
    }
    return null;
  }
}
