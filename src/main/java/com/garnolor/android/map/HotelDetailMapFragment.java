/*
 * Map fragment that shows one hotel marker at the search target position of a HotelMapModel passed
 * in its arguments, alongside corporate markers drawn by the inherited corporateMarkerRenderer.
 * onCreate reads the arguments and builds corporateFeatureMapper from the deal-mode flag.
 * onMapLoaded then centres the camera, wires the renderer to the selection listener, installs the
 * tap listeners and adds the hotel marker. The renderer reacts to marker taps, map taps and camera
 * idling only while the feature mapper reports itself enabled. Hotel selection, map focus and
 * info-window dismissal are no-ops here, because there is only one hotel.
 */
package com.garnolor.android.map;

import android.os.Bundle;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnolor.android.R;
import com.garnolor.android.common.searchresult.HotelMapModel;

import unnamed.BitmapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.CorporateFeatureMapper;
import unnamed.CorporateFeatureMapperFactory;
import unnamed.HotelMapFragment;
import com.google.android.gms.maps.GoogleMap;
import unnamed.MapSelectionListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import unnamed.TestUtils;

public class HotelDetailMapFragment extends BaseMapFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String ARG_HOTEL_DETAILS_MODEL = "hotelDetailsModel";
    public static final String ARG_DEAL_MODE = "dealMode";

    /**
     * Applied only on the first load, when no earlier camera state was restored.
     */
    public static final int INITIAL_ZOOM_LEVEL = 16;

    /**
     * Must be non-null by the time onCreate runs, because onCreate calls create on it without a
     * check.
     */
    public CorporateFeatureMapperFactory corporateFeatureMapperFactory;
    public CorporateFeatureMapper corporateFeatureMapper;
    public HotelMapModel hotelMapModel;
    public MapSelectionListener selectionListener;

    public static HotelDetailMapFragment newInstance(boolean dealMode, HotelMapModel hotelMapModel) {
        HotelDetailMapFragment fragment = new HotelDetailMapFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_DEAL_MODE, dealMode);
        args.putSerializable(ARG_HOTEL_DETAILS_MODEL, hotelMapModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dealMode = false;
        // With no arguments, dealMode stays false and hotelMapModel stays null, so onMapLoaded
        // later draws nothing.
        if (getArguments() != null) {
            dealMode = getArguments().getBoolean(ARG_DEAL_MODE, false);
        }
        corporateFeatureMapper = corporateFeatureMapperFactory.create(dealMode);
        if (getArguments() != null) {
            hotelMapModel = (HotelMapModel) getArguments().getSerializable(ARG_HOTEL_DETAILS_MODEL);
        }
    }

    @Override
    public void onInfoSheetIsHidden() {
        super.onInfoSheetIsHidden();
        // Corporate markers are drawn again once the sheet is gone.
        if (corporateMarkerRenderer != null) {
            corporateMarkerRenderer.render();
        }
    }

    @Override
    public void onMapLoaded() {
        // When the model or its position is missing, no camera move, tap listeners or marker are
        // set up at all.
        if (hotelMapModel != null && hotelMapModel.getSearchTargetGeoPosition() != null) {
            final LatLng hotelPosition = new LatLng(hotelMapModel.getSearchTargetGeoPosition().getLat(),
                    hotelMapModel.getSearchTargetGeoPosition().getLon());

            // Skipped when a previous camera state was restored, so that state is not overwritten
            // by the default view.
            if (!isPreviousMapStateRestored()) {
                final CameraPosition.Builder cameraPositionBuilder = CameraPosition.builder();
                cameraPositionBuilder.zoom(INITIAL_ZOOM_LEVEL);
                cameraPositionBuilder.target(hotelPosition);
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
            }

            if (corporateMarkerRenderer != null) {
                // The listener is handed over again here because setSelectionListener forwards it
                // only if the renderer already exists.
                corporateMarkerRenderer.setSelectionListener(selectionListener);
                corporateMarkerRenderer.render();
                // Reports a corporate location that was still selected to the listener, so the
                // listener learns of that selection again after the reload.
                if (selectedCorporateLocation != null) {
                    if (selectionListener != null) {
                        selectionListener.onCorporateLocationSelected(selectedCorporateLocation);
                    }
                }
            }

            mMap.setOnMarkerClickListener(marker -> {
                if (corporateFeatureMapper.isEnabled()) {
                    if (corporateMarkerRenderer != null) {
                        corporateMarkerRenderer.onMarkerClick(marker);
                    }
                }
                // Returning false leaves the map SDK's default marker-tap behaviour in place
                // instead of consuming the event.
                return false;
            });
            // A tap on empty map clears the selection: the renderer and the listener are told, and
            // selectedCorporateLocation is forgotten.
            mMap.setOnMapClickListener((GoogleMap.OnMapClickListener) point -> {
                if (corporateFeatureMapper.isEnabled()) {
                    if (corporateMarkerRenderer != null) {
                        corporateMarkerRenderer.onMapClick();
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
                selectedCorporateLocation = null;
            });
            showMarker(hotelPosition);
        }
    }

    @Override
    public void setSelectionListener(MapSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        if (corporateMarkerRenderer != null) {
            corporateMarkerRenderer.setSelectionListener(selectionListener);
        }
    }

    @Override
    public void setOnHotelInfoWindowDismissListener(HotelMapFragment.InfoWindowDismissListener listener) {
        // not needed here
    }

    @Override
    public void setMapFocus() {
        // not needed here
    }

    @Override
    public void setSelectedHotel(String hotelKey) {
        // not needed here
    }

    private void showMarker(LatLng position) {
        final GoogleMap map = mMap;

        // marker
        final MarkerOptions markerOptions = new MarkerOptions();
        // The icon is built from the POI drawable with the size arguments 33 and 29 passed to
        // BitmapUtils.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapUtils.createBitmap(R.drawable.icon_map_poi, getContext(), 33, 29)
        ));
        markerOptions.position(position);
        map.addMarker(markerOptions);

        // Only in test runs does the map expose the marker coordinates as its content description
        // text.
        if (TestUtils.isTestRun()) {
            map.setContentDescription(position.toString());
        }

        // Setting this listener replaces any camera-idle listener set on the map before.
        map.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) () -> {
            if (corporateFeatureMapper.isEnabled()) {
                if (corporateMarkerRenderer != null) {
                    corporateMarkerRenderer.onCameraIdle();
                }
            }
        });
    }
}
