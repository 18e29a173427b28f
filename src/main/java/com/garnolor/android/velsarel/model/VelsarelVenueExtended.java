package com.garnolor.android.velsarel.model;

/**
 * A hotel of the in-hotel checkout with its front desk contact.
 */
public class VelsarelVenueExtended {

    private final String name;
    private final String contactEmail;
    private final String contactPhone;

    public VelsarelVenueExtended(String name, String contactEmail, String contactPhone) {
        this.name = name;
        this.contactEmail = contactEmail;
        this.contactPhone = contactPhone;
    }

    public String getName() {
        return name;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /** The phone number for dialling: without spaces, dashes or slashes. */
    public String getContactPhoneFormatted() {
        return contactPhone == null ? null : contactPhone.replaceAll("[\\s/-]", "");
    }
}
