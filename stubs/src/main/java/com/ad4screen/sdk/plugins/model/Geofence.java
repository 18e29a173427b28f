/*
 * Keeps a geofence's client id and centre fixed from construction, and holds detection fields that
 * callers set and read back without any checks or computation.
 */
package com.ad4screen.sdk.plugins.model;

import java.util.Date;

/** Stand-in for the Accengage SDK's geofence row (not served): the fields its jobs read and set. */
public class Geofence {

    /** Same values as the platform's geofencing transitions. */
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    private final String clientId;
    private final double latitude;
    private final double longitude;
    private int detectedCount;
    private double deviceLatitude;
    private double deviceLongitude;
    private double distance;
    private Date detectedTime;
    private String lastTransition;

    public Geofence(String clientId, double latitude, double longitude) {
        this.clientId = clientId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getClientId() { return clientId; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getDetectedCount() { return detectedCount; }
    public void setDetectedCount(int detectedCount) { this.detectedCount = detectedCount; }
    public double getDeviceLatitude() { return deviceLatitude; }
    public void setDeviceLatitude(double deviceLatitude) { this.deviceLatitude = deviceLatitude; }
    public double getDeviceLongitude() { return deviceLongitude; }
    public void setDeviceLongitude(double deviceLongitude) { this.deviceLongitude = deviceLongitude; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public Date getDetectedTime() { return detectedTime; }
    public void setDetectedTime(Date detectedTime) { this.detectedTime = detectedTime; }
    public String getLastTransition() { return lastTransition; }
    public void setLastTransition(String lastTransition) { this.lastTransition = lastTransition; }
}
