/*
 * Abstract map fragment that wraps the Maps SDK support fragment with a loading overlay,
 * corporate-location selection, map-type switching and a move-to-my-location flow guarded by
 * runtime location permission. The lifecycle drives the work in order. onCreate restores the
 * selection and two flags, and onCreateView lays a loading overlay over the map view.
 * onViewCreated reads the saved camera and requests the map, and onMapReady configures it, creates
 * the marker renderer and registers a one-time load callback that runs the subclass's onMapLoaded
 * and fades the overlay. Moving to the device position goes through a permission check, an
 * optional hint or settings dialog, and a one-shot location session whose result re-targets the
 * camera.
 */
package com.garnolor.android.map;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.corporate.dao.CorporateLocations;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.PermissionResults;
import androidx.core.widget.TextViewCompat;
import unnamed.GeoLocation;
import com.google.android.gms.maps.CameraUpdate;
import unnamed.LocationProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import unnamed.MapListener;
import unnamed.HotelMapView;
import unnamed.LocationSession;
import unnamed.PermissionManager;
import unnamed.CorporateMarkerRenderer;
import unnamed.LocationTrackingHelper;
import unnamed.CorporateMarkerRendererFactory;
import unnamed.MarkerForegroundHelper;

/**
 * Implements the dialog button listener for the permission hint and denied dialogs,
 * OnMapReadyCallback for getMapAsync, and HotelMapView as the surface the rest of the map screen
 * calls.
 */
@Keep
public abstract class BaseMapFragment extends SupportMapFragment implements SimpleDialogFragment.ButtonClickListener, OnMapReadyCallback, HotelMapView {

    public static final String SAVED_STATE_SELECTED_CORPORATE_LOCATION = "savedStateSelectedCorporateLocation";
    public static final String SAVED_STATE_LOADING_SHOWN = "savedStateLoadingShown";
    public static final String SAVED_STATE_PLAY_SERVICES_UPDATE = "savedStatePlayServicesUpdate";
    /**
     * Holds the map's CameraPosition as a Parcelable; it is written only when a map exists and is
     * read back in onViewCreated.
     */
    public static final String KEY_CURRENT_CAMERA = "keyCurrentCameraPositionBearing";

    public static final int LOADING_VIEW_BACKGROUND = 0xFFFCFCFC;
    /**
     * Fade-out length of the loading overlay, in milliseconds.
     */
    public static final int HIDE_LOADING_ANIMATION_DURATION = 2000;
    public static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT = "dialog_request_location_permission_hint";
    public static final String DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED = "dialog_request_location_permission_denied";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_LOCATION = 101;
    /**
     * Zoom used on first display when there is no saved camera to restore.
     */
    public static final int INIT_ZOOM = 12;

    /**
     * Fine and coarse location are requested as one set; animateToMyLocation checks the whole set,
     * while the my-location layer is toggled on the fine permission alone.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Camera read from saved state in onViewCreated; when it is non-null, onMapReady moves there
     * instead of zooming to INIT_ZOOM and marks the state as restored.
     */
    public CameraPosition cameraPosition;
    /**
     * Map view returned by the superclass, with the overlay added on top; getView returns this
     * view.
     */
    public View mOriginalContentView;
    public GoogleMap mMap;
    public boolean mNeedsPlayServicesUpdate;
    /**
     * Set once the overlay has been faded; it is persisted so that a recreated view skips the
     * overlay.
     */
    public boolean mLoadingShown;
    public ViewGroup mLoadingView;

    /**
     * Desired map type; setupMapType applies it when the map becomes ready and whenever setMapType
     * changes it.
     */
    public int mMapType = 1;

    /**
     * Pending one-shot location request; it is cancelled before a new one starts and again in
     * onDestroy.
     */
    public LocationSession locationOneShot;

    public LocationProvider locationManager;

    public PermissionManager permissionManager;

    public LocationTrackingHelper locationTrackingHelper;

    public CorporateMarkerRendererFactory corporateMarkerRendererFactory;

    public MarkerForegroundHelper markerForegroundHelper;

