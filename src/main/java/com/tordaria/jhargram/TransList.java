/*
 * Fetches the signed-in user's transport entries by POSTing "unm" to URL_TRANS_LIST, and shows the
 * reply's "information" array as TransGetSet rows in a RecyclerView. The progress bar, the list
 * and the noData frame are switched so that one shows at a time: loading, rows, or the empty or
 * failed state. The reload button builds a fresh adapter and request. Each keystroke or submit in
 * the search box goes to the filter of whichever adapter is current. Back closes an open search
 * before leaving.
 */
package com.tordaria.jhargram;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.tordaria.jhargram.UtilHelper.RecyclerViewMargin;
import com.tordaria.jhargram.UtilHelper.RequestHandler;
import com.tordaria.jhargram.UtilHelper.UrlConstants;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's transport entries through TransAdapter, narrowed from the search box.
 */
public class TransList extends AppCompatActivity implements View.OnClickListener {
    /**
     * The one list that every reply clears and refills in place; getTransItems hands this same
     * object to each new adapter.
     */
    ArrayList<TransGetSet> entries = new ArrayList<>();
    //controls
    ImageButton backBtn;
    /**
     * Shown only while a request is in flight.
     */
    ProgressBar progressBar;
    /**
     * Shown when the server flags an error, the JSON can't be read or the request fails.
     */
    FrameLayout noData;
    TextView reloadBtn;
    RecyclerView recyclerView;
    /**
     * Replaced by every fetchDataFromServer call, so it always points at the adapter the list
     * shows.
     */
    TransAdapter adapter;
    ImageButton searchBtn;
    private MaterialSearchView searchView;

    //Variables
    String unm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        try {
            // getExtras() is null when the screen starts without extras. The exception is caught,
            // unm stays null and is sent as it is in the request.
            unm = getIntent().getExtras().getString("unm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initElements();
        onClickElements();
    }

    private void initElements() {
        backBtn = findViewById(R.id.backBtn);
        progressBar = findViewById(R.id.progressBar);
        noData = findViewById(R.id.noData);
        reloadBtn = findViewById(R.id.reloadBtn);

        recyclerView = findViewById(R.id.recyclerProject);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With one column, every row gets 20 on its left, right and bottom, and only the first row
        // also gets 20 on top.
        recyclerView.addItemDecoration(new RecyclerViewMargin(20, 1));
        // Assigns adapter before the search listener below can fire. The listener reads the field
        // at each query, so after a reload it filters the new adapter.
        fetchDataFromServer();

        //Search Head
        searchBtn = findViewById(R.id.searchBtn);
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                // False leaves the search view's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    private void fetchDataFromServer() {
        // The rows are not there yet; the adapter gets the list that the reply will fill.
        adapter = new TransAdapter(TransList.this, getTransItems());
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<TransGetSet> getTransItems() {
        // Loading state: only the spinner is visible until one of the listeners below switches it.
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, UrlConstants.URL_TRANS_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared when the reply arrives, not when the request is sent, so earlier rows
                // stay in the list while waiting.
                entries.clear();
                try {
                    JSONObject parentObject = new JSONObject(response);
                    // A false "error" flag means success; a true one shows the noData frame.
                    if (!parentObject.getBoolean("error")) {
                        JSONArray parentArray = parentObject.getJSONArray("information");
                        for (int i = 0; i < parentArray.length(); i++) {
                            JSONObject jobject = parentArray.getJSONObject(i);
                            // getString throws JSONException for any missing key, which sends the
                            // whole reply to the catch below and shows noData.
                            TransGetSet t = new TransGetSet(jobject.getString("sl"), jobject.getString("cono"), jobject.getString("tm"),
                                    jobject.getString("sblck"), jobject.getString("qty"), jobject.getString("vno"), jobject.getString("drvnm"),
                                    jobject.getString("mob"), jobject.getString("dst"), jobject.getString("ddst"));
                            t.setAddr(jobject.getString("addr"));
                            t.setPlotno(jobject.getString("plotno"));
                            t.setGp(jobject.getString("gp"));
                            t.setBlock(jobject.getString("block"));
                            t.setRivernm(jobject.getString("rivernm"));
                            t.setJlno(jobject.getString("jlno"));
                            t.setArea(jobject.getString("area"));
                            t.setCobookno(jobject.getString("cobookno"));
                            t.setLeese_nm(jobject.getString("leese_nm"));
                            entries.add(t);
                        }
                        // Notified once, after the whole array has been read.
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as a form parameter of the POST body.
                params.put("unm", unm);
                return params;
            }
        };
        // Queued on the app-wide singleton queue; the listeners above run later, on the main
        // thread.
        RequestHandler.getInstance(TransList.this).addToRequestQueue(request);

        // Returns at once with the list as it stands, empty or holding old rows; it is filled in
        // place when the reply comes.
        return entries;
    }

    private void onClickElements() {
        reloadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    /**
     * Separate ifs rather than else-if; each view matches at most one field, so only one branch
     * runs.
     */
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        }
        if (v == reloadBtn) {
            fetchDataFromServer();
        }
        if (v == searchBtn) {
            searchView.showSearch();
        }
    }

    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in inflating this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void onBackPressed() {
        // While the search box is open, back only closes it and the screen stays.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
