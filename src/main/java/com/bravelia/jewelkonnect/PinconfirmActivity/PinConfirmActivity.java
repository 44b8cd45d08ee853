/*
 * Confirms a login PIN for the mobile passed in the launching Intent. The confirm button requires
 * a non-empty PIN, then ConfirmPinApi posts mobile and PIN with Volley. A success of "1" makes
 * storeLogin copy every LOGIN_KEYS value from the JSON reply into MyPref, then HomeActivity starts
 * and this screen finishes. storeLogin is static and public, so RegisterActivity reuses it after
 * its own PIN check.
 */
package com.bravelia.jewelkonnect.PinconfirmActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * PIN entry for a registered mobile (extra "mobile", from MobileActivity). The PIN is checked by
 * ConfirmPin; on success the login is stored in "MyPref" and HomeActivity opens. A wrong PIN
 * shows the server's message.
 */
public class PinConfirmActivity extends AppCompatActivity {
    /** The login keys the reply carries and the other screens read from "MyPref". */
    public static final String[] LOGIN_KEYS = {"mobile", "contact", "firmname", "cityid", "mem_id", "loginid",
            "ad_url", "website", "adid", "admob", "grpid", "admin"};

    TextView txt_mobile;
    EditText input_pin;
    Button btn_confirm;
    ProgressDialog pdialog;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_confirm);
        // Read once here; getParams later posts this same value as "mobile".
        mobile = getIntent().getStringExtra("mobile");
        txt_mobile = findViewById(R.id.txt_mobile);
        input_pin = findViewById(R.id.input_pin);
        btn_confirm = findViewById(R.id.btn_confirm);
        txt_mobile.setText(mobile);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; length and digits are left to the server.
                if (input_pin.getText().toString().isEmpty()) {
                    input_pin.setError("Please Enter PIN");
                } else {
                    ConfirmPinApi();
                }
            }
        });
    }

    private void ConfirmPinApi() {
        // A new dialog is built for each request; being cancelable, the user can close it while
        // the request keeps running and its callbacks still fire.
        pdialog = new ProgressDialog(PinConfirmActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.ConfirmPin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws JSONException if "success" is absent; the catch
                            // only logs it, leaving the user on this screen with the dialog
                            // already closed.
                            if (obj.getString("success").equals("1")) {
                                // Stores the login before starting HomeActivity, so the next
                                // screen can read it from MyPref; if storeLogin throws,
                                // HomeActivity is not started.
                                storeLogin(PinConfirmActivity.this, obj);
                                Intent i = new Intent(PinConfirmActivity.this, HomeActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(PinConfirmActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        // Shows the VolleyError's toString text rather than a worded message.
                        Toast.makeText(PinConfirmActivity.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                // The PIN is read from the field when Volley builds the request body, not at the
                // moment of the tap.
                params.put("pin", input_pin.getText().toString());
                return params;
            }
        };
        // A new request queue is created for every call.
        RequestQueue rQueue = Volley.newRequestQueue(PinConfirmActivity.this);
        // 10 s timeout with one retry; with backoff 1.0 the retry waits up to 20 s, so a slow
        // server may receive the PIN twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        rQueue.add(request);
    }

    /** Writes the login that a confirmed PIN reply carries into "MyPref". */
    public static void storeLogin(AppCompatActivity activity, JSONObject obj) throws JSONException {
        // Uses the application context, so this is the same "MyPref" file that the other screens
        // open by name.
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        for (String key : LOGIN_KEYS) {
            // getString throws if any key is missing from the reply; apply is then never reached,
            // so nothing from this reply is saved.
            editor.putString(key, obj.getString(key));
        }
        // apply writes to disk in the background, but later reads in this process see the new
        // values at once.
        editor.apply();
    }
}
