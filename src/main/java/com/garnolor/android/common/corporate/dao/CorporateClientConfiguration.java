/*
 * Groups one corporate client configuration: an id, name and status, a nullable lock flag for
 * booker data, and nested booking and hotel search configurations. Getters return the stored
 * objects as they are, so a nested configuration that was never set comes back to the caller as
 * null.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

public class CorporateClientConfiguration implements Gsonable {

  public String id;
  public String name;
  /**
   * Boxed so it can hold null as well as true or false; isLockBookerData turns null into false.
   */
  public Boolean lockBookerData;
  public String status;
  public CorporateClientBookingConfiguration corporateClientBookingConfiguration;
  public CorporateClientHotelSearchConfiguration corporateClientHotelSearchConfiguration;

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Returns true only for a stored TRUE; null gives false without an unboxing error, and FALSE
   * gives false.
   */
  public boolean isLockBookerData() {
    return lockBookerData != null && lockBookerData;
  }

  /**
   * Leaves out lockBookerData, so two configurations that differ only in that flag print the same.
   */
  @Override
  public String toString() {
    return "CorporateClientConfiguration{" + "id='" + id + '\'' + ", name='" + name + '\''
        + ", status='" + status + '\'' + ", corporateClientBookingConfiguration="
        + corporateClientBookingConfiguration + ", corporateClientHotelSearchConfiguration="
        + corporateClientHotelSearchConfiguration + '}';
  }

  public CorporateClientBookingConfiguration getCorporateClientBookingConfiguration() {
    return corporateClientBookingConfiguration;
  }

  public CorporateClientHotelSearchConfiguration getCorporateClientHotelSearchConfiguration() {
    return corporateClientHotelSearchConfiguration;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setCorporateClientBookingConfiguration(
      CorporateClientBookingConfiguration corporateClientBookingConfiguration) {
    this.corporateClientBookingConfiguration = corporateClientBookingConfiguration;
  }

  public void setCorporateClientHotelSearchConfiguration(
      CorporateClientHotelSearchConfiguration corporateClientHotelSearchConfiguration) {
    this.corporateClientHotelSearchConfiguration = corporateClientHotelSearchConfiguration;
  }

  public void setLockBookerData(Boolean lockBookerData) {
    this.lockBookerData = lockBookerData;
  }
}
