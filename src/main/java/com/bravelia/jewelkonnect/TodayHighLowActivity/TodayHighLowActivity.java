/*
 * Shows the day's high and low rates for gold and silver, the member's city name, and an ad banner
 * in a WebView. onCreate reads the stored ad, website, city, member, mobile and ad ids from the
 * "MyPref" preferences, loads the ad, binds the views, and then starts two independent requests:
 * one for the current market rates and one for the city name. Tapping the ad opens the stored
 * website and posts an ad-click record carrying the ad id and mobile number. INSERT_AD and
 * CurrentrateAPI share one Volley queue that is created on first need, while City_API builds a
 * queue of its own.
 */
package com.bravelia.jewelkonnect.TodayHighLowActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.ModelHome;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayHighLowActivity extends AppCompatActivity {
    SharedPreferences.Editor editor;
    /**
     * Created lazily by whichever of INSERT_AD or CurrentrateAPI runs first and reused afterwards,
     * so both null checks must stay in place.
     */
    private RequestQueue reqQueue;
    CardView img_member,img_executive,img_newsroom,img_metalrate,img_citywiseassociation,img_event;
    TextView txt_username,txtcityname,txtmcxsilver,txtcomexsilver,txtcomexgold;
    TextView txt_mcxgold;
    String cityid,adid,mem_id;
    String mobile;
    LinearLayout linear_mcxgold,linear_mcxsilver,linear_comexsilver,linear_comexgold;
    JSONArray jsonArray;
    ProgressDialog pdialog;
    /**
     * Set back to false by both the success and the error path of the market-rate request.
     */
    Boolean waitingForResponse = false;
    /**
     * Holds the most recent row read by the rate loop; the city and ad-click listeners declare a
     * local variable with the same name, which hides this field inside them.
     */
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_high_low);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        // The title text set here never appears, because title display is switched off below and
        // only the logo shows.
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Every key read below may be null if it was never stored.
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        final String ad_url = pref.getString("ad_url", null);
        final String website = pref.getString("website", null);
        cityid = pref.getString("cityid", null);
        mem_id = pref.getString("mem_id", null);
        mobile = pref.getString("mobile", null);
        adid = pref.getString("adid", null);


        WebView webView = findViewById(R.id.GifImageView);
        webView.loadUrl(ad_url);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode together with a wide viewport scales the ad page down to fit the width of
        // the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // A completed tap (the finger lifted) opens the website and posts an ad click.
        // Returning false leaves the event to the WebView as well.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(in);
                    INSERT_AD();
                }
                return false;
            }
        });
        txtcityname = findViewById(R.id.txtcityname);
        txt_mcxgold = findViewById(R.id.txtmcxgold);
        txtmcxsilver = findViewById(R.id.txtmcxsilver);
        txtcomexgold = findViewById(R.id.txtcomexgold);
        txtcomexsilver = findViewById(R.id.txtcomexsilver);
        linear_mcxgold = findViewById(R.id.linear_mcxgold);
        linear_mcxsilver = findViewById(R.id.linear_mcxsilver);
        linear_comexsilver = findViewById(R.id.linear_comexsilver);
        linear_comexgold = findViewById(R.id.linear_comexgold);
        // Both calls return at once and their responses arrive later in either order; each one
        // writes to different views, so their order does not matter.
        CurrentrateAPI();
        City_API();
    }
    /**
     * Posts the stored ad id and mobile number to the ad-click endpoint. The success and message
     * fields are parsed but change nothing on screen, and the error listener does nothing.
     */
    private void INSERT_AD() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServices.INSERT_ADCLICK,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing, and the catch
                            // below only logs it.
                            final String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();

                params.put("ad_id", adid);
                params.put("mobile", mobile);

                //returning parameters
                return params;
            }
        };

        //Adding the string request to the activity's one queue
        if (reqQueue == null) reqQueue = Volley.newRequestQueue(this);
        // The first attempt may take 10000 ms. Volley's default policy allows one retry and grows
        // the timeout by the multiplier, so with the default multiplier of 1 the retry gets 10000
        // + 10000 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        reqQueue.add(stringRequest);
    }
    /**
     * Requests the current rates with a POST that has no body. The response must hold a "rows"
     * array, and each row carries a "symbol" plus "High" and "Low" values that are written
     * straight into the four rate text views.
     */
    private void CurrentrateAPI(){
        if (reqQueue == null) {
            reqQueue = Volley.newRequestQueue(TodayHighLowActivity.this);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.GETCURRENTMARKETRATE, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            jsonArray = response.getJSONArray("rows");
                            // An empty array shows a toast, and the loop below then runs zero
                            // times, so the rate views keep whatever text they already had.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(TodayHighLowActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();

                            }
                            waitingForResponse = false;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                final ModelHome obj = new ModelHome();
                                jsonObject = jsonArray.getJSONObject(i);

                                // The match is exact and case-sensitive, so a symbol such as
                                // "Gold" fits neither branch and is skipped. If several gold rows
                                // arrive, the last one decides the text. Gold's High goes to
                                // txtcomexgold and its Low to txt_mcxgold.
                                if (jsonObject.getString("symbol").equals("gold")) {
                                   txtcomexgold.setText(jsonObject.getString("High"));
                                    txt_mcxgold.setText(jsonObject.getString("Low"));
                                } else if (jsonObject.getString("symbol").equals("silver")) {
                                    // For silver, Low fills txtmcxsilver and High fills
                                    // txtcomexsilver.
                                    txtmcxsilver.setText(jsonObject.getString("Low"));
                                    txtcomexsilver.setText(jsonObject.getString("High"));

                                }
                            } //end for loop
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitingForResponse = false;
            }
        });

        // The request is queued only when the queue's cache holds no entry under the rate URL.
        if (reqQueue.getCache().get(WebServices.GETCURRENTMARKETRATE) != null) {
            String cache = new String(reqQueue.getCache().get(WebServices.GETCURRENTMARKETRATE).data);
        } else {
            reqQueue.add(jsonObjReq);
            // clear() empties the whole cache of this queue, including entries that belong to
            // other requests sent through it.
            reqQueue.getCache().clear();
        }
    }
    /**
     * Shows a cancellable progress dialog, then posts the stored city id and member id to the
     * city-name endpoint. On success the returned city appears in txtcityname. Every outcome
     * closes the dialog.
     */
    private void City_API() {
        pdialog = new ProgressDialog(TodayHighLowActivity.this);
        // Because the dialog can be cancelled, the back key closes it while the request keeps
        // running, and a later dismiss has no further effect.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServices.GET_CITYNAME,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

                            // Android's org.json converts the value to a string, so both "1" and a
                            // numeric 1 pass this check. Any other value leaves the city text
                            // unchanged.
                            if (success.equals("1")) {
                                String cityname = jsonObject.getString("city");
                                txtcityname.setText(cityname);


                            }
                            pdialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This dismiss also covers a parse failure, which jumps past the dismiss
                        // inside the try block.
                        pdialog.dismiss();

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        // The toast shows the VolleyError's string form, which is its class name
                        // and message.
                        Toast.makeText(TodayHighLowActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityid);
                params.put("memid", mem_id);

                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


}
