/*
 * Lets a logged-in user change their password. The submit button checks the three fields in order,
 * asks for confirmation in a dialog, then posts the old and new password with the stored username
 * to the change-password endpoint through the shared Volley queue. A progress HUD blocks the
 * screen while the request is out. A response with error false calls controller.logout(), starts
 * Login and finishes this screen. Any other response, a parse failure or a network error shows an
 * error dialog and leaves the user here.
 */
package com.tordaria.jhargram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChangePassword extends AppCompatActivity implements View.OnClickListener {
    ImageButton backButton;
    TextView submitBtn;
    private KProgressHUD hud;
    /**
     * Trimmed field values captured on submit. getParams reads soldpass and snewpass from here
     * when Volley builds the body, so they are set before the request is queued.
     */
    String soldpass, snewpass, srenewpass;
    EditText oldpass, newpass, renewpass;
    /**
     * Built when the field is initialized, with this activity as its context. It supplies the
     * username sent as mob and is logged out after a successful change.
     */
    DBController controller = new DBController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initElements();
        onClickElements();
    }

    private void initElements(){
        // Not cancellable, so the HUD stays until one of the request listeners dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        backButton = findViewById(R.id.backButton);
        oldpass = findViewById(R.id.oldpass);
        newpass = findViewById(R.id.newpass);
        renewpass = findViewById(R.id.renewpass);
        submitBtn = findViewById(R.id.submitBtn);
    }

    private void onClickElements(){
        backButton.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            onBackPressed();
        }
        if(v == submitBtn){
            // Values are trimmed, so a field holding only spaces counts as empty and outer spaces
            // never reach the server.
            soldpass = oldpass.getText().toString().trim();
            snewpass = newpass.getText().toString().trim();
            srenewpass = renewpass.getText().toString().trim();
            // Checks run top to bottom and only the first failure sets an error, so the user fixes
            // one field per tap. For example, an empty old password hides any problem in the new
            // ones.
            if(soldpass.equals("")){
                oldpass.setError("Enter your old password");
            }else if(snewpass.equals("")){
                newpass.setError("Enter your new password");
            }else if(snewpass.length() < 4){
                newpass.setError("Minimum 6 Characters");
            }else if(srenewpass.equals("")){
                renewpass.setError("Re enter your new password");
            }else if(srenewpass.length() < 4){
                renewpass.setError("Minimum 6 Characters");
            }else if(!snewpass.equals(srenewpass)){
                renewpass.setError("Password Mismatched");
            }else {
                // Nothing is sent until the user picks the first action. The No action has an
                // empty listener and does nothing further.
                AlertView alert = new AlertView("Want to change the password?", "We are going to log you out after successful submission", AlertStyle.DIALOG);
                alert.addAction(new AlertAction("Yes! Change Password", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                    @Override
                    public void onActionClick(AlertAction action) {
                        // Shown before queueing and dismissed first in both listeners, so each
                        // reply or error hides it.
                        hud.show();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConstants.URL_CHANGE_PASSWORD,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("Response", response);
                                        hud.dismiss();
                                        try {
                                            final JSONObject jsonObject = new JSONObject(response);
                                            // getBoolean throws JSONException if the key is
                                            // missing or not a boolean, which lands in the catch
                                            // below.
                                            if (!jsonObject.getBoolean("error")) {
                                                // Logout runs before Login starts, and finish()
                                                // removes this screen so Back does not return to it.
                                                controller.logout();
                                                startActivity(new Intent(ActivityChangePassword.this, Login.class));
                                                Toast.makeText(ActivityChangePassword.this, "Password Changed Successfully, please login again.", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                // The server's message is shown as sent. A missing
                                                // message key throws JSONException, and that
                                                // exception's text is shown instead.
                                                ShowErrorDialog.showError(ActivityChangePassword.this, "Oops...", jsonObject.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ShowErrorDialog.showError(ActivityChangePassword.this, "Oops...", e.getMessage());
                                        }
                                    }
                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hud.dismiss();
                                        ShowErrorDialog.showError(ActivityChangePassword.this, "Oops...", error.getMessage());
                                    }
                                }) {

                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Sent as a form-encoded POST body: mob is the stored username,
                                // opw the old password and npw the new one.
                                Map<String, String> params = new HashMap<>();
                                params.put("mob", controller.getPersonUsername());
                                params.put("opw", soldpass);
                                params.put("npw", snewpass);
                                return params;
                            }

                        };
                        // Queued on the app-wide queue from RequestHandler. Volley delivers both
                        // listeners on the main thread, so they can touch views directly.
                        RequestHandler.getInstance(ActivityChangePassword.this).addToRequestQueue(stringRequest);
                    }
                }));
                alert.addAction(new AlertAction("No", AlertActionStyle.DEFAULT, new AlertActionListener() {
                    @Override
                    public void onActionClick(AlertAction action) {

                    }
                }));
                alert.show(ActivityChangePassword.this);
            }
        }
    }
}
