/*
 * Shows live gold, silver and rupee quotes and tints each quote row by the direction of change.
 * onCreate reads saved settings from the "MyPref" preferences, loads an ad banner into a WebView,
 * binds the text and row views, and when online requests the city parameters and the current rates
 * once. The rates response handler sends each row by its "symbol" to one branch, which writes
 * bid/ask and high/low text. It compares a new value with the one saved in preferences by the
 * previous response, tints the row green for a rise or red for a fall, and saves the new value as
 * the next baseline. A Timer started in onResume and cancelled in onPause posts to a main-thread
 * Handler every two seconds; each tick resets the rows to white and repeats the rates request. The
 * INRSpot branch also reads the gold and silver strings kept in fields by earlier rows, so those
 * rows must have been processed first, in the same or an earlier response.
 */
package com.bravelia.jewelkonnect;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainActivity extends AppCompatActivity {

    /**
     * Set from the "website" preference in onCreate; the banner's touch listener uses its own
     * local copy of the same preference.
     */
    String website;
    TextView txtcomexgold_bidask, txtcomexgold_highlow;
    LinearLayout linear_mcx_gold_bidask, linear_mmi_gold_bidask, linear_mcx_gold_highlow, linear_comexgold, linear_comex_gold_highlow, linear_cur_bidask, linear_gold_bidask, linear_gold_mmi_highlow, linear_cur_highlow, linear_gold_highlow, linear_bidask_mmi, linear_high_low_mmi, linear_inr_bidask, linear_inr_highlow;
    TextView txt_mcx_bidask, txt_mcx_highlow, txt_inr_bidask, txt_inr_highlow, txt_goldmmi_bidask, txt_goldmmi_highlow, txt_comexsilver_bid_ask, txt_comex_highlow, txt_mcx_bidask_silver, txt_mcx_highlow_silver, txt_bid_ask_mmi_silver, txt_high_low_mmi_silver;
    /**
     * Set from server strings by the Get_MMIRate response handler when its "success" value is "1";
     * until then each stays null.
     */
    Float f_gbankbad, f_gbankcom, f_ginto, f_gduty, f_gst, f_sbankbad, f_sbankcom, f_sinto, f_sduty, f_gadd, f_sadd;
    /**
     * Values from the "gold" and "silver" rows of the rates response. They outlive a single
     * response, and the INRSpot branch parses them as integers, so INRSpot works only once both
     * rows have been seen.
     */
    String str_goldcomexask, str_silvercomexask, str_goldcomexask_high, str_goldcomexask_low, str_silvercomexask_high, str_silvercomexask_low, str_goldcomex_bid, str_silvercomex_bid;
    /**
     * Read from preferences in onCreate. cityid is posted by Get_MMIRate, while adid and mobile
     * are posted by INSERT_AD.
     */
    String mobile, grpid, ad_url, adid, cityid;
    /**
     * onCreate and the rates response handler declare local variables with this name and read
     * preferences through those.
     */
    SharedPreferences sp;
    ProgressDialog pdialog;
    /**
     * Replaced on every rates response (the rows array) and on every loop pass (the current row).
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    WebView gifImageView;
    /**
     * Created while the activity is built on the main thread, so runnables posted from the Timer's
     * thread run on the main thread, where views may be touched.
     */
    final Handler handler = new Handler();
    /**
     * A new Timer and a new task are made on each startTimer call; fstoptimertask_homemain cancels
     * the timer and sets the field to null.
     */
    Timer timer;
    TimerTask timertask;
    /**
     * Editor on "MyPref" that all branches of the rates handler share. It writes the baseline
     * values that the next response compares against, and apply() writes them without blocking.
     */
    SharedPreferences.Editor editor;
    /**
     * Made lazily by CurrentrateAPI or INSERT_AD and then reused by both. Get_MMIRate builds a
     * separate queue on each call.
     */
    private RequestQueue reqQueue;

    /**
     * Sets up the toolbar, banner and views, then makes the first connection check. Views must be
     * bound before checkConnection, because the response handlers write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar ran just before. The
        // logo is shown and the title is hidden, so the "Type" text is never displayed.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Local preferences object; only the editor is kept in a field for the response handlers
        // to write with.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();
        grpid = sp.getString("grpid", null);
        grpid = sp.getString("grpid", null);
        mobile = sp.getString("mobile", null);
        ad_url = sp.getString("ad_url", null);
        website = sp.getString("website", null);
        adid = sp.getString("adid", null);
        cityid = sp.getString("cityid", null);
        gifImageView = findViewById(R.id.GifImageView);

        // Locals captured by the touch listener: they are read once here, so later changes to
        // these preferences do not reach the listener.
        String strad_url = sp.getString("ad_url", null);
        String strwebsite = sp.getString("website", null);
        String strisstatus = sp.getString("admob", null);

        // Wide-viewport and overview mode scale the loaded page to the WebView's width. JavaScript
        // is enabled so script-driven ad content can run.
        gifImageView.loadUrl(strad_url);
        gifImageView.setBackgroundColor(Color.TRANSPARENT);
        gifImageView.getSettings().setLoadWithOverviewMode(true);
        gifImageView.getSettings().setUseWideViewPort(true);
        gifImageView.getSettings().setJavaScriptEnabled(true);
          // Only the release that ends a touch opens the browser and records an ad click, once
          // per gesture. Returning false lets the WebView handle the event as well.
          gifImageView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 ((WebView) v).getHitTestResult();
                 if (event.getAction() == MotionEvent.ACTION_UP) {
                     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strwebsite));
                     startActivity(browserIntent);
                     INSERT_AD();
                 }
                 return false;
             }
        });
        // Requires the "admob" preference to be present, because a null value throws
        // NullPointerException at equals. "0" shows the banner; any other value uses GONE, so the
        // banner also gives up its layout space.
        if (strisstatus.equals("0")) {
            gifImageView.setVisibility(View.VISIBLE);
        } else {
            gifImageView.setVisibility(View.GONE);
        }
        // Text views for the bid/ask and high/low pairs of each instrument.
        txtcomexgold_bidask = findViewById(R.id.txtcomexgold_bidask);
        txtcomexgold_highlow = findViewById(R.id.txtcomexgold_highlow);
        txt_mcx_bidask = findViewById(R.id.txt_mcx_bidask);
        txt_mcx_highlow = findViewById(R.id.txt_mcx_highlow);
        txt_goldmmi_bidask = findViewById(R.id.txt_goldmmi_bidask);
        txt_goldmmi_highlow = findViewById(R.id.txt_goldmmi_highlow);
        txt_comexsilver_bid_ask = findViewById(R.id.txt_comexsilver_bid_ask);
        txt_comex_highlow = findViewById(R.id.txt_comex_highlow);
        txt_mcx_bidask_silver = findViewById(R.id.txt_mcx_bidask_silver);
        txt_mcx_highlow_silver = findViewById(R.id.txt_mcx_highlow_silver);
        txt_bid_ask_mmi_silver = findViewById(R.id.txt_bid_ask_mmi_silver);
        txt_high_low_mmi_silver = findViewById(R.id.txt_high_low_mmi_silver);
        txt_inr_bidask = findViewById(R.id.txt_inr_bidask);
        txt_inr_highlow = findViewById(R.id.txt_inr_highlow);

        // Row containers whose background colour signals a rise or a fall; the timer tick resets
        // them to white.
        linear_mcx_gold_bidask = findViewById(R.id.linear_mcx_gold_bidask);
        linear_mmi_gold_bidask = findViewById(R.id.linear_mmi_gold_bidask);
        linear_mcx_gold_highlow = findViewById(R.id.linear_mcx_gold_highlow);
        linear_comexgold = findViewById(R.id.linear_comexgold);
        linear_comex_gold_highlow = findViewById(R.id.linear_comex_gold_highlow);
        linear_cur_bidask = findViewById(R.id.linear_cur_bidask);
        linear_gold_bidask = findViewById(R.id.linear_gold_bidask);
        linear_gold_mmi_highlow = findViewById(R.id.linear_gold_mmi_highlow);
        linear_cur_highlow = findViewById(R.id.linear_cur_highlow);
        linear_gold_highlow = findViewById(R.id.linear_gold_highlow);
        linear_bidask_mmi = findViewById(R.id.linear_bidask_mmi);
        linear_high_low_mmi = findViewById(R.id.linear_high_low_mmi);
        linear_inr_bidask = findViewById(R.id.linear_inr_bidask);
        linear_inr_highlow = findViewById(R.id.linear_inr_highlow);
        // Runs once at creation. Repeated polling comes only from the timer that onResume starts.
        checkConnection();

    }

    /**
     * Posts an empty-body request for current market rates. The response loop updates the UI and
     * the baselines in preferences.
     */
    private void CurrentrateAPI() {
        // Created once and reused, so a timer tick every two seconds does not build a new queue.
        if (reqQueue == null) {

            reqQueue = Volley.newRequestQueue(this);
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                WebServices.GETCURRENTMARKETRATE,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "rows" key throws JSONException, which the outer catch
                            // handles, so nothing in that response updates.
                            jsonArray = response.getJSONArray("rows");
                            // An empty array only shows the toast; the loop below then runs zero
                            // times.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(HomeMainActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                            // Cleared on success and on error alike.
                            waitingForResponse = false;

                            // Each row goes to at most one symbol branch through the nested
                            // else-ifs; rows with any other symbol are skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                // The MCX gold baseline comes from "homemcxgold", and a missing,
                                // empty or "null" value counts as 0. For example, saved "61500"
                                // with a new Ask of "61550" tints green, "61450" tints red, and
                                // "61500" leaves the white set by the last tick.
                                if (jsonObject.getString("symbol").equals("gold")) {
                                    SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    String strhommcxgold = sp.getString("homemcxgold", null);
                                    Integer prev_mcxgoldnumber = 0;
                                    if (strhommcxgold == null || strhommcxgold.isEmpty() || strhommcxgold.equals("null")) {
                                        prev_mcxgoldnumber = 0;
                                    } else {
                                        prev_mcxgoldnumber = Integer.parseInt(strhommcxgold);
                                    }
                                    // Ask is parsed as an integer here, so text with a decimal
                                    // point throws NumberFormatException, which the surrounding
                                    // catch for JSONException does not handle.
                                    Integer newno = Integer.parseInt(jsonObject.getString("Ask"));
                                    if (prev_mcxgoldnumber < newno) {
                                        linear_mcx_gold_bidask.setBackgroundColor(Color.parseColor("#A8D355"));
                                    }
                                    if (prev_mcxgoldnumber > newno) {
                                        linear_mcx_gold_bidask.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                    }
                                    // Kept in fields for the INRSpot branch, which adds them to
                                    // the saved spot amount.
                                    str_goldcomexask = jsonObject.getString("Ask");
                                    str_goldcomex_bid = jsonObject.getString("Bid");
                                    str_goldcomexask_high = jsonObject.getString("High");
                                    str_goldcomexask_low = jsonObject.getString("Low");
                                    txt_mcx_bidask.setText(jsonObject.getString("Bid") + " / " + jsonObject.getString("Ask"));
                                    txt_mcx_highlow.setText(jsonObject.getString("High") + " / " + jsonObject.getString("Low"));
                                    // The new Ask becomes the baseline for the next response's
                                    // comparison.
                                    editor.putString("homemcxgold", jsonObject.getString("Ask"));
                                    editor.apply();
                                } else {
                                    // Parsed as float, unlike the gold row, so decimal quotes are
                                    // accepted. For example, saved "2350.5" against a new "2351.2"
                                    // tints linear_comexgold green.
                                    if (jsonObject.getString("symbol").equals("XAUUSD")) {
                                        txtcomexgold_bidask.setText(jsonObject.getString("Bid") + " / " + jsonObject.getString("Ask"));
                                        txtcomexgold_highlow.setText(jsonObject.getString("High") + " / " + jsonObject.getString("Low"));
                                        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                        String strhomcomexask = sp.getString("homecomexask", null);
                                        Float f_prev_comexgold;
                                        if (strhomcomexask == null || strhomcomexask.isEmpty() || strhomcomexask.equals("null")) {
                                            f_prev_comexgold = Float.parseFloat("0");
                                        } else {
                                            f_prev_comexgold = Float.parseFloat(strhomcomexask);
                                        }
                                        Float f_newcomexgold = Float.parseFloat(jsonObject.getString("Ask"));
                                        if (f_prev_comexgold < f_newcomexgold) {
                                            linear_comexgold.setBackgroundColor(Color.parseColor("#A8D355"));
                                        }
                                        if (f_prev_comexgold > f_newcomexgold) {
                                            linear_comexgold.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                        }
                                        editor.putString("homecomexask", jsonObject.getString("Ask"));
                                        editor.apply();

                                    } else {
                                        // Follows the same steps as the gold branch with the
                                        // "homemcxsilver" baseline, but tints linear_gold_bidask
                                        // and fills the silver fields used by INRSpot.
                                        if (jsonObject.getString("symbol").equals("silver")) {

                                            SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                            String strhommcxsilver = sp.getString("homemcxsilver", null);
                                            Integer prevmcsilver = 0;
                                            if (strhommcxsilver == null || strhommcxsilver.isEmpty() || strhommcxsilver.equals("null")) {
                                                prevmcsilver = 0;
                                            } else {
                                                prevmcsilver = Integer.parseInt(strhommcxsilver);
                                            }
                                            txt_mcx_bidask_silver.setText(jsonObject.getString("Bid") + " / " + jsonObject.getString("Ask"));
                                            txt_mcx_highlow_silver.setText(jsonObject.getString("High") + " / " + jsonObject.getString("Low"));
                                            Integer mcxnewsilver = Integer.parseInt(jsonObject.getString("Ask"));

                                            if (prevmcsilver < mcxnewsilver) {

                                                linear_gold_bidask.setBackgroundColor(Color.parseColor("#A8D355"));
                                            }
                                            if (prevmcsilver > mcxnewsilver) {

                                                linear_gold_bidask.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                            }
                                            str_silvercomexask = jsonObject.getString("Ask");
                                            str_silvercomex_bid = jsonObject.getString("Bid");
                                            str_silvercomexask_high = jsonObject.getString("High");
                                            str_silvercomexask_low = jsonObject.getString("Low");
                                            editor.putString("homemcxsilver", jsonObject.getString("Ask"));
                                            editor.apply();
                                        } else {
                                            // Uses a float comparison against the
                                            // "homecomexsilver" baseline and tints
                                            // linear_cur_bidask.
                                            if (jsonObject.getString("symbol").equals("XAGUSD")) {
                                                txt_comexsilver_bid_ask.setText(jsonObject.getString("Bid") + " / " + jsonObject.getString("Ask"));
                                                txt_comex_highlow.setText(jsonObject.getString("High") + " / " + jsonObject.getString("Low"));

                                                SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                String homecomexsilverask = sp.getString("homecomexsilver", null);
                                                Float f_prev_comexsilver;
                                                if (homecomexsilverask == null || homecomexsilverask.isEmpty() || homecomexsilverask.equals("null")) {
                                                    f_prev_comexsilver = Float.parseFloat("0");
                                                } else {
                                                    f_prev_comexsilver = Float.parseFloat(homecomexsilverask);
                                                }
                                                Float f_newcomexask = Float.parseFloat(jsonObject.getString("Ask"));
                                                if (f_prev_comexsilver < f_newcomexask) {
                                                    linear_cur_bidask.setBackgroundColor(Color.parseColor("#A8D355"));
                                                }
                                                if (f_prev_comexsilver > f_newcomexask) {
                                                    linear_cur_bidask.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                                }

                                                editor.putString("homecomexsilver", jsonObject.getString("Ask"));
                                                editor.apply();

                                            } else {
                                                // Combines this row's own quote with the gold and
                                                // silver fields and the saved spot amounts. Any
                                                // NullPointerException in the block ends it silently
                                                // before the three baselines are saved, so the next
                                                // response compares against the older values.
                                                if (jsonObject.getString("symbol").equals("INRSpot")) {
                                                    try {
                                                        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                        String spot_gold_bidask = sp.getString("spot_gold_bidask", null);
                                                        String spot_bidask_silver = sp.getString("spot_bidask_silver", null);
                                                        String strInr_total_inr = sp.getString("inr_total_inr_bidask", null);
                                                        String strspot_gold = sp.getString("strspot_gold", null);
                                                        String strspot_silver = sp.getString("strspot_silver", null);
                                                        double dclinrbidask;
                                                        // Each previous baseline counts as 0 when it is
                                                        // missing, empty or the text "null", so the first
                                                        // response always tints a positive total green.
                                                        if (strInr_total_inr == null || strInr_total_inr.isEmpty() || strInr_total_inr.equals("null")) {
                                                            dclinrbidask = 0;
                                                        } else {
                                                            dclinrbidask = Double.parseDouble(strInr_total_inr);
                                                        }

                                                        double dclsilver;
                                                        if (spot_bidask_silver == null || spot_bidask_silver.isEmpty() || spot_bidask_silver.equals("null")) {
                                                            dclsilver = 0;
                                                        } else {
                                                            dclsilver = Double.parseDouble(spot_bidask_silver);
                                                        }

                                                        Float prevgoldspot;
                                                        if (spot_gold_bidask == null || spot_gold_bidask.isEmpty() || spot_gold_bidask.equals("null")) {
                                                            prevgoldspot = Float.parseFloat("0");
                                                        } else {
                                                            prevgoldspot = Float.parseFloat(spot_gold_bidask);
                                                        }
                                                        // Current gold ask, bid, high and low from the gold
                                                        // row, which must be integer text to parse.
                                                        Integer mmiscryt_gadd = Integer.parseInt(str_goldcomexask);
                                                        Integer mmiascryt_bid = Integer.parseInt(str_goldcomex_bid);
                                                        Integer mmiascryt_gadd_high = Integer.parseInt(str_goldcomexask_high);
                                                        Integer mmiascryt_gadd_low = Integer.parseInt(str_goldcomexask_low);

                                                        String gadd = jsonObject.getString("Ask");
                                                        String bid = jsonObject.getString("Bid");
                                                        String High = jsonObject.getString("High");
                                                        String Low = jsonObject.getString("Low");


                                                        double dclhigh = Double.parseDouble(High);
                                                        // The display strings use the device's default
                                                        // locale symbols: 83.1 becomes "83.100" in most
                                                        // locales, and may get a comma separator elsewhere.
                                                        DecimalFormat df = new DecimalFormat("0.000");
                                                        String inrhigh = df.format(dclhigh);
                                                        String inrlow = df.format(Double.parseDouble(Low));
                                                        double dclinrbid = Double.parseDouble(bid);
                                                        String inrbid = df.format(dclinrbid);
                                                        Double dclgadd = Double.parseDouble(gadd);
                                                        String inrask = df.format(dclgadd);
                                                        // The sum is first rounded to three decimals as a
                                                        // string and then parsed back. For example, 83.1 +
                                                        // 83.25 gives 166.35, stored as "166.35". The string
                                                        // is made with ROOT symbols, so a device locale with
                                                        // a comma decimal separator still parses.
                                                        double dcltotal_inr = Double.parseDouble(new DecimalFormat("0.000",
                                                                DecimalFormatSymbols.getInstance(Locale.ROOT)).format(dclinrbid + dclgadd));
                                                        // Stored via Float.toString; for example, 166.35 is
                                                        // saved as "166.35" and parsed back with
                                                        // Double.parseDouble on the next response.
                                                        String str_total_inr = Float.toString((float) dcltotal_inr);

                                                        // Compares the previous bid+ask sum with the new
                                                        // one. A saved 166.30 against a new 166.35 tints
                                                        // linear_inr_bidask green; an equal sum leaves it
                                                        // white.
                                                        if (dclinrbidask < dcltotal_inr) {
                                                            linear_inr_bidask.setBackgroundColor(Color.parseColor("#A8D355"));
                                                        }
                                                        if (dclinrbidask > dcltotal_inr) {
                                                            linear_inr_bidask.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                                        }

                                                        txt_inr_bidask.setText(inrbid + " / " + inrask);
                                                        txt_inr_highlow.setText(inrhigh + " / " + inrlow);

                                                        // The gold total is the saved spot amount plus the
                                                        // gold row's ask. With "strspot_gold" "500", ask
                                                        // 61500 and bid 61480, the text reads "61980 /
                                                        // 62000".
                                                        Integer intspotrate = Integer.parseInt(strspot_gold);
                                                        Integer mmiccryt_total = intspotrate + mmiscryt_gadd;
                                                        String str_mmiccryt_total = Integer.toString(mmiccryt_total);
                                                        Integer i_strspot_silver = Integer.parseInt(strspot_silver);

                                                        Integer mmiccryt_total_bid = intspotrate + mmiascryt_bid;
                                                        String str_mmiccryt_total_bid = Integer.toString(mmiccryt_total_bid);
                                                        txt_goldmmi_bidask.setText(str_mmiccryt_total_bid + " / " + str_mmiccryt_total);
                                                        // The baseline is the sum of the bid and ask totals:
                                                        // 61980 + 62000 = 123980, saved as "123980". The
                                                        // next response computes the same kind of sum, so
                                                        // like is compared with like. A float holds this
                                                        // integer sum exactly while it stays under
                                                        // 16,777,216.
                                                        float prev_mmiccryt_total = mmiccryt_total_bid + mmiccryt_total;
                                                        String str_prev_mmiccryt_total = Integer.toString((int) prev_mmiccryt_total);
                                                        if (prevgoldspot < prev_mmiccryt_total) {
                                                            linear_mmi_gold_bidask.setBackgroundColor(Color.parseColor("#A8D355"));
                                                        }
                                                        if (prevgoldspot > prev_mmiccryt_total) {
                                                            linear_mmi_gold_bidask.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                                        }

                                                        // High and low each add the same spot amount; for
                                                        // example, spot 500 with a gold high of 61700 shows
                                                        // 62200.
                                                        String str_highhighscrypt_total = Integer.toString(Integer.parseInt(strspot_gold) + mmiascryt_gadd_high);
                                                        String str_lowhighscrypt_total = Integer.toString(Integer.parseInt(strspot_gold) + mmiascryt_gadd_low);

                                                        txt_goldmmi_highlow.setText(str_highhighscrypt_total + " / " + str_lowhighscrypt_total);

                                                        // The silver totals mirror gold, using
                                                        // "strspot_silver" and the silver row fields, with
                                                        // their bid+ask sum compared against the
                                                        // "spot_bidask_silver" baseline.
                                                        Integer mmiscryt_sadd = Integer.parseInt(str_silvercomexask);
                                                        Integer mmiascryt_sbid = Integer.parseInt(str_silvercomex_bid);

                                                        Integer mmiccryt_total_silver = i_strspot_silver + mmiscryt_sadd;
                                                        String str_mmiccryt_total_silver = Integer.toString(mmiccryt_total_silver);

                                                        Integer mmiccryt_total_silver_bid = i_strspot_silver + mmiascryt_sbid;
                                                        String str_mmiccryt_total_silver_bid = Integer.toString(mmiccryt_total_silver_bid);
                                                        txt_bid_ask_mmi_silver.setText(str_mmiccryt_total_silver_bid + " / " + str_mmiccryt_total_silver);

                                                        float prev_mmiccryt_total_silver = mmiccryt_total_silver_bid + mmiccryt_total_silver;
                                                        String str_prev_mmiccryt_total_silver = Integer.toString((int) prev_mmiccryt_total_silver);
                                                        if (dclsilver < prev_mmiccryt_total_silver) {
                                                            linear_bidask_mmi.setBackgroundColor(Color.parseColor("#A8D355"));
                                                        }
                                                        if (dclsilver > prev_mmiccryt_total_silver) {
                                                            linear_bidask_mmi.setBackgroundColor(Color.parseColor("#EB7D7D"));
                                                        }

                                                        Integer i_strspot_silver_high = Integer.parseInt(str_silvercomexask_high);
                                                        Integer i_strspot_silver_low = Integer.parseInt(str_silvercomexask_low);


                                                        String str_mmiccryt_total_silver_high = Integer.toString(Integer.parseInt(strspot_silver) + i_strspot_silver_high);
                                                        String str_mmiccryt_total_silver_low = Integer.toString(Integer.parseInt(strspot_silver) + i_strspot_silver_low);
                                                        txt_high_low_mmi_silver.setText(str_mmiccryt_total_silver_high + " /" + str_mmiccryt_total_silver_low);
                                                        // All three baselines are saved in one apply,
                                                        // reached only when every parse above has succeeded.
                                                        editor.putString("spot_gold_bidask", str_prev_mmiccryt_total);
                                                        editor.putString("spot_bidask_silver", str_prev_mmiccryt_total_silver);
                                                        editor.putString("inr_total_inr_bidask", str_total_inr);
                                                        editor.apply();


                                                    } catch (NullPointerException e) {

                                                    }
                                                }

                                            }

                                        }

                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // Rows processed before the failing row keep the text and tints they
                            // were given.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Leaves the text and colours from the last successful response in place.
                        waitingForResponse = false;
                    }
                });

        // When the queue's cache holds an entry under the plain URL, this call sends nothing.
        // Otherwise the request is queued and the cache is cleared right after queuing.
        Cache cache = reqQueue.getCache();
        Cache.Entry entry = cache.get(WebServices.GETCURRENTMARKETRATE);
        if (entry != null) {
            new String(entry.data);
        } else {
            reqQueue.add(request);
            reqQueue.getCache().clear();
        }
    }

    /**
     * Posts the city id and, when "success" is "1", parses eleven rate parameters into the Float
     * fields. Any other value shows the server's message as a toast.
     */
    private void Get_MMIRate() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebServices.GET_MMI_RATE,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Requires a "message" key even on success, because getString throws
                            // JSONException when the key is absent.
                            jsonObject.getString("message");
                            if (success.equals("1")) {
                                String gbankbad = jsonObject.getString("gbankbad");
                                String gbankcom = jsonObject.getString("gbankcom");
                                String ginto = jsonObject.getString("ginto");
                                String gduty = jsonObject.getString("gduty");
                                String gst = jsonObject.getString("gst");
                                String sbankbad = jsonObject.getString("sbankbad");
                                String sbankcom = jsonObject.getString("sbankcom");
                                String sinto = jsonObject.getString("sinto");
                                String sduty = jsonObject.getString("sduty");
                                String gadd = jsonObject.getString("gadd");
                                String sadd = jsonObject.getString("sadd");

                                // Each value must be numeric text; Float.parseFloat throws
                                // NumberFormatException otherwise, and the catch below handles
                                // only JSONException.
                                f_gbankbad = Float.parseFloat(gbankbad);
                                f_gbankcom = Float.parseFloat(gbankcom);
                                f_ginto = Float.parseFloat(ginto);
                                f_gduty = Float.parseFloat(gduty);
                                f_gst = Float.parseFloat(gst);
                                f_sbankbad = Float.parseFloat(sbankbad);
                                f_sbankcom = Float.parseFloat(sbankcom);
                                f_sinto = Float.parseFloat(sinto);
                                f_sduty = Float.parseFloat(sduty);
                                f_gadd = Float.parseFloat(gadd);
                                f_sadd = Float.parseFloat(sadd);

                            } else {
                                Toast.makeText(HomeMainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                },

                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Any network or server error shows a cancellable dialog with an empty
                        // title.
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeMainActivity.this);
                        builder.setMessage("Network Issue please check your internet")
                                .setCancelable(true);

                        AlertDialog alert = builder.create();
                        alert.setTitle("");
                        alert.show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", cityid);
                return params;
            }
        };
        // A fresh queue each call, with a 10-second socket timeout and Volley's default retry
        // count and backoff multiplier.
        RequestQueue requestQueue = Volley.newRequestQueue(HomeMainActivity.this);
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);
    }

    /**
     * Returns false when the system reports no active network; a network that is still connecting
     * counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        } else
            return activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Sends both requests one after the other. They use different queues, so their responses may
     * arrive in either order.
     */
    public void checkConnection() {
        if (isOnline()) {
            Get_MMIRate();
            CurrentrateAPI();
        } else {
            Toast.makeText(HomeMainActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Polling runs only while the activity is in the foreground. If the device is offline at
     * resume, no timer starts until the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnline()) {
            startTimer();
        } else {
            Toast.makeText(HomeMainActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the ticks while the activity is not visible. Requests already queued still deliver
     * their responses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        fstoptimertask_homemain();
    }

    /**
     * The first tick runs after 1 second, then at fixed delays of 2 seconds. Timer.schedule
     * measures each delay from the end of the previous run.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timertask, 1000, 2000);
    }

    /**
     * Cancelling drops future runs of the task, but a runnable already posted to the handler can
     * still run once. Setting the field to null makes a second call a no-op.
     */
    public void fstoptimertask_homemain() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * run() executes on the Timer's background thread and only posts a runnable, so all view work
     * and the request start happen on the main thread.
     */
    public void initializeTimerTask() {
        timertask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        // Looks the rows up again on each tick; with the same layout these are the
                        // views bound in onCreate.
                        linear_mcx_gold_bidask = findViewById(R.id.linear_mcx_gold_bidask);
                        linear_mmi_gold_bidask = findViewById(R.id.linear_mmi_gold_bidask);
                        linear_mcx_gold_highlow = findViewById(R.id.linear_mcx_gold_highlow);
                        linear_comexgold = findViewById(R.id.linear_comexgold);
                        linear_comex_gold_highlow = findViewById(R.id.linear_comex_gold_highlow);
                        linear_cur_bidask = findViewById(R.id.linear_cur_bidask);
                        linear_gold_bidask = findViewById(R.id.linear_gold_bidask);
                        linear_gold_mmi_highlow = findViewById(R.id.linear_gold_mmi_highlow);
                        linear_cur_highlow = findViewById(R.id.linear_cur_highlow);
                        linear_gold_highlow = findViewById(R.id.linear_gold_highlow);
                        linear_bidask_mmi = findViewById(R.id.linear_bidask_mmi);
                        linear_high_low_mmi = findViewById(R.id.linear_high_low_mmi);
                        linear_inr_bidask = findViewById(R.id.linear_inr_bidask);
                        linear_inr_highlow = findViewById(R.id.linear_inr_highlow);

                        // Resetting to white before the new request means that after the response,
                        // only rows whose value moved show a colour, and unchanged rows stay
                        // white.
                        if (isOnline()) {
                            linear_mcx_gold_bidask.setBackgroundColor(Color.WHITE);
                            linear_mmi_gold_bidask.setBackgroundColor(Color.WHITE);
                            linear_mcx_gold_highlow.setBackgroundColor(Color.WHITE);
                            linear_comexgold.setBackgroundColor(Color.WHITE);
                            linear_comex_gold_highlow.setBackgroundColor(Color.WHITE);
                            linear_cur_bidask.setBackgroundColor(Color.WHITE);
                            linear_gold_bidask.setBackgroundColor(Color.WHITE);
                            linear_gold_mmi_highlow.setBackgroundColor(Color.WHITE);
                            linear_cur_highlow.setBackgroundColor(Color.WHITE);
                            linear_gold_highlow.setBackgroundColor(Color.WHITE);
                            linear_bidask_mmi.setBackgroundColor(Color.WHITE);
                            linear_high_low_mmi.setBackgroundColor(Color.WHITE);
                            linear_inr_highlow.setBackgroundColor(Color.WHITE);
                            linear_inr_bidask.setBackgroundColor(Color.WHITE);
                            CurrentrateAPI();
                        } else {
                            // While offline this toast repeats on every tick, every 2 seconds.
                            Toast.makeText(HomeMainActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };

    }

    /**
     * Records an ad click by posting the ad id and mobile number. The response only has to parse,
     * and errors are ignored, so a failed click is not sent again.
     */
    private void INSERT_AD() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("success");
                            jsonObject.getString("message");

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
                Map<String, String> params = new HashMap<>();
                params.put("ad_id", adid);
                params.put("mobile", mobile);

                return params;
            }
        };
        // Shares the lazily created queue with CurrentrateAPI instead of building a new one.
        if (reqQueue == null) reqQueue = Volley.newRequestQueue(this);
        // Uses the same 10-second timeout and default retry settings as Get_MMIRate.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        reqQueue.add(postRequest);
    }

    boolean mPressedOnce = false;

    /**
     * Boxed flag that both listeners of the rates request set to false.
     */
    Boolean waitingForResponse = false;


}
