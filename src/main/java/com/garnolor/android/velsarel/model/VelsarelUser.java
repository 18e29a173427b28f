/*
 * Holds the guest's profile as a mutable bean: name, gender, nationality, birth date, photo link,
 * three separate addresses, city tax data and travel document. Every field type is itself
 * Serializable, so the whole object and its nested parts go through Java serialization. Each field
 * starts null, and the setters accept null too.
 */
package com.garnolor.android.velsarel.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The guest of the in-hotel checkout as the app shows and edits it (the guest card).
 */
public class VelsarelUser implements Serializable {

    private String firstName;
    private String lastName;
    /**
     * Boxed, so it may be null; unboxing it to int without a check throws NullPointerException.
     */
    private Integer gender;
    private String nationality;
    /**
     * The getter and setter hand over the same Calendar, so changing the returned object changes
     * this user's birth date.
     */
    private Calendar dateOfBirth;
    private String profilePhotoURL;
    /**
     * Unlike a card's address, these start null rather than empty; they are separate fields, so
     * passing one instance to two setters makes edits show in both.
     */
    private VelsarelAddress address;
    private VelsarelAddress businessAddress;
    private VelsarelAddress cityTaxAddress;
    private VelsarelCityTax cityTax;
    private VelsarelTravelDocument travelDocument;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public Calendar getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Calendar dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getProfilePhotoURL() {
        return profilePhotoURL;
    }

    public void setProfilePhotoURL(String profilePhotoURL) {
        this.profilePhotoURL = profilePhotoURL;
    }

    public VelsarelAddress getAddress() {
        return address;
    }

    public void setAddress(VelsarelAddress address) {
        this.address = address;
    }

    public VelsarelAddress getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(VelsarelAddress businessAddress) {
        this.businessAddress = businessAddress;
    }

    public VelsarelAddress getCityTaxAddress() {
        return cityTaxAddress;
    }

    public void setCityTaxAddress(VelsarelAddress cityTaxAddress) {
        this.cityTaxAddress = cityTaxAddress;
    }

    public VelsarelCityTax getCityTax() {
        return cityTax;
    }

    public void setCityTax(VelsarelCityTax cityTax) {
        this.cityTax = cityTax;
    }

    public VelsarelTravelDocument getTravelDocument() {
        return travelDocument;
    }

    public void setTravelDocument(VelsarelTravelDocument travelDocument) {
        this.travelDocument = travelDocument;
    }
}
