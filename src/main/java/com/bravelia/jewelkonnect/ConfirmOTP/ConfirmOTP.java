/*
 * Confirms a pending action by OTP. "swid" comes from "MyPref" and "comtype" from the launching
 * intent. Confirm requires a non-blank OTP, then POSTs swid, the trimmed OTP and comtype to
 * WebServices.ConfirmOTP; a "success" of "1" returns to HomeActivity. The resend link POSTs only
 * swid to RESNED_OTP and shows the server's message. Both requests store their progress dialog in
 * the shared pdialog field and use the same 10 s retry policy.
 */
package com.bravelia.jewelkonnect.ConfirmOTP;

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
import androidx.appcompat.widget.Toolbar;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of the surrender: the user types the OTP that sendotp.php sent for the stored "swid",
 * and checkotp.php confirms the surrender of the data type given as "comtype".
 */
public class ConfirmOTP extends AppCompatActivity {

    EditText txt_otp;
    Button btn_confirm;
    TextView txt_resend;
    ProgressDialog pdialog;
    /**
     * swid defaults to "" when the preference is missing; comtype is null when the caller did not
     * put the extra.
     */
    String swid, comtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_otp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        swid = prefs.getString("swid", "");
        // Taken from the intent, not from preferences, so each caller decides which type is
        // confirmed.
        comtype = getIntent().getStringExtra("comtype");

        txt_otp = findViewById(R.id.txt_otp);
        btn_confirm = findViewById(R.id.btn_confirm);
        txt_resend = findViewById(R.id.txt_resend);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an input of only spaces counts as empty. The error appears on the
                // field itself rather than as a toast, and no request is sent.
                if (txt_otp.getText().toString().trim().length() == 0) {
                    txt_otp.setError("Please Enter OTP");
                } else {
                    CheckOtp();
                }
            }
        });

        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResendOtp();
            }
        });
    }

    /**
     * Sends the OTP check. The same trimmed text that passed the empty check is sent.
     */
    private void CheckOtp() {
        pdialog = new ProgressDialog(ConfirmOTP.this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.ConfirmOTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even if the reply is not
                        // valid JSON.
                        pdialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // The server's message is shown for both success and failure. A
                            // missing "success" or "message" key throws here, and then nothing is
                            // shown.
                            Toast.makeText(ConfirmOTP.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (success.equals("1")) {
                                Intent intent = new Intent(ConfirmOTP.this, HomeActivity.class);
                                // CLEAR_TOP: if HomeActivity is already in the task, every
                                // activity above it is removed, so back does not lead into the OTP
                                // flow again.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                ConfirmOTP.this.finish();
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
                        // Every Volley error, including timeouts and HTTP error codes, is reported
                        // with this same internet message.
                        Toast.makeText(ConfirmOTP.this, "please check internet", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("swid", swid);
                params.put("otp", txt_otp.getText().toString().trim());
                params.put("comtype", comtype);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server to send the OTP again for the same swid. No success flag is checked: the
     * message is shown and the user stays on this screen to type the new code.
     */
    private void ResendOtp() {
        pdialog = new ProgressDialog(ConfirmOTP.this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.RESNED_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only "message" is read; a reply without it throws, and only the
                            // stack trace is printed.
                            Toast.makeText(ConfirmOTP.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(ConfirmOTP.this, "please check internet", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("swid", swid);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same policy as the check: 10000 ms first timeout, one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
