package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * Something the hotel bills at checkout, such as a minibar item, with the amount the guest took.
 */
public class VelsarelDeliverableItem implements Serializable {

    private final String id;
    private final String name;
    private final double price;
    private int amount;

    public VelsarelDeliverableItem(String id, String name, double price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
