package com.garnolor.android.common.tracking.hockeyapp.customexceptions;

public class NetworkConnectivityAwareException extends Exception {

    private boolean isNetworkAvailable;

    /**
     * Creates a new NetworkConnectivityAwareException object.
     *
     * @param e                 The exception
     * @param isNetworkAvailable Flag indicating whether the device has a network connection
     */
    public NetworkConnectivityAwareException(final Throwable e, final boolean isNetworkAvailable) {
        // Throwable(Throwable) sets the message to the cause's toString(), or null when e is null.
        super(e);
        // Records connectivity at construction time; it is never rechecked.
        this.isNetworkAvailable = isNetworkAvailable;
    }

    public boolean isNetworkAvailable() {
        return this.isNetworkAvailable;
    }
}
