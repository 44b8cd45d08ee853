/*
 * Shows the status of the user's latest complaint under an optional web ad banner. onCreate reads
 * ids, the ad page address, a website link and an ad flag from "MyPref", loads the ad page into a
 * WebView with JavaScript on, and shows it only when the flag is "0". It then calls
 * ComplaintDetail, which posts the stored swid and fills four text views from the JSON reply.
 * Lifting a finger on the ad opens the website, and INSERT_AD posts the ad id and mobile number to
 * record the click; that reply is parsed but not displayed.
 */
package com.bravelia.jewelkonnect.Status;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity {
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    TextView lastcomp,status,date,lastexe;
    TextView tv1,tv2,tv3,tv4,tv5,tv6;
    /**
     * Read once in onCreate; swid keys the complaint lookup, while adid and mobile go with each ad
     * click.
     */
    String adid,mobile,swid;
    /**
     * Used by INSERT_AD only; ComplaintDetail makes its own local queue.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("Complaint");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        swid= pref.getString("swid",null);
        mobile= pref.getString("mobile",null);
        adid = pref.getString("adid",null);
        String adurl = pref.getString("ad_url",null);
        String webs = pref.getString("website",null);
        String admob = pref.getString("admob",null);
        WebView ad = findViewById(R.id.GifImageView);
        ad.loadUrl(adurl);
        // A transparent background lets the layout behind show through wherever the ad page draws
        // nothing.
        ad.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode with a wide viewport zooms the page out so its full width fits the
        // WebView.
        ad.getSettings().setLoadWithOverviewMode(true);
        ad.getSettings().setUseWideViewPort(true);
        ad.getSettings().setJavaScriptEnabled(true);
        // Only the end of a gesture (the finger lifting) opens the website and posts an ad
        // click, so one tap fires once.
        ad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                WebView.HitTestResult hr = ((WebView) view).getHitTestResult();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the stored "website" address in whatever app handles ACTION_VIEW, then
                    // records the click.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webs));
                    startActivity(intent);
                    INSERT_AD();
                }
                // Returning false leaves the event to the WebView, so it still handles the touch
                // itself.
                return false;
            }
        });
        // "0" shows the banner; any other value hides it with GONE, so it takes no layout space.
        if(admob.equals("0")){
            ad.setVisibility(View.VISIBLE);
        }else {
            ad.setVisibility(View.GONE);
        }
        lastcomp = findViewById(R.id.fname);
        status = findViewById(R.id.lname);
        date = findViewById(R.id.uname);
        lastexe = findViewById(R.id.email);
        tv1 = findViewById(R.id.textView5);
        tv3 = findViewById(R.id.textView3);
        tv4 = findViewById(R.id.textView9);
        tv5 = findViewById(R.id.textView7);
        ComplaintDetail();
    }

    private void ComplaintDetail() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_COMPLAINT, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    // Only "1" fills in the real values; any other value puts the placeholder text
                    // in all four fields.
                    if (success.equals("1")) {
                        String comp = jsonObj.getString("comp");
                        String exe = jsonObj.getString("exe");
                        String statusc = jsonObj.getString("status");
                        String datetime = jsonObj.getString("date");
                        // Each value is shown after an arrow and padding spaces.
                        lastcomp.setText("->       "+comp);
                        status.setText("->      "+statusc);
                        lastexe.setText("->      "+exe);
                        date.setText("->      "+datetime);
                    }else {
                        lastcomp.setText("->       "+"No Previos Data");
                        status.setText("->       "+"No Previos Data");
                        lastexe.setText("->       "+"No Previos Data");
                        date.setText("->       "+"No Previos Data");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // Only the stored swid is sent; it is null when that key was never saved.
                data.put("swid", swid);

                return data;
            }
        };
        // A new queue is built on each call and is not stored in the field.
        RequestQueue requestQueue = Volley.newRequestQueue(StatusActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void INSERT_AD() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    // Both branches read the message without showing it, so the reply has no
                    // visible effect.
                    if (success.equals("1")) {
                        String message = jsonObj.getString("message");
                    }else {
                        String message = jsonObj.getString("message");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // Form fields for the click record: the stored ad id and mobile number.
                data.put("ad_id", adid);
                data.put("mobile", mobile);
                return data;
            }
        };
        // One request queue serves every click; each request has a 10000 ms timeout and Volley's
        // default retries.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(StatusActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
