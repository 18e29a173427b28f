/*
 * Models a preference item that Gson fills from JSON, with id, name, code, two flags, a category
 * and a selection flag. Instances travel through Parcels, so writeToParcel and the Parcel
 * constructor must keep the same field order. Selected variants are made by cloning and then
 * setting isSelected, through create(pref, flag) or selected(pref), while mutate() flips the flag
 * on the instance itself. Equality and hashing use only id, name, code and the two flags, so the
 * category and the selection state never affect them.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class CNIPreference implements Parcelable, Cloneable {
  private String id;
  private String name;
  private String code;
  @SerializedName("public") private boolean isPublic;
  @SerializedName("popular") private boolean isPopular;
  @SerializedName("preference_category") private CNIPreferenceCategory category;

  public CNIPreference() {}

  /**
   * Leaves isPublic, isPopular and isSelected at false; only create(id, name, code, category)
   * reaches it.
   */
  private CNIPreference(String id, String name, String code, CNIPreferenceCategory category) {
    this.id = id;
    this.name = name;
    this.code = code;
    this.category = category;
  }

  public static CNIPreference create(String id, String name, String code, CNIPreferenceCategory category) {
    return new CNIPreference(id, name, code, category);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public boolean isPopular() {
    return isPopular;
  }

  public CNIPreferenceCategory getCategory() {
    return category;
  }

  @SuppressWarnings("unused")
  protected CNIPreference(Parcel in) {
    id = in.readString();
    name = in.readString();
    code = in.readString();
    isPublic = in.readByte() != 0;
    isPopular = in.readByte() != 0;
    // The nested category is restored through the class loader of CNIPreferenceCategory.
    category = in.readParcelable(CNIPreferenceCategory.class.getClassLoader());
    isSelected = in.readByte() != 0;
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
    dest.writeByte((byte) (isPublic ? 1 : 0));
    dest.writeByte((byte) (isPopular ? 1 : 0));
    dest.writeParcelable(category, flags);
    // isSelected goes last, matching the last read in the Parcel constructor; a new field must be
    // added at the same position in both methods.
    dest.writeByte((byte) (isSelected ? 1 : 0));
  }

  public static final Creator<CNIPreference> CREATOR = new Creator<CNIPreference>() {
    @Override
    public CNIPreference createFromParcel(Parcel in) {
      return new CNIPreference(in);
    }

    @Override
    public CNIPreference[] newArray(int size) {
      return new CNIPreference[size];
    }
  };

  @Override
  public String toString() {
    return "CNIPreference{" +
        "id='" + id + '\'' +
        ", name='" + name + '\'' +
        ", code='" + code + '\'' +
        ", isPublic=" + isPublic +
        ", isPopular=" + isPopular +
        ", category=" + category +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CNIPreference that = (CNIPreference) o;

    // category and isSelected are not compared, so two copies that differ only in selection are
    // equal.
    if (isPublic != that.isPublic) return false;
    if (isPopular != that.isPopular) return false;
    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    //noinspection SimplifiableIfStatement
    if (code != null ? !code.equals(that.code) : that.code != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // category is left out to stay consistent with equals
    int result = id != null ? id.hashCode() : 0;
    // Example: id "a" (hash 97) with every other field null or false gives 97 times 31 to the
    // fourth power, 89581537.
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (code != null ? code.hashCode() : 0);
    result = 31 * result + (isPublic ? 1 : 0);
    result = 31 * result + (isPopular ? 1 : 0);
    return result;
  }

  @Override
  public CNIPreference clone() {
    // Builds a fresh object rather than calling super.clone, shares the category reference instead
    // of duplicating it, and leaves isSelected false.
    CNIPreference cloned = new CNIPreference();
    cloned.id = this.id;
    cloned.name = this.name;
    cloned.code = this.code;
    cloned.category = this.category;
    cloned.isPopular = this.isPopular;
    cloned.isPublic = this.isPublic;
    return cloned;
  }

  /**
   * The only state changed after construction: create(pref, flag) sets it on a fresh clone, and
   * mutate() sets it on this instance.
   */
  @SerializedName("selected") private boolean isSelected;

  @SuppressWarnings("WeakerAccess")
  public boolean isSelected() {
    return isSelected;
  }

  public static CNIPreference create(CNIPreference prefConst, boolean isSelected) {
    // Works on a clone so the passed instance keeps its own flag; a null argument throws
    // NullPointerException here.
    CNIPreference pref = prefConst.clone();
    pref.isSelected = isSelected;
    return pref;
  }

  public static CNIPreference selected(CNIPreference pref) {
    return create(pref, true);
  }

  public MutablePreference mutate() {
    // The returned handle writes straight into this instance's isSelected, so every holder of this
    // object sees the change; equals and hashCode results stay the same because they ignore the
    // flag.
    return new MutablePreference() {
      @Override
      public void setSelected(boolean selected) {
        isSelected = selected;
      }
    };
  }

  public interface MutablePreference {
    void setSelected(boolean selected);
  }
}
