/*
 * Stand-in for Google Maps (play-services-maps), whose map is drawn by Google Play services, which
 * these machines lack: makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    /**
     * The stand-in draws nothing, so only the target is kept.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target);
    }
}
