/*
 * Shows lease records in a RecyclerView, one row per record with river name, a "(sbno-sbno2)"
 * range and lessee name, and opens a details dialog when a row is tapped. onBindViewHolder gives
 * each HolderList a click listener that captures that row's record and calls showDetails.
 * showDetails fills the dialog and wires its close and navigate buttons. The navigate button
 * parses the record's latlng polygon, takes the centre of its bounding box and hands it to Google
 * Maps as a destination. The item and filter lists are static, so every instance shares them and
 * each construction replaces them; getFilter passes filterList to a FilterListView.
 */
package com.tordaria.jhargram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tordaria.jhargram.UtilHelper.ItemClickListener;

import java.util.ArrayList;

public class AdapterListView extends RecyclerView.Adapter<AdapterListView.HolderList> implements Filterable {

    /**
     * Used for the dialog, toasts, the package lookup and starting Maps. showDetails casts it to
     * Activity, so it must be one.
     */
    Context c;
    /**
     * Static, and read by getItemCount and onBindViewHolder, so whichever list was stored last by
     * any instance decides what every instance shows.
     */
    public static ArrayList<GetSetListView> itemList;
    FilterListView filter;
    /**
     * Starts as the same list object as itemList; getFilter hands it to the filter.
     */
    public static ArrayList<GetSetListView> filterList;

    public AdapterListView(Context c, ArrayList<GetSetListView> itemList) {
        this.c = c;
        this.itemList = itemList;
        this.filterList = itemList;
    }

    @NonNull
    @Override
    public HolderList onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view, null);
        HolderList holderList = new HolderList(view);
        return holderList;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HolderList holderList, int i) {
        // Captured as final so the click listener opens the record bound now, not whatever this
        // recycled holder is rebound to later.
        final GetSetListView item = itemList.get(i);

        holderList.h1.setText(item.getRivernm());
        // Example: sbno "12" and sbno2 "15" show as "(12-15)".
        holderList.h2.setText("(" + item.getSbno() + "-" + item.getSbno2() + ")");
        holderList.name.setText(item.getLesseenm());

        // Set again on every bind, replacing the listener left over from the holder's previous
        // row.
        holderList.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                showDetails(item);

            }
        });
    }

    /**
     * Builds and shows a details dialog for one record. It reads every display field through its
     * getter and sizes the window relative to the screen.
     */
    @SuppressLint("SetTextI18n")
    private void showDetails(GetSetListView getSetListView) {

        final AlertDialog dialog;

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_listview_details, null);

        final TextView closeBtn = view.findViewById(R.id.closeBtn);
        TextView navigateBtn = view.findViewById(R.id.navigateBtn);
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

        // The title and the sand block view both show "sbno-sbno2", e.g. "12-15".
        titleTxt.setText(getSetListView.getSbno() + "-" + getSetListView.getSbno2());
        sand_block.setText(getSetListView.getSbno() + "-" + getSetListView.getSbno2());
        block.setText(getSetListView.getBlock());
        gp_name.setText(getSetListView.getGp_name());
        mouza.setText(getSetListView.getMouza());
        jl_no.setText(getSetListView.getJl_no());
        // The second mouza and J.L. views get the same getters as the first pair, so both pairs
        // always match.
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

        AlertDialog.Builder alert = new AlertDialog.Builder(
                c, R.style.CustomDialog);
        alert.setView(view);
        alert.setCancelable(true);
        dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polygon points are "lat,lng" pairs separated by '#'
                ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                String str = getSetListView.getLatlng();
                // Each '#' part must hold two numbers separated by a comma, e.g.
                // "22.5,86.9#22.6,87.0" gives two points. A part without a comma or with
                // non-numeric text is shown in a toast and nothing opens. A null latlng throws
                // NullPointerException.
                String[] latlng = str.split("#");
                try {
                    for (int i = 0; i < latlng.length; i++) {
                        String[] pair = latlng[i].split(",");
                        latLngArrayList.add(new LatLng(Double.parseDouble(pair[0]), Double.parseDouble(pair[1])));
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The centre is that of the bounding box, not the polygon's centroid: points
                // (22.5,86.9) and (22.6,87.0) give centre (22.55,86.95).
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : latLngArrayList) {
                    builder.include(latLng);
                }
                LatLngBounds bounds = builder.build();
                LatLng centerPoly = bounds.getCenter();

                // The intent is pinned to the Maps activity only when its package is found;
                // otherwise a toast explains and nothing starts.
                if (isGoogleMapsInstalled()) {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?f=d&daddr=" + centerPoly.latitude + "," + centerPoly.longitude));
                    i.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    c.startActivity(i);
                } else {
                    Toast.makeText(c, "Google Map not installed, to use this feature please install Google Maps.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The window is resized after show(), starting from a copy of the shown dialog's own
        // window attributes.
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Example: on a 1080x1920 screen the dialog becomes 972 wide and 1536 tall; the int cast
        // drops any fraction.
        layoutParams.width = (int) (width * 0.9f);
        layoutParams.height = (int) (height * 0.8f);

        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getItemCount() {
        // Counts the static itemList, so the count follows the last list stored by any instance.
        return itemList.size();
    }

    /**
     * Row holder that forwards a tap on the whole row to whichever ItemClickListener
     * onBindViewHolder last set, passing the row's layout position.
     */
    public class HolderList extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView h1, h2, name;
        public ItemClickListener itemClickListener;


        public HolderList(@NonNull View itemView) {
            super(itemView);
            h1 = itemView.findViewById(R.id.h1);
            h2 = itemView.findViewById(R.id.h2);
            name = itemView.findViewById(R.id.name);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Needs a listener set before the first tap; onBindViewHolder sets one on every bind.
            this.itemClickListener.onItemClick(v, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Creates the filter on the first call and returns the same one afterwards, so it keeps the
     * filterList it saw first.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new FilterListView(filterList, this);
        }
        return filter;
    }

    /**
     * Returns true when the package manager knows the Maps package; NameNotFoundException means it
     * is absent.
     */
    public boolean isGoogleMapsInstalled() {
        try {
            c.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
