package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * The guest's tax data for the city tax: tax id and fiscal authority.
 */
public class VelsarelCityTax implements Serializable {

    private String taxId;
    private String fiscalAuthority;

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getFiscalAuthority() {
        return fiscalAuthority;
    }

    public void setFiscalAuthority(String fiscalAuthority) {
        this.fiscalAuthority = fiscalAuthority;
    }
}
