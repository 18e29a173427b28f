package com.adjust.sdk.criteo;

/**
 * Stand-in for the Adjust Criteo plugin's product (the plugin is not served): a product id with its
 * price and quantity, as the Criteo events carry it.
 */
public class CriteoProduct {

    public float price;
    public int quantity;
    public String productID;

    public CriteoProduct(float price, int quantity, String productID) {
        this.price = price;
        this.quantity = quantity;
        this.productID = productID;
    }
}
