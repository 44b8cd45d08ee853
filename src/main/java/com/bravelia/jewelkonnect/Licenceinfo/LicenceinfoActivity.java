/*
 * Displays licence details for the stored software id, plus a web-based banner. onCreate reads
 * swid, ad and contact values from "MyPref", loads ad_url into the WebView, and shows the banner
 * only when admob is "0". It then binds the text views and calls ItemAPI, which POSTs swid to
 * GET_LICENCE_INFO and writes each "linfo" field into a view, rendering module flags as Enable or
 * Disable. Releasing a touch on the banner opens the website URL and calls INSERT_AD, which POSTs
 * adid and mobile to INSERT_ADCLICK. The views must be bound before ItemAPI's response arrives,
 * because the listener writes to them directly.
 */
package com.bravelia.jewelkonnect.Licenceinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenceinfoActivity extends AppCompatActivity {

    /**
     * These values are read once in onCreate. swid feeds ItemAPI, while adid and mobile feed
     * INSERT_AD.
     */
    String swid,adid,mobile;
    ProgressDialog pdialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Only INSERT_AD uses this field and creates it on first use. ItemAPI builds its own local
     * queue instead.
     */
    RequestQueue requestQueue;

    /**
     * Raw strings from the "linfo" object being processed. Each loop pass overwrites them.
     */
    String li1,li2,li3,li4,li7,li8,li9,li10,li11,li12,li13,li14,li15,li16,
            li17,li18,li19,li20,li21,li22;

    TextView tv1,tv2,tv3,tv4,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,
            tv18,tv19,tv20,tv21,tv22;
    JSONArray jsonArray;
    JSONObject jsonobject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenceinfo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("Complaint");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Mode 0 is MODE_PRIVATE. Any missing key falls back to the given default instead of null,
        // so the later equals and trim calls get a string.
        pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        swid = pref.getString("swid", "");
        String url = pref.getString("ad_url", "");
        String website = pref.getString("website", "");
        adid = pref.getString("adid", "");
        String admob = pref.getString("admob", "");
        mobile = pref.getString("mobile", "");

        WebView gifImageView = this.findViewById(R.id.GifImageView);
        // The page loads from whatever ad_url holds. The overview-mode and wide-viewport settings
        // below fit the page to the view's width.
        gifImageView.loadUrl(url);
        gifImageView.setBackgroundColor(Color.TRANSPARENT);
        gifImageView.getSettings().setLoadWithOverviewMode(true);
        gifImageView.getSettings().setUseWideViewPort(true);
        // With JavaScript enabled, scripts on the loaded banner page run inside this view.
        gifImageView.getSettings().setJavaScriptEnabled(true);


        // Only the release that ends a touch opens "website" and posts a click, once per gesture.
        gifImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).getHitTestResult();
                // On every ACTION_UP, website opens through an ACTION_VIEW intent and INSERT_AD
                // posts a click record.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(website));
                    startActivity(intent);
                    INSERT_AD();
                }
                // Returning false leaves the event unconsumed, so the WebView still handles the
                // touch itself.
                return false;
            }
        });

        // Only an admob value of exactly "0" shows the banner. Any other value hides it with GONE,
        // so it takes no layout space, and the touch listener stays attached either way.
        if(admob.equals("0")){
            gifImageView.setVisibility(View.VISIBLE);
        }else {
            gifImageView.setVisibility(View.GONE);
        }

        // ItemAPI fills these views. tv1 (fname) shows swid, tv2 (lname) shows version, tv3
        // (email) shows tdate, and tv4 (uname) shows amcdue.
        tv1 = findViewById(R.id.fname);
        tv2 = findViewById(R.id.lname);
        tv3 = findViewById(R.id.email);
        tv4 = findViewById(R.id.uname);
        // tv7 to tv20 show module flags and tv21 to tv22 show plain values. The response keys for
        // each are in ItemAPI.
        tv7 = findViewById(R.id.kitty);
        tv8 = findViewById(R.id.export);
        tv9 = findViewById(R.id.girvi);
        tv10 = findViewById(R.id.branch);
        tv11 = findViewById(R.id.bullion);
        tv12 = findViewById(R.id.acc);
        tv13 = findViewById(R.id.sms);
        tv14 = findViewById(R.id.accbook);
        tv15 = findViewById(R.id.salary);
        tv16 = findViewById(R.id.job);
        tv17 = findViewById(R.id.assort);
        tv18 = findViewById(R.id.reparate);
        tv19 = findViewById(R.id.currency);
        tv20 = findViewById(R.id.user);
        tv21 = findViewById(R.id.allowed);
        tv22 = findViewById(R.id.spoint);

        // Called after every view is bound, because the response listener sets text on tv1 to tv22
        // without checks.
        ItemAPI();

    }

    /**
     * Shows a cancelable progress dialog, then POSTs swid to GET_LICENCE_INFO on a new Volley
     * queue. The response listener writes each field straight into its text view.
     */
    private void ItemAPI() {
        pdialog = new ProgressDialog(LicenceinfoActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebServices.GET_LICENCE_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed before parsing, so it closes on every
                            // successful HTTP response.
                            pdialog.dismiss();
                            JSONObject jsonobject = new JSONObject(response);
                            // getJSONArray throws when "linfo" is absent or not an array. Control
                            // then jumps to the catch, and the views keep their layout text.
                            jsonArray = jsonobject.getJSONArray("linfo");
                            // For an empty array, the toast is the only feedback, because the loop
                            // below runs zero times.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(LicenceinfoActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                            // When there are several objects, each pass rewrites the same views,
                            // so the last object's values remain on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // optString returns "" for a missing key instead of throwing, so
                                // an absent field shows as blank or as a flag value without
                                // failing the whole parse.
                                li1 = json.optString("swid");
                                li2 = json.optString("version");
                                li3 = json.optString("tdate");
                                li4 = json.optString("amcdue");
                                li7 = json.optString("tagging");
                                li8 = json.optString("dlfeed");
                                li9 = json.optString("girvi");
                                li10 = json.optString("kitty");
                                li11 = json.optString("sms");
                                li12 = json.optString("salary");
                                li13 = json.optString("bullion");
                                li14 = json.optString("export");
                                li15 = json.optString("branch");
                                li16 = json.optString("currency");
                                li17 = json.optString("rapaport");
                                li18 = json.optString("jobwise");
                                li19 = json.optString("assort");
                                li20 = json.optString("lusers");
                                li21 = json.optString("ccom");
                                li22 = json.optString("spoints");

                                // Plain values are trimmed, prefixed with the arrow marker and
                                // shown in dark grey.
                                tv1.setText("-->       " + li1.trim());
                                tv1.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                tv2.setText("-->      " + li2.trim());
                                tv2.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                tv3.setText("-->      " + li3.trim());
                                tv3.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                tv4.setText("-->      " + li4.trim());
                                tv4.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                // A flag shows Disable in light grey only when its value is
                                // exactly "0". Any other value, a missing key included, shows
                                // Enable in dark grey. For example, tagging "0" shows Disable and
                                // "1" shows Enable.
                                if (li7.equals("0")) {
                                    tv7.setText("-->      " + "Disable");
                                    tv7.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv7.setText("-->      " + "Enable");
                                    tv7.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                // The same flag rule applies to dlfeed, and it repeats through
                                // tv19.
                                if (li8.equals("0")) {
                                    tv8.setText("-->      " + "Disable");
                                    tv8.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv8.setText("-->      " + "Enable");
                                    tv8.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li9.equals("0")) {
                                    tv9.setText("-->      " + "Disable");
                                    tv9.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv9.setText("-->      " + "Enable");
                                    tv9.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li10.equals("0")) {
                                    tv10.setText("-->      " + "Disable");
                                    tv10.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv10.setText("-->      " + "Enable");
                                    tv10.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li11.equals("0")) {
                                    tv11.setText("-->      " + "Disable");
                                    tv11.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv11.setText("-->      " + "Enable");
                                    tv11.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li12.equals("0")) {
                                    tv12.setText("-->      " + "Disable");
                                    tv12.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv12.setText("-->      " + "Enable");
                                    tv12.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li13.equals("0")) {
                                    tv13.setText("-->      " + "Disable");
                                    tv13.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv13.setText("-->      " + "Enable");
                                    tv13.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li14.equals("0")) {
                                    tv14.setText("-->      " + "Disable");
                                    tv14.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv14.setText("-->      " + "Enable");
                                    tv14.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li15.equals("0")) {
                                    tv15.setText("-->      " + "Disable");
                                    tv15.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv15.setText("-->      " + "Enable");
                                    tv15.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li16.equals("0")) {
                                    tv16.setText("-->      " + "Disable");
                                    tv16.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv16.setText("-->      " + "Enable");
                                    tv16.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li17.equals("0")) {
                                    tv17.setText("-->      " + "Disable");
                                    tv17.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv17.setText("-->      " + "Enable");
                                    tv17.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li18.equals("0")) {
                                    tv18.setText("-->      " + "Disable");
                                    tv18.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv18.setText("-->      " + "Enable");
                                    tv18.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                if (li19.equals("0")) {
                                    tv19.setText("-->      " + "Disable");
                                    tv19.setTextColor(getResources().getColorStateList(R.color.lgrey));
                                }else {
                                    tv19.setText("-->      " + "Enable");
                                    tv19.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                // lusers is compared as a number: 2 or less shows Disable and more
                                // shows Enable, both in dark grey. For example, "2" gives Disable
                                // and "3" gives Enable.
                                if (Integer.parseInt(li20) <= 2) {
                                    tv20.setText("-->      " + "Disable");
                                    tv20.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }else {
                                    tv20.setText("-->      " + "Enable");
                                    tv20.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                }
                                // ccom and spoints are shown as trimmed text, not as flags.
                                tv21.setText("-->       " + li21.trim());
                                tv21.setTextColor(getResources().getColorStateList(R.color.dgrey));
                                tv22.setText("-->       " + li22.trim());
                                tv22.setTextColor(getResources().getColorStateList(R.color.dgrey));
                            }
                        } catch (JSONException e) {
                            // Only JSONException is handled here. Its stack trace is logged and
                            // the dialog is dismissed, with no message to the user.
                            e.printStackTrace();
                            pdialog.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        LicenceinfoActivity.this);
                // Volley's error message goes into a cancelable alert titled "Error!!!", and the
                // progress dialog is closed afterwards.
                builder.setMessage(error.getMessage()).setCancelable(true);
                AlertDialog alert = builder.create();
                alert.setTitle("Error!!!");
                alert.show();
                pdialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                // The single form field is swid with surrounding whitespace trimmed.
                parms.put("swid", swid.trim());
                return parms;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(LicenceinfoActivity.this);
        // The initial timeout is 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Records a banner click in the background. No dialog, toast or alert is shown for the reply
     * or for a network error.
     */
    private void INSERT_AD() {

        StringRequest request = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonobject;
                        try {
                            // A reply that is not a JSON object, or lacks "success" or "message",
                            // only logs a stack trace.
                            jsonobject = new JSONObject(response);
                            jsonobject.getString("success");
                            jsonobject.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // adid and mobile are sent as read in onCreate, without trimming.
                params.put("ad_id",adid);
                params.put("mobile",mobile);
                return params;
            }
        };

        // The queue is created on the first click and reused for later clicks during this
        // activity's life.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);


    }
}
