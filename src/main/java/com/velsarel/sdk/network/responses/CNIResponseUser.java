/*
 * Holds a session, a user and an error string read from JSON, and can be built directly through
 * Builder or rebuilt from an Android Parcel. writeToParcel writes the session first and then the
 * user. The Parcel constructor reads them back in that same order, using each model class's
 * loader, and the error string is not part of the parcel.
 */
package com.velsarel.sdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsarel.sdk.model.CNISession;
import com.velsarel.sdk.model.CNIUser;

import com.google.gson.annotations.SerializedName;

public class CNIResponseUser implements Parcelable {

  @SerializedName("session")
  private CNISession session;

  @SerializedName("user")
  private CNIUser user;

  @SerializedName("error")
  private String error;

  public CNIResponseUser() {

  }

  /**
   * The read order must match writeToParcel; swapping the two reads would give each field the
   * other's data.
   */
  protected CNIResponseUser(Parcel in) {
    session = in.readParcelable(CNISession.class.getClassLoader());
    user = in.readParcelable(CNIUser.class.getClassLoader());
  }

  private CNIResponseUser(Builder builder) {
    session = builder.session;
    user = builder.user;
    error = builder.error;
  }

  public CNISession getSession() {
    return session;
  }

  public CNIUser getUser() {
    return user;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(session, 0);
    dest.writeParcelable(user, 0);
  }

  /**
   * Lets Android recreate single instances and arrays of this type from a Parcel.
   */
  public static final Creator<CNIResponseUser> CREATOR = new Creator<CNIResponseUser>() {
    @Override
    public CNIResponseUser createFromParcel(Parcel in) {
      return new CNIResponseUser(in);
    }

    @Override
    public CNIResponseUser[] newArray(int size) {
      return new CNIResponseUser[size];
    }
  };

  public String getError() {
    return error;
  }


  public static final class Builder {
    private CNISession session;
    private CNIUser user;

    private String error;

    public Builder() {
    }

    public Builder session(CNISession val) {
      session = val;
      return this;
    }

    public Builder user(CNIUser val) {
      user = val;
      return this;
    }

    public Builder error(String val) {
      error = val;
      return this;
    }

    public CNIResponseUser build() {
      return new CNIResponseUser(this);
    }
  }
}
