package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * The guest's travel document, told by its number.
 */
public class VelsarelTravelDocument implements Serializable {

    private final String number;

    public VelsarelTravelDocument(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
