/*
 * Holds flags that describe how a billing address is handled for a cost center, as a plain bean
 * whose public fields are also reachable through getters and setters. It implements Gsonable and
 * Serializable, so instances can be written with standard Java serialization. Every field starts
 * as null or false until it is set.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;

public class CorporateBillingAddressHandling implements Gsonable, Serializable {

    public String costCenterId;

    public boolean fillWithCostCenterAddress;

    public boolean hide;

    public boolean readOnly;

    public boolean useCostCenterAddressInReservation;

    /**
     * The explicit no-argument constructor leaves every field at its default, so an unset object
     * reports all four flags as false and a null cost center id.
     */
    public CorporateBillingAddressHandling() {
    }

    public String getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(String costCenterId) {
        this.costCenterId = costCenterId;
    }

    public boolean isFillWithCostCenterAddress() {
        return fillWithCostCenterAddress;
    }

    public void setFillWithCostCenterAddress(boolean fillWithCostCenterAddress) {
        this.fillWithCostCenterAddress = fillWithCostCenterAddress;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isUseCostCenterAddressInReservation() {
        return useCostCenterAddressInReservation;
    }

    public void setUseCostCenterAddressInReservation(boolean useCostCenterAddressInReservation) {
        this.useCostCenterAddressInReservation = useCostCenterAddressInReservation;
    }
}
