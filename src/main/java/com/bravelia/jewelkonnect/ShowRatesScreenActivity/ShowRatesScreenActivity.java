/*
 * Shows gold and silver rates and two badla values and lets the user edit them. The values are
 * kept in the "MyPref" SharedPreferences file and synced with server endpoints through Volley
 * string requests and Retrofit calls. On creation the fields are filled from preferences. Then one
 * of two paths runs: with no stored "ratemobile" the badla data is loaded for the stored own
 * mobile, otherwise Check_User first checks the linked number and then loads. Update_User_badla
 * also runs, and both paths end in Get_BADLA_Api, which calls Get_ScreenSetup to rebuild the list
 * adapter. A Timer started in onResume and cancelled in onPause repeats the load every 30 seconds
 * on the main thread, and an options-menu dialog links another mobile by OTP or unlinks it.
 */
package com.bravelia.jewelkonnect.ShowRatesScreenActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.bravelia.jewelkonnect.ScreenSetupActivity.ModelScreenSetup;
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

/**
 * Every callback in this class shares its fields. strmobile chooses which mobile's badla and list
 * data is fetched, and owner_mobile is the value read from the "mobile" preference, so most
 * requests send one or both of them.
 */
public class ShowRatesScreenActivity extends AppCompatActivity {

    /**
     * sbadlaby, srateby, goldbhav_rate, silverbhav_rate, sheading and otp are set by the
     * Check_Varify response and read later by AlertConfirm's apply button. onCreate and
     * RefereshApi declare locals named sbadlaby, so they read that preference without touching
     * this field.
     */
    String sbadlaby, srateby, goldbhav_rate, silverbhav_rate,
            sheading, owner_mobile, strmobile, badmobile ,otp;

    /**
     * pref and editor both point at the "MyPref" file. The unlink handler in AlertView replaces
     * editor with a new one from the same file, so later writes go through that instance.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * txt_gold and txt_silver hold the rates and txt_gbadla and txt_sbadla hold the badla values.
     * Whether each pair is enabled is decided again by every load from rateby, badlaby or the
     * ratefrom field of the server's badla list.
     */
    EditText txt_gold, txt_silver, txt_gbadla, txt_sbadla;
    TextView txt_heading, toolbar_title;
    RecyclerView recyclerView;
    /**
     * reAdapter is never updated in place. refresh_rates, refresh_badla and Get_ScreenSetup each
     * build a new adapter over myList and attach it.
     */
    AdapterShowScreenRate reAdapter;
    /**
     * Scratch fields for parsing inside Get_BADLA_Api, overwritten on every response and not read
     * elsewhere in this class.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Empty after onCreate and each RefereshApi, and replaced by the server's item list when
     * Get_ScreenSetup succeeds. The watchers' refresh methods wrap whatever list is current at
     * that moment.
     */
    ArrayList<ModelScreenSetup.Ledger_Value> myList;
    Button btn_save;
    /**
     * These two layout groups are visible when the screen works on the own mobile and hidden when
     * a linked "ratemobile" is in use. Each branch that switches strmobile sets them to match.
     */
    LinearLayout ll, l;
    /**
     * pdialog is created only by InserBadlaApi, so Check_Varify's error path checks it for null
     * before dismissing it.
     */
    ProgressDialog pdialog, pdialog1;
    /**
     * Holds the last Get_divide_Api result, whose entries are copied into preferences as key/value
     * pairs.
     */
    List<ModelScreen.Ledger_Value> myData;
    private APiInterface aPiInterface;
    /**
     * Kept so the OTP confirm handler can check smallestScreenWidthDp again after onCreate has
     * returned.
     */
    Configuration config;

    /**
     * startTimer creates a new Timer and TimerTask for each start, because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    Timer timer;
    TimerTask timertask;
    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * runnables posted from the Timer thread run there and may touch views.
     */
    final Handler handler = new Handler();
    /**
     * Created lazily and shared by Get_BADLA_Api and Check_User, which run on every poll.
     * InserBadlaApi, Check_Varify and Update_User_badla each build their own queue instead.
     */
    RequestQueue reqQueue;
    /**
     * Set once Get_BADLA_Api has attached the badla TextWatchers, so repeated polls do not stack
     * duplicate listeners on the same fields.
     */
    boolean badlaWatched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All stored values are read with "" as the default, so the equals calls below do not meet
        // a null for a missing key.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        String sgoldbhav = pref.getString("mcxgold", "");
        String ssilverbhav = pref.getString("mcxsilver", "");
        String sratingby = pref.getString("rateby", "");
        String sbadlaby = pref.getString("badlaby", "");
        String sgoldbhav_rate = pref.getString("goldbhav", "");
        String ssilverbhav_rate = pref.getString("silverbhav", "");
        owner_mobile = pref.getString("mobile", "");
        String sratemobile = pref.getString("ratemobile", "");
        String srhead = pref.getString("heading", "");

        // The API client must exist before Get_divide_Api, and owner_mobile was read just above,
        // so that request carries the stored own mobile.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        Get_divide_Api();

        config = getResources().getConfiguration();

