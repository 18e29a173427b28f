/*
 * Fragment that shows a hotel's position on an embedded map with a single marker, plus optional
 * navigate and tap-to-report controls. Hotel data arrives through setters from its controller,
 * while the map arrives asynchronously through onMapReady. addHotelLocationMarker is called from
 * both paths and acts only once both are present, with markerAdded ensuring the marker is placed
 * once per view. Whether the map is interactive decides whether a click-catching area covers it
 * and when the loading spinner fades.
 */
package com.garnolor.android.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.maps.HotelAddressItem;
import com.garnolor.android.common.maps.HotelMapLauncherData;
import com.garnolor.android.common.model.GeoPosition;
import com.garnolor.android.common.model.GeoPositionWithCountry;

import unnamed.LocationCallback;
import unnamed.ActivityNavigator;
import unnamed.HotelLocationController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.GoogleMap;
import unnamed.BitmapUtils;
import com.google.android.gms.maps.UiSettings;
import unnamed.MapReadyNotifier;
import unnamed.TestUtils;
import unnamed.MapProvider;

/**
 * Serves the host as its HotelLocationController and receives the map through
 * MapReadyNotifier.Callback.
 */
public final class GoogleHotelLocationFragment extends BaseDiFragment
    implements
        HotelLocationController,
        MapReadyNotifier.Callback {

    public static final String TAG = "tagGoogleHotelLocationFragment";
    /**
     * Spinner fade-out length, in milliseconds.
     */
    private static final int HIDE_LOADING_ANIMATION_DURATION = 2000;

    /**
     * newInstance delegates to this factory instance.
     */
    public static final Factory Companion = new Factory();

    public static final GoogleHotelLocationFragment newInstance() {
        return Companion.createFragment();
    }

    public MapProvider mapProvider;

    public GeoPositionWithCountry hotelPosition;
    public HotelMapLauncherData hotelMapLauncherData;
    /**
     * Receives navigate and location-tap events; clicks are ignored while it is null.
     */
    public LocationCallback hotelLocationCallback;
    public HotelAddressItem hotelAddressItem;

    public String hotelName;

    public GoogleMap mMap;

    /**
     * Guards addHotelLocationMarker so that the marker and camera move happen once per view.
     */
    public boolean markerAdded;

    public final MapProvider getMapProvider() {
        return mapProvider;
    }

    public final void setMapProvider(MapProvider mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_google_location, container, false);

        final View navigateButton = view.findViewById(R.id.googleMapNavigateButton);
        // The navigate button is shown only when the activity can navigate; otherwise it is
        // removed from layout.
        if (ActivityNavigator.canNavigate(getActivity())) {
            navigateButton.setVisibility(View.VISIBLE);

            navigateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(final View it) {
                    LocationCallback locationCallback = hotelLocationCallback;
                    if (locationCallback != null) {
                        // Street, postal code and city are passed as null when no address item has
                        // been set.
                        locationCallback.onNavigateToHotelTapped(hotelPosition,
                            hotelAddressItem != null ? hotelAddressItem.getStreet() : null,
                            hotelAddressItem != null ? hotelAddressItem.getPostalCode() : null,
                            hotelAddressItem != null ? hotelAddressItem.getCity() : null);
                    }
                }
            });
        } else {
            navigateButton.setVisibility(View.GONE);
        }

        final View clickableArea = view.findViewById(R.id.googleMapClickableArea);
        // Interactive maps take touches directly; otherwise a clickable area covers the map and
        // reports each tap with the launcher data.
        if (mapProvider.isInteractive()) {
            clickableArea.setVisibility(View.GONE);
        } else {
            clickableArea.setVisibility(View.VISIBLE);
            clickableArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(final View view) {
                    LocationCallback locationCallback = hotelLocationCallback;
                    if (locationCallback != null) {
                        locationCallback.onHotelLocationTapped(hotelMapLauncherData);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When Google Maps is disabled no notifier is created, so onMapReady is not triggered from
        // this view.
        if (mapProvider.isGoogleMapsEnabled()) {
            final Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.googleMap);
            // Passes null when the child fragment is missing or is not a SupportMapFragment.
            new MapReadyNotifier((SupportMapFragment) (mapFragment instanceof SupportMapFragment ? mapFragment : null),
                    this);
        }

        // Interactive maps drop the spinner at once; non-interactive ones wait until the marker is
        // placed.
        if (mapProvider.isInteractive()) {
            hideLoadingView();
        }
    }

    @Override
    public void setLocationCallback(LocationCallback callback) {
        hotelLocationCallback = callback;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Either this call or onMapReady may come first; each calls addHotelLocationMarker, which
     * succeeds only once both the map and the position are set.
     */
    @Override
    public void setHotelModel(GeoPositionWithCountry hotelPosition, String hotelName) {
        this.hotelName = hotelName;
        this.hotelPosition = hotelPosition;

        addHotelLocationMarker();
    }

    @Override
    public void setHotelAddressItem(HotelAddressItem item) {
        hotelAddressItem = item;
    }

    @Override
    public void setHotelLauncherData(HotelMapLauncherData data) {
        hotelMapLauncherData = data;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        addHotelLocationMarker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are reset so that the next view's map receives a new marker.
        mMap = null;
        markerAdded = false;
    }

    private void addHotelLocationMarker() {
        if (markerAdded) {
            return;
        }


        if (mMap == null) {
            return;
        }

        // The map toolbar is turned off even when the hotel position is still missing.
        UiSettings uiSettings = mMap.getUiSettings();

        uiSettings.setMapToolbarEnabled(false);

        GeoPosition hotelPosition = this.hotelPosition;
        if (hotelPosition == null) {
            return;
        }

        final LatLng hotelMappoint = new LatLng(hotelPosition.getLat(), hotelPosition.getLon());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(hotelMappoint);
        // The marker icon is the POI drawable, rendered to a bitmap by BitmapUtils.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.createBitmap(R.drawable.icon_map_poi, getContext(), 33, 29)));
        markerOptions.title(hotelName);

        mMap.addMarker(markerOptions);

        // The camera jumps to the hotel at zoom 15 without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelMappoint, 15f));
        // Only in test runs, the map's content description is set to the coordinate string so
        // tests can read the position.
        if (TestUtils.isTestRun()) {
            mMap.setContentDescription(hotelMappoint.toString());
        }

        // Set only after placement, so a missing map or position leaves a later call free to try
        // again.
        markerAdded = true;

        hideLoadingView();
    }

    private void hideLoadingView() {
        final View rootView = getView();
        if (rootView == null) {
            return;
        }

        final View progressBar = rootView.findViewById(R.id.map_loading);
        if (progressBar != null) {

            // Each step of the animator chain is null-checked, and the fade is abandoned at the
            // first null.
            ViewPropertyAnimator animate = progressBar.animate();
            if (animate == null) {
                return;
            }

            ViewPropertyAnimator alpha = animate.alpha(0f);
            if (alpha == null) {
                return;
            }

            ViewPropertyAnimator duration = alpha.setDuration(HIDE_LOADING_ANIMATION_DURATION);
            if (duration == null) {
                return;
            }

            ViewPropertyAnimator listener = duration.setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is looked up again at the end of the fade because it may have been
                    // destroyed during the animation.
                    final View rootView = getView();
                    if (rootView == null) {
                        return;
                    }

                    final View progressBar = rootView.findViewById(R.id.map_loading);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            if (listener == null) {
                return;
            }

            listener.start();
        }
    }

    /**
     * Builds instances with the default constructor; exposed as Companion and used by newInstance.
     */
    public static final class Factory {

        public Factory() {}

        public final GoogleHotelLocationFragment createFragment() {
            return new GoogleHotelLocationFragment();
        }
    }
}
