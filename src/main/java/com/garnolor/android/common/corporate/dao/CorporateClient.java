/*
 * Describes a corporate client: its names, type and status, company and cost center ids, a
 * closed-shop value, a triplink flag and a nested CorporateClientConfiguration. The class is a
 * plain data holder whose public fields mirror its getters and setters. Reference fields stay null
 * and numeric and boolean fields stay 0 or false until set.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

public class CorporateClient implements Gsonable {

  public String shortName;
  public String name;
  public String clientType;
  public String status;
  /**
   * The numeric ids are primitive ints, so an unset company or cost center id reads as 0 rather
   * than null, unlike the String primaryClientConfigurationId.
   */
  public int companyId;
  public String companyName;
  public int costCenterId;
  public String primaryClientConfigurationId;
  public CorporateClientConfiguration clientConfiguration;
  /**
   * Kept as a String, not a boolean, so getClosedShop returns whatever text is stored without
   * change.
   */
  public String closedShop;
  public boolean isTriplinkConnected;

  public String getClientType() {
    return clientType;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String value) {
    companyName = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String value) {
    name = value;
  }

  public String getPrimaryClientConfigurationId() {
    return primaryClientConfigurationId;
  }

  public String getShortName() {
    return shortName;
  }

  public void setShortName(String value) {
    shortName = value;
  }

  public String getStatus() {
    return status;
  }

  public boolean isTriplinkConnected() {
    return isTriplinkConnected;
  }

  /**
   * Lists every field; the nested configuration is expanded through its own toString, and string
   * concatenation prints any unset reference as null instead of failing.
   */
  @Override public String toString() {
    return "CorporateClient{"
        + "shortName='"
        + shortName
        + '\''
        + ", name='"
        + name
        + '\''
        + ", clientType='"
        + clientType
        + '\''
        + ", status='"
        + status
        + '\''
        + ", companyId="
        + companyId
        + ", companyName='"
        + companyName
        + '\''
        + ", costCenterId="
        + costCenterId
        + ", primaryClientConfigurationId='"
        + primaryClientConfigurationId
        + '\''
        + ", clientConfiguration="
        + clientConfiguration
        + ", closedShop='"
        + closedShop
        + '\''
        + ", isTriplinkConnected='"
        + isTriplinkConnected
        + '\''
        + '}';
  }

  public void setCompanyId(int value) {
    this.companyId = value;
  }

  public void setCostCenterId(int value) {
    this.costCenterId = value;
  }

  public String getClosedShop() {
    return closedShop;
  }

  public int getCompanyId() {
    return companyId;
  }

  public void setPrimaryClientConfigurationId(String primaryClientConfigurationId) {
    this.primaryClientConfigurationId = primaryClientConfigurationId;
  }

  public int getCostCenterId() {
    return costCenterId;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public CorporateClientConfiguration getClientConfiguration() {
    return clientConfiguration;
  }

  public void setClosedShop(String value) {
    closedShop = value;
  }

  public void setClientConfiguration(CorporateClientConfiguration clientConfiguration) {
    this.clientConfiguration = clientConfiguration;
  }

  /**
   * Sets the field that isTriplinkConnected reads; it defaults to false.
   */
  public void setTriplinkConnected(boolean value) {
    isTriplinkConnected = value;
  }
}
