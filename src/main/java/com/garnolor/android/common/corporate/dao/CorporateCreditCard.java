/*
 * Credit-card entry with a key and a description, set through Lombok setters or the public fields;
 * toString wraps both in quotes, showing null as 'null'.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import lombok.Setter;

public class CorporateCreditCard implements Gsonable {
    @Setter
    public String creditCardKey;

    @Setter
    public String description;

    @Override
    public String toString() {
        return "CorporateCreditCard{" +
                "creditCardKey='" + creditCardKey + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