        // A smallest width of 600dp or more picks the large layout with both groups hidden.
        // Otherwise the phone layout is used, the groups are shown and the toolbar title is set to
        // 14sp. toolbar_title is only looked up in the phone branch and stays null on large
        // screens.
        if(config.smallestScreenWidthDp >= 600) {
            setContentView(R.layout.activity_show_rates_screen_ipad);

            ll = findViewById(R.id.ll);
            l = findViewById(R.id.l);
            ll.setVisibility(View.GONE);
            l.setVisibility(View.GONE);
        }else {
            setContentView(R.layout.activity_show_rates_screen);
            toolbar_title = findViewById(R.id.toolbar_title);

            ll = findViewById(R.id.ll);
            l = findViewById(R.id.l);
            ll.setVisibility(View.VISIBLE);
            l.setVisibility(View.VISIBLE);
            toolbar_title.setTextSize(14);
        }

        // The toolbar becomes the action bar and shows the logo; its title text is switched off,
        // so the "Type" title is not displayed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txt_gold = findViewById(R.id.txt_gold);
        txt_silver = findViewById(R.id.txt_silver);
        txt_gbadla = findViewById(R.id.txt_gbadla);
        txt_sbadla = findViewById(R.id.txt_sbadla);
        txt_heading = findViewById(R.id.txt_heading);
        txt_heading.setText(srhead);

        // rateby "1" makes the rates editable and shows the stored goldbhav and silverbhav. If
        // goldbhav is empty or the text "null", both fields show "00000", because silver is
        // decided by gold's check. Any other rateby disables the fields and shows mcxgold and
        // mcxsilver; for example rateby "2" with mcxgold "61000" gives a disabled gold field
        // reading "61000".
        if (sratingby.equals("1")) {
            txt_gold.setEnabled(true);
            txt_silver.setEnabled(true);

            if (sgoldbhav_rate==null || sgoldbhav_rate.isEmpty()|| sgoldbhav_rate.equals("null")){
                txt_gold.setText("00000");
                txt_silver.setText("00000");
            }else {
                txt_gold.setText(sgoldbhav_rate);
                txt_silver.setText(ssilverbhav_rate);
            }

        } else {
            txt_gold.setEnabled(false);
            txt_silver.setEnabled(false);

            txt_gold.setText(sgoldbhav);
            txt_silver.setText(ssilverbhav);
        }
        // The rate watchers are attached only further down, so these setText calls do not reach
        // refresh_rates. The displayed rates are therefore written to goldrate and silverrate
        // here, so the stored values match the screen from the start.
        editor.putString("goldrate",txt_gold.getText().toString());
        editor.putString("silverrate",txt_silver.getText().toString());
        editor.apply();

        // Badla fields follow the stored badlaby: "1" enables both, any other value disables both.
        // The first Get_BADLA_Api response may override this through ratefrom.
        if (sbadlaby.equals("1")) {
            txt_gbadla.setEnabled(true);
            txt_sbadla.setEnabled(true);
        } else {
            txt_gbadla.setEnabled(false);
            txt_sbadla.setEnabled(false);
        }

