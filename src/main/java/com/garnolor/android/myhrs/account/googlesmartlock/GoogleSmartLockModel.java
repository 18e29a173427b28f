/*
 * Holds the Smart Lock flags shared by GoogleSmartLockFragment and its save and retrieve workers.
 * It is Serializable so the fragment can keep it in its saved instance state across recreation.
 */
package com.garnolor.android.myhrs.account.googlesmartlock;

import java.io.Serializable;

public class GoogleSmartLockModel implements Serializable {

    /**
     * Fixed serialization version; changing it makes models serialized with the old value fail to
     * deserialize.
     */
    public static final long serialVersionUID = -1151956246068007280L;

    public boolean appStartedByDeeplink;
    public boolean closedShopConfigurationInProgress;
    public boolean userLoggedInOrResolved;
    public boolean userCancelledRetrieval;
    /**
     * Configuration-change bits recorded when the model is built or read back from prefs; the
     * constructor does not set it, so it starts at 0, and isResolving starts false.
     */
    public int oldConfigChangeFlags;
    public boolean isResolving;

    public GoogleSmartLockModel() {
        appStartedByDeeplink = false;
        closedShopConfigurationInProgress = false;
        userLoggedInOrResolved = false;
        userCancelledRetrieval = false;
    }

    public void setAppStartedByDeeplink(boolean appStartedByDeeplink) {
        this.appStartedByDeeplink = appStartedByDeeplink;
    }

    public boolean getAppStartedByDeeplink() {
        return appStartedByDeeplink;
    }

    public boolean getClosedShopConfigurationInProgress() {
        return this.closedShopConfigurationInProgress;
    }

    public void setUserCancelledRetrieval(boolean userCancelledRetrieval) {
        this.userCancelledRetrieval = userCancelledRetrieval;
    }

    /**
     * True only when all four flags are false. For example, a logged-out user during closed-shop
     * setup gets false, and so does one who cancelled an earlier retrieval.
     */
    public boolean shouldRetrieveCredentials() {
        return !getUserLoggedInOrResolved()
            && !getClosedShopConfigurationInProgress()
            && !getAppStartedByDeeplink()
            && !getUserCancelledRetrieval();
    }

    public boolean getUserCancelledRetrieval() {
        return this.userCancelledRetrieval;
    }

    public boolean getUserLoggedInOrResolved() {
        return this.userLoggedInOrResolved;
    }

    public int getOldConfigChangeFlags() {
        return this.oldConfigChangeFlags;
    }

    public void setClosedShopConfigurationInProgress(boolean closedShopConfigurationInProgress) {
        this.closedShopConfigurationInProgress = closedShopConfigurationInProgress;
    }

    public void setIsResolving(boolean isResolving) {
        this.isResolving = isResolving;
    }

    public boolean getIsResolving() {
        return isResolving;
    }

    public void setUserLoggedInOrResolved(boolean userLoggedInOrResolved) {
        this.userLoggedInOrResolved = userLoggedInOrResolved;
    }

    public void setOldConfigChangeFlags(int oldConfigChangeFlags) {
        this.oldConfigChangeFlags = oldConfigChangeFlags;
    }
}
