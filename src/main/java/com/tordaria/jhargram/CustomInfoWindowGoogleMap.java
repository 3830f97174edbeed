/*
 * Supplies the contents of Google Maps marker info windows for lease records. Returning null from
 * getInfoWindow makes the map keep its default frame and call getInfoContents. getInfoContents
 * inflates a details layout and fills it from the GetSetListView stored as the marker's tag, with
 * the marker's title as heading. The context must be an Activity, because its layout inflater is
 * used. Every marker shown with this adapter needs such a tag.
 */
package com.tordaria.jhargram;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowGoogleMap(Context ctx) {
        context = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the map's default window frame and background; the map then asks
        // getInfoContents for the inner view.
        return null;
    }

    /**
     * A fresh view is inflated on each call, so nothing carries over between markers.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.laytout_custom_info, null);

        TextView titleTxt = view.findViewById(R.id.title);
        TextView sand_block = view.findViewById(R.id.sand_block_no);
        TextView block = view.findViewById(R.id.block);
        TextView gp_name = view.findViewById(R.id.gp_name);
        TextView mouza = view.findViewById(R.id.mouza);
        TextView jl_no = view.findViewById(R.id.jl_no);
        TextView mouza2 = view.findViewById(R.id.mouza2);
        TextView jl_no2 = view.findViewById(R.id.jl_no2);
        TextView plot_no = view.findViewById(R.id.plot_no);
        TextView actual_area = view.findViewById(R.id.actual_area);
        TextView river_name = view.findViewById(R.id.river_name);
        TextView lessee_name = view.findViewById(R.id.lessee_name);
        TextView gaurdian = view.findViewById(R.id.guardian);
        TextView company = view.findViewById(R.id.company);
        TextView address = view.findViewById(R.id.address);
        TextView deed_no = view.findViewById(R.id.deed_no);
        TextView execution_date = view.findViewById(R.id.execution_date);
        TextView lease_tenture = view.findViewById(R.id.lease_tenture);

        // The heading comes from the marker title, not the record, so it shows whatever the caller
        // set when adding the marker.
        titleTxt.setText(marker.getTitle());

        // The tag must be a GetSetListView; another type throws ClassCastException, and a missing
        // tag throws NullPointerException on the next line.
        GetSetListView getSetListView = (GetSetListView) marker.getTag();

        // Joined as "sbno-sbno2", e.g. "12" and "15" give "12-15", matching the list dialog's
        // format.
        sand_block.setText(getSetListView.getSbno() + "-" + getSetListView.getSbno2());
        block.setText(getSetListView.getBlock());
        gp_name.setText(getSetListView.getGp_name());
        mouza.setText(getSetListView.getMouza());
        jl_no.setText(getSetListView.getJl_no());
        mouza2.setText(getSetListView.getMouza());
        jl_no2.setText(getSetListView.getJl_no());
        plot_no.setText(getSetListView.getPlot_no());
        actual_area.setText(getSetListView.getActual_area());
        river_name.setText(getSetListView.getRivernm());
        lessee_name.setText(getSetListView.getLesseenm());
        gaurdian.setText(getSetListView.getGuardian());
        company.setText(getSetListView.getCompany());
        address.setText(getSetListView.getAddress());
        deed_no.setText(getSetListView.getDeed_no());
        execution_date.setText(getSetListView.getExecution_date());
        lease_tenture.setText(getSetListView.getLease_tenure());

        return view;
    }
}
