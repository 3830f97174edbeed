/*
 * Lists the reports whose dates fall between a from-date and a to-date, fetched from the server
 * for the locally stored user. initElements fills the two date fields with a default range from
 * the first of the current month to today, then starts the first fetch. fetchDataFromServer
 * attaches a new adapter over the list that getDashItems returns at once. The Volley callback
 * later clears and refills that list from Generated_letter_List and toggles the progress bar, list
 * and no-data frame. Tapping either date field opens a DatePickerDialog, and choosing a date
 * rewrites that field and fetches again. The back and reload buttons go through onClick as well.
 */
package com.tordaria.jhargram;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordaria.jhargram.UtilHelper.DBController;
import com.tordaria.jhargram.UtilHelper.RecyclerViewMargin;
import com.tordaria.jhargram.UtilHelper.RequestHandler;
import com.tordaria.jhargram.UtilHelper.UrlConstants;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportView extends AppCompatActivity implements View.OnClickListener{
    //Class Dependencies
    DBController controller = new DBController(this);

    /**
     * Shared backing list handed to each new adapter and refilled in place by the response
     * callback.
     */
    ArrayList<GetSetReport> players = new ArrayList<>();
    /**
     * Scratch holder replaced by a new GetSetReport for each parsed entry, so the list holds
     * distinct objects.
     */
    GetSetReport p = new GetSetReport();

    //Controls
    ImageButton backBtn;
    ProgressBar progressBar;
    FrameLayout noData;
    TextView reloadBtn;
    RecyclerView recyclerView;
    AdapterReport adapter;
    EditText fdt,tdt;
    //Variables
    private int mYear, mMonth, mDay;
    /**
     * Captured once, when the activity object is created, and used only to build the default date
     * range.
     */
    Calendar myCalendar = Calendar.getInstance();           

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_view);

        initElements();
        onClickElements();
    }



    @SuppressLint("SetTextI18n")             
    private void initElements(){            

        backBtn = findViewById(R.id.backBtn);
        progressBar = findViewById(R.id.progressBar);
        noData = findViewById(R.id.noData);
        reloadBtn = findViewById(R.id.reloadBtn);

        fdt = findViewById(R.id.fdt);
        tdt = findViewById(R.id.tdt);

        // Calendar.MONTH is zero-based, hence the +1. On the 7th of March the fields read 1-3-YYYY
        // and 7-3-YYYY, day first and without zero padding.
        fdt.setText("1-"+(myCalendar.get(Calendar.MONTH)+1)+"-"+myCalendar.get(Calendar.YEAR));
        tdt.setText(myCalendar.get(Calendar.DATE)+"-"+(myCalendar.get(Calendar.MONTH)+1)+"-"+myCalendar.get(Calendar.YEAR));

        recyclerView = findViewById(R.id.recyclerProject);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewMargin(20, 1);
        recyclerView.addItemDecoration(itemDecoration);

        // Runs after the date fields are filled, so the first request already sends the default
        // range.
        fetchDataFromServer();
    }

    /**
     * Creates and attaches a new adapter on every call, including each reload and each date
     * change.
     */
    private void fetchDataFromServer(){
        adapter = new AdapterReport(ReportView.this,getDashItems());
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<GetSetReport> getDashItems(){
        // Loading state: only the progress bar shows until a callback chooses between the list and
        // the no-data frame.
        recyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        //LOAD  REPORT
        String url = UrlConstants.URL_REPORT_LIST;
        StringRequest request = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first so each fetch replaces rows. On a parse failure, entries added
                // before the bad item stay in the list, but the list remains hidden.
                players.clear();
                try {
                    JSONObject parentObject = new JSONObject(response);
                    boolean error = parentObject.getBoolean("error");
                    if(!error){
                        // An empty array still counts as success and shows an empty list rather
                        // than the no-data frame.
                        JSONArray parentArray = parentObject.getJSONArray("Generated_letter_List");
                        for(int i=0;i<parentArray.length();i++){
                            JSONObject jobject = parentArray.getJSONObject(i);

                            // Each getString throws JSONException when its key is missing, so one
                            // incomplete entry aborts the parse and shows the no-data frame.
                            p = new GetSetReport();
                            p.setSl(jobject.getString("sl"));
                            p.setBlock(jobject.getString("block"));
                            p.setSand_block(jobject.getString("sand_block"));
                            p.setYr(jobject.getString("yr"));
                            p.setMonth(jobject.getString("month"));
                            p.setMemo_no(jobject.getString("memo_no"));
                            p.setMemo_dt(jobject.getString("memo_dt"));
                            p.setCo_issue(jobject.getString("co_issue"));
                            p.setCo_used(jobject.getString("co_used"));
                            p.setRoyalty(jobject.getString("royalty"));
                            p.setCess(jobject.getString("cess"));
                            p.setDmf(jobject.getString("dmf"));
                            p.setTcs(jobject.getString("tcs"));
                            p.setPrinting(jobject.getString("print_cost"));
                            p.setGenid(jobject.getString("genid"));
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
                // Network or HTTP failure gives the same no-data state as a server-reported error.
                // Reload or a new date retries.
                error.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("unm",controller.getPersonUsername());
                params.put("fdt",fdt.getText().toString().trim());
                params.put("tdt",tdt.getText().toString().trim());
                return params;
            }
        };
        RequestHandler.getInstance(ReportView.this).addToRequestQueue(request);

        // Returned before the request completes, so the caller gets an empty list on the first
        // call and the previous rows later.
        return players;
    }

    private void onClickElements(){
        reloadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // The date fields are click targets too, and onClick opens a picker for each.
        fdt.setOnClickListener(this);
        tdt.setOnClickListener(this);
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }




    /**
     * The back and reload checks are separate ifs, while fdt and tdt form one else-if chain.
     * Because v matches at most one view, at most one branch runs.
     */
    public void onClick(View v) {
        if(v == backBtn){
            onBackPressed();
        }
        if(v == reloadBtn){
            fetchDataFromServer();
        }

        if(v == fdt){        
            // The picker always opens on today's date, not on the date currently in the field.
            // mYear, mMonth and mDay only copy today's values for the dialog.
            final Calendar c = Calendar.getInstance();  
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {             

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, hence +1. Picking the 5th of January
                            // writes 5-1-YYYY. The text must be set before fetchDataFromServer
                            // because getParams reads it when the request is built.
                            fdt.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            fetchDataFromServer();
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }else if(v == tdt){              
            final Calendar c = Calendar.getInstance();  
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {             

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Mirrors the from-date handler for the end of the range and also
                            // fetches again right after the field changes.
                            tdt.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            fetchDataFromServer();
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

}
