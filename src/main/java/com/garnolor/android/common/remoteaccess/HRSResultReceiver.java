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
    private final Handler handler;

    public HRSResultReceiver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    /** On the handler's thread, as ResultReceiver does in a device's process. */
    @Override
    public void send(int resultCode, Bundle resultData) {
        if (handler == null) {
            super.send(resultCode, resultData);
        } else {
            handler.post(() -> onReceiveResult(resultCode, resultData));
        }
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
