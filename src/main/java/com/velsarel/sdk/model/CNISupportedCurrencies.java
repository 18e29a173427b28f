/*
 * Holds ISO 4217 code strings for the euro and pound sterling as constants.
 */
package com.velsarel.sdk.model;

public class CNISupportedCurrencies {

  public static final String EUR = "EUR";
  public static final String GBP = "GBP";

}