        myList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);

        // With no linked mobile, strmobile becomes the own mobile and the badla data loads at
        // once. With a linked mobile, strmobile takes that number, the groups are hidden and
        // Check_User goes first. Either branch of its response then calls Get_BADLA_Api.
        if (sratemobile==null ||sratemobile.isEmpty()|| sratemobile.equals("null")){
            strmobile = pref.getString("mobile", "");

            ll.setVisibility(View.VISIBLE);
            l.setVisibility(View.VISIBLE);

            Get_BADLA_Api();
        }else {
            strmobile=pref.getString("ratemobile","");

            ll.setVisibility(View.GONE);
            l.setVisibility(View.GONE);

            Check_User();
        }
        // Runs after strmobile is set because its getParams reads that field when the request is
        // sent. Its success path fills rates and preferences and starts another Get_BADLA_Api.
        Update_User_badla();
        // Any non-empty gold text stores both rates and rebuilds the adapter. Clearing the field
        // leaves the last stored goldrate unchanged. Later loads that call setText on this field
        // also fire this watcher.
        txt_gold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txt_gold.setSelectAllOnFocus(true);
                if (s.toString().length() == 0 || s.toString().isEmpty()) {

                } else {
                    refresh_rates();
                }
            }
        });

        // Mirrors the gold watcher: non-empty silver text stores both rates and rebuilds the
        // adapter, and empty text does nothing.
        txt_silver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txt_silver.setSelectAllOnFocus(true);
                if (s.toString().length() == 0 || s.toString().isEmpty()) {

                } else {
                    refresh_rates();
                }
            }
        });

        btn_save = findViewById(R.id.btn_save);
        // Fields are checked in order gold, silver, gold badla, silver badla. The first empty one
        // shows a toast and nothing is sent; only when all four have text does the save request go
        // out.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_gold.getText().toString().length() == 0) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Please Enter Gold Rate", Toast.LENGTH_SHORT).show();
                } else if (txt_silver.getText().toString().length() == 0) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Please Select Silver Rate", Toast.LENGTH_SHORT).show();
                } else if (txt_gbadla.getText().toString().length() == 0) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Please Enter Gold Badla", Toast.LENGTH_SHORT).show();
                } else if (txt_sbadla.getText().toString().length() == 0) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Please Enter Silver Badla", Toast.LENGTH_SHORT).show();
                } else {

                    InserBadlaApi();

                }
            }

            // Posts the four values with owner_mobile to INSERT_BADLA and shows a cancellable
            // progress dialog meanwhile. The server's message is shown as a toast whatever the
            // success value is.
            private void InserBadlaApi() {
                pdialog = new ProgressDialog(ShowRatesScreenActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_BADLA,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    String success = jsonObject.getString("success");
                                    String message = jsonObject.getString("message");

                                    Toast.makeText(ShowRatesScreenActivity.this, message, Toast.LENGTH_SHORT).show();

                                    // Only a success of "1" copies the saved values into goldbhav,
                                    // silverbhav, goldbadla and silverbadla. These are the keys
                                    // later loads fall back on.
                                    if (success.equals("1")) {
                                        editor.putString("goldbhav", txt_gold.getText().toString());
                                        editor.putString("silverbhav", txt_silver.getText().toString());
                                        editor.putString("goldbadla", txt_gbadla.getText().toString());
                                        editor.putString("silverbadla", txt_sbadla.getText().toString());
                                        editor.apply();
                                    }
                                    pdialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Also reached after a JSONException, so the progress dialog
                                // closes even when the response is not the expected JSON.
                                pdialog.dismiss();

                            }
                        },

                        new Response.ErrorListener() {


                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or server error closes the dialog and shows the
                                // VolleyError text. Nothing is written to preferences.
                                pdialog.dismiss();
                                Toast.makeText(ShowRatesScreenActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {



                        // Creating Map String Params.
                        Map<String, String> params = new HashMap<String, String>();

                        // An empty badla field is sent as "0". The save button only calls this
                        // method when both badla fields have text.
                        params.put("goldbhav", txt_gold.getText().toString());
                        params.put("silverbhav", txt_silver.getText().toString());
                        if(txt_gbadla.getText().toString().isEmpty()){
                            params.put("goldbadla", "0");
                        }else {
                            params.put("goldbadla", txt_gbadla.getText().toString());
                        }
                        if(txt_sbadla.getText().toString().isEmpty()){
                            params.put("silverbadla", "0");
                        }else {
                            params.put("silverbadla", txt_sbadla.getText().toString());
                        }

                        // Saves always go under owner_mobile, not strmobile, even while a linked
                        // mobile is being shown.
                        params.put("mobile", owner_mobile);

                        return params;
                    }

                };

                // Creating RequestQueue.
                RequestQueue requestQueue = Volley.newRequestQueue(ShowRatesScreenActivity.this);

                // The first attempt times out after 10000 ms, after which Volley's default retry
                // count and backoff multiplier apply.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding the StringRequest object into requestQueue.
                requestQueue.add(stringRequest);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so polling runs only while the activity is in the foreground.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stoptimer_task();
    }

    /**
     * The first refresh runs about 60 ms after the call and then every 30000 ms, for example at
     * 0.06 s, 30.06 s and 60.06 s after resuming.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timertask, 60, 30000);
    }

    /**
     * Cancelling stops all future runs of the task. Setting the field to null makes a second call
     * do nothing.
     */
    public void stoptimer_task() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * run() executes on the Timer's background thread, so it only posts RefereshApi to the
     * main-thread handler instead of touching views itself.
     */
    public void initializeTimerTask() {
        timertask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        RefereshApi();
                    }
                });
            }
        };
    }
    /**
     * Repeats onCreate's choice of path on each tick, but reads preferences with a null default,
     * so the "1".equals form and the null checks below prevent a NullPointerException. Unlike
     * onCreate it does not call Update_User_badla, and it sets the RecyclerView to fixed size.
     */
    private void RefereshApi() {
        String sbadlaby = pref.getString("badlaby", null);
        String sratemobile = pref.getString("ratemobile", null);

        if ("1".equals(sbadlaby)) {
            txt_gbadla.setEnabled(true);
            txt_sbadla.setEnabled(true);
        } else {
            txt_gbadla.setEnabled(false);
            txt_sbadla.setEnabled(false);
        }

        // The adapter already attached keeps showing until Get_ScreenSetup or a watcher installs a
        // new one over the current list.
        myList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Same branch as in onCreate: no linked mobile means a direct badla load for the own
        // mobile; a linked one hides the groups and goes through Check_User.
        if (sratemobile==null ||sratemobile.isEmpty()|| sratemobile.equals("null")){
            strmobile = pref.getString("mobile", null);

            ll.setVisibility(View.VISIBLE);
            l.setVisibility(View.VISIBLE);

            Get_BADLA_Api();
        }else {
            strmobile=pref.getString("ratemobile",null);

            ll.setVisibility(View.GONE);
            l.setVisibility(View.GONE);

            Check_User();
        }
    }

    /**
     * Sets the window's soft-input mode so the keyboard is forced visible. A null activity is
     * ignored.
     */
    public static void showKeyboard(Activity a) {
        if (a != null) {
            a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Counterpart of showKeyboard that forces the keyboard hidden, also ignoring a null activity.
     */
    public static void hideKeyboard(Activity a) {
        if (a != null) {
            a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    /**
     * Called from the rate watchers. It stores the current text under goldrate and silverrate,
     * then attaches a fresh adapter over myList so the rows are bound again.
     */
    private void refresh_rates() {
        editor.putString("goldrate",txt_gold.getText().toString());
        editor.putString("silverrate",txt_silver.getText().toString());
        editor.apply();

        reAdapter = new AdapterShowScreenRate(myList, ShowRatesScreenActivity.this);
        recyclerView.setAdapter(reAdapter);
        reAdapter.notifyDataSetChanged();
    }
    /**
     * Called from the badla watchers. It stores the badla text under sbadla and gbadla, then
     * rebinds the list the same way refresh_rates does.
     */
    private void refresh_badla() {
        editor.putString("sbadla", txt_sbadla.getText().toString());
        editor.putString("gbadla", txt_gbadla.getText().toString());
        editor.apply();

        reAdapter = new AdapterShowScreenRate(myList, ShowRatesScreenActivity.this);
        recyclerView.setAdapter(reAdapter);
        reAdapter.notifyDataSetChanged();
    }
    /**
     * Posts strmobile to GET_BADLA and reads the "badlalist" array from the JSON response. Each
     * successful parse fills the badla and rate fields, writes them to preferences and chains into
     * Get_ScreenSetup.
     */
    private void Get_BADLA_Api() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_BADLA,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            jsonArray = new JSONObject(response).getJSONArray("badlalist");

                            // An empty list falls back to the stored silverbadla, goldbadla and
                            // heading. An empty or "null" badla becomes "0", and the shown value
                            // is mirrored into sbadla and gbadla. For example, a missing goldbadla
                            // shows "0" and stores gbadla "0".
                            if (jsonArray.length() == 0) {
                                final String silver_badla = pref.getString("silverbadla", "");
                                String gold_badla = pref.getString("goldbadla", "");
                                final String heading = pref.getString("heading", "");

                                txt_heading.setText(heading);
                                txt_gbadla.setText(gold_badla);
                                txt_sbadla.setText(silver_badla);

                                if (silver_badla==null || silver_badla.isEmpty()|| silver_badla.equals("null")){
                                    txt_sbadla.setText("0");
                                    editor.putString("sbadla", "0");
                                }else {
                                    txt_sbadla.setText(silver_badla);
                                    editor.putString("sbadla", silver_badla);
                                }
                                if (gold_badla==null || gold_badla.isEmpty() ||gold_badla.equals("null")){
                                    txt_gbadla.setText("0");
                                    editor.putString("gbadla", "0");
                                }else {
                                    txt_gbadla.setText(gold_badla);
                                    editor.putString("gbadla", gold_badla);
                                }
                                editor.apply();

                            }

                            // Entries are told apart by "ino". "1" carries the gold badla, the
                            // heading and ratefrom; "2" carries the silver badla; any other ino is
                            // skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                String ino = jsonObject.getString("ino");

                                if (ino.equals("1")) {

                                    String pbadla = jsonObject.getString("pbadla");

                                    String ratefrom = jsonObject.getString("ratefrom");
                                    // ratefrom "notcity" enables both badla fields and any other
                                    // value disables them. This overrides the badlaby setting
                                    // applied earlier in this load.
                                    if (ratefrom.equals("notcity")) {
                                        txt_gbadla.setEnabled(true);
                                        txt_sbadla.setEnabled(true);
                                    } else {
                                        txt_gbadla.setEnabled(false);
                                        txt_sbadla.setEnabled(false);
                                    }

                                    final String heading = jsonObject.getString("heading");

                                    // A heading of "0", "null" or empty is shown and stored as "".
                                    // For example, a heading of "0" clears the title text.
                                    if (heading==null ||heading.isEmpty()|| heading.equals("null") || heading.equals("0")){
                                        txt_heading.setText("");
                                        editor.putString("heading", "");
                                    }else {
                                        txt_heading.setText(heading);
                                        editor.putString("heading", heading);
                                    }
                                    // "0", "null" and empty all display and store "0"; any other
                                    // pbadla is used as given.
                                    if (pbadla==null ||pbadla.isEmpty()|| pbadla.equals("null") || pbadla.equals("0")){
                                        txt_gbadla.setText("0");
                                        editor.putString("gbadla", "0");
                                    }else {
                                        txt_gbadla.setText(pbadla);
                                        editor.putString("gbadla", pbadla);
                                    }

                                } else if (ino.equals("2")) {
                                    String pbadla = jsonObject.getString("pbadla");
                                    if (pbadla==null ||pbadla.isEmpty()|| pbadla.equals("null") || pbadla.equals("0")){
                                        txt_sbadla.setText("0");
                                        editor.putString("sbadla", "0");
                                    }else {
                                        txt_sbadla.setText(pbadla);
                                        editor.putString("sbadla", pbadla);
                                    }
                                }
                                editor.apply();
                            }

                            // After the badla values, the rate fields are refilled from
                            // preferences. rateby "1" shows goldbhav and silverbhav, with "00000"
                            // for an empty gold value. Any other rateby shows the mcx rates and
                            // also writes them to goldbhav, silverbhav, goldrate and silverrate.
                            // The gold and silver watchers fire on these setText calls.
                            String srateby = pref.getString("rateby", "");
                            String sgoldbhav = pref.getString("goldbhav", "");
                            String ssilverbhav = pref.getString("silverbhav", "");

                            if (srateby.equals("1")) {
                                txt_gold.setEnabled(true);
                                txt_silver.setEnabled(true);

                                if (sgoldbhav==null || sgoldbhav.isEmpty()|| sgoldbhav.equals("null")){
                                    txt_gold.setText("00000");
                                    txt_silver.setText("00000");
                                }else {
                                    txt_gold.setText(sgoldbhav);
                                    txt_silver.setText(ssilverbhav);
                                }

                            } else {
                                txt_gold.setEnabled(false);
                                txt_silver.setEnabled(false);

                                String mcx_gold = pref.getString("mcxgold", "");
                                String mcx_silver = pref.getString("mcxsilver", "");

                                txt_gold.setText(mcx_gold);
                                txt_silver.setText(mcx_silver);

                                editor.putString("goldbhav", mcx_gold);
                                editor.putString("silverbhav", mcx_silver);
                                editor.putString("goldrate", mcx_gold);
                                editor.putString("silverrate", mcx_silver);
                                editor.apply();
                            }

                            // Runs on every successful parse, before the watcher guard below, so
                            // each poll also refreshes the list.
                            Get_ScreenSetup();

                            // The badla watchers are added on the first load only; each refresh comes back here.
                            if (badlaWatched) return;
                            // The watchers are attached after this response has set the badla
                            // text, so the first load does not trigger refresh_badla. Later loads
                            // that call setText on these fields do trigger it.
                            badlaWatched = true;
                            txt_gbadla.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    // The gold badla watcher ignores empty text, like the rate
                                    // watchers.
                                    if (s.toString().length() == 0 || s.toString().isEmpty()) {

                                    } else {
                                        refresh_badla();
                                    }
                                }
                            });

                            txt_sbadla.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                // The silver badla watcher has no empty check, so clearing silver
                                // badla still stores the empty text under sbadla and rebinds the
                                // list.
                                @Override
                                public void afterTextChanged(Editable s) {
                                    refresh_badla();
                                }
                            });


                        } catch (JSONException e) {
                            // A parse error only logs the stack trace. The remaining steps for
                            // that response (rate refill, list reload, watcher setup) are skipped
                            // until a later poll succeeds.
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    // Failures show a cancellable network alert. The next timer tick sends the
                    // request again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertDialog.Builder builder;

                        builder = new AlertDialog.Builder(ShowRatesScreenActivity.this);

                        builder.setMessage("Network Issue please check your internet")
                                .setCancelable(true);
                        AlertDialog alert = builder.create();
                        alert.setTitle("");
                        alert.show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("mobile", strmobile);

                return params;
            }

        };

        // Creating RequestQueue once; every refresh reuses it.
        if (reqQueue == null) reqQueue = Volley.newRequestQueue(this);

        // Same timeout and retry settings as the other requests: 10000 ms first attempt, then
        // default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the StringRequest object into requestQueue.
        reqQueue.add(stringRequest);
    }

    /**
     * Asks the Retrofit service for the list rows of owner_mobile and strmobile. Retrofit delivers
     * these callbacks on the Android main thread by default, so the adapter can be replaced
     * directly. A null body or a failure shows a toast and leaves the current list on screen.
     */
    private void Get_ScreenSetup() {
        Call<ModelScreenSetup> modelScreenSetupCall = aPiInterface.getScreenSetup(owner_mobile,strmobile);
        modelScreenSetupCall.enqueue(new Callback<ModelScreenSetup>() {
            @Override
            public void onResponse(Call<ModelScreenSetup> call, retrofit2.Response<ModelScreenSetup> response) {
                ModelScreenSetup modelScreenSetup = response.body();
                if (modelScreenSetup == null) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's list replaces myList, so later watcher refreshes rebuild the
                // adapter over these rows.
                myList = modelScreenSetup.item;

                reAdapter = new AdapterShowScreenRate(myList, ShowRatesScreenActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();

                if (myList.size() != 0) {
                    pref.getString("rateby", null);
                }
            }

            @Override
            public void onFailure(Call<ModelScreenSetup> call, Throwable t) {
                Toast.makeText(ShowRatesScreenActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates menu_showitem into the action bar. Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_showitem, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_item does anything: it opens the mobile dialog and stops polling while it is
        // open. The dialog's cancel, unlink and verification paths call startTimer again. The
        // method returns true for every item.
        int id = item.getItemId();

        if (id == R.id.action_item) {

            AlertView();
            stoptimer_task();

        }
        return true;
    }

    /**
     * Builds the pop_mobile dialog for linking another mobile. When a ratemobile is stored, it
     * shows as a clickable "Mobile - ..." label that offers to unlink it.
     */
    private void AlertView(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.pop_mobile, null);
        builder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        Button btncancel=dialogView.findViewById(R.id.btncancel);
        Button btn_applycat=dialogView.findViewById(R.id.btn_applycat);
        final EditText txtmobile=dialogView.findViewById(R.id.txtmobile);
        final TextView txt_mobile_setup=dialogView.findViewById(R.id.txt_mobile_setup);

        final String smobilefor = pref.getString("ratemobile", null);

        if (smobilefor==null || smobilefor.isEmpty()|| smobilefor.equals("null")){
            txt_mobile_setup.setVisibility(View.GONE);
        }else {
            txt_mobile_setup.setText("Mobile - "+smobilefor);
            txt_mobile_setup.setVisibility(View.VISIBLE);
            txt_mobile_setup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowRatesScreenActivity.this);
                    alertDialogBuilder.setTitle(null);
                    alertDialogBuilder
                            .setMessage("Do You want delete?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlinking stores "" as ratemobile, and the checks elsewhere
                                    // treat empty as "no linked mobile". strmobile and
                                    // owner_mobile both go back to "mobile" and the groups are
                                    // shown again. Update_User_badla then reloads, which chains
                                    // into Get_BADLA_Api on success.
                                    editor.putString("ratemobile","");
                                    editor.apply();

                                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    editor = sharedPreferences.edit();

                                    strmobile = sharedPreferences.getString("mobile", null);
                                    owner_mobile = sharedPreferences.getString("mobile", null);

                                    ll.setVisibility(View.VISIBLE);
                                    l.setVisibility(View.VISIBLE);

                                    Update_User_badla();
                                    startTimer();
                                    dialog.cancel();
                                    alert.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }
        // The dialog is shown before its button listeners are set. Both happen on the main thread
        // before any click can be handled.
        alert.show();
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog and restarts the polling that opening it stopped.
                alert.dismiss();
                startTimer();
            }
        });
        btn_applycat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty number shows a prompt and keeps the dialog open. Otherwise verification
                // starts and the input dialog closes, while txtmobile stays referenced by the
                // callbacks that follow.
                if (txtmobile.getText().toString().length()==0){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowRatesScreenActivity.this);
                    alertDialogBuilder.setTitle(null);
                    alertDialogBuilder
                            .setMessage("Please Enter Mobile Number")
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else {
                    Check_Varify();
                    alert.dismiss();

                }


            }

            // Posts the typed number as checkmobile and owner_mobile as usermobile to VARIFY_PIN.
            // A success of "1" keeps the returned otp and that mobile's rate settings in fields
            // for AlertConfirm.
            private void Check_Varify() {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.VARIFY_PIN,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    String success=jsonObject.getString("success");
                                    String message=jsonObject.getString("message");

                                    // Only success "1" opens the OTP prompt. The values stay in
                                    // fields until the user confirms, so nothing is stored before
                                    // the pin matches.
                                    if (success.equals("1")){
                                        otp =jsonObject.getString("otp");
                                        goldbhav_rate =jsonObject.getString("goldbhav");
                                        silverbhav_rate =jsonObject.getString("silverbhav");
                                        srateby=jsonObject.getString("rateby");
                                        sbadlaby=jsonObject.getString("badlaby");
                                        sheading=jsonObject.getString("heading");

                                        AlertConfirm();
                                    }else {
                                        // Any other success value returns to the own mobile: the
                                        // groups are shown, badla data reloads and polling
                                        // restarts.
                                        strmobile = pref.getString("mobile", null);

                                        owner_mobile = pref.getString("mobile", null);

                                        ll.setVisibility(View.VISIBLE);
                                        l.setVisibility(View.VISIBLE);
                                        Get_BADLA_Api();
                                        startTimer();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Shows the popup_confirmmobile dialog with the typed number and waits
                            // for a pin that must equal the otp received from the server.
                            private void AlertConfirm() {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShowRatesScreenActivity.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.popup_confirmmobile, null);
                                builder.setView(dialogView);
                                final androidx.appcompat.app.AlertDialog alert = builder.create();
                                Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                                Button btn_apply = dialogView.findViewById(R.id.btn_apply);

                                final EditText txt_pin=dialogView.findViewById(R.id.txt_pin);
                                final TextView txt_number=dialogView.findViewById(R.id.txt_number);

                                txt_number.setText(txtmobile.getText().toString());

                                alert.show();
                                btn_cancel.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        startTimer();


                                    }
                                });
                                btn_apply.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // The pin is compared as an exact string. A mismatch shows
                                        // a message and leaves the dialog open for another try.
                                        if (!txt_pin.getText().toString().equals(otp)){
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowRatesScreenActivity.this);
                                            alertDialogBuilder.setTitle(null);
                                            alertDialogBuilder
                                                    .setMessage("Please Enter right otp")
                                                    .setCancelable(true)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        }else {

                                            // A matching pin restarts polling and hides the
                                            // groups; both screen-size branches hide them the same
                                            // way. It then stores heading, rateby and badlaby
                                            // before picking the rates.
                                            startTimer();

                                            if (config.smallestScreenWidthDp >= 600) {
                                                ll.setVisibility(View.GONE);
                                                l.setVisibility(View.GONE);

                                            }else {

                                                ll.setVisibility(View.GONE);
                                                l.setVisibility(View.GONE);
                                            }
                                            txt_heading.setText(sheading);
                                            editor.putString("heading", sheading);

                                            editor.putString("rateby",srateby);
                                            editor.putString("badlaby",sbadlaby);

                                            // rateby "2" copies the stored mcx rates into
                                            // goldbhav, silverbhav, goldrate and silverrate. Any
                                            // other rateby, "1" included, uses the goldbhav and
                                            // silverbhav returned by the verification.
                                            if (srateby.equals("2")){
                                                String smcxgold = pref.getString("mcxgold", null);
                                                String smcxsilver = pref.getString("mcxsilver", null);

                                                editor.putString("goldbhav", smcxgold);
                                                editor.putString("silverbhav", smcxsilver);
                                                editor.putString("goldrate", smcxgold);
                                                editor.putString("silverrate", smcxsilver);

                                            }else {
                                                editor.putString("goldbhav", goldbhav_rate);
                                                editor.putString("silverbhav", silverbhav_rate);
                                                editor.putString("goldrate", goldbhav_rate);
                                                editor.putString("silverrate", silverbhav_rate);
                                            }

                                            // Storing ratemobile makes later onCreate and
                                            // RefereshApi runs go through Check_User. strmobile
                                            // switches at once, so the Get_BADLA_Api call below
                                            // loads the linked mobile.
                                            editor.putString("ratemobile",txt_number.getText().toString());
                                            editor.apply();
                                            alert.dismiss();

                                            strmobile = txt_number.getText().toString();

                                            Get_BADLA_Api();
                                        }
                                    }
                                });
                            }
                        },

                        new Response.ErrorListener() {


                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // pdialog is only created by the save path, so it may still be
                                // null here.
                                if (pdialog != null) {
                                    pdialog.dismiss();
                                }
                                Toast.makeText(ShowRatesScreenActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {



                        // Creating Map String Params.
                        Map<String, String> params = new HashMap<String, String>();

                        // Adding All values to Params.
                        params.put("checkmobile", txtmobile.getText().toString() );
                        // usermobile is owner_mobile at send time. After an unlink, that is the
                        // value re-read from "mobile".
                        params.put("usermobile", owner_mobile );


                        return params;
                    }

                };

                // Creating RequestQueue.
                RequestQueue requestQueue = Volley.newRequestQueue(ShowRatesScreenActivity.this);

                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding the StringRequest object into requestQueue.
                requestQueue.add(stringRequest);
            }

        });
    }
    /**
     * Posts the linked strmobile as checkmobile and owner_mobile as usermobile to
     * CHECK_SCREENSHOT. Both response branches end in Get_BADLA_Api, so every parsed response
     * leads to a badla load.
     */
    private void Check_User() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.CHECK_SCREENSHOT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {




                            JSONObject jsonObject = new JSONObject(response);

                            String success=jsonObject.getString("success");
                            String message=jsonObject.getString("message");

                            // success "1" switches strmobile and owner_mobile back to the own
                            // mobile for this load and shows the groups. ratemobile stays stored,
                            // so the next poll runs this check again.
                            if (success.equals("1")) {
                                owner_mobile = pref.getString("mobile", null);
                                strmobile = pref.getString("mobile", null);

                                ll.setVisibility(View.VISIBLE);
                                l.setVisibility(View.VISIBLE);
                                Get_BADLA_Api();
                            }else {


                                // Any other success value carries the linked mobile's settings.
                                // The heading is shown and stored at once, and the rates below are
                                // stored for Get_BADLA_Api to display.
                                String m_goldbhav =jsonObject.getString("goldbhav");
                                String m_silverbhav =jsonObject.getString("silverbhav");
                                String m_rateby=jsonObject.getString("rateby");
                                String m_badlaby=jsonObject.getString("badlaby");
                                String m_heading=jsonObject.getString("heading");

                                txt_heading.setText(m_heading);
                                editor.putString("heading",m_heading);

                                // rateby "2" uses the stored mcx rates; any other rateby uses the
                                // goldbhav and silverbhav in this response. Both write the same
                                // four keys.
                                if (m_rateby.equals("2")){

                                    String smcxgold = pref.getString("mcxgold", null);
                                    String smcxsilver = pref.getString("mcxsilver", null);

                                    editor.putString("goldbhav", smcxgold);
                                    editor.putString("silverbhav", smcxsilver);

                                    editor.putString("goldrate", smcxgold);
                                    editor.putString("silverrate", smcxsilver);

                                }else {
                                    editor.putString("goldbhav", m_goldbhav);
                                    editor.putString("silverbhav", m_silverbhav);
                                    editor.putString("goldrate", m_goldbhav);
                                    editor.putString("silverrate", m_silverbhav);
                                }
                                // rateby and badlaby are stored before the chained load, so
                                // Get_BADLA_Api's rate refill reads the new mode.
                                editor.putString("rateby",m_rateby);
                                editor.putString("badlaby",m_badlaby);

                                editor.apply();

                                Get_BADLA_Api();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ShowRatesScreenActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("checkmobile", strmobile);
                params.put("usermobile", owner_mobile);


                return params;
            }

        };

        // Creating RequestQueue once; every refresh reuses it.
        if (reqQueue == null) reqQueue = Volley.newRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the StringRequest object into requestQueue.
        reqQueue.add(stringRequest);
    }

    /**
     * Posts strmobile to GRPID. Only a success of "1" changes anything: the group details and rate
     * settings go into the fields and preferences, then Get_BADLA_Api runs. Other responses and
     * network errors are ignored.
     */
    private void Update_User_badla() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GRPID,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {




                            JSONObject jsonObject = new JSONObject(response);

                            String success=jsonObject.getString("success");
                            String message=jsonObject.getString("message");

                            if (success.equals("1")) {
                                String grpid =jsonObject.getString("grpid");
                                String admin =jsonObject.getString("admin");
                                String rateupdate =jsonObject.getString("rateupdate");
                                String groupname =jsonObject.getString("groupname");
                                String m_rateby=jsonObject.getString("rateby");

                                String m_badlaby=jsonObject.getString("badlaby");
                                String m_goldbhav =jsonObject.getString("goldbhav");
                                String m_silverbhav =jsonObject.getString("silverbhav");
                                String m_goldbadla =jsonObject.getString("goldbadla");
                                String m_silverbadla =jsonObject.getString("silverbadla");
                                String m_heading=jsonObject.getString("heading");
                                String m_roundoff=jsonObject.getString("roundoff");

                                // rateby "1" makes the rates editable and shows the returned
                                // heading and values, with "00000" for both when goldbhav is empty
                                // or "null". Otherwise the fields are disabled and show the stored
                                // mcx rates and stored heading.
                                if (m_rateby.equals("1")){
                                    txt_gold.setEnabled(true);
                                    txt_silver.setEnabled(true);
                                    txt_heading.setText(m_heading);

                                    if (m_goldbhav==null || m_goldbhav.isEmpty()|| m_goldbhav.equals("null")){
                                        txt_gold.setText("00000");
                                        txt_silver.setText("00000");
                                    }else {
                                        txt_gold.setText(m_goldbhav);
                                        txt_silver.setText(m_silverbhav);
                                    }

                                }else {
                                    String smcxgold = pref.getString("mcxgold", null);
                                    String smcxsilver = pref.getString("mcxsilver", null);
                                    // This local shadows the sheading field. The returned heading
                                    // is stored a few lines below, so later reads get the server's
                                    // value even though the screen shows the older one.
                                    String sheading = pref.getString("heading", null);

                                    txt_gold.setEnabled(false);
                                    txt_silver.setEnabled(false);
                                    txt_gold.setText(smcxgold);
                                    txt_silver.setText(smcxsilver);

                                    txt_heading.setText(sheading);

                                }

                                // badlaby "1" enables both badla fields and any other value
                                // disables them, until Get_BADLA_Api's ratefrom check overrides
                                // it.
                                if (m_badlaby.equals("1")){
                                    txt_gbadla.setEnabled(true);
                                    txt_sbadla.setEnabled(true);
                                }else {
                                    txt_gbadla.setEnabled(false);
                                    txt_sbadla.setEnabled(false);
                                }

                                // Every returned value is stored, including the group details.
                                // goldrate and silverrate come from the field text, so they hold
                                // "00000" or the mcx rates whenever those were shown instead.
                                editor.putString("roundoff",m_roundoff);
                                editor.putString("heading",m_heading);
                                editor.putString("goldbhav", m_goldbhav);
                                editor.putString("silverbhav", m_silverbhav);
                                editor.putString("goldbadla", m_goldbadla);
                                editor.putString("silverbadla", m_silverbadla);
                                editor.putString("rateby",m_rateby);
                                editor.putString("badlaby",m_badlaby);

                                editor.putString("groupname",groupname);
                                editor.putString("rateupdate",rateupdate);

                                editor.putString("grpid",grpid);
                                editor.putString("admin",admin);

                                editor.putString("goldrate",txt_gold.getText().toString());
                                editor.putString("silverrate",txt_silver.getText().toString());
                                editor.apply();
                                // Chained only after apply, so Get_BADLA_Api reads the rateby,
                                // goldbhav and badla values just written.
                                Get_BADLA_Api();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("mobile", strmobile);

                return params;
            }

        };

        // Creating RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }


    /**
     * Loads owner_mobile's entries through Retrofit and stores each one as a preference. The
     * trimmed bhavcap is the key and the trimmed divide is the value. For example, bhavcap " Gold
     * " with divide "10 " stores "10" under "Gold". A null body or a failure only shows a toast.
     */
    public void Get_divide_Api() {
        Call<ModelScreen> modelScreenCall = aPiInterface.getScreenSetupData(owner_mobile);
        modelScreenCall.enqueue(new Callback<ModelScreen>() {
            @Override
            public void onResponse(Call<ModelScreen> call, retrofit2.Response<ModelScreen> response) {
                ModelScreen modelScreen = response.body();
                if (modelScreen == null) {
                    Toast.makeText(ShowRatesScreenActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                myData = modelScreen.item;

                // All entries go into one editor, so when two entries trim to the same key, the
                // later one's value is what apply writes.
                for (ModelScreen.Ledger_Value value : myData) {

                    editor.putString(value.bhavcap.trim(), value.divide.trim());
                }
                editor.apply();
            }

            @Override
            public void onFailure(Call<ModelScreen> call, Throwable t) {
                Toast.makeText(ShowRatesScreenActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
