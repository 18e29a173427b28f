/*
 * Shows a status screen for Bluetooth LE and location, where each group is a text view with a
 * status icon plus an action button. Bluetooth status is read again on every resume and on each
 * adapter state broadcast. Location status goes through a Google Play services client. Once it
 * connects, a location settings check runs, and its result marks the group OK, asks for
 * permissions or the app settings screen, or offers a resolution dialog. If the client fails to
 * connect, a LocationManager listener for provider changes is used instead. The requestGps and
 * requestPermission flags are set only by the location button, so dialogs open only after a tap,
 * while automatic checks just update the text.
 */
package com.garnolor.android.velsarel;

import com.garnolor.android.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender.SendIntentException;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.garnolor.android.common.app.SafePackageManager;

import unnamed.AccessibilityHelper;
import unnamed.ButtonUtils;
import unnamed.ClickListenerFactory;
import unnamed.DrawableUtils;
import com.google.android.gms.location.LocationServices;
import unnamed.PermissionUtils;

public class VelsarelPermissionFragment extends Fragment implements
        OnClickListener,
        ConnectionCallbacks,
        OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    /**
     * Passed to updateGroup in place of a string resource id to mean the group is fine; generated
     * resource ids are positive, so -1 does not collide with one.
     */
    private static final int NO_ERROR = -1;

    /**
     * Only REQUEST_LOCATION_PERMISSION is matched here, in onRequestPermissionsResult; the other
     * two codes only label the resolution and settings activities started below.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 121;
    private static final int REQUEST_LOCATION_SERVICES = 122;
    private static final int REQUEST_PERMISSION_SETTING = 123;

    /**
     * Requested together, and location counts as granted only when both are held.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Built in onCreate, connected in onResume and disconnected in onPause; its outcome arrives in
     * onConnected or onConnectionFailed.
     */
    private GoogleApiClient apiClient;

    private TextView bluetoothDetails;
    private Button bluetoothOnButton;
    private TextView locationDetails;
    private Button locationOnButton;

    /**
     * requestGps lets a RESOLUTION_REQUIRED result open the system dialog. requestPermission lets
     * onLocationServicesAvailable open the permission dialog or app settings once. Each is cleared
     * after use.
     */
    private boolean requestGps = false;
    private boolean requestPermission = false;

    private Drawable statusOkayDrawable = null;
    private Drawable statusWarningDrawable = null;

    /**
     * Non-null only while the fallback listener is registered, from onConnectionFailed until
     * onPause; onClick treats null as "permissions not yet granted".
     */
    private LocationManager locationManager = null;

    private final IntentFilter bluetoothChangeFilter =
            new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

    /**
     * Registered only between onResume and onPause, so it never touches views after the fragment
     * is paused.
     */
    private final BroadcastReceiver bluetoothChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                checkBluetoothStatus();
            }
        }
    };

    /**
     * Only provider enable and disable events matter; each one re-evaluates the location group.
     */
    private LocationListener locationProviderChanges = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            checkLocationProviders();
        }

        @Override
        public void onProviderDisabled(String provider) {
            checkLocationProviders();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        Resources resources = getResources();
        int statusIconSize = resources.getDimensionPixelSize(R.dimen.velsarel_status_icon_size);

        statusOkayDrawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_permission_check);
        statusOkayDrawable.setBounds(0, 0, statusOkayDrawable.getIntrinsicWidth(), statusOkayDrawable.getIntrinsicHeight());
        statusWarningDrawable = DrawableUtils.getDrawable(getContext(), R.drawable.ic_warning);
        // setCompoundDrawables draws with the drawable's own bounds, so both icons need setBounds
        // before updateGroup uses them.
        statusWarningDrawable.setBounds(0, 0, statusIconSize, statusIconSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        apiClient.connect();
        // The broadcast reports only later changes, so the current Bluetooth state is read once
        // right after registering.
        getContext().registerReceiver(bluetoothChangeReceiver, bluetoothChangeFilter);

        checkBluetoothStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        apiClient.disconnect();
        getContext().unregisterReceiver(bluetoothChangeReceiver);
        // removeUpdates comes before clearing the field, so that the next failed connection can
        // register a fresh listener.
        if (locationManager != null) {
            locationManager.removeUpdates(locationProviderChanges);
            locationManager = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView =
                inflater.inflate(R.layout.velsarel_permission_fragment, container, false);
        // initViews must run before any updateGroup call, because updateGroup uses these views;
        // checkBluetoothStatus first runs in onResume, after the view exists.
        initViews(fragmentView);
        return fragmentView;
    }

    private void initViews(View view) {
        bluetoothOnButton = (Button) view.findViewById(R.id.turn_bluetooth_on);
        // Both buttons lead to this fragment's onClick, which tells them apart by identity.
        bluetoothOnButton.setOnClickListener(ClickListenerFactory.create(this));
        bluetoothDetails = (TextView) view.findViewById(R.id.bluetooth_details);

        locationOnButton = (Button) view.findViewById(R.id.turn_location_on);
        locationOnButton.setOnClickListener(ClickListenerFactory.create(this));
        locationDetails = (TextView) view.findViewById(R.id.location_details);
    }

    private void checkBluetoothStatus() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final PackageManager packageManager = new SafePackageManager(getContext().getPackageManager());
        // The BLE feature is queried only from API 18, where the flag exists.
        boolean hasLeBluetooth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Bluetooth is reported as unsupported when there is no adapter, below API 23, or without
        // BLE. The button then stays visible but disabled at 0.26 alpha. For example, a BLE device
        // on API 22 still lands here.
        if (bluetoothAdapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !hasLeBluetooth) {
            updateGroup(R.string.velsarel_permission_bluetooth_le_not_supported, bluetoothDetails, bluetoothOnButton, true);
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                updateGroup(R.string.velsarel_permission_enable_bluetooth, bluetoothDetails, bluetoothOnButton, false);
            } else {
                updateGroup(NO_ERROR, bluetoothDetails, bluetoothOnButton, false);
            }
        }
    }

    /**
     * While the client is still connecting this does nothing, because onConnected or
     * onConnectionFailed will update the location group.
     */
    public void updateUi() {
        if (apiClient.isConnected()) {
            checkLocationServices();
        } else if (!apiClient.isConnecting()) {
            checkLocationProviders();
        }
    }

    private void checkLocationProviders() {
        // Location counts as on only when the fallback manager exists and its network provider is
        // enabled; with no manager the group always asks to enable location.
        final boolean gpsEnabled = locationManager != null &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled) {
            updateGroup(NO_ERROR, locationDetails, locationOnButton, false);
        } else {
            updateGroup(R.string.velsarel_permission_enable_location, locationDetails, locationOnButton, false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bluetoothOnButton) {
            // The enable request is not awaited; the state-change receiver refreshes the group
            // when Bluetooth turns on.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else if (view == locationOnButton) {
            // Both flags are set before the check, so that the onResult that follows may open
            // dialogs.
            requestGps = true;
            requestPermission = true;
            // When not connected and the fallback is active, a tap only sets the flags.
            if (apiClient.isConnected()) {
                checkLocationServices();
            } else {
                if (locationManager == null) {
                    // Reached only while the fallback has not set up locationManager, which
                    // happens when the permissions have not been granted yet.
                    requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
                }
            }
        }
    }

    /**
     * A NO_ERROR id shows the OK icon and hides the button. Any other id shows the warning icon
     * and puts that string on the button, which is enabled unless disableButton is set, at 0.26
     * alpha when disabled. The content description is set only when AccessibilityHelper reports
     * accessibility on.
     */
    private void updateGroup(int stringId, TextView textView, Button button, boolean disableButton) {
        if (stringId == NO_ERROR) {
            textView.setCompoundDrawables(null, null, statusOkayDrawable, null);
            if (AccessibilityHelper.isEnabled()) {
                textView.setContentDescription("OK");
            }
            ButtonUtils.setVisible(button, false);
        } else {
            textView.setCompoundDrawables(null, null, statusWarningDrawable, null);
            if (AccessibilityHelper.isEnabled()) {
                textView.setContentDescription("NOT OK");
            }
            ButtonUtils.setVisible(button, true);
            button.setEnabled(!disableButton);
            button.setAlpha(disableButton ? 0.26f : 1f);
            button.setText(stringId);
        }
    }

    private void checkLocationServices() {
        // Asynchronous: the settings check result comes back to onResult on this fragment.
        // setAlwaysShow(true) asks Play services to show the resolution dialog without a never
        // option.
        LocationRequest locationRequest = LocationRequest.create();
        // balanced power accuracy
        locationRequest.setPriority(102);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(this);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs with the flags as they stand, so after a plain resume only the text updates; after
        // a tap, dialogs may open.
        checkLocationServices();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * checkLocationProviders runs whether or not the fallback was set up, so the group is
     * refreshed even without permissions.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The fallback is set up at most once per resume, and only when both location permissions are already
        // held, because requestLocationUpdates needs them.
        if (locationManager == null && PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            try {
                // With the largest time and distance, fixes are effectively never delivered; the
                // listener exists for provider callbacks, on the calling thread's looper.
                locationManager.requestLocationUpdates(Long.MAX_VALUE, Float.MAX_VALUE, new Criteria(), locationProviderChanges, Looper.myLooper());
            } catch (IllegalArgumentException e) {

            }
        }

        checkLocationProviders();
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Other status codes, such as SETTINGS_CHANGE_UNAVAILABLE, leave the UI unchanged.
        switch (result.getStatus().getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                onLocationServicesAvailable();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                onLocationServicesCorrectable(status);
                break;
        }
    }

    private void onLocationServicesAvailable() {
        // The flag is true only when both fine and coarse are granted.
        boolean fineLocationGranted = PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;

        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationGranted) {
            updateGroup(NO_ERROR, locationDetails, locationOnButton, false);
        } else if (shouldShowRationale) {
            updateGroup(R.string.velsarel_permission_location_grant, locationDetails, locationOnButton, false);
            // A user who denied once gets the rationale flag, so a tap re-requests.
            // shouldShowRequestPermissionRationale is false before any request and after a
            // permanent denial, so those cases reach the app details screen instead.
            if (requestPermission) {
                requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
                requestPermission = false;
            }
        } else {
            updateGroup(R.string.velsarel_permission_location_edit, locationDetails, locationOnButton, false);
            if (requestPermission) {
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                requestPermission = false;
            }
        }
    }

    private void onLocationServicesCorrectable(Status status) {
        // After a tap, the resolution dialog starts, and if its intent cannot be sent the location
        // settings screen opens. requestPermission then takes the rationale result, so a later
        // settings check can go on to the permission dialog only when a rationale would be shown.
        if (requestGps) {
            try {
                status.startResolutionForResult(getActivity(), REQUEST_LOCATION_SERVICES);
            } catch (SendIntentException e) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            requestGps = false;
            requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            // Without a tap, the group only shows the enable-location message.
            updateGroup(R.string.velsarel_permission_enable_location, locationDetails, locationOnButton, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // The group is marked OK only when PermissionUtils.verifyPermissions accepts the
            // results. The flags are cleared either way, so a denial leaves the previous message
            // until the next check.
            if (PermissionUtils.verifyPermissions(LOCATION_PERMISSIONS, permissions, grantResults)) {
                updateGroup(NO_ERROR, locationDetails, locationOnButton, false);
            }
            requestGps = false;
            requestPermission = false;
        }
    }
}
