package com.garnolor.android;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.ad4screen.sdk.A4S;

import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import unnamed.AppComponentProvider;
import unnamed.Log2;
import unnamed.ClientConfigurable;
import unnamed.Injectable;
import unnamed.NetworkClient;
import unnamed.RemoteRequestHandler;
import unnamed.RequestResult;
import unnamed.RootChecker;
import unnamed.TrackingManager;

/**
 * Every lifecycle callback returns early inside the Accengage process. Apart from onCreate, each
 * one also forwards to the superclass only when isAppRunnable holds.
 */
public class HRSAppImpl extends MultiDexApplication implements ClientConfigurable {

    /** The application of a context. */
    public static HRSAppImpl from(Context context) {
        return (HRSAppImpl) context.getApplicationContext();
    }

    /** The app's services: its dependency graph. */
    public Injectable getServiceLocator() {
        return AppComponentProvider.instance.getComponent();
    }

    /** Sends a web service request in the background; the receiver is told its ticket when it is answered. */
    public long sendRequest(HRSRequest request, HRSResultReceiver receiver) {
        return getServiceLocator().get(RemoteRequestHandler.class).sendRequest(request, receiver);
    }

    /** The answer (response or exception) to the request of the ticket. */
    public RequestResult getRequestResult(long ticket) {
        return getServiceLocator().get(RemoteRequestHandler.class).getResult(ticket);
    }

    /**
     * Indication if the application is allowed to run.
     *
     * @return {@code false} in case the device is rooted or the tracking process check failed. {@code true} otherwise.
     */
    public boolean isAppRunnable() {
        // A rooted device stops the check here, so the tracking process check is not consulted.
        if (RootChecker.Companion.get(this).isRooted()) {
            return false;
        }

        return !TrackingManager.getInstance().isProcessCheckFailed(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        // nothing to do inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        // When not runnable, the superclass is skipped, so callbacks registered with
        // registerComponentCallbacks are not notified.
        if (isAppRunnable()) {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        // nothing to do inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        // Unlike the other callbacks, onCreate does not consult isAppRunnable.
        super.onCreate();

        Log2.log("[HRSAppImpl.onCreate] is called");
    }

    @Override
    public void onLowMemory() {
        // nothing to do inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        if (isAppRunnable()) {
            super.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        // nothing to do inside the Accengage process
        if (A4S.isInAccengageProcess(this)) {
            return;
        }

        if (isAppRunnable()) {
            super.onTerminate();
        }
    }

    @Override
    public void configureClient(@NonNull NetworkClient.Builder clientBuilder) {
        // no additional client configuration
    }
}
