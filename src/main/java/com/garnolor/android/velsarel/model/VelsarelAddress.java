package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * A postal address of the guest: home, city tax or business, or the address of a card.
 */
public class VelsarelAddress implements Serializable {

    private String street;
    private String zipCode;
    private String city;
    private String countryCode;
    private String companyName;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /** True when no part of the address is filled in. */
    public boolean isEmpty() {
        return isBlank(street) && isBlank(zipCode) && isBlank(city) && isBlank(countryCode) && isBlank(companyName);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
