/*
 * Shows the complaint history for one status, taken from the launching intent, along with an ad
 * banner that appears only when the preferences allow it. onCreate reads login and ad settings
 * from the "MyPref" preferences, attaches an empty list to AdapterHistory and then posts swid and
 * status with Volley; the response refills that same list. As the adapter's listener, the activity
 * opens a popup for a complaint and loads the complaint's log through a Retrofit call into a new
 * AdapterHisLog. Tapping the banner opens the configured website and posts the click with the ad
 * id and mobile number.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class History extends AppCompatActivity implements AdapterHistory.customButtonListener {

    /**
     * rech_meterdet always refers to the list in the most recently opened popup, and the log
     * response fills whichever list it refers to when the reply arrives.
     */
    RecyclerView recyclerView,rech_meterdet;

    ArrayList<ModelHistory> list;
    ArrayList<ModelHisLog.Recharge_Value> myList1;

    AdapterHistory adapter;

    String status,swid,mobile;

    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Both loaders store their progress dialog here, and each one creates a new dialog before it
     * starts a request.
     */
    ProgressDialog pdialog;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String adid;
    /**
     * This queue is created on the first ad click and reused after that; the history and review
     * requests build their own queues.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        swid=pref.getString("swid","");

        String img_url=pref.getString("ad_url","");
        final String web=pref.getString("website","");
         adid = pref.getString("adid", "");
        String admob=pref.getString("admob","");
        mobile=pref.getString("mobile","");

        // The intent extras come from AdapterCom. status picks the records to load, and count
        // appears only in the title: status "Closed" with count "3" gives "Closed   (3)".
        status=getIntent().getStringExtra("status");
        String count=getIntent().getStringExtra("count");

        getSupportActionBar().setTitle(status+"   ("+count+")");

        final WebView gifImageView = findViewById(R.id.GifImageView);

        gifImageView.loadUrl(img_url);

        gifImageView.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode together with a wide viewport scales the loaded page to fit the width of
        // the view.
        gifImageView.getSettings().setLoadWithOverviewMode(true);
        gifImageView.getSettings().setUseWideViewPort(true);
        gifImageView.getSettings().setJavaScriptEnabled(true);

        // Tapping the ad banner opens the advertiser's website and records the click
        gifImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The hit result is read but not used; any tap opens the site.
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();

                // Only the lifting finger counts, so one tap opens the site and records one click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent viewIntentBypass = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(web));
                    startActivity(viewIntentBypass);

                    INSERT_AD();
                }

                // Returning false leaves the touch unconsumed, so the WebView still processes it.
                return false;
            }
        });


        // The banner is shown only when admob is exactly "0"; any other value, including the empty
        // default, hides it.
        if (admob.equals("0")){
            gifImageView.setVisibility(View.VISIBLE);
        }
        else {
            gifImageView.setVisibility(View.GONE);
        }


        list = new ArrayList<>();

        try {
            recyclerView = findViewById(R.id.list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets this same list instance, and ItemAPI changes it in place, so new
            // rows appear after a notify without the adapter being replaced.
            adapter = new AdapterHistory(History.this, list);
            recyclerView.setAdapter(adapter);

            // The request runs asynchronously, so the list is empty until the response arrives,
            // and this catch covers only the setup steps.
            ItemAPI();
        }
        catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void ItemAPI() {
        pdialog = new ProgressDialog(History.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServices.GET_HISTORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The progress dialog is dismissed before parsing, so it closes even if
                        // the body is not valid JSON.
                        pdialog.dismiss();
                        try {

                            // The old rows are cleared before parsing, so a reply that cannot be
                            // parsed leaves an empty list instead of stale records.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            JSONObject jsonObject1 = new JSONObject(response);

                            // A reply without a "history" array throws, and the list stays empty
                            // with no toast.
                            jsonArray = jsonObject1.getJSONArray("history");

                            if (jsonArray.length() == 0) {
                                Toast.makeText(History.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelHistory model = new ModelHistory();

                                // Every key is read with getString, so a record with a missing
                                // field stops the loop there and keeps only the rows added before
                                // it.
                                jsonObject = jsonArray.getJSONObject(i);
                                model.setComp(jsonObject.getString("comp"));
                                model.setExe(jsonObject.getString("exe"));
                                model.setDate(jsonObject.getString("date"));
                                model.setProblem(jsonObject.getString("problem"));
                                model.setStatus(jsonObject.getString("status"));
                                model.setRemark(jsonObject.getString("remark"));
                                model.setRating(jsonObject.getString("rating"));
                                model.setReview(jsonObject.getString("review"));

                                model.setRevcontact(jsonObject.getString("revcontact"));
                                model.setRevdtime(jsonObject.getString("revdtime"));

                                list.add(model);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This runs after a successful parse and after a failed one, so every row
                        // added before a failure is still shown.
                        adapter.notifyDataSetChanged();

                        // The listener is attached only once a response has arrived; until then
                        // the adapter's null check ignores log taps.
                        adapter.setCustomButtonListner(History.this);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list stays empty and no message is shown.
                pdialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // swid is trimmed of surrounding whitespace, and status is sent exactly as it came
                // in the intent.
                params.put("swid", swid.trim());
                params.put("status",status);
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(History.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }


    @Override
    public void onButtonClickListner(final String comp, int position) {

        // Only the complaint number is needed to load its log.
        AlertView(comp);
    }


    private void AlertView(String comp) {

        AlertDialog.Builder alertb = new AlertDialog.Builder(this);
        LayoutInflater inflate_layout = getLayoutInflater();
        View view_alert = inflate_layout.inflate(R.layout.popup_history, null);
        alertb.setView(view_alert);
        final AlertDialog alet_show = alertb.show();


        Button btn_No = view_alert.findViewById(R.id.btn_No);
        // The field is reassigned each time a popup opens, so the log callback fills the list in
        // the current popup.
        rech_meterdet = view_alert.findViewById(R.id.rech_meterdet);
        rech_meterdet.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells the RecyclerView that its own size does not change when the
        // adapter's contents change.
        rech_meterdet.setHasFixedSize(true);

            // The log request starts while the popup is open, and its rows appear when the
            // response arrives.
            Get_MeterLOG_DET(comp);

        alet_show.show();

        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alet_show.dismiss();
            }
        });
    }



    public void Get_MeterLOG_DET(String compno) {

        pdialog = new ProgressDialog(History.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        APiInterface apiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<ModelHisLog> call = apiInterface.GET_HISLOG(compno);
        call.enqueue(new Callback<ModelHisLog>() {
            @Override
            public void onResponse(Call<ModelHisLog> call, retrofit2.Response<ModelHisLog> response) {

                try {
                    ModelHisLog responseBody = response.body();

                    // The progress dialog is dismissed before the body is used, so it closes on
                    // the null-body path as well.
                    pdialog.dismiss();
                    // A null body throws NullPointerException, which the handler reports like a
                    // failure.
                    myList1 = responseBody.item;
                    // A new adapter is built for each response, wrapping the list returned in the
                    // body's item field.
                    AdapterHisLog meterAdapter = new AdapterHisLog(myList1,History.this);
                    rech_meterdet.setAdapter(meterAdapter);
                    meterAdapter.notifyDataSetChanged();

                } catch (NullPointerException ex) {
                    Toast.makeText(History.this, "Network Issues", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelHisLog> call, Throwable t) {
                // A failed call shows the same toast as a null body, so the user sees one message
                // for both cases.
                Toast.makeText(History.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();
            }
        });

    }

    private void INSERT_AD() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            // The reply is parsed, but its values are not acted on, and a parse
                            // error is only printed to the log.
                            JSONObject o = new JSONObject(response);
                            String success = o.getString("success");
                            String message = o.getString("message");


                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // adid and mobile hold the values read from the preferences in onCreate.
                params.put("ad_id", adid);
                params.put("mobile", mobile);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Each attempt waits up to 10,000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

}
