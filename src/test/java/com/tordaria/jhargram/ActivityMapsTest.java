/*
 * Robolectric tests of ActivityMaps, opened from the Dashboard after signing in against the
 * SandPortal server that JobTestBase starts. The first test grants location permission and checks
 * the polygon colours and point count, the marker's title, snippet and position, the camera target
 * and the info window's fields. The second test runs without the permission. It checks that
 * my-location stays off and that one polygon and a Dulung marker appear, with a toast for the
 * block that has no points.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sand block map.
 */
public class ActivityMapsTest extends JobTestBase {

    static GoogleMap mapOf(ActivityMaps screen) throws Exception {
        // A one-element array lets the callback lambda hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers through the main looper, which waitFor idles.
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    @Test
    public void eachBlockIsAPolygonWithAMarkerAtItsCentre() throws Exception {
        Dashboard dashboard = signIn("9800000001", "sand@101");
        // Granted before the screen opens, so ActivityMaps sees the permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = mapOf(open(dashboard, R.id.mapBtn, ActivityMaps.class));
        // Two markers means both of this user's blocks have been drawn.
        waitFor("the blocks", () -> map.getMarkers().size() == 2);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(Color.parseColor("#FF0000"), map.getPolygons().get(0).getStrokeColor());
        // The fill is the stroke red with alpha 0x48.
        assertEquals(Color.parseColor("#48FF0000"), map.getPolygons().get(0).getFillColor());
        assertEquals(3, map.getPolygons().get(1).getPoints().size());

        Marker marker = map.getMarkers().get(0);
        assertEquals("Subarnarekha(12-A)", marker.getTitle());
        assertEquals("Ravi Mahato", marker.getSnippet());
        assertEquals(22.42, marker.getPosition().latitude, 1e-9);
        assertEquals(86.93, marker.getPosition().longitude, 1e-9);
        assertEquals(22.32, map.getCameraTarget().latitude, 1e-9);

        View info = map.getInfoWindowAdapter().getInfoContents(marker);
        assertEquals("Subarnarekha(12-A)", text(info, R.id.title));
        assertEquals("12-A", text(info, R.id.sand_block_no));
        assertEquals("Mahato Sand Works", text(info, R.id.company));
    }

    @Test
    public void withoutLocationPermissionBlocksStillShowAndABadOneIsReported() throws Exception {
        GoogleMap map = mapOf(open(signIn("9800000002", "sand@102"), R.id.mapBtn, ActivityMaps.class));
        // The toast reporting the bad block marks the end of loading, since this user's marker
        // count is not fixed in advance.
        waitFor("the blocks", () -> ShadowToast.getLatestToast() != null);
        assertFalse(map.isMyLocationEnabled());
        assertEquals("the block before the one without points", 1, map.getPolygons().size());
        assertEquals("Dulung(5-C)", map.getMarkers().get(0).getTitle());
    }
}
