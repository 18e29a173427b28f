/*
 * Models a preference category that Gson reads from JSON and that travels through Parcels. Other
 * classes build it only through create(id, name), which sets just id and name, or through the
 * Parcel constructor; the remaining fields come from JSON or Parcel data.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIPreferenceCategory implements Parcelable {
  @SerializedName("allows_custom_items") private boolean allowsCustomItems;
  private String code;
  @SerializedName("display_order") private int displayOrder;
  private String id;
  private String name;
  @SerializedName("parent_id") private String parentId;

  public static final String CODE_DRINKS = "drinks";
  public static final String CODE_FOOD = "food";

  /**
   * Private, so other classes cannot call new CNIPreferenceCategory() directly.
   */
  private CNIPreferenceCategory() {
  }

  public static CNIPreferenceCategory create(String id, String name) {
    // code and parentId stay null, displayOrder 0 and allowsCustomItems false here.
    CNIPreferenceCategory cat = new CNIPreferenceCategory();
    cat.id = id;
    cat.name = name;
    return cat;
  }

  public boolean isAllowsCustomItems() {
    return allowsCustomItems;
  }

  public String getCode() {
    return code;
  }

  public int getDisplayOrder() {
    return displayOrder;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getParentId() {
    return parentId;
  }

  public CNIPreferenceCategory(Parcel in) {
    // The order is id, name, code, flag, displayOrder, parentId, which matches writeToParcel, not
    // the field declaration order.
    id = in.readString();
    name = in.readString();
    code = in.readString();
    // Only exactly 1 counts as true, and writeToParcel writes 1 for a true flag.
    allowsCustomItems = in.readInt() == 1;
    displayOrder = in.readInt();
    parentId = in.readString();
  }

  public List<CNIPreference> getPreferences() {
    return null;
  }
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(code);
    // The flag is stored as an int 1 or 0, not a byte, so the reader must use readInt.
    dest.writeInt(allowsCustomItems ? 1 : 0);
    dest.writeInt(displayOrder);
    dest.writeString(parentId);
  }

  @Override
  public String toString() {
    return "CNIPreferenceCategory{" +
        "id='" + id + (char) 39 +
        ", name='" + name + '\'' +
        ", code='" + code + '\'' +
        ", allowsCustomItems=" + allowsCustomItems +
        ", displayOrder=" + displayOrder +
        ", parentId='" + parentId + '\'' +
        '}';
  }

  public static final Parcelable.Creator<CNIPreferenceCategory> CREATOR = new Parcelable.Creator<CNIPreferenceCategory>() {
    @Override
    public CNIPreferenceCategory createFromParcel(Parcel in) {
      return new CNIPreferenceCategory(in);
    }

    @Override
    public CNIPreferenceCategory[] newArray(int size) {
      return new CNIPreferenceCategory[size];
    }
  };
}
