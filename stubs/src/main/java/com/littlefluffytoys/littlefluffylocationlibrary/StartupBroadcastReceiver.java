package com.littlefluffytoys.littlefluffylocationlibrary;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the littlefluffy location library's start receiver (not served): at start it
 * passes the last known position to the app as the library's location broadcast.
 */
public class StartupBroadcastReceiver extends BroadcastReceiver {

    public static final String LOCATION_CHANGED = "com.littlefluffytoys.littlefluffylocationlibrary.LOCATION_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            context.sendBroadcast(new Intent(LOCATION_CHANGED).setPackage(context.getPackageName())
                    .putExtra(LocationInfo.class.getName(), new LocationInfo((float) location.getLatitude(),
                            (float) location.getLongitude(), location.getTime())));
        }
    }
}
