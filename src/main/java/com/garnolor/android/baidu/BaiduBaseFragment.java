/*
 * Base fragment for screens with a Baidu map that can centre on the device's position. A call to
 * animateToMyLocation checks location permissions, then either starts a one-shot location session
 * or goes through a hint dialog, a settings dialog or the system permission prompt. Dialog button
 * clicks and the permission result come back to this fragment and continue the same path. A
 * received position goes through the coordinate converter, becomes the my-location marker and is
 * animated to at the current zoom level.
 */
package com.garnolor.android.baidu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

import unnamed.MapUtils;
import unnamed.GeoLocation;
import unnamed.LocationProvider;
import unnamed.LocationSession;
import unnamed.MapListener;
import unnamed.PermissionManager;
import unnamed.PermissionUtils;
import unnamed.R;

public abstract class BaiduBaseFragment extends BaseDiFragment implements SimpleDialogFragment.ButtonClickListener {

    /**
     * Fragment tags let the shared button callbacks tell the hint dialog from the
     * permanently-denied dialog.
     */
    private static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT = "dialog_request_location_permission_hint";

    private static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED = "dialog_request_location_permission_denied";

    /**
     * Matched in onRequestPermissionsResult; results with any other code are only forwarded to
     * permissionManager.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 101;

    private static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    public static final float INIT_ZOOM_LEVEL = 18f;

    /**
     * Not assigned in this class; setCurrentLocation drops positions while it is null.
     */
    protected BaiduMap baiduMap;

    public LocationProvider locationManager;

    public PermissionManager permissionManager;

    protected CoordinateConverter converter;

    /**
     * Zoom used for every move to the position, starting at INIT_ZOOM_LEVEL (18).
     */
    protected float currentZoomLevel = INIT_ZOOM_LEVEL;

    private LocationSession locationOneShot;

    @Override
    public void onAttach(final Context context) {
        // inject() runs before super.onAttach, so whatever it supplies is in place before the base
        // attach and before onCreate.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialised with the application context before any map work in this
        // fragment.
        SDKInitializer.initialize(getContext()
                .getApplicationContext());
        // init converter
        converter = new CoordinateConverter();
        // Input coordinates are marked COMMON; setCurrentLocation passes this converter to
        // MapUtils.convertCoordinate for each position.
        converter.from(CoordinateConverter.CoordType.COMMON);
    }


    private void doAnimateToMyLocation() {
        // Each call cancels and replaces the previous one-shot, so onDestroy stops the only live one.
        if (locationOneShot != null) {
            locationOneShot.cancel();
        }
        locationOneShot = locationManager.requestLocation(false);
        locationOneShot.setListener(new MapListener() {
            @Override
            public void onLocationReceived(GeoLocation location) {
                setCurrentLocation(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onLocationDetectionNotPossible(final int reason) {
                // Callbacks can arrive after the fragment has lost its activity, so nothing is
                // shown then or while it is finishing.
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // reason 3: the position could not be determined yet, so try again
                if (reason == 3) {
                    locationOneShot.refresh();
                } else {
                    // Any other reason ends the attempt with a long toast and no retry.
                    Toast.makeText(getActivity(), R.string.Dialog_Error_LocationDetectionErrorMessage, Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onLocationNeedsRefresh(GeoLocation location) {
                // Refreshes the same session instead of creating one, so locationOneShot stays the
                // only live request.
                locationOneShot.refresh();
            }
        });
        locationOneShot.start();
    }

    /**
     * Synchronized so overlapping callbacks update the marker and camera one at a time.
     */
    private synchronized void setCurrentLocation(double latitude, double longitude) {
        if (baiduMap == null) {
            return;
        }
        // If conversion returns null, the raw latitude and longitude are used unchanged.
        LatLng latlng = MapUtils.convertCoordinate(converter, latitude, longitude);
        if (latlng != null) {
            latitude = latlng.latitude;
            longitude = latlng.longitude;
        }
        baiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder().direction(100)
                .latitude(latitude)
                .longitude(longitude)
                .build();

        baiduMap.setMyLocationData(locData);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), currentZoomLevel));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationOneShot != null) {
            locationOneShot.cancel();
        }
    }

    public void animateToMyLocation() {
        // With permission granted this goes straight to a lookup; otherwise it goes into the
        // three-way request flow.
        if (permissionManager.checkPermissions(LOCATION_PERMISSIONS) == PackageManager.PERMISSION_GRANTED) {
            doAnimateToMyLocation();
        } else {
            requestLocationPermissions();
        }
    }

    private void requestLocationPermissions() {
        // If a rationale should be shown, a hint dialog appears whose OK leads to the system
        // prompt. If the permission is permanently denied, a dialog offers the app settings.
        // Otherwise the system prompt opens directly.
        if (permissionManager.shouldShowRationale(getActivity(), LOCATION_PERMISSIONS)) {
            final SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Hint_Title))
                    .setMessage(getString(R.string.Dialog_Map_Request_Location_Permission_Hint_Text))
                    .setPositiveButtonText(getString(R.string.Dialog_okButton)).build();
            // The target fragment is set so the dialog's button clicks can reach the
            // ButtonClickListener callbacks below.
            simpleDialogFragment.setTargetFragment(this, 0);
            simpleDialogFragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT);
        } else if (permissionManager.isPermanentlyDenied(getActivity(), LOCATION_PERMISSIONS)) {
            final SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Hint_Title))
                    .setMessage(getString(R.string.Dialog_Search_Request_Location_Permission_Denied_Text))
                    .setNegativeButtonText(getActivity().getResources().getString(R.string.Menu_Cancel))
                    .setPositiveButtonText(getString(R.string.Dialog_Error_LocationDetectionErrorSettings)).build();
            simpleDialogFragment.setTargetFragment(this, 0);
            simpleDialogFragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED);
        } else {
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION);
        }
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialogFragment) {
        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialogFragment) {
        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT.equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
            // The hint dialog is dismissed before the system prompt opens; the outcome arrives in
            // onRequestPermissionsResult.
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION);
        } else if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(dialogFragment.getTag())) {
            dialogFragment.dismiss();
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Opens this package's details page in system settings, where location can be granted
            // by hand.
            intent.setData(Uri.parse("package:" + "com.garnolor.android.baidu"));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is forwarded to permissionManager first, whatever the request code.
        permissionManager.onPermissionsResult(permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_LOCATION && PermissionUtils.verifyPermissions(LOCATION_PERMISSIONS, permissions, grantResults)) {
            // prepare() runs only after a fresh grant here; the already-granted path in
            // animateToMyLocation goes to the lookup without it.
            locationManager.prepare();
            doAnimateToMyLocation();
        }
    }
}
