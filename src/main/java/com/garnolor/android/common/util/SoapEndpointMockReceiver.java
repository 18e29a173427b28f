/*
 * Lets a test build switch the SOAP endpoint through a broadcast that carries an endpoint_extra
 * string. Outside a test environment, or without that extra, the broadcast is ignored.
 */
package com.garnolor.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BuildEnvironment;
import unnamed.Log2;
import unnamed.SoapEndpointProvider;

public class SoapEndpointMockReceiver extends BroadcastReceiver {
    public static final String TAG = SoapEndpointMockReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!BuildEnvironment.isTestEnvironment() || intent == null || !intent.hasExtra("endpoint_extra")) {
            return;
        }
        String selectedEndpoint = intent.getStringExtra("endpoint_extra");
        String[] endpoints = SoapEndpointProvider.getAvailableEndpoints();
        // Make sure the endpoint is contained in the list
        for (String endPoint : endpoints) {
            // The match is exact and case-sensitive; a value not in the list, including null,
            // leaves the current endpoint unchanged.
            if (endPoint.equals(selectedEndpoint)) {
                Log2.e(TAG, "Setting SOAP endpoint to: " + selectedEndpoint);
                SoapEndpointProvider.getInstance().setEndpoint(selectedEndpoint);
            }
        }
    }
}
