package com.garnolor.android.common.remoteaccess;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results of web service requests sent in the background to the screen that waits for
 * them, on the thread of the handler given.
 */
public class HRSResultReceiver extends ResultReceiver {

    private Receiver receiver;

    public HRSResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
