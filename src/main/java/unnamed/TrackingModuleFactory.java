/*
 * Holds the nine sources the B2C tracking reads, as public final fields set once by the
 * constructor. The constructor is package-private, so code outside the package gets an instance
 * only through Builder.build, which hands its arguments on in the same order. No argument is
 * checked, so a null passed in stays null in its field.
 */
package unnamed;

import android.app.Application;

import com.garnolor.android.common.myhrs.favorites.LastFavoritesHolder;
import com.garnolor.android.common.onetrust.OneTrustManager;

/**
 * The tracking module of B2C builds: the sources its tracked events read. Made by its
 * {@link Builder}, which the dependency graph provides.
 */
public class TrackingModuleFactory {

    public final Application application;
    public final CorporateDataProvider corporateData;
    public final ConnectivityMonitor connectivity;
    public final SessionState sessionState;
    public final MyHrsAccountManager account;
    public final ApiConfig apiConfig;
    public final ErrorReporter errors;
    public final LastFavoritesHolder lastFavorites;
    public final OneTrustManager consent;

    /**
     * Each argument goes unchanged into the field of the same role; the object has no other state
     * and no setters.
     */
    TrackingModuleFactory(Application application, CorporateDataProvider corporateData, ConnectivityMonitor connectivity,
                          SessionState sessionState, MyHrsAccountManager account, ApiConfig apiConfig, ErrorReporter errors,
                          LastFavoritesHolder lastFavorites, OneTrustManager consent) {
        this.application = application;
        this.corporateData = corporateData;
        this.connectivity = connectivity;
        this.sessionState = sessionState;
        this.account = account;
        this.apiConfig = apiConfig;
        this.errors = errors;
        this.lastFavorites = lastFavorites;
        this.consent = consent;
    }

    /**
     * Keeps no state of its own, so one Builder can make any number of factories, and each build
     * call returns a new instance.
     */
    public static class Builder {

        public TrackingModuleFactory build(Application application, CorporateDataProvider corporateData,
                                           ConnectivityMonitor connectivity, SessionState sessionState,
                                           MyHrsAccountManager account, ApiConfig apiConfig, ErrorReporter errors,
                                           LastFavoritesHolder lastFavorites, OneTrustManager consent) {
            // The arguments keep the constructor's order; adding a source means changing both
            // signatures together.
            return new TrackingModuleFactory(application, corporateData, connectivity, sessionState, account, apiConfig,
                    errors, lastFavorites, consent);
        }
    }
}
