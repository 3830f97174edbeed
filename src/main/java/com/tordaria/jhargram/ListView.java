/*
 * Shows a searchable list of records fetched for the user name passed in the launching intent.
 * onCreate reads the "unm" extra, then initElements sets up the RecyclerView and starts a fetch
 * before it configures the search view. fetchDataFromServer builds a new adapter over the list
 * that getDashItems returns at once. The Volley POST callback later clears and refills that same
 * list and calls notifyDataSetChanged. Until a request settles only the progress bar is visible,
 * and afterwards exactly one of the list and the no-data frame is. The reload button repeats the
 * whole fetch.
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
import com.tordaria.jhargram.UtilHelper.DBController;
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

public class ListView extends AppCompatActivity implements View.OnClickListener{
    DBController controller = new DBController(this);
    /**
     * Shared backing list: getDashItems returns it before any response arrives, and the response
     * callback clears and refills it in place.
     */
    ArrayList<GetSetListView> players = new ArrayList<>();
    /**
     * Scratch holder that is given a new GetSetListView for each parsed entry, so the entries
     * added in one response are distinct objects.
     */
    GetSetListView p = new GetSetListView();
    //controls
    ImageButton backBtn;
    ProgressBar progressBar;
    FrameLayout noData;
    TextView reloadBtn;
    RecyclerView recyclerView;
    AdapterListView adapter;
    ImageButton searchBtn;
    private MaterialSearchView searchView;

    //Variables
    String unm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        // If the intent has no extras, getExtras returns null and the resulting exception is
        // printed; unm then stays null and setup continues. It is read before initElements because
        // the fetch started there posts unm as assgn_leese.
        try {
            Bundle extra = getIntent().getExtras();
            unm = extra.getString("unm");
        }catch (Exception e){
            e.printStackTrace();
        }
        initElements();
        onClickElements();
    }

    private void initElements(){
        backBtn = findViewById(R.id.backBtn);
        progressBar = findViewById(R.id.progressBar);
        noData = findViewById(R.id.noData);
        reloadBtn = findViewById(R.id.reloadBtn);

        recyclerView = findViewById(R.id.recyclerProject);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewMargin(20, 1);
        recyclerView.addItemDecoration(itemDecoration);
        // This runs before the search view is set up, but the adapter the filters use is created
        // synchronously inside it; only the rows arrive later.
        fetchDataFromServer();


        //Search Head
        searchBtn = findViewById(R.id.searchBtn);
        searchView = findViewById(R.id.search_view);
        //Voice Search
        searchView.setVoiceSearch(false);
        //Cursor
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        //Elipsize
        searchView.setEllipsize(true);
        //listener
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            // Both submit and every text change hand the query to the adapter's filter, so the
            // list narrows as the user types. Returning false leaves the search view's own
            // handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }
    /**
     * Creates and attaches a new adapter on every call, including reloads. It shows whatever
     * players holds until the response callback refills it.
     */
    private void fetchDataFromServer(){
        adapter = new AdapterListView(ListView.this,getDashItems());
        recyclerView.setAdapter(adapter);
    }
    private ArrayList<GetSetListView> getDashItems(){
        // Loading state: only the progress bar is visible until one of the callbacks below picks
        // the list or the no-data frame.
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String url = UrlConstants.URL_GET_SANDBLOCK;
        // Volley sends the getParams map as the POST form body and delivers the response or error
        // on the main thread, so both callbacks can change views directly.
        StringRequest request = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first so a reload replaces rows instead of appending. If parsing fails
                // partway, the entries added so far stay in the list, but the list view remains
                // hidden.
                players.clear();
                try {
                    JSONObject parentObject = new JSONObject(response);
                    // getBoolean throws if "error" is missing or not a boolean, which ends in the
                    // catch below with the no-data frame shown.
                    boolean error = parentObject.getBoolean("error");
                    if(!error){
                        JSONArray parentArray = parentObject.getJSONArray("information");
                        // An empty information array still counts as success: the list is shown
                        // with zero rows, not the no-data frame.
                        for(int i=0;i<parentArray.length();i++){
                            JSONObject jobject = parentArray.getJSONObject(i);

                            // Each getString below throws JSONException when its key is absent, so
                            // one incomplete entry aborts the whole parse.
                            p = new GetSetListView();
                            p.setRivernm(jobject.getString("rivernm"));
                            p.setSbno(jobject.getString("sbno"));
                            p.setSbno2(jobject.getString("sbno2"));
                            p.setLesseenm(jobject.getString("lesseenm"));
                            p.setClr(jobject.getString("clr"));
                            p.setLatlng(jobject.getString("latlng"));
                            p.setBlock(jobject.getString("block"));
                            p.setGp_name(jobject.getString("gp_name"));
                            p.setMouza(jobject.getString("mouza"));
                            p.setJl_no(jobject.getString("jlno"));
                            p.setPlot_no(jobject.getString("plotno"));
                            p.setActual_area(jobject.getString("area"));
                            p.setDeed_no(jobject.getString("deedno"));
                            p.setExecution_date(jobject.getString("executiondt4"));
                            p.setLease_tenure(jobject.getString("lease"));
                            p.setGuardian(jobject.getString("guardian"));
                            p.setCompany(jobject.getString("company"));
                            p.setAddress(jobject.getString("addr"));
                            players.add(p);
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                    }else {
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
                // Network or HTTP failure ends in the same no-data state as a server-reported
                // error, and reloadBtn can retry from there.
                error.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("assgn_leese",unm);
                return params;
            }
        };
        RequestHandler.getInstance(ListView.this).addToRequestQueue(request);

        // Returned before the request completes: the caller gets an empty list on the first call
        // and the previous rows on a reload, never the new data.
        return players;
    }

    private void onClickElements(){
        reloadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    /**
     * Separate ifs instead of else-if. v matches at most one of the buttons, so at most one branch
     * runs.
     */
    public void onClick(View v) {
        if(v == backBtn){
            onBackPressed();
        }
        if(v == reloadBtn){
            fetchDataFromServer();
        }
        if(v == searchBtn){
            searchView.showSearch();
        }
    }

    /**
     * Wraps the base context with ViewPump so that view inflation in this screen passes through
     * its interceptors.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back first closes an open search box and leaves the screen only when no search is open. The
     * toolbar back button takes the same path through onClick.
     */
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
