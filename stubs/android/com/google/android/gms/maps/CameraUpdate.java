/*
 * Stand-in for Google Maps (play-services-maps), whose map is drawn by Google Play services, which
 * these machines lack: a move of the camera to a point and zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
