package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (not served): a flat projection around the camera target, 256 px per 360 degrees at zoom 0. */
public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.status.zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng target = map.status.target;
        return new Point((int) Math.round((latLng.longitude - target.longitude) * scale()) + map.view.getWidth() / 2,
                (int) Math.round((target.latitude - latLng.latitude) * scale()) + map.view.getHeight() / 2);
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.status.target;
        return new LatLng(target.latitude - (point.y - map.view.getHeight() / 2) / scale(),
                target.longitude + (point.x - map.view.getWidth() / 2) / scale());
    }
}
