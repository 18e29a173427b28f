/*
 * Serializable record of one booking attribute value: the attribute key, a free-text value and a
 * list value key, set either field by field or all at once through create.
 */
package com.garnolor.android.common.corporate.model;

import java.io.Serializable;

public class CustomBookingAttributeValueModel implements Serializable {
    public String attributeKey;
    public String listValueKey;
    public String value;

    public String getAttributeKey() {
        return attributeKey;
    }

    public String getListValueKey() {
        return listValueKey;
    }

    public String getValue() {
        return value;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public void setListValueKey(String listValueKey) {
        this.listValueKey = listValueKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The parameter order is attributeKey, value, listValueKey, which differs from the field
     * order, so two swapped strings still compile. None of the three values is checked for null.
     */
    public static CustomBookingAttributeValueModel create(String attributeKey, String value, String listValueKey) {
        CustomBookingAttributeValueModel customBookingAttribute = new CustomBookingAttributeValueModel();
        customBookingAttribute.attributeKey = attributeKey;
        customBookingAttribute.value = value;
        customBookingAttribute.listValueKey = listValueKey;
        return customBookingAttribute;
    }
}
