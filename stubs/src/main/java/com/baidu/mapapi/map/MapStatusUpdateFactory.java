package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (not served): builds the camera changes the map keeps. */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? new MapStatusUpdate(null, Float.NaN) : new MapStatusUpdate(status.target, status.zoom);
    }
}
