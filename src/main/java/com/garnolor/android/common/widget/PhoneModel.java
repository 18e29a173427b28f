/*
 * Serializable value holding a phone number and its country code, either of which may be null.
 * getFullNumber joins the two by plain concatenation. equals and hashCode compare both fields and
 * treat null as equal to null, so two models with the same parts act as the same key in sets and
 * maps.
 */
package com.garnolor.android.common.widget;

import java.io.Serializable;

import unnamed.StringUtils;

/**
 * Model that represents phone number
 */
public class PhoneModel implements Serializable {

    public static final long serialVersionUID = -481111518616986L;
    public String number;
    public String countryCode;

    public PhoneModel() {
        super();
    }

    public PhoneModel(final String number, final String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    /**
     * @return concatenated country code plus phone number
     */
    public String getFullNumber() {
        // Only the number decides emptiness. With code "+49" and number "1701234" the result is
        // "+491701234". When StringUtils reports the number empty, the result is "" whatever the
        // code is.
        if (!StringUtils.isEmpty(number)) {
            return countryCode + number;
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneModel)) return false;

        PhoneModel that = (PhoneModel) o;

        if (getNumber() != null ? !getNumber().equals(that.getNumber()) : that.getNumber() != null) return false;
        return getCountryCode() != null ? getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination in which a null field contributes 0. This is consistent
        // with equals treating two nulls as equal.
        int result = getNumber() != null ? getNumber().hashCode() : 0;
        result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
        return result;
    }
}
