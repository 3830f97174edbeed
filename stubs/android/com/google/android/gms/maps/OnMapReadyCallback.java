/*
 * Stand-in for Google Maps (play-services-maps), whose map is drawn by Google Play services, which
 * these machines lack: told when the map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
