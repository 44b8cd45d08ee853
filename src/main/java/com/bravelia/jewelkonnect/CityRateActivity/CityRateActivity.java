/*
 * Lets the user store the city's gold and silver badla on the server. onCreate reads the city id
 * and mobile from "MyPref" and fills both fields with the last loaded spot values. Save checks
 * that neither field is empty, then InsertCityRate POSTs the four values to INSERT_CITYRATE
 * through Volley. A reply whose "success" is "1" opens HomeActivity and closes this screen; any
 * other reply leaves the user here to edit and retry.
 */
package com.bravelia.jewelkonnect.CityRateActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a member with the rate-update right feed the gold and silver badla of the own city. The
 * home screen adds this city badla to the MCX rates as its spot rates.
 */
public class CityRateActivity extends AppCompatActivity {

    /**
     * Read twice per save: once to check they are not empty, and again inside getParams when
     * Volley builds the request body.
     */
    EditText txt_gbadla, txt_sbadla;
    Button btn_save;
    ProgressDialog pdialog;
    /**
     * Filled once in onCreate and sent unchanged with every save; a missing key gives "", which is
     * still sent.
     */
    String cityid, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_rate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        // Title display is turned off a few lines below, so only the logo shows and this text is
        // never seen.
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Both ids and both prefill values come from this one "MyPref" file, read once when the
        // screen is created.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        cityid = pref.getString("cityid", "");
        mobile = pref.getString("mobile", "");

        txt_gbadla = findViewById(R.id.txt_gbadla);
        txt_sbadla = findViewById(R.id.txt_sbadla);
        // The city badla the home screen loaded last (get_spot.php).
        txt_gbadla.setText(pref.getString("strspot_gold", ""));
        txt_sbadla.setText(pref.getString("strspot_silver", ""));

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, and gold is checked first, so at most one toast shows
                // per tap. The text is sent as typed, with no trimming or number parsing, so "  "
                // or "abc" passes.
                if (txt_gbadla.getText().toString().length() == 0) {
                    Toast.makeText(CityRateActivity.this, "Please Enter Gold Badla", Toast.LENGTH_SHORT).show();
                } else if (txt_sbadla.getText().toString().length() == 0) {
                    Toast.makeText(CityRateActivity.this, "Please Enter Silver Badla", Toast.LENGTH_SHORT).show();
                } else {
                    InsertCityRate();
                }
            }
        });
    }

    /**
     * Shows a progress dialog and sends the POST. Both callbacks dismiss the dialog first, so it
     * closes on every outcome.
     */
    private void InsertCityRate() {
        pdialog = new ProgressDialog(CityRateActivity.this);
        // The user can dismiss the dialog with back. The request keeps running, and its callback
        // still calls dismiss, which does nothing on a dialog already closed.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_CITYRATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        // Both keys are required: if either is missing, getString throws, only the
                        // stack trace is printed, and no toast appears.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            Toast.makeText(CityRateActivity.this, message, Toast.LENGTH_SHORT).show();
                            // org.json's getString turns a numeric 1 into "1", so {"success":1}
                            // and {"success":"1"} both count as success.
                            if (success.equals("1")) {
                                // Home reloads the city badla (get_spot.php) when it starts.
                                Intent intent = new Intent(CityRateActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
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
                        // Shows the VolleyError's own text, for example its class name for a
                        // timeout.
                        Toast.makeText(CityRateActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cityid", cityid);
                params.put("mobile", mobile);
                params.put("goldbadla", txt_gbadla.getText().toString());
                params.put("silverbadla", txt_sbadla.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(CityRateActivity.this);
        // Starts with a 10000 ms timeout and uses Volley's default retry count (one) and backoff
        // multiplier (1). After a timeout the POST is sent once more, so the server can receive
        // the same values twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
