/*
 * Runs the transport entry form. On create it reads the unm extra, masks the vehicle number field,
 * starts a one-second clock in the date field and sends Volley POST requests that fill the
 * quantity, state and spnsblk pickers. Choosing a state fetches that state's districts. Each
 * picker keeps two parallel lists, display labels and server sl values at the same index, and the
 * submit handler turns the chosen positions back into sl values, checks the mandatory fields and
 * posts the entry. A successful reply shows the server message and closes the form on Ok, and
 * onDestroy stops the clock thread.
 */
package com.tordaria.jhargram;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tordaria.jhargram.UtilHelper.DBController;
import com.tordaria.jhargram.UtilHelper.RequestHandler;
import com.tordaria.jhargram.UtilHelper.UrlConstants;
import com.tordaria.jhargram.UtilHelper.ShowErrorDialog;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransEntry extends AppCompatActivity implements View.OnClickListener {

    ImageButton backBtn;
    /**
     * Form inputs; txtvnof and the local txtvno in onCreate are found by the same id, R.id.vno.
     */
    EditText addr, txtdttm, txtcono, co_book, txtdnm, txtmob, txtvnof;
    Spinner qty;
    /**
     * Values copied from the form in onClick just before the submit request; getParams reads them
     * when Volley builds the body, so they must be set first. vno is the exception: the mask
     * listener writes it on every change.
     */
    String unm, sblck, dttm, cono, sqty, vno, dist, stat, dnm, mob, saddr;

    TextView subBtn;

    /**
     * Each Name list holds the labels shown in a picker and the matching Sl list holds the server
     * sl value at the same index. distName and distSl are replaced on every state choice.
     */
    ArrayList<String> sblkName, distName, stateName, qtyName, sblkSl, distSl, stateSl, qtySl;
    SearchableSpinner spnsblk, spnst, spndist;

    private SimpleListAdapter sblkListAdapter, stateListAdapter, distListAdapter;
    /**
     * One progress indicator shared by every request: each fetch shows it and each reply or error
     * dismisses it, so with several requests in flight the first reply to come back hides it.
     */
    private KProgressHUD hud;

    /**
     * Built with this activity; onClick reads the value for the eby field from it through
     * getPersonUsername.
     */
    DBController controller = new DBController(this);

    /**
     * sl values for the qty spinner, index-aligned with qtyName, so the selected position reads
     * the sl directly without the offset the searchable pickers need.
     */
    ArrayList<String> qtyList = new ArrayList<>();

    /**
     * Ticking thread started by updDateTime and interrupted in onDestroy.
     */
    private Thread clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_entry);

        try {
            // getExtras() returns null when the activity starts without extras; the catch then
            // leaves unm null.
            unm = getIntent().getExtras().getString("unm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        EditText txtvno = findViewById(R.id.vno);

        // The mask shapes what can be typed into the vehicle number field; only the listener below
        // copies the result into vno.
        MaskedTextChangedListener.Companion.installOn(
                txtvno,
                "[AAa] [00] [aaa] [0000]",
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
                        // This runs on every change; until the mask is filled vno stays empty, so
                        // a partial plate fails the mandatory check.
                        vno = maskFilled ? extractedValue : "";
                    }
                });

        txtvno.setHint("WB 51 AA 1234");

        // Order matters: initElements finds the views and creates hud, which onClickElements and
        // fetchData both use.
        initElements();
        onClickElements();
        fetchData();
    }

    private void initElements() {
        // Not cancellable, so the user cannot dismiss the spinner while a request runs.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);

        backBtn = findViewById(R.id.backBtn);

        //Input
        addr = findViewById(R.id.addr);

        subBtn = findViewById(R.id.subBtn);

        //Input
        txtdttm = findViewById(R.id.dt);

        //Input
        txtcono = findViewById(R.id.cono);

        //Input
        co_book = findViewById(R.id.co_book);

        qtyName = new ArrayList<>();
        qtySl = new ArrayList<>();

        //Single Selection
        qty = findViewById(R.id.qty);

        // This placeholder is added before getQuantity runs, so it exists before any server items
        // arrive. It goes into qtyList too, so qtyList matches qtyName index for index and picking
        // it gives "Select".
        qtyName.add("Select");
        qtyList.add("Select");

        // getQuantity starts the request and returns qtyName itself, so the adapter wraps the same
        // list that the reply later appends to.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getQuantity());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qty.setAdapter(adapter);

        //Input
        txtdnm = findViewById(R.id.drv_nm);

        //Input
        txtmob = findViewById(R.id.drv_cont);

        //Input
        txtvnof = findViewById(R.id.vno);

        //Single Selection State
        spnst = findViewById(R.id.st);

        //Single Selection District
        spndist = findViewById(R.id.dist);

        spnsblk = findViewById(R.id.sbank);

        // Starts the clock thread; it writes txtdttm, which must already be found above.
        updDateTime();

        // Sets the first value now so the field is not empty during the first second. "HH" is the
        // 24-hour clock, as no AM/PM marker is sent.
        txtdttm.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));

        // Read-only: the shown time comes from the clock and is what onClick submits as dttm.
        txtdttm.setEnabled(false);

        spnst.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position, long id) {
                // SearchableSpinner positions are one ahead of stateSl, with position 0 as the
                // no-choice slot; picking position 3 uses stateSl.get(2). Each choice builds a
                // fresh adapter on the list getDistData returns, which the district reply then
                // fills.
                distListAdapter = new SimpleListAdapter(getApplicationContext(), getDistData(stateSl.get(position - 1)));
                spndist.setAdapter(distListAdapter);
                // Moves the district picker back to position 0, which onClick treats as not
                // chosen, so a district of the previously chosen state is not kept.
                spndist.setSelectedItem(0);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void updDateTime() {
        // The loop ends only on interrupt, which onDestroy sends: InterruptedException breaks out
        // of it and the thread exits.
        clock = new Thread() {
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Views may only be touched on the main thread, so each tick posts the
                        // text update through runOnUiThread.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtdttm.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        clock.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticking thread so it no longer posts updates once the activity is gone.
        clock.interrupt();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each searchable picker closes its search box when the touch falls outside it; the three
        // checks are independent, so whichever box is open gets closed.
        if (!spnsblk.isInsideSearchEditText(event)) {
            spnsblk.hideEdit();
        }

        if (!spnst.isInsideSearchEditText(event)) {
            spnst.hideEdit();
        }

        if (!spndist.isInsideSearchEditText(event)) {
            spndist.hideEdit();
        }

        return super.onTouchEvent(event);
    }

    private void fetchData() {
        // Quantity is requested from initElements; this starts the state and spnsblk requests.
        // Both adapters get lists that are still empty here and are filled when the replies
        // arrive.
        stateListAdapter = new SimpleListAdapter(this, getStateData());
        spnst.setAdapter(stateListAdapter);
        sblkListAdapter = new SimpleListAdapter(this, getSblockData());
        spnsblk.setAdapter(sblkListAdapter);
    }

    private ArrayList<String> getSblockData() {
        sblkName = new ArrayList<>();
        sblkSl = new ArrayList<>();
        hud.show();
        String url = UrlConstants.URL_GET_SANDBLOCK;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply counts as successful when its error flag is false;
                            // getString on the information array gives its JSON text, so an empty
                            // array compares equal to "[]" and only shows a toast.
                            if (!jsonObject.getBoolean("error")) {
                                if (!jsonObject.getString("information").equals("[]")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("information");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        // The label is lesseenm followed by sbno-sbno2 in
                                        // brackets: lesseenm X, sbno 12 and sbno2 3 give X(12-3).
                                        // The sl goes into sblkSl at the same index.
                                        sblkName.add(i, jsonObject1.getString("lesseenm") + "(" + jsonObject1.getString("sbno") + "-" + jsonObject1.getString("sbno2") + ")");
                                        sblkSl.add(i, jsonObject1.getString("sl"));
                                    }
                                } else {
                                    Toast.makeText(TransEntry.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TransEntry.this, "Data fetch error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TransEntry.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(TransEntry.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // This request sends unm under the key assgn_leese, while the other fetches use
                // the key unm.
                map.put("assgn_leese", unm);
                return map;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
        // Returned before the reply arrives; Volley runs onResponse on the main thread, and that
        // call fills this same list.
        return sblkName;
    }

    /**
     * Quantity names go into qtyName and their sl values into qtyList, after the Select
     * placeholder at index 0. Only unm is sent.
     */
    private ArrayList<String> getQuantity() {
        hud.show();
        String url = UrlConstants.URL_GET_QUANTITY;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getBoolean("error")) {
                                if (!jsonObject.getString("information").equals("[]")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("information");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        // i + 1 keeps index 0 for the Select placeholder: two
                                        // items A and B give qtyName [Select, A, B] and qtyList
                                        // [Select, slA, slB].
                                        qtyName.add(i + 1, jsonObject1.getString("name"));
                                        qtyList.add(i + 1, jsonObject1.getString("sl"));
                                    }
                                } else {
                                    Toast.makeText(TransEntry.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TransEntry.this, "Data fetch error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TransEntry.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(TransEntry.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("unm", unm);
                return map;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
        return qtyName;
    }

    private ArrayList<String> getStateData() {
        stateName = new ArrayList<>();
        stateSl = new ArrayList<>();
        hud.show();
        String url = UrlConstants.URL_GET_STATE;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getBoolean("error")) {
                                if (!jsonObject.getString("information").equals("[]")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("information");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        System.out.println(jsonObject1.getString("sl") + "  " + jsonObject1.getString("state"));
                                        // stateName and stateSl grow together, so picker position
                                        // p maps to stateSl.get(p - 1).
                                        stateName.add(i, jsonObject1.getString("state"));
                                        stateSl.add(i, jsonObject1.getString("sl"));
                                    }
                                } else {
                                    Toast.makeText(TransEntry.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TransEntry.this, "Data fetch error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TransEntry.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(TransEntry.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("unm", unm);
                return map;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
        return stateName;
    }

    /**
     * Replaces distName and distSl on each call, and each reply fills the lists of its own call,
     * so a late reply for an earlier state fills lists that are no longer referenced.
     */
    private ArrayList<String> getDistData(String st) {
        // Local finals let the listener fill this call's lists even after a later call has
        // replaced the fields.
        final ArrayList<String> names = distName = new ArrayList<>();
        final ArrayList<String> sls = distSl = new ArrayList<>();
        hud.show();
        String url = UrlConstants.URL_GET_DISTRICT;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getBoolean("error")) {
                                if (!jsonObject.getString("information").equals("[]")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("information");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        names.add(i, jsonObject1.getString("dist"));
                                        sls.add(i, jsonObject1.getString("sl"));
                                    }
                                } else {
                                    Toast.makeText(TransEntry.this, "No data found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TransEntry.this, "Data fetch error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TransEntry.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(TransEntry.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // st is the chosen state's sl value.
                map.put("sl", st);
                map.put("unm", unm);
                return map;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
        return distName;
    }

    private void onClickElements() {
        subBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are not else-linked, but a view is only ever one of the two buttons, so
        // at most one branch runs.
        if (v == backBtn) onBackPressed();
        if (v == subBtn) {
            // Every missing mandatory field sets this one flag, so a single dialog covers all of
            // them.
            boolean blnErr = false;

            if (spnsblk.getSelectedPosition() > 0) {
                // Position 0 is the no-choice slot, so position p maps to sblkSl.get(p - 1); the
                // same offset applies to state and district below.
                sblck = sblkSl.get(spnsblk.getSelectedPosition() - 1);
            } else {
                blnErr = true;
            }
            if (spnst.getSelectedPosition() > 0) {
                stat = stateSl.get(spnst.getSelectedPosition() - 1);
            } else {
                blnErr = true;
            }

            if (spndist.getSelectedPosition() > 0) {
                dist = distSl.get(spndist.getSelectedPosition() - 1);
            } else {
                blnErr = true;
            }

            dttm = txtdttm.getText().toString();
            cono = txtcono.getText().toString();
            String scobok = co_book.getText().toString();
            // No offset here: qtyList also holds Select at index 0, so index 0 yields Select and
            // fails the check below.
            sqty = qtyList.get(qty.getSelectedItemPosition());
            dnm = txtdnm.getText().toString();
            mob = txtmob.getText().toString();
            saddr = addr.getText().toString();

            // Mandatory fields are the three pickers above, cono, a quantity other than Select, a
            // fully masked vno (null if the listener never ran) and co_book. Driver name, mobile
            // and address are sent unchecked.
            if (cono.equals("") || sqty.equals("Select") || vno == null || vno.equals("") || scobok.equals(""))
                blnErr = true;
            if (blnErr) {
                ShowErrorDialog.showError(this, "Oops...", "Please fill all mandatory field and try again");
            } else {
                // From here the request runs asynchronously behind the non-cancellable hud.
                hud.show();
                String url = UrlConstants.URL_TRANS_ENTRY;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("Response", response);
                                hud.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (!jsonObject.getBoolean("error")) {
                                        // On success the server message is shown, and Ok finishes
                                        // the activity, leaving the entry screen.
                                        AlertView alert = new AlertView("Transport Entry", jsonObject.getString("message"), AlertStyle.DIALOG);
                                        alert.addAction(new AlertAction("Ok", AlertActionStyle.POSITIVE, new AlertActionListener() {
                                            @Override
                                            public void onActionClick(AlertAction action) {
                                                finish();
                                            }
                                        }));
                                        alert.show(TransEntry.this);
                                    } else {
                                        // When the server rejects the entry, its message is shown
                                        // and the form stays open, so the user can correct it and
                                        // submit again.
                                        ShowErrorDialog.showError(TransEntry.this, "Oops...", jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON leaves the form open and says so.
                                    e.printStackTrace();
                                    ShowErrorDialog.showError(TransEntry.this, "Oops...", e.getMessage());
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hud.dismiss();
                                // On a network or HTTP failure the VolleyError message is shown
                                // and the form is kept.
                                ShowErrorDialog.showError(TransEntry.this, "Oops...", error.getMessage());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // These are the body keys the server reads. All values were captured above
                        // except eby, which is read from controller when Volley builds the body.
                        Map<String, String> map = new HashMap<>();
                        map.put("sblck", sblck);
                        map.put("dttm", dttm);
                        map.put("co_no", cono);
                        map.put("qntty_issu", sqty);
                        map.put("vhcl_no", vno);
                        map.put("dist", dist);
                        map.put("state", stat);
                        map.put("driver_nm", dnm);
                        map.put("cont", mob);
                        map.put("eby", controller.getPersonUsername());
                        map.put("addr", saddr);
                        map.put("co_book", scobok);
                        return map;
                    }
                };
                RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
            }
        }
    }
}
