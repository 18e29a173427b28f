/*
 * Holds a hotel's street, postal code, city and district as a serializable value and renders them
 * as a two-line address, handing city and district together to AddressFormatter.
 */
package com.garnolor.android.common.maps;

import java.io.Serializable;

import unnamed.AddressFormatter;

public class HotelAddressItem implements Serializable {

    public static final long serialVersionUID = 1L;
    public String street;
    public String postalCode;
    public String city;
    public String district;

    public HotelAddressItem(String street, String postalCode, String city, String district) {
        this.street = street;
        this.postalCode = postalCode;
        this.city = city;
        this.district = district;
    }

    public final String getStreet() {
        return street;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final String getCity() {
        return city;
    }

    @Override
    public String toString() {
        // Yields the street, a line break, the postal code and a space, then the formatter's
        // output for city and district; string concatenation prints any null field as "null".
        return street +
                "\n" +
                postalCode +
                " " +
                AddressFormatter.INSTANCE.format(city, district);
    }
}
