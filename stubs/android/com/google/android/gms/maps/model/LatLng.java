/*
 * Stand-in for Google Maps (play-services-maps), whose map is drawn by Google Play services, which
 * these machines lack: a point on the map.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
