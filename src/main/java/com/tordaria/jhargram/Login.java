/*
 * Signs a user in. onClick checks the two text fields, POSTs them to the login URL and, on
 * success, saves the returned profile through DBController before it opens Dashboard and closes
 * itself. The spinner HUD built in initElements is shown just before the request and dismissed
 * first in both callbacks. When the server refuses the login, its message appears in a dialog.
 * Malformed JSON or a network failure shows only a toast.
 */
package com.tordaria.jhargram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tordaria.jhargram.UtilHelper.DBController;
import com.tordaria.jhargram.UtilHelper.RequestHandler;
import com.tordaria.jhargram.UtilHelper.UrlConstants;
import com.tordaria.jhargram.UtilHelper.ShowErrorDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {
    //Class Dependencies
    DBController controller = new DBController(this);

    //progress Elements
    private KProgressHUD hud;
    //Controls
    Button loginBtn;
    EditText username, password,txtusername, txtpassword;
    TextView forgotPass;


    /**
     * Held in fields so that the anonymous request's getParams can read the values just checked,
     * since Volley calls it after onClick returns.
     */
    String susername, spassword;

    String TAG ="GC";

    int RC_HINT = 1001;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initElements();
        onClickElements();
    }

    public void initHints() {


    }


    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void initElements(){
        // Made non-cancellable so it stays up until one of the request callbacks dismisses it. The
        // screen behind it is dimmed by half.
        hud = KProgressHUD.create(Login.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);

        loginBtn =  findViewById(R.id.loginBtn);

        username =  findViewById(R.id.userName);
        password = findViewById(R.id.pass);
        forgotPass = findViewById(R.id.forgotpass);
    }

    private void onClickElements(){
        loginBtn.setOnClickListener(this);
        forgotPass.setOnClickListener(this);
    }

    public void onClick(View v) {
        if(v == loginBtn){
            // Both inputs are trimmed, so a field holding only spaces counts as empty. The
            // username is checked first, so a tap marks at most one field, and no request is sent
            // until both fields are filled.
            susername = username.getText().toString().trim();
            spassword = password.getText().toString().trim();

            if(susername.equals("")){
                username.setError("Enter username");
            }else if(spassword.equals("")){
                password.setError("Enter password");
            } else {
                hud.show();
                String url = UrlConstants.URL_LOGIN;
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the spinner goes away even when the body is
                        // not valid JSON.
                        hud.dismiss();

                        try {
                            JSONObject jsonItem = new JSONObject(response);
                            boolean error = jsonItem.getBoolean("error");
                            if(!error){
                                String u = jsonItem.getString("username");
                                String n = jsonItem.getString("name");
                                String m =jsonItem.getString("mob");
                                String p = jsonItem.getString("password");
                                String em = jsonItem.getString("email");
                                String l = jsonItem.getString("userlevel");
                                // The local record is looked up with "1": it is inserted when
                                // absent and updated otherwise. Note that the calls pass email
                                // before password, unlike the order in which they are read.
                                if(!controller.isPersonExists("1")){
                                    controller.insertPersonal(u,n,m,em,p,l,"0");
                                }else {
                                    controller.updatePersonal(u,n,m,em,p,l,"0");
                                }
                                Intent dash = new Intent(Login.this,Dashboard.class);
                                startActivity(dash);
                                // finish removes the login screen from the back stack, so Back
                                // from Dashboard does not return here.
                                finish();

                            }else {
                                // For error true, the server's message field is shown in a dialog.
                                // If that field is missing, getString throws and the catch shows a
                                // toast instead.
                                ShowErrorDialog.showError(Login.this,"Oops...",jsonItem.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only the parser's message is shown and the user stays on this
                            // screen.
                            Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<>();
                        // The username field is sent under mob and the password under pw.
                        params.put("mob",susername);
                        params.put("pw",spassword);
                        return params;
                    }
                };
                RequestHandler.getInstance(Login.this).addToRequestQueue(request);
            }



        }

    }
}