    /**
     * Created on the first onMapReady and dropped in onDestroyView, so the map of the next view
     * gets its own renderer.
     */
    public CorporateMarkerRenderer corporateMarkerRenderer;
    /**
     * Persisted across recreation; the setter also forwards the choice to the renderer when one
     * exists.
     */
    public CorporateLocations selectedCorporateLocation;

    public boolean mPreviousStateRestored = false;

    @Override
    public void onAttach(final Context context) {
        // The permission manager, location provider, tracking helper and renderer factory are
        // never assigned in this class; this call runs before super.onAttach, ahead of every
        // lifecycle method that uses them.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation; otherwise the selection and both flags written by
        // onSaveInstanceState are restored.
        if (savedInstanceState != null) {
            selectedCorporateLocation = (CorporateLocations) savedInstanceState
                    .getSerializable(SAVED_STATE_SELECTED_CORPORATE_LOCATION);
            mLoadingShown = savedInstanceState.getBoolean(SAVED_STATE_LOADING_SHOWN);
            mNeedsPlayServicesUpdate = savedInstanceState.getBoolean(SAVED_STATE_PLAY_SERVICES_UPDATE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(SAVED_STATE_SELECTED_CORPORATE_LOCATION, selectedCorporateLocation);
        outState.putBoolean(SAVED_STATE_LOADING_SHOWN, mLoadingShown);
        outState.putBoolean(SAVED_STATE_PLAY_SERVICES_UPDATE, mNeedsPlayServicesUpdate);

        // The map may not be ready yet, in which case no camera is saved and the next view starts
        // at INIT_ZOOM.
        if (mMap != null) {
            outState.putParcelable(KEY_CURRENT_CAMERA, mMap.getCameraPosition());
        }
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState) {

        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);

        // No overlay is added when it was already faded in an earlier view or when a Play services
        // update is pending; for example, after rotation with mLoadingShown true the map shows at
        // once.
        if (!mLoadingShown && !mNeedsPlayServicesUpdate) {

            mLoadingView = createLoadingView();

            // add loading view to the top
            final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ((ViewGroup) mOriginalContentView).addView(mLoadingView, frameLayoutParams);
        }

        return mOriginalContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_CAMERA)) {
            cameraPosition = savedInstanceState.getParcelable(KEY_CURRENT_CAMERA);
        }

