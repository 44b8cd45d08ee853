/*
 * Shows a member's rate list per city, loaded by a Retrofit call keyed on the stored mobile number
 * and drawn in a RecyclerView through AdapterMemrates. onCreate reads member details from the
 * "MyPref" preferences, builds the list and, when a network is up, starts getOutstanding.
 * getOutstanding fills myList and myList2; when the first row's pbadla is "00000" it stores
 * "00000" as both market rates and stops the timer, otherwise CurrentrateAPI fetches gold and
 * silver last prices into the preferences. The floating button opens a city popup filled by
 * City_API, and applying a picked city posts it through InsertAPI, whose success reloads the list.
 * While the screen is resumed, a Timer asks the adapter to redraw every two seconds on the main
 * thread, and onPause cancels it.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.RegisterActivity.Register_cityAdapter;
import com.bravelia.jewelkonnect.RegisterActivity.Register_cityObject;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class MemratesActivity extends AppCompatActivity {
    private APiInterface aPiInterface;
    RecyclerView recyclerView;
    AdapterMemrates reAdapter;
    TextView txtcityname;
    /**
     * pdialog is shared by City_API and InsertAPI, and each call replaces it with a new dialog, so
     * a callback dismisses whichever one was made last; pdialog1 belongs to getOutstanding alone.
     */
    ProgressDialog pdialog,pdialog1;
    SharedPreferences sp;
    /**
     * The only handle used to write preferences; it is set in onCreate before any request is sent,
     * so every response callback can write and apply through it.
     */
    SharedPreferences.Editor editor;
    AutoCompleteTextView autoComplete_city1, autoComplete_city2, autoComplete_city3, autoComplete_city4;
    Register_cityAdapter adapter_city;
    /**
     * strcityid1 is the city picked in the popup: City_API resets it to "", onItemClick sets it,
     * and InsertAPI sends it.
     */
    String strcityid1, strcityid2, strcityid3, strcityid4,grpid,cityid,mem_id,mobile,website,adid;
    Button btn_register;
    /**
     * Filled by City_API; onItemClick swaps in the list from getModifyList so that a clicked
     * position indexes that list.
     */
    private List<Register_cityObject> citylist = new ArrayList<>();
    FloatingActionButton fab;
    /**
     * Scratch values reused by the parsing loops of both CurrentrateAPI and City_API; they hold
     * only the last array and row parsed.
     */
    JSONObject jsonObject;
    JSONArray  jsonArray;
    /**
     * Made while the activity is constructed on the main thread, so runnables posted to it run on
     * that thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timertask;
    /**
     * item and item_details from the last getOutstanding reply, handed together to every
     * AdapterMemrates built here.
     */
    ArrayList<ModelMemrates.Ledger_Value> myList;
    ArrayList<ModelMemrates.Ledger_Value> myList2;
    RequestQueue MyRequestQueue;


    /**
     * The editor is kept in a field and applied later in network callbacks, which is why the lint
     * warning about an unapplied edit is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memrates);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Keys missing from the file read as "", so mobile and mem_id may be empty when sent to
        // the server.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();
        txtcityname = findViewById(R.id.txtcityname);
        grpid = sp.getString("grpid","");
        cityid = sp.getString("cityid","");
        mem_id = sp.getString("mem_id","");
        mobile = sp.getString("mobile", "");
        website = sp.getString("website", "");
        adid = sp.getString("adid", "");
        // ad_url, memwebsite and admob are read here but never used in this method.
        String ad_url = sp.getString("ad_url", "");
        String memwebsite = sp.getString("website", "");
        String admob = sp.getString("admob", "");


        fab=findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert();
            }
        });


        // One Retrofit proxy is built here and used by every getOutstanding call.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        myList2=new ArrayList<>();
        recyclerView=findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new
                MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        // The first data load happens here; onResume, which follows, only starts the redraw timer.
        checkConnection();

    }



    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false; a network
     * still connecting already counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void checkConnection() {
        if (isOnline()) {
            getOutstanding();
        } else {
            Toast.makeText(this,"You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new timer, and onPause cancels it, so at most one timer runs while
        // the screen is in front.
        if (isOnline()) {
            startTimer();
        } else {
            Toast.makeText(this,"You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        stoptimertask();
    }


    /**
     * A new Timer is needed every time because a cancelled java.util.Timer refuses further
     * schedules; a TimerTask also cannot be scheduled twice, hence the fresh task from
     * initializeTimerTask.
     */
    public void startTimer()
    {
        //set a new Timer
        timer = new Timer();
        if (isOnline()) {
            initializeTimerTask();
        }
        //schedule the timer, after the first 2000ms the TimerTask will run every 2000ms
        timer.schedule(timertask, 2000, 2000);
    }

    /**
     * Called from onPause and from getOutstanding when the rates are "00000"; nulling the field
     * makes a second call do nothing.
     */
    public void stoptimertask()
    {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task runs on the Timer's background thread, where views must not be touched, so it only
     * posts a redraw to the main-thread handler; it fetches no data, and reAdapter stays null
     * until the first reply arrives.
     */
    public void initializeTimerTask()
    {
        timertask = new TimerTask()
        {
            public void run() {
                //use a handler to refresh the list on the main thread
                handler.post(new Runnable() {
                    public void run()
                    {
                        if (reAdapter != null) {
                            reAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }


    /**
     * POSTs category "1" and expects a "rows" array of objects with "symbol" and "LTP"; for
     * example, rows for gold and silver store both LTP values under "mcxgold" and "mcxsilver" and
     * rebuild the adapter twice.
     */
    private void CurrentrateAPI() {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
                WebServices.GETCURRENTMARKETRATE,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.
                        try {
                            JSONObject jObject = new JSONObject(response);
                            jsonArray = jObject.getJSONArray("rows");
                            // An empty array only shows the toast; the loop then runs zero times,
                            // so neither the preferences nor the adapter change.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(MemratesActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                // The symbol match is exact and case-sensitive; a row with any
                                // other symbol stores nothing but still rebuilds the adapter
                                // below.
                                if (jsonObject.getString("symbol").equals("gold")) {
                                    editor.putString("mcxgold", jsonObject.getString("LTP"));
                                    editor.apply();
                                } else if (jsonObject.getString("symbol").equals("silver")) {
                                    editor.putString("mcxsilver", jsonObject.getString("LTP"));
                                    editor.apply();
                                }
                                // The adapter is recreated over the same two lists after each
                                // row's preference write.
                                reAdapter = new AdapterMemrates(myList,myList2,MemratesActivity.this);
                                recyclerView.setAdapter(reAdapter);
                                reAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MemratesActivity.this);
                        builder.setMessage(error.getMessage())
                                .setCancelable(true);
                        final AlertDialog alert = builder.create();
                        alert.setTitle("Error!!!");
                        alert.show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("category", "1");
                return params;
            }

        };
        // One RequestQueue, made on first use, is shared by every request of the screen.
        if (MyRequestQueue == null) MyRequestQueue = Volley.newRequestQueue(this);
        // Each attempt waits 10 s; with Volley's default of one retry and backoff multiplier 1,
        // the retry waits 20 s before the error listener runs.
        int socketTimeout = 10000;//10 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setRetryPolicy(policy);
        MyRequestQueue.add(MyStringRequest);
    }




    /**
     * City_API is started before the popup is shown, so the suggestions fill in once its reply
     * arrives; until the user picks one, strcityid1 stays "".
     */
    private void alert() {
        View view;
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        // No parent is given because the dialog supplies its own container for the view.
        view = getLayoutInflater().inflate(R.layout.popup_city, null);
        alert.setView(view);
        final androidx.appcompat.app.AlertDialog ad = alert.create();
        final Button cancel_btn=view.findViewById(R.id.btncancel);
        Button btn_applycat=view.findViewById(R.id.btn_applycat);
        autoComplete_city1 = view.findViewById(R.id.autoComplete_city1);
        City_API();
        ad.show();
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        btn_applycat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pick from the suggestion list sets strcityid1; typing a name without
                // choosing it leaves the "" set by City_API, which brings up this prompt.
                if (strcityid1.equals("")) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MemratesActivity.this);
                    builder.setTitle(null);
                    builder.setMessage("Please select city from list");
                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    android.app.AlertDialog alert11 = builder.create();
                    alert11.show();
                }else {
                    InsertAPI();
                    ad.dismiss();
                }
            }
        });
    }

    /**
     * POSTs cityid, memid and mobile and expects "success" and "message"; the message is always
     * toasted, and "1" reloads the list through getOutstanding.
     */
    private void InsertAPI() {
        pdialog=new ProgressDialog(MemratesActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_MEMRATES,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.
                        try {
                            JSONObject jObject=new JSONObject(response);
                            String  sucess = jObject.getString("success");
                            String  message = jObject.getString("message");
                            Toast.makeText(MemratesActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (sucess.equals("1")) {
                                getOutstanding();
                            }
                            pdialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This dismiss also runs after a JSONException, where the one inside the
                        // try is skipped.
                        pdialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        pdialog.dismiss();
                        // The toast shows the VolleyError's string form, which includes its class
                        // name.
                        Toast.makeText(MemratesActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cityid", strcityid1);
                params.put("memid", mem_id);
                params.put("mobile", mobile);
                return params;
            }
        };
        if (MyRequestQueue == null) MyRequestQueue = Volley.newRequestQueue(MemratesActivity.this);
        int socketTimeout = 10000;//10 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setRetryPolicy(policy);
        MyRequestQueue.add(MyStringRequest);

    }


    /**
     * Clearing citylist and resetting strcityid1 before the request stops a pick from an earlier
     * popup from carrying over to this one.
     */
    private void City_API() {
        pdialog=new ProgressDialog(MemratesActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        citylist.clear();
        strcityid1="";
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, WebServices.GET_CITY,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.
                        try {
                            JSONObject jObject=new JSONObject(response);
                            // The reply must hold a "city" array of objects with "cityid" and
                            // "city"; a missing key stops the loop at that row, leaving the rows
                            // read so far.
                            jsonArray = jObject.getJSONArray("city");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Register_cityObject city_obj = new Register_cityObject();
                                jsonObject = jsonArray.getJSONObject(i);
                                city_obj.setCityid(jsonObject.getString("cityid"));
                                city_obj.setCityname(jsonObject.getString("city"));
                                citylist.add(city_obj);

                                // The adapter and listener are rebuilt for each row, so after the
                                // loop one adapter covers the whole list; threshold 1 shows
                                // suggestions after one typed character.
                                adapter_city = new Register_cityAdapter(MemratesActivity.this, android.R.layout.select_dialog_item, citylist);
                                autoComplete_city1.setThreshold(1);
                                autoComplete_city1.setAdapter(adapter_city);
                                autoComplete_city1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position counts within the list that getModifyList
                                        // returns, which then replaces citylist.
                                        citylist = adapter_city.getModifyList();
                                        Register_cityObject city_object = citylist.get(position);
                                        strcityid1 = city_object.getCityid();
                                        String cityname = city_object.getCityname();
                                        autoComplete_city1.setText(cityname);
                                    }
                                });


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        Toast.makeText(MemratesActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("state_id", "");
                return params;
            }
        };
        if (MyRequestQueue == null) MyRequestQueue = Volley.newRequestQueue(MemratesActivity.this);
        int socketTimeout = 10000;//10 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setRetryPolicy(policy);
        MyRequestQueue.add(MyStringRequest);

    }



    /**
     * Retrofit delivers enqueue callbacks on Android's main thread, so the views and dialog can be
     * used directly inside them.
     */
    private void getOutstanding() {
        pdialog1=new ProgressDialog(MemratesActivity.this);
        pdialog1.setCancelable(true);
        pdialog1.setMessage("Loading...");
        pdialog1.setIndeterminate(false);
        pdialog1.show();
        Call<ModelMemrates> call = aPiInterface.getMemrates(mobile);
        call.enqueue(new Callback<ModelMemrates>() {
            @Override
            public void onResponse(Call<ModelMemrates> call,
                                   retrofit2.Response<ModelMemrates> response) {
                // body() is null on a non-2xx reply, which is told as a failure is.
                ModelMemrates list = response.body();
                pdialog1.dismiss();
                if (list == null) {
                    Toast.makeText(MemratesActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fields are replaced by the reply's lists; a reply that lacks either key
                // leaves the empty list from ModelMemrates.
                myList = list.item;
                myList2=list.item_details;
                reAdapter = new AdapterMemrates(myList,myList2,MemratesActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();

                // With no rows the method stops here: no rates are fetched and the redraw timer
                // keeps running.
                if(list.item.size()==0){

                }else {
                    ModelMemrates.Ledger_Value first = list.item.get(0);
                    // Only the first row is checked: pbadla "00000" stores "00000" for both rates
                    // and stops the timer, while any other value fetches live prices through
                    // CurrentrateAPI.
                    if(first.getPbadla().equals("00000")){
                        editor.putString("mcxsilver","00000");
                        editor.putString("mcxgold","00000");
                        editor.apply();
                        stoptimertask();
                    }else {
                        CurrentrateAPI();
                    }

                }



            }
            @Override
            public void onFailure(Call<ModelMemrates> call, Throwable t) {
                // This covers a failed connection and a body that cannot be converted.
                Toast.makeText(MemratesActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog1.dismiss();
            }
        });
    }

}
