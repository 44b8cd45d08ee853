/*
 * Lists news items fetched from a server, with a tappable ad banner above them. onCreate reads ad
 * settings and user identity from the "MyPref" preferences, sets up the banner WebView, binds an
 * adapter to list_members, then calls Members. Members posts to the news-list endpoint, parses the
 * "newslist" array into list_members and notifies the adapter. Tapping the banner opens the stored
 * website and calls INSERT_AD, which posts the ad id and mobile number to the ad-click endpoint.
 * Volley delivers both responses on the main thread, so the callbacks may touch views directly.
 */
package com.bravelia.jewelkonnect.News_Room;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Room extends AppCompatActivity {

    /**
     * mobile and adid are read once in onCreate and are sent later as INSERT_AD's request
     * parameters.
     */
    String grpid, mobile, adid;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    JSONArray jsonArray;

    JSONObject jsonObject;

    ProgressDialog pdialog;

    RequestQueue requestQueue;

    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;

    /**
     * This is the same list object the adapter holds. Appending to it and then calling
     * notifyDataSetChanged is how fetched items appear.
     */
    ArrayList<Geter_Seter> list_members;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__room);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // This editor is replaced below by one for the default preferences.
        editor = prefs.edit();
        // Each key falls back to an empty string when absent, so none of these reads yields null
        // and admob.equals below cannot throw.
        String ad_url = prefs.getString("ad_url", "");
        final String website = prefs.getString("website", "");
        mobile = prefs.getString("mobile", "");
        adid = prefs.getString("adid", "");
        String admob = prefs.getString("admob", "");

        WebView myWebView = findViewById(R.id.GifImageView);
        myWebView.loadUrl(ad_url);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Only the release that ends a touch opens the website and sends an ad click, once per
        // tap.
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(intent);
                    INSERT_AD();
                }
                // Returning false leaves the event unconsumed, so the WebView still handles the
                // touch itself, for example by scrolling.
                return false;
            }
        });
        // The banner is shown only when the stored admob value is exactly "0"; any other value
        // hides it.
        if (admob.equals("0")) {
            myWebView.setVisibility(View.VISIBLE);
        } else {
            myWebView.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recycler_view);
        list_members = new ArrayList<>();
        adapter = new News_Room_Adapter(News_Room.this, list_members);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(News_Room.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        sp = PreferenceManager.getDefaultSharedPreferences(News_Room.this);
        editor = sp.edit();

        // The fetch starts as soon as the list is wired, so the progress dialog covers the empty
        // list until a reply or an error arrives.
        Members();

    }

    /**
     * Posts one ad-click record with the stored adid and mobile. The reply is only parsed, and a
     * failed request shows nothing to the user.
     */
    private void INSERT_AD() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws JSONException if either key is absent, and the
                            // catch below only logs it.
                            String success = obj.getString("success");
                            //& get message data
                            String message = obj.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so adid and mobile are read at
                // send time, not when the request object is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("ad_id", adid);
                params.put("mobile", mobile);
                return params;
            }

        };

        // The timeout is 10000 ms per attempt, combined with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 10000;

        // One queue is created on the first click and reused by later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(News_Room.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Shows a progress dialog and posts a fixed sec_id to the news-list endpoint. It then appends
     * one Geter_Seter for each element of the reply's "newslist" array to whatever list_members
     * already holds; the list is not cleared first.
     */
    public void Members() {

        HashSet<String> emails = new HashSet<String>();

        pdialog = new ProgressDialog(News_Room.this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, WebServices.GET_NEWSLIST, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // getJSONArray throws if "newslist" is missing or is not an array. In that
                    // case nothing is added and the catch shows the exception message in a toast.
                    jsonArray = jsonResponse.getJSONArray("newslist");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = new JSONObject();
                        Geter_Seter fields = new Geter_Seter();

                        jsonObject = (JSONObject) jsonArray.get(i);

                        // getString throws if any key is missing, which stops parsing and keeps
                        // the items added so far.
                        fields.setNewsid(jsonObject.getString("newsid"));
                        fields.setTitle(jsonObject.getString("title"));
                        fields.setImage(jsonObject.getString("image"));
                        fields.setRem1(jsonObject.getString("rem1"));
                        fields.setRem2(jsonObject.getString("rem2"));
                        fields.setStrory(jsonObject.getString("story"));
                        // optString returns "" for a missing writer, unlike the getString calls
                        // above, so an item with no writer is still listed.
                        fields.setWriter(jsonObject.optString("writer"));

                        list_members.add(fields);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dismiss after the catch runs as well; dismissing twice is harmless.
                    pdialog.dismiss();
                    Toast.makeText(News_Room.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // This runs both after success and after a caught parse error, so the dialog
                // always closes here and the adapter refreshes with whatever items were added.
                pdialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error no items are added; the dialog is closed
                        // and Volley's error message is shown.
                        pdialog.dismiss();
                        Toast.makeText(News_Room.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The request sends only this fixed value; no user-specific parameter is included.
                params.put("sec_id", "89898656");

                return params;
            }
        };

        // A new local queue is created on every call, separate from the requestQueue field that
        // INSERT_AD reuses.
        RequestQueue requestQueue = Volley.newRequestQueue(News_Room.this);
        requestQueue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button finishes this screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