        // The map arrives later in onMapReady, after the saved camera has been read above.
        getMapAsync(this);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Returns the view built in onCreateView, overlay included, rather than the framework's stored
     * view.
     */
    @Override
    public View getView() {
        return mOriginalContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mMap != null) {

            // Disables the my-location layer under the same fine-permission check used to enable
            // it, then detaches the load callback so it cannot fire for a destroyed view.
            if (permissionManager.checkPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}) == PermissionChecker.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(false);
            }

            mMap.setOnMapLoadedCallback((GoogleMap.OnMapLoadedCallback) null);
        }

        // Cleared so that initCorporateMarkerRendererIfPossible builds a new renderer against the
        // next view's map.
        corporateMarkerRenderer = null;
    }

    @Override
    public void setPlayServicesNeedsUpdate(boolean status) {
        mNeedsPlayServicesUpdate = status;
    }

    @Override
    public void setMapType(int type) {
        mMapType = type;

        setupMapType();
    }

    @Override
    public void setSelectedCorporateLocation(CorporateLocations location) {

        // Before the map is ready there is no renderer, so the selection is only stored and not
        // drawn.
        if (corporateMarkerRenderer != null) {

            if (location == null) {
                corporateMarkerRenderer.clearSelection();
            } else {
                corporateMarkerRenderer.select(location);
            }
        }

        this.selectedCorporateLocation = location;
    }

    public void initCorporateMarkerRendererIfPossible() {

        // Creates the renderer at most once per view. Later calls keep the current renderer and its map.
        if (corporateMarkerRenderer != null) {
            return;
        }

        // Only called from onMapReady after the null check, so the renderer always receives a
        // non-null map.
        this.corporateMarkerRenderer = corporateMarkerRendererFactory.create(mMap);
    }

    @Override
    public void clearSelection() {
        selectedCorporateLocation = null;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // The map is stored before the null check, so a null map also clears the previous
        // reference.
        mMap = googleMap;

        if (mMap == null) {
            return;
        }

        setupMapType();

        initCorporateMarkerRendererIfPossible();

        if (permissionManager.checkPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}) == PermissionChecker.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        // The built-in location button and toolbar are hidden; moving to the device position goes
        // through animateToMyLocation instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        CameraUpdate cu;
        if (cameraPosition != null) {
            cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mPreviousStateRestored = true;
        } else {
            cu = CameraUpdateFactory.zoomTo(INIT_ZOOM);
        }

        // A one-millisecond animation makes the initial positioning effectively immediate.
        mMap.animateCamera(cu, 1, null);
        // Registered last, so the subclass hook and the overlay fade run only after the configured
        // map has loaded.
        mMap.setOnMapLoadedCallback(onMapLoadedCallback);
    }

    public boolean isPreviousMapStateRestored() {
        return mPreviousStateRestored;
    }

    public abstract void onMapLoaded();

    @Override
    public void animateToMyLocation() {

        // With all location permissions granted the camera moves now; otherwise the permission
        // flow may end in onRequestPermissionsResult, which moves it on success.
        if (permissionManager.checkPermissions(LOCATION_PERMISSIONS) == PackageManager.PERMISSION_GRANTED) {
            doAnimateToMyLocation();
        } else {
            requestLocationPermissions();
        }
    }

    @Override
    public boolean showMapTypeButton() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(
        final int requestCode,
        final @NonNull String[] permissions,
        final @NonNull int[] grantResults) {

        // Every result is forwarded to the permission manager first, whatever the request code.
        permissionManager.onPermissionsResult(permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_LOCATION) {

            if (PermissionResults.isGranted(LOCATION_PERMISSIONS, permissions, grantResults)) {
                locationTrackingHelper.trackPermissionGranted();

                // The map may still be missing here, so the layer is enabled only when both the
                // map and the fine permission are present.
                if (mMap != null && permissionManager.checkPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}) == PermissionChecker.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }

                // The location provider is started before doAnimateToMyLocation issues its
                // one-shot request.
                locationManager.start();

                doAnimateToMyLocation();
            } else {
                locationTrackingHelper.trackPermissionDenied();
            }
        }
    }

    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialog) {

        // The two dialogs are told apart by the tag that requestLocationPermissions passed to
        // show.
        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT.equals(dialog.getTag())) {
            dialog.dismiss();

            locationTrackingHelper.trackPermissionHintConfirmed();

            locationTrackingHelper.trackPermissionRequested();
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION);
        } else if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(dialog.getTag())) {
            dialog.dismiss();

            // Opens the system app-details settings screen, where the user can grant the denied
            // permission.
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final Uri uri = Uri.parse("package:com.garnolor.b2c.android");
            intent.setData(uri);
            startActivity(intent);

            locationTrackingHelper.trackAppSettingsOpened();
        }
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialog) {

        if (DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED.equals(dialog.getTag())) {
            dialog.dismiss();

            locationTrackingHelper.trackPermissionDeniedDialogCancelled();
        }
    }

    /**
     * A bottom padding equal to the sheet height keeps map controls and camera centering clear of
     * the sheet; a height of 300 gives padding (0, 0, 0, 300).
     */
    @Override
    public void onInfoSheetIsShown(final int height) {
        mMap.setPadding(0, 0, 0, height);
    }

    @Override
    public void onInfoSheetIsHidden() {
        mMap.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationOneShot != null) {
            locationOneShot.cancel();
        }
    }

    private void doAnimateToMyLocation() {

        if (mMap == null) {
            return;
        }

        // Only one request is kept, and an earlier one is cancelled so its listener cannot move
        // the camera later.
        if (locationOneShot != null) {
            locationOneShot.cancel();
        }
        locationOneShot = locationManager.requestLocation(false);
        locationOneShot.setListener(new MapListener() {

            @Override
            public void onLocationDetectionNotPossible(final int reason) {

                final Activity activity = getActivity();
                // Failures are ignored once the activity is gone or finishing, because the toast
                // needs a live activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                switch (reason) {
                // Reason code 3 retries through refresh; any other reason shows the error toast.
                case 3:
                    locationOneShot.refresh();
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.Dialog_Error_LocationDetectionErrorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLocationReceived(final GeoLocation location) {

                // Copies the current zoom, tilt and bearing and replaces only the target, so the
                // user's zoom level is kept.
                final CameraPosition.Builder builder = CameraPosition.builder(mMap.getCameraPosition());
                builder.target(new LatLng(location.getLatitude(), location.getLongitude()));
                final CameraPosition cameraPosition = builder.build();

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

            @Override
            public void onLocationNeedsRefresh(final GeoLocation lastKnownLocation) {
                locationOneShot.refresh();
            }
        });
        locationOneShot.start();
    }

    private void setupMapType() {
        if (mMap == null) {
            return;
        }

        // The setter call is skipped when the map already has the requested type.
        if (mMap.getMapType() != mMapType) {
            mMap.setMapType(mMapType);
        }
    }

    private void hideLoadingView() {

        // The fade runs at most once per fragment; mLoadingShown is set even when no overlay
        // exists, so later views skip it.
        if (mLoadingView != null && !mLoadingShown) {

            mLoadingView.animate()
                .alpha(0f)
                .setDuration(HIDE_LOADING_ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // After the fade the overlay is set to GONE, which takes it out of layout
                        // entirely.
                        mLoadingView.setVisibility(View.GONE);
                    }
                })
                .start();
        }

        mLoadingShown = true;
    }

    private void requestLocationPermissions() {
        SimpleDialogFragment dialogFragment;

        // There are three outcomes: a rationale hint dialog, a settings dialog after a permanent
        // denial, or the system prompt directly.
        if (permissionManager.shouldShowRationale(getActivity(), LOCATION_PERMISSIONS)) {
            // Provide an additional rationale to the user.

            dialogFragment = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Hint_Title))
                .setMessage(getString(R.string.Dialog_Map_Request_Location_Permission_Hint_Text))
                .setPositiveButtonText(getString(R.string.Dialog_okButton)))
                .build();

            // The tag given to show is what onPositiveButtonClick and onNegativeButtonClick
            // compare against.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_HINT);

            locationTrackingHelper.trackPermissionHintShown();
        } else if (permissionManager.isPermanentlyDenied(getActivity(), LOCATION_PERMISSIONS)) {
            // Permission was denied before; offer to open the app settings.
            dialogFragment = ((SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Hint_Title))
                .setMessage(getString(R.string.Dialog_Search_Request_Location_Permission_Denied_Text))
                .setNegativeButtonText(getActivity().getResources().getString(R.string.Menu_Cancel))
                .setPositiveButtonText(getString(R.string.Dialog_Error_LocationDetectionErrorSettings)))
                .build();

            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), DIALOG_TAG_REQUEST_LOCATION_PERMISSION_DENIED);

            locationTrackingHelper.trackPermissionDeniedDialogShown();
        } else {
            // Location permission has not been granted yet. Request it directly.
            locationTrackingHelper.trackPermissionRequested();
            requestPermissions(LOCATION_PERMISSIONS, PERMISSION_REQUEST_LOCATION);
        }
    }

    private ViewGroup createLoadingView() {

        // The overlay is a centered horizontal row with a spinner and a loading caption on an
        // opaque background.
        final LinearLayout loadingRoot = new LinearLayout(getActivity());
        loadingRoot.setOrientation(LinearLayout.HORIZONTAL);
        loadingRoot.setGravity(Gravity.CENTER);
        loadingRoot.setBackgroundColor(LOADING_VIEW_BACKGROUND);

        final ProgressBar progressBar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyle);

        loadingRoot.addView(progressBar);

        final TextView loadingCaptionView = new TextView(getActivity());

        TextViewCompat.setTextAppearance(loadingCaptionView,
            R.style.Jolo_TextAp_Dyn_Medium_DarkGrey);
        loadingCaptionView.setText(R.string.ModalActivityIndicator_Loading);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        loadingRoot.addView(loadingCaptionView, layoutParams);

        return loadingRoot;
    }

    /**
     * Clears itself first so it fires once per registration, then calls the subclass hook, then
     * fades the overlay.
     */
    public final GoogleMap.OnMapLoadedCallback onMapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            mMap.setOnMapLoadedCallback((GoogleMap.OnMapLoadedCallback) null);

            BaseMapFragment.this.onMapLoaded();

            hideLoadingView();
        }
    };
}
