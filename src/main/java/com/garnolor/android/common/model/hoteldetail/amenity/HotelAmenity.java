package com.garnolor.android.common.model.hoteldetail.amenity;

import java.io.Serializable;

public class HotelAmenity implements Serializable {

    /** Default SUID. */
    public static final long serialVersionUID = 1897728436185528068L;

    // The key coming from the web services.
    // This has to be set when calling the constructor and can't be changed.
    public final String webServiceKey;

    public final int key;

    // Has to be set when calling the constructor.
    public String description;

    /**
     * This is the only place the final key and webServiceKey are set. The description stays a
     * public, reassignable field.
     */
    public HotelAmenity(final int key,
                        final String webServiceKey,
                        final String description) {
        this.key = key;
        this.webServiceKey = webServiceKey;
        this.description = description;
    }

    public int getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }
}
