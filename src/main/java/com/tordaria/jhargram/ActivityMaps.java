/*
 * Shows the river blocks assigned to one user as colored polygons on a Google map. onCreate reads
 * the unm extra and requests the map. Once onMapReady supplies the map, getSblockData posts unm to
 * the block endpoint. For each record in the information array it parses the point list and copies
 * the fields into a GetSetListView, then hands both to Draw_Polygon. Draw_Polygon adds the filled
 * polygon and a marker tagged with the record, then moves the camera to it.
 */
package com.tordaria.jhargram;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tordaria.jhargram.UtilHelper.RequestHandler;
import com.tordaria.jhargram.UtilHelper.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Drawing polygon subblocks on map
public class ActivityMaps extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Set only in onMapReady. Draw_Polygon needs it, which is why the fetch starts from onMapReady
     * rather than onCreate.
     */
    private GoogleMap mMap;
    String unm;
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        try {
            // Without extras, getExtras() returns null and the exception is caught. unm then stays
            // null and the request is still sent with it.
            unm = getIntent().getExtras().getString("unm");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        initElements();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Asynchronous: onMapReady is called later on the main thread, once the map exists.
        mapFragment.getMapAsync(this);
    }

    private void initElements(){
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The own location shows only with a location permission, which this screen does not
        // request; the polygons are drawn either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        getSblockData();
    }

    private void getSblockData() {
        // Not cancellable, so the HUD stays up until a listener below dismisses it.
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConstants.URL_GET_SANDBLOCK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!json.getBoolean("error")) {
                                // getString on an array returns its JSON text, so an empty array
                                // equals "[]". In that case a toast is shown instead of drawing
                                // anything.
                                if (json.getString("information").equals("[]")) {
                                    Toast.makeText(ActivityMaps.this, "No data found", Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONArray array = json.getJSONArray("information");
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject object = array.getJSONObject(k);
                                        String rivernm = object.getString("rivernm");
                                        String sbno = object.getString("sbno");
                                        String sbno2 = object.getString("sbno2");
                                        // Marker title built from three fields. For example,
                                        // rivernm X, sbno 4 and sbno2 7 give X(4-7).
                                        String title = rivernm + "(" + sbno + "-" + sbno2 + ")";
                                        String lesseenm = object.getString("lesseenm");
                                        String lineclr = object.getString("clr");
                                        String latlngs = object.getString("latlng");
                                        List<LatLng> latLngList = new ArrayList<>();
                                        // Points are separated by # and each holds latitude then
                                        // longitude split by a comma. For example,
                                        // 22.1,87.0#22.2,87.1 gives two LatLng values.
                                        String[] points = latlngs.split("#");
                                        for (String point : points) {
                                            String[] pair = point.split(",");
                                            // A point without a comma throws
                                            // ArrayIndexOutOfBoundsException, and a non-numeric
                                            // part throws NumberFormatException. The catch below
                                            // shows either, and later entries are not drawn.
                                            latLngList.add(new LatLng(Double.parseDouble(pair[0]), Double.parseDouble(pair[1])));
                                        }
                                        // Each getString below throws JSONException if its key is
                                        // absent. The catch then stops the loop at this record,
                                        // and records drawn earlier stay on the map.
                                        GetSetListView getSetListView = new GetSetListView();
                                        getSetListView.setRivernm(object.getString("rivernm"));
                                        getSetListView.setSbno(object.getString("sbno"));
                                        getSetListView.setSbno2(object.getString("sbno2"));
                                        getSetListView.setLesseenm(object.getString("lesseenm"));
                                        getSetListView.setClr(object.getString("clr"));
                                        getSetListView.setLatlng(object.getString("latlng"));
                                        getSetListView.setBlock(object.getString("block"));
                                        getSetListView.setGp_name(object.getString("gp_name"));
                                        getSetListView.setMouza(object.getString("mouza"));
                                        getSetListView.setJl_no(object.getString("jlno"));
                                        getSetListView.setPlot_no(object.getString("plotno"));
                                        getSetListView.setActual_area(object.getString("area"));
                                        getSetListView.setDeed_no(object.getString("deedno"));
                                        getSetListView.setExecution_date(object.getString("executiondt4"));
                                        getSetListView.setLease_tenure(object.getString("lease"));
                                        getSetListView.setGuardian(object.getString("guardian"));
                                        getSetListView.setCompany(object.getString("company"));
                                        getSetListView.setAddress(object.getString("addr"));
                                        // Drawing happens inside the loop, one record at a time,
                                        // so a failure in a later record does not undo the earlier
                                        // polygons.
                                        Draw_Polygon(latLngList.toArray(new LatLng[latLngList.size()]),
                                                title, lesseenm, lineclr, getSetListView);
                                    }
                                }
                            } else {
                                // Shown when the server returns error true. No text from the
                                // response is displayed.
                                Toast.makeText(ActivityMaps.this, "Data fetch error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityMaps.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(ActivityMaps.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The only parameter: the unm extra, sent under the key assgn_leese.
                params.put("assgn_leese", unm);
                return params;
            }

        };
        // Volley delivers both listeners on the main thread, so drawing on mMap there needs no
        // thread switch.
        RequestHandler.getInstance(ActivityMaps.this).addToRequestQueue(stringRequest);
    }

    /**
     * Expects lincolor in #RRGGBB form. Each call also replaces the map's info window adapter and
     * moves the camera, so after the loop the view rests on the last record drawn.
     */
    public void Draw_Polygon(LatLng[] arr, String title, String lesseenm, String lincolor, GetSetListView getSetListView) {
        mMap.addPolygon(new PolygonOptions()
                .add(arr)
                .strokeWidth(1.0f)
                .fillColor(Color.parseColor(lincolor.replace("#", "#48")))
                .strokeColor(Color.parseColor(lincolor)));

        // Bounds of the polygon, used to place the marker and center the camera
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The parse loop either adds at least one point or throws, so build() always has a point
        // to work from.
        for (LatLng latLng : arr) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this);
        mMap.setInfoWindowAdapter(customInfoWindow);
        MarkerOptions markerOptions = new MarkerOptions();
        // The marker sits at the center of the bounding box, which for a concave shape can fall
        // outside the polygon.
        markerOptions.position(bounds.getCenter()).
                title(title).
                snippet(lesseenm);
        Marker m = mMap.addMarker(markerOptions);
        // The tag carries the full record on the marker, so code holding the marker can read it
        // back.
        m.setTag(getSetListView);

        // Zoom 10 is fixed and not fitted to the polygon's bounds.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 10);
        mMap.animateCamera(cu);
    }
}
