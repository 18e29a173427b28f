/*
 * Holds a main customer key and a corporate name, with setters, getters and a toString that prints
 * both.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

public class CorporateSetupData implements Gsonable {
    public String mainCustomerKey;
    public String corporateName;

    public String getCorporateName() {
        return corporateName;
    }

    public String getMainCustomerKey() {
        return mainCustomerKey;
    }

    @Override
    public String toString() {
        // The trailing corporateCompanykey entry is a fixed empty literal with no field behind it,
        // so it prints the same for every instance.
        return "CorporateSetupData{" +
                "mainCustomerKey='" + mainCustomerKey + '\'' +
                ", corporateName='" + corporateName + '\'' +
                ", corporateCompanykey=''}";
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public void setMainCustomerKey(String mainCustomerKey) {
        this.mainCustomerKey = mainCustomerKey;
    }
}
