/*
 * Models a list of corporate booking attributes, each describing one input field or selection with
 * its label, length limits, visibility flags and allowed option values. The outer type only wraps
 * the list. CorporateBookingAttribute carries one field definition and its own validity check, and
 * OptionValue holds one choice of a selection. String type names and integer value-type codes are
 * kept as constants beside the data.
 */
package com.garnolor.android.common.corporate.dao;

import android.text.TextUtils;

import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CorporateBookingAttributes implements Gsonable {

  /**
   * These are string labels for the type field; the integer VALUE_TYPE constants below are a
   * separate set for valueType, and no setter here checks either set.
   */
  public static final String TYPE_TEXT = "text";
  public static final String TYPE_NUMERIC = "numeric";
  public static final String TYPE_DATE = "date";
  public static final String TYPE_EMAIL = "email";
  public static final String TYPE_SELECTION = "selection";

  public static final int VALUE_TYPE_TEXT = 0;
  public static final int VALUE_TYPE_NUMERIC = 1;
  public static final int VALUE_TYPE_EMAIL = 2;

  /**
   * May be null until set; the getter returns this same list object, so changes a caller makes to
   * it show up here.
   */
  public ArrayList<CorporateBookingAttribute> corporateBookingAttributes;

  public ArrayList<CorporateBookingAttribute> getCorporateBookingAttributes() {
    return corporateBookingAttributes;
  }

  public void setCorporateBookingAttributes(
    ArrayList<CorporateBookingAttribute> corporateBookingAttributes) {
    this.corporateBookingAttributes = corporateBookingAttributes;
  }


  /**
   * One attribute definition with public fields; unset ints start at 0, so a fresh instance has
   * attributeType 0, the edit-field code.
   */
  public static class CorporateBookingAttribute implements Gsonable {

    public static final int ATTRIBUTE_TYPE_EDIT_FIELD = 0;
    public static final int ATTRIBUTE_TYPE_SELECTION = 1;

    public String id;
    public String type;
    public String attributeName;
    public String attributeLabel;
    public int maxLength;
    public int minLength;
    public int attributeType;
    public int valueType;
    public boolean isRequired;
    public boolean visible;
    public boolean isShowOnBookingPage;
    public boolean isShowOnHotelConfirmation;
    public boolean isShowOnCustomerConfirmation;
    public String formatPattern;
    public String defaultValue;
    public ArrayList<OptionValue> allowedValues;

    public CorporateBookingAttribute() {
    }

    /**
     * Valid only when id and attributeLabel are both non-null and non-empty and attributeType is 0
     * or 1, the two ATTRIBUTE_TYPE codes above; for example, attributeType 2 or an id of "" makes
     * it return false. Lengths, value type and allowed values are not checked.
     */
    public boolean isValid() {
      return !TextUtils.isEmpty(id) &&
        (attributeType > -1 && attributeType < 2) &&
        !TextUtils.isEmpty(attributeLabel);
    }

    public boolean isRequired() {
      return isRequired;
    }

    public ArrayList<OptionValue> getAllowedValues() {
      return allowedValues;
    }

    public String getAttributeName() {
      return attributeName;
    }

    public void setAttributeName(String attributeName) {
      this.attributeName = attributeName;
    }

    public void setValueType(int valueType) {
      this.valueType = valueType;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getFormatPattern() {
      return formatPattern;
    }

    public String getId() {
      return id;
    }

    public int getMaxLength() {
      return maxLength;
    }

    public int getMinLength() {
      return minLength;
    }

    public int getValueType() {
      return valueType;
    }

    public boolean isVisible() {
      return visible;
    }

    /**
     * Prints only id, label, attribute type and the required flag, so two attributes that differ
     * in other fields can print the same.
     */
    @Override public String toString() {
      return "CorporateBookingAttribute{" +
        "id='" + id + '\'' +
        ", attributeLabel='" + attributeLabel + '\'' +
        ", attributeType=" + attributeType +
        ", isRequired=" + isRequired +
        '}';
    }

    public void setAllowedValues(ArrayList<OptionValue> allowedValues) {
      this.allowedValues = allowedValues;
    }

    public String getAttributeLabel() {
      return attributeLabel;
    }

    public void setMinLength(int minLength) {
      this.minLength = minLength;
    }

    public int getAttributeType() {
      return attributeType;
    }

    public String getDefaultValue() {
      return defaultValue;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setAttributeLabel(String attributeLabel) {
      this.attributeLabel = attributeLabel;
    }

    public void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
    }

    public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
    }

    public void setFormatPattern(String formatPattern) {
      this.formatPattern = formatPattern;
    }

    public void setVisible(boolean visible) {
      this.visible = visible;
    }

    public void setAttributeType(int attributeType) {
      this.attributeType = attributeType;
    }

    public void setShowOnBookingPage(boolean showOnBookingPage) {
      isShowOnBookingPage = showOnBookingPage;
    }

    public void setShowOnCustomerConfirmation(boolean showOnCustomerConfirmation) {
      isShowOnCustomerConfirmation = showOnCustomerConfirmation;
    }

    public void setShowOnHotelConfirmation(boolean showOnHotelConfirmation) {
      isShowOnHotelConfirmation = showOnHotelConfirmation;
    }

    public void setRequired(boolean required) {
      isRequired = required;
    }
  }

  /**
   * One selectable option; listValueKey is read from and written to the JSON key valueKey through
   * the Gson SerializedName annotation.
   */
  public static class OptionValue implements Gsonable {

    public String value;
    @SerializedName("valueKey")
    public String listValueKey;
    public boolean isDefault;

    /**
     * Builds an option by calling the three setters in turn; for example, create("A", "k1", true)
     * gives value A, listValueKey k1 and isDefault true.
     */
    public static OptionValue create(String value, String listValueKey, boolean isDefault) {
      OptionValue optionValue = new OptionValue();
      optionValue.setValue(value);
      optionValue.setListValueKey(listValueKey);
      optionValue.setDefault(isDefault);
      return optionValue;
    }

    public String getListValueKey() {
      return listValueKey;
    }

    public void setValue(String value) {
      this.value = value;
    }

    /**
     * Returns value alone, or null when value was never set, rather than the labelled form the
     * other types print.
     */
    @Override
    public String toString() {
      return value;
    }

    public void setListValueKey(String listValueKey) {
      this.listValueKey = listValueKey;
    }

    public boolean isDefault() {
      return isDefault;
    }

    public void setDefault(boolean aDefault) {
      isDefault = aDefault;
    }
  }
}
