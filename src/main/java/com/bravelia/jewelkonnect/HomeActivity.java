/*
 * Runs the app's home screen: a navigation drawer, a grid of tiles that open other screens, and a
 * panel of live gold and silver rates. On creation it loads the user's saved contact, mobile, city
 * and group from the "MyPref" preferences, binds the views, starts TheService, sends three
 * requests when online, and listens for local rate broadcasts. Each return to the foreground
 * rechecks the service-block status and reloads the user's software IDs. Each rate update is
 * compared with the price saved in preferences, coloured as a rise or fall, added to a city spot
 * premium fetched separately, and saved for the next comparison. Values written by the
 * asynchronous Retrofit callbacks (swid, msg_amc, msg_surrendar, grpid, rateupdate) decide what
 * the click handlers allow, and these callbacks can complete before or after the user taps.
 */
package com.bravelia.jewelkonnect;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.bravelia.jewelkonnect.AssociationsActivity.AssociationsActivity;
import com.bravelia.jewelkonnect.CityRateActivity.CityRateActivity;
import com.bravelia.jewelkonnect.Dealerpannel.DealerDashboard;
import com.bravelia.jewelkonnect.EventActivity.EventActivity;
import com.bravelia.jewelkonnect.ExecutiveActivity.ExecutiveActivity;
import com.bravelia.jewelkonnect.HistoryActivity.HistoryCom;
import com.bravelia.jewelkonnect.Licenceinfo.LicenceinfoActivity;
import com.bravelia.jewelkonnect.MemberActivity.MemberActivity;
import com.bravelia.jewelkonnect.MemberPoint.MemberPoint;
import com.bravelia.jewelkonnect.MemratesActivity.MemratesActivity;
import com.bravelia.jewelkonnect.NeedAcct.need_acct;
import com.bravelia.jewelkonnect.NewComplaint.NewComplaint;
import com.bravelia.jewelkonnect.News_Room.News_Room;
import com.bravelia.jewelkonnect.ProfileActivity.ProfileActivity;
import com.bravelia.jewelkonnect.RatesReminderActivity.RatesReminderActivity;
import com.bravelia.jewelkonnect.ReferenceActivity.ReferenceList;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Get_City;
import com.bravelia.jewelkonnect.Retrofit_Classes.Get_Rate;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Login;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Swid;
import com.bravelia.jewelkonnect.ScreenSetupActivity.ScreenSetupActivity;
import com.bravelia.jewelkonnect.ShowRatesScreenActivity.ShowRatesScreenActivity;
import com.bravelia.jewelkonnect.SuggestionActivity.SuggestionActivity;
import com.bravelia.jewelkonnect.SurrenderActivity.SurrenderActivity;
import com.bravelia.jewelkonnect.TutorialActivity.TutorialActivity;
import com.bravelia.jewelkonnect.WebActivity.WebActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer listener: onCreate registers it on the NavigationView, so every
 * drawer tap arrives in onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout dl;
    private ActionBarDrawerToggle toggle;
    private NavigationView nv;
    /**
     * initView binds these tiles and ClickView gives each one a click handler. GET_GRPID makes
     * img_dealer visible when the server returns a non-zero employee id.
     */
    CardView img_licenceinfo,img_citywiseassociation,img_ratesreminder,img_executive,img_suggestion,img_profile,img_dealer
            ,img_metalrate,img_ratescreen,img_member,img_newsroom,img_event,img_complaint,img_surrendar,img_history, img_acct,img_memberpoints,img_reference,img_tutorial;
    ImageView mem_info,img_compl;
    /**
     * Retrofit service proxies, rebuilt before each request. aPiInterface comes from
     * APIClient.getApiClient() and aPiInterface_M from getApiClient_M(), which CurrentrateAPI uses
     * for the rate endpoint.
     */
    private APiInterface aPiInterface,aPiInterface_M;
    /**
     * initView hides l_soft1 and l_soft3, and GET_SWID shows them when at least one software ID
     * comes back; l_soft2 is not toggled anywhere in this class.
     */
    LinearLayout l_soft1,l_soft2,l_soft3;
    SharedPreferences pref;
    /**
     * msg_amc and msg_surrendar gate the complaint and surrender tiles; AMCCHECK_API writes them
     * and the click handlers read them. For complaints only "" lets the screen open. For surrender
     * only "block" stops it.
     */
    String contact, mobile, groupname,msg_amc,msg_surrendar,cityid,amcduemsg;
    /**
     * One editor is shared by every callback, so each apply() commits all puts pending on it,
     * including puts queued by another method.
     */
    SharedPreferences.Editor editor;
    ProgressDialog pdialog;
    /**
     * The current software ID. initView loads it from preferences, GET_SWID fills it when it is
     * still empty, and a pick in the group-name dialog replaces it. AMCCHECK_API, LoginAPI and
     * SAVE_GOOGLEREVIEW send its value at the time of the call.
     */
    String swid;
    TextView txt_username,txt_phone,txtgroupname,txt_greview,txtshowmore;
    String rateupdate;
    String uri;
    int imageResource;
    Drawable res;
    JSONObject mcxObject;
    /**
     * Set on the first back press and cleared 2000 ms later. A second press while it is true skips
     * the exit dialog.
     */
    boolean mPressedOnce=false;
    ArrayList<Object> mcxList;
    ArrayList<Get_Rate.Rate_Value> myList;
    ArrayList<Get_City.Rate_Value> myList_City;
    TextView txt_mcxgold,txtmcxsilver,txtspotgold,txtspotsilver,txtcomexsilver,txtcomexgold;
    /**
     * Spot premiums added to the MCX price. They start as "0", and a premium of "0" shows "N/A" as
     * the spot rate until GetSPOT loads the city values.
     */
    String lastdigit,strspot_gold="0",strspot_silver="0";
    public int counterm=2;
    /**
     * Parallel lists built by GET_SWID. Index i in every list belongs to the same software ID, so
     * the selection dialog reads all details of the tapped row by its position.
     */
    ArrayList<String> hid,arraymobileno,arrayregmobileno,array_email,array_amcamount,array_balance,array_amcdue,array_itemname,array_ino,array_version;
    ArrayAdapter<String> arrayAdapter_hname=null;
    /**
     * Handles rate lists whose items are JSONObject values with "symbol", "LTP" and "Ask" keys. It
     * applies the same per-symbol display and colouring as mMessageReceiver, but it always stores
     * "UP" as the status, shows a toast on an empty list, and does not start the colour-reset
     * timer.
     */
    private BroadcastReceiver mMessageReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put a Bundle under "BUNDLE" that holds the list under "ARRAYLIST".
            // If the bundle is missing, this line throws NullPointerException.
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            // This cast is unchecked. The element type is only checked when each element is cast
            // to JSONObject below.
            ArrayList<Object> rateList = (ArrayList<Object>) bundle.getSerializable("ARRAYLIST");
            // The rate views are looked up again on every broadcast instead of relying on the
            // fields bound in initView.
            txt_mcxgold = findViewById(R.id.txtmcxgold);
            txtmcxsilver = findViewById(R.id.txtmcxsilver);
            txtspotgold = findViewById(R.id.txtspotgold);
            txtspotsilver = findViewById(R.id.txtspotsilver);
            txtcomexsilver = findViewById(R.id.txtcomexsilver);
            txtcomexgold = findViewById(R.id.txtcomexgold);
            String symbol = null;
            String ltp = null;
            String ask = null;
            if (rateList.size() != 0) {
                for (int i = 0; i < rateList.size(); i++) {
                    try {
                        symbol = ((JSONObject)rateList.get(0)).get("symbol").toString();
                        ltp = ((JSONObject)rateList.get(0)).get("LTP").toString();
                        ask = ((JSONObject)rateList.get(0)).get("Ask").toString();
                    } catch (JSONException e) {
                        // A missing key becomes an unchecked exception thrown out of onReceive.
                        throw new RuntimeException(e);
                    }
                    if (symbol.equals("gold")) {
                        String goldstatus = "";
                        Integer a_LastPrice = 0;
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxgold", "");
                        // With no saved price, or with the literal text "null" stored, a_LastPrice
                        // stays 0, so the first gold price received always counts as a rise.
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.isEmpty() || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Integer.parseInt(old_rate_g);

                            }
                        }
                        // The spot rate is premium plus LTP: premium "350" and LTP "62000" give
                        // "62350". Both must be integer strings, because Integer.parseInt throws
                        // on text such as "62000.5".
                        Integer a = Integer.parseInt(strspot_gold);
                        Integer v=Integer.parseInt(ltp);
                        Integer sum = a+v;
                        String totalrate = Integer.toString(sum);
                        // Equal old and new prices match neither test, so the text keeps the
                        // colour it already had.
                        if (a_LastPrice < Integer.parseInt(ltp)) {
                            txt_mcxgold.setTextColor(Color.parseColor("#FF044927"));
                            txtspotgold.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Integer.parseInt(ltp)) {
                            txt_mcxgold.setTextColor(Color.parseColor("#F40000"));
                            txtspotgold.setTextColor(Color.parseColor("#F40000"));
                        }
                        // A premium of exactly "0" means there is no spot figure. The sum computed
                        // above is dropped and "N/A" is shown.
                        if(strspot_gold.equals("0")){
                            txtspotgold.setText("N/A");
                        }else {
                            txtspotgold.setText(totalrate);
                        }
                        txt_mcxgold.setText(ltp);
                        goldstatus = "UP";
                        editor.putString("goldstatus", goldstatus);
                        // The saved price is the text just displayed, and it becomes a_LastPrice
                        // the next time gold is updated.
                        editor.putString("mcxgold", txt_mcxgold.getText().toString());
                        editor.apply();

                    } else if (symbol.equals("silver")) {
                        String silverstatus = "";
                        Integer a_LastPrice = 0;
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxsilver", "");
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.isEmpty() || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Integer.parseInt(old_rate_g);

                            }
                        }
                        // Silver follows the gold rules with its own keys "mcxsilver" and
                        // "silverstatus" and its own premium strspot_silver.
                        txtmcxsilver.setText(ltp);
                        Integer a = Integer.parseInt(strspot_silver);
                        Integer v=Integer.parseInt(ltp);
                        Integer sum = a+v;
                        String totalrate = Integer.toString(sum);
                        if(strspot_silver.equals("0")){
                            txtspotsilver.setText("N/A");
                        }else {
                            txtspotsilver.setText(totalrate);
                        }
                        if (a_LastPrice < Integer.parseInt(ltp)) {
                            txtmcxsilver.setTextColor(Color.parseColor("#FF044927"));
                            txtspotsilver.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Integer.parseInt(ltp)) {
                            txtmcxsilver.setTextColor(Color.parseColor("#F40000"));
                            txtspotsilver.setTextColor(Color.parseColor("#F40000"));
                        }
                        silverstatus = "UP";
                        editor.putString("silverstatus", silverstatus);
                        editor.putString("mcxsilver", txtmcxsilver.getText().toString());
                        editor.apply();
                    }
                    else if (symbol.equals("XAUUSD")) {
                        // Comex prices use the Ask value parsed as a float, so decimals are
                        // allowed: a saved "2350.5" and a new "2351.2" colour the text as a rise.
                        float a_LastPrice = 0;
                        txtcomexgold.setText(ask);
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexgold", "");
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Float.parseFloat(old_rate_g);

                            }
                        }
                        if (a_LastPrice < Float.parseFloat(ask)) {
                            txtcomexgold.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Float.parseFloat(ask)) {
                            txtcomexgold.setTextColor(Color.parseColor("#F40000"));
                        }
                        // Stored as the displayed text under "comexgold". It is parsed as a float
                        // on the next update, so the text must stay numeric.
                        editor.putString("comexgold", txtcomexgold.getText().toString());
                        editor.apply();
                    } else if (symbol.equals("XAGUSD")) {
                        float a_LastPrice = 0;
                        txtcomexsilver.setText(ask);
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexsilver", "");
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Float.parseFloat(old_rate_g);

                            }

                        }
                        if (a_LastPrice < Float.parseFloat(ask)) {
                            txtcomexsilver.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Float.parseFloat(ask)) {
                            txtcomexsilver.setTextColor(Color.parseColor("#F40000"));
                        }
                        // Comex silver uses the key "comexsilver" and the same float comparison as
                        // comex gold.
                        editor.putString("comexsilver", txtcomexsilver.getText().toString());
                        editor.apply();
                    }
                }
            } else {
                Toast.makeText(HomeActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Receives rate lists broadcast locally under "GPSLocationUpdates", registered in onCreate and
     * unregistered in onDestroy.
     * Each item is matched by symbol. MCX gold and silver are shown as integers; the comex ask
     * prices are shown as floats.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent carries the same "BUNDLE" and "ARRAYLIST" extras, but here the list holds
            // Get_Rate.Rate_Value objects, so each item's getters supply the symbol and prices.
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            ArrayList<Get_Rate.Rate_Value> rateList = (ArrayList<Get_Rate.Rate_Value>) bundle.getSerializable("ARRAYLIST");
            txt_mcxgold = findViewById(R.id.txtmcxgold);
            txtmcxsilver = findViewById(R.id.txtmcxsilver);
            txtspotgold = findViewById(R.id.txtspotgold);
            txtspotsilver = findViewById(R.id.txtspotsilver);
            txtcomexsilver = findViewById(R.id.txtcomexsilver);
            txtcomexgold = findViewById(R.id.txtcomexgold);
            // An empty list does nothing here: no toast and no timer.
            if (rateList.size() != 0) {
                for (int i = 0; i < rateList.size(); i++) {
                    Get_Rate.Rate_Value item = rateList.get(i);
                    String symbol = item.getSymbol();
                    // An item whose symbol matches none of the four strings changes no view, but
                    // it still restarts the timer at the end of the loop body.
                    if (symbol.equals("gold")) {
                        String goldstatus = "";
                        Integer a_LastPrice = 0;
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxgold", "");
                        // The parse is skipped when nothing is saved or the stored text is "null",
                        // which leaves a_LastPrice at 0 and makes the new price a rise.
                        if (old_rate_g != null && !old_rate_g.isEmpty() && !old_rate_g.equals("null")) {
                            a_LastPrice = Integer.parseInt(old_rate_g);
                        }
                        // If strspot_gold is still "0" because GetSPOT has not answered yet, the
                        // sum is computed but "N/A" is shown below.
                        Integer a = Integer.parseInt(strspot_gold);
                        Integer v=Integer.parseInt(item.getLTP());
                        Integer sum = a+v;
                        String totalrate = Integer.toString(sum);
                        // LTP must be an integer string here. A decimal value throws
                        // NumberFormatException out of onReceive.
                        if (a_LastPrice < Integer.parseInt(item.getLTP())) {
                            txt_mcxgold.setTextColor(Color.parseColor("#FF044927"));
                            txtspotgold.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Integer.parseInt(item.getLTP())) {
                            txt_mcxgold.setTextColor(Color.parseColor("#F40000"));
                            txtspotgold.setTextColor(Color.parseColor("#F40000"));
                        }
                        if(strspot_gold.equals("0")){
                            txtspotgold.setText("N/A");
                        }else {
                            txtspotgold.setText(totalrate);
                        }

                        txt_mcxgold.setText(item.getLTP());
                        // Unlike the JSON variant, the status saved under "goldstatus" is the
                        // item's own AskStatus value.
                        goldstatus = item.getAskStatus();
                        editor.putString("goldstatus", goldstatus);
                        // Saved after the comparison, so the next broadcast compares against this
                        // price.
                        editor.putString("mcxgold", txt_mcxgold.getText().toString());
                        editor.apply();

                    } else if (symbol.equals("silver")) {
                        String silverstatus = "";
                        Integer a_LastPrice = 0;
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxsilver", "");
                        if (old_rate_g != null && !old_rate_g.isEmpty() && !old_rate_g.equals("null")) {
                            a_LastPrice = Integer.parseInt(old_rate_g);
                        }
                        txtmcxsilver.setText(item.getLTP());
                        Integer a = Integer.parseInt(strspot_silver);
                        Integer v=Integer.parseInt(item.getLTP());
                        Integer sum = a+v;
                        String totalrate = Integer.toString(sum);
                        if(strspot_silver.equals("0")){
                            txtspotsilver.setText("N/A");
                        }else {
                            txtspotsilver.setText(totalrate);
                        }
                        if (a_LastPrice < Integer.parseInt(item.getLTP())) {
                            txtmcxsilver.setTextColor(Color.parseColor("#FF044927"));
                            txtspotsilver.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Integer.parseInt(item.getLTP())) {
                            txtmcxsilver.setTextColor(Color.parseColor("#F40000"));
                            txtspotsilver.setTextColor(Color.parseColor("#F40000"));
                        }
                        // The silver status also comes from the item's AskStatus, stored under
                        // "silverstatus".
                        silverstatus = item.getAskStatus();
                        editor.putString("silverstatus", silverstatus);
                        editor.putString("mcxsilver", txtmcxsilver.getText().toString());
                        editor.apply();
                    }
                    else if (symbol.equals("XAUUSD")) {
                        float a_LastPrice = 0;
                        // The displayed ask is saved below under "comexgold" and compared as a
                        // float on the next update.
                        txtcomexgold.setText(item.Ask);
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexgold", "");
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Float.parseFloat(old_rate_g);

                            }
                        }
                        // Comex rates have no spot premium, so only the comex view changes colour.
                        if (a_LastPrice < Float.parseFloat(item.getAsk())) {
                            txtcomexgold.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Float.parseFloat(item.getAsk())) {
                            txtcomexgold.setTextColor(Color.parseColor("#F40000"));
                        }
                        editor.putString("comexgold", txtcomexgold.getText().toString());
                        editor.apply();
                    } else if (symbol.equals("XAGUSD")) {
                        float a_LastPrice = 0;
                        txtcomexsilver.setText(item.getAsk());
                        String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexsilver", "");
                        if(old_rate_g==null){

                        }else {
                            if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                            } else {
                                a_LastPrice = Float.parseFloat(old_rate_g);

                            }
                        }
                        if (a_LastPrice < Float.parseFloat(item.getAsk())) {
                            txtcomexsilver.setTextColor(Color.parseColor("#FF044927"));
                        }
                        if (a_LastPrice > Float.parseFloat(item.getAsk())) {
                            txtcomexsilver.setTextColor(Color.parseColor("#F40000"));
                        }
                        editor.putString("comexsilver", txtcomexsilver.getText().toString());
                        editor.apply();
                    }
                    // Each processed item starts its own two-second timer, so a list of four items
                    // starts four timers. Each one ends by calling initializeTimerTask, and the
                    // colours fall back to black once the last has finished while online.
                    counterm = 2;
                    timer_On();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Asks for POST_NOTIFICATIONS with request code 1 only when the permission is currently
        // denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        msg_amc="";msg_surrendar="";
        uri="@drawable/amc";
        // Resolves the drawable named "amc" through its resource name into imageResource and then
        // into res.
        imageResource = this.getResources().getIdentifier(uri, null, this.getPackageName());
        res =this.getResources().getDrawable(imageResource);
        dl = findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar. syncState matches it to the drawer's
        // current state, and onOptionsItemSelected forwards toolbar taps to it.
        toggle = new ActionBarDrawerToggle(this, dl,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        dl.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nv = findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(this);
        // TheService is started every time this activity is created.
        Intent intent = new Intent(this, TheService.class);
        startService(intent);
        // Preferences must be read before initView, which writes contact, mobile and groupname
        // into the header and group-name views.
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        contact = pref.getString("contact", "");
        mobile = pref.getString("mobile", "");
        cityid = pref.getString("cityid", "");
        // The rateupdate field defaults to "0". The drawer's city-rates check reads the preference
        // again instead of using this field.
        rateupdate = pref.getString("rateupdate", "0");
        groupname = pref.getString("groupname", "");
        initView();
        // The requests are sent after initView, so their callbacks find the rate and header views
        // already bound.
        checkConnection();
        // Broadcasts sent after this registration update the same rate views that CurrentrateAPI
        // fills.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("GPSLocationUpdates"));
    }
    private void initView() {
        img_licenceinfo=findViewById(R.id.img_licenceinfo);
        img_history=findViewById(R.id.img_history);
        img_surrendar=findViewById(R.id.img_surrendar);
        img_complaint=findViewById(R.id.img_complaint);
        img_reference=findViewById(R.id.img_reference);
        img_memberpoints=findViewById(R.id.img_memberpoints);
        img_acct=findViewById(R.id.img_acct);
        img_tutorial=findViewById(R.id.img_tutorial);
        l_soft1=findViewById(R.id.l_soft1);
        l_soft2=findViewById(R.id.l_soft2);
        l_soft3=findViewById(R.id.l_soft3);
        // The software-only sections start hidden. GET_SWID shows them when the server returns a
        // software ID and hides them again when it does not.
        l_soft1.setVisibility(View.GONE);
        img_licenceinfo.setVisibility(View.GONE);
        l_soft3.setVisibility(View.GONE);
        img_compl=findViewById(R.id.img_compl);
        txtgroupname=findViewById(R.id.txtgroupname);
        txt_greview=findViewById(R.id.txt_greview);
        txtshowmore=findViewById(R.id.txtshowmore);
        // The name, phone and info button live in drawer header 0, not in the activity layout.
        View header = nv.getHeaderView(0);
        txt_username=header.findViewById(R.id.txt_username);
        txt_phone=header.findViewById(R.id.txt_phone);
        txt_username.setText(contact);
        txt_phone.setText(mobile);
        swid= pref.getString("swid", "");
        // A stored software ID takes priority over the group name, and the literal text "null"
        // counts as no ID.
        if(swid==null || swid.isEmpty() || swid.equals("null")){
            txtgroupname.setText(groupname);
        }else {
            txtgroupname.setText(swid);
        }
        mem_info=header.findViewById(R.id.mem_info);
        txt_mcxgold=findViewById(R.id.txtmcxgold);
        txtmcxsilver=findViewById(R.id.txtmcxsilver);
        txtcomexgold=findViewById(R.id.txtcomexgold);
        txtcomexsilver=findViewById(R.id.txtcomexsilver);
        txtspotsilver=findViewById(R.id.txtspotsilver);
        txtspotgold=findViewById(R.id.txtspotgold);
        img_metalrate=findViewById(R.id.img_metalrate);
        img_ratescreen=findViewById(R.id.img_ratescreen);
        img_member=findViewById(R.id.img_member);
        img_newsroom=findViewById(R.id.img_newsroom);
        img_event=findViewById(R.id.img_event);
        img_citywiseassociation=findViewById(R.id.img_citywiseassociation);
        img_ratesreminder=findViewById(R.id.img_ratesreminder);
        img_executive=findViewById(R.id.img_executive);
        img_suggestion=findViewById(R.id.img_suggestion);
        img_profile=findViewById(R.id.img_profile);
        img_dealer=findViewById(R.id.img_dealer);
        // Formats the current time as yyyyMMdd_HHmm and keeps the last character, the units digit
        // of the minute: at 14:37 lastdigit is "7".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
        String s=sdf.format(new Date());
         lastdigit= s.substring(s.length() - 1);
        // Listeners are attached last, after every view they use has been found.
        ClickView();
    }
    private void ClickView() {
        // Leaving a review needs the network, because SAVE_GOOGLEREVIEW records the request on the
        // server before opening the page.
        txt_greview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    SAVE_GOOGLEREVIEW();
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });

        // The tutorial, account, reference and member-points tiles open their screens without
        // checking connectivity.
        img_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, TutorialActivity.class);
                startActivity(intent);
            }
        });

        img_acct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeActivity.this, need_acct.class);
                startActivity(intent);
            }
        });
        // The user's mobile is passed as "strmobile" so the reference screen can query by it.
        img_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeActivity.this, ReferenceList.class);
                intent.putExtra("strmobile",mobile);
                startActivity(intent);
            }
        });
        // The member-points screen also receives the mobile as "strmobile".
        img_memberpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeActivity.this, MemberPoint.class);
                intent.putExtra("strmobile",mobile);
                startActivity(intent);

            }
        });
        // GET_GRPID is sent right after the profile screen starts. Its callback refreshes this
        // screen's group name and the stored group details.
        mem_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                Intent intent=new Intent(HomeActivity.this, ProfileActivity.class);
                intent.putExtra("strmobile",mobile);
                startActivity(intent);
                    GET_GRPID();}
                    else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        // The braces inside the online branch add no condition, so being online is the only
        // requirement here.
        img_executive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()){
                {
                    Intent intent = new Intent(HomeActivity.this, ExecutiveActivity.class);
                    startActivity(intent);
                }
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}

            }
        });
        img_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent = new Intent(HomeActivity.this, EventActivity.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent=new Intent(HomeActivity.this, ProfileActivity.class);
                    intent.putExtra("strmobile",mobile);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent = new Intent(HomeActivity.this, SuggestionActivity.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_ratesreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent = new Intent(HomeActivity.this, RatesReminderActivity.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_citywiseassociation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent=new Intent(HomeActivity.this, AssociationsActivity.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_newsroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent=new Intent(HomeActivity.this, News_Room.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    // grpid is written by GET_GRPID. Only the exact value "0" blocks; a missing
                    // key reads as "" and opens MemberActivity.
                    String strgrpidcheck=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("grpid", "");
                    if(strgrpidcheck.equals("0")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setMessage("Sorry! your mobile number is not associated with any committee kindly contact your president to attach this number with respective society.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }else {
                        Intent intent = new Intent(HomeActivity.this, MemberActivity.class);
                        startActivity(intent);
                    }
                } else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        // The rate-screen, show-more and metal-rate entries each need only a connection.
        img_ratescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent intent = new Intent(HomeActivity.this, ShowRatesScreenActivity.class);
                    startActivity(intent);
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        txtshowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent intent = new Intent(HomeActivity.this, HomeMainActivity.class);
                    startActivity(intent);
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_metalrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent intent = new Intent(HomeActivity.this, MemratesActivity.class);
                    startActivity(intent);
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        // This tile starts hidden and is shown by GET_SWID when a software ID exists, so it is
        // reachable only for users with one.
        img_licenceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent intent=new Intent(HomeActivity.this, LicenceinfoActivity.class);
                    startActivity(intent);
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    // Three outcomes depend on msg_amc as AMCCHECK_API left it. Both "block" and
                    // any other non-empty text, such as "Service is blocked", show amcduemsg; only
                    // "" opens NewComplaint.
                    if (msg_amc.equals("block")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                        builder.setMessage(amcduemsg);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        if (msg_amc.equals("")) {
                            Intent intent = new Intent(HomeActivity.this, NewComplaint.class);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            builder.setMessage(amcduemsg);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {  Intent intent = new Intent(HomeActivity.this, HistoryCom.class);
                    startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
        img_surrendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The surrender block is checked before connectivity, so a stored block shows
                // amcduemsg even offline. Only the value "block" stops the action.
                if (msg_surrendar.equals("block")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage(amcduemsg);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    if(isOnline()) {
                        pref.getString("swid", "");
                        // LoginAPI creates its own dialog and stores it in pdialog, replacing this
                        // one, so the show() after LoginAPI(true) acts on LoginAPI's dialog.
                        pdialog = new ProgressDialog(HomeActivity.this);
                        pdialog.setMessage("Please Wait....");
                        AlertDialog.Builder builder;
                        // The Material alert theme is used from API 21 on; older versions get the
                        // default AlertDialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(HomeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(HomeActivity.this);
                        }
                        builder.setTitle("")
                                .setMessage("Are you sure want to surrender")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // LoginAPI(true) fetches the software details and opens
                                        // SurrenderActivity only when the server answers "1".
                                        LoginAPI(true);
                                        pdialog.show();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
                }
            }

        });
        // GET_GRPID makes this tile visible for users whose employee id is not "0".
        img_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline()) {
                    Intent intent = new Intent(HomeActivity.this, DealerDashboard.class);
                    startActivity(intent);
                }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
            }
        });
    }

    /**
     * Fetches software details for the current swid. When openSurrender is true and success is
     * "1", it passes points, version, ver_d and product to SurrenderActivity. A failure, or an
     * error thrown while reading the body, only dismisses the progress dialog.
     */
    private void LoginAPI(Boolean openSurrender) {
        // Stores the new dialog in pdialog, replacing any earlier one, so both callbacks dismiss
        // the dialog shown here.
        pdialog = new ProgressDialog(HomeActivity.this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Sends the swid field as it is when the call is made, which after a dialog pick is the
        // newly chosen ID.
        Call<Getter_Login> call = aPiInterface.GET_Software(swid);
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try{
                    // The dialog is dismissed before the body is read, and the catch below
                    // dismisses it again, so a null body cannot leave it open.
                    pdialog.dismiss();
                    String message, success;
                    success=response.body().getSuccess();
                    message = response.body().getMessage();
                    // Any value other than "1" shows the server message as a toast. With
                    // openSurrender false, a success changes nothing on screen.
                    if (success.equals("1")) {
                        String spoints1 = response.body().getSpoints();
                        String version = response.body().getVersion();
                        String ver_d = response.body().getVer_d();
                        String product = response.body().getProduct();
                        if(openSurrender) {
                            Intent intent = new Intent(HomeActivity.this, SurrenderActivity.class);
                            intent.putExtra("spoint", spoints1);
                            intent.putExtra("version", version);
                            intent.putExtra("ver_d", ver_d);
                            intent.putExtra("product", product);
                            startActivity(intent);
                        }
                        } else {Toast.makeText(HomeActivity.this, message, Toast.LENGTH_SHORT).show();}
                }catch (Exception e){pdialog.dismiss();}}
            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {pdialog.dismiss();}});
    }

    /**
     * Only the active network is checked: no default network gives null and false, and a network
     * that is still connecting already counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Sends three independent requests whose callbacks can return in any order. If the rates
     * arrive before GetSPOT's premiums, the spot views show "N/A" until a later update recomputes
     * them.
     */
    public void checkConnection(){
        if(isOnline()){
            GetSPOT();
            CurrentrateAPI();
            GET_GRPID();
        } else {Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the foreground, so the block flags and
        // software IDs are refreshed whenever the user comes back from another screen.
        AMCCHECK_API();
        GET_SWID();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops broadcasts from reaching this activity's views after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    // after two seconds the rate colours are reset to black
    private void timer_On(){
        // The timer lasts 2000 ms and ticks every 1000 ms. Each tick only counts counterm down,
        // and onFinish hands off to initializeTimerTask.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                counterm--;
            }
            @Override
            public void onFinish() {
                initializeTimerTask();
            }
        }.start();
    }
    public void initializeTimerTask() {
        // The views are looked up again so the reset works even if the fields were rebound by a
        // receiver.
        txt_mcxgold = findViewById(R.id.txtmcxgold);
        txtmcxsilver = findViewById(R.id.txtmcxsilver);
        txtspotgold = findViewById(R.id.txtspotgold);
        txtspotsilver = findViewById(R.id.txtspotsilver);
        txtcomexsilver = findViewById(R.id.txtcomexsilver);
        txtcomexgold = findViewById(R.id.txtcomexgold);
        // Colours are reset only while online. Offline, the last rise or fall colour stays until a
        // later timer finishes while online.
        if (isOnline()) {
            txt_mcxgold.setTextColor(Color.parseColor("#FF000000"));
            txtmcxsilver.setTextColor(Color.parseColor("#FF000000"));
            txtspotgold.setTextColor(Color.parseColor("#FF000000"));
            txtspotsilver.setTextColor(Color.parseColor("#FF000000"));
            txtcomexsilver.setTextColor(Color.parseColor("#FF000000"));
            txtcomexgold.setTextColor(Color.parseColor("#FF000000"));
        }
    }
    private void GetSPOT() {
        // Fetches the rates for cityid and takes the premium (Pbadla) from the entries with ino
        // "1" into strspot_gold and ino "2" into strspot_silver.
        myList_City = new ArrayList<>();
        try {
            aPiInterface = APIClient.getApiClient().create(APiInterface.class);
            Call<Get_City> call = aPiInterface.Get_City(cityid);
            call.enqueue(new Callback<Get_City>() {
                @Override
                public void onResponse(Call<Get_City> call, Response<Get_City> response) {
                    Get_City getCity = response.body();
                    try {
                        // A null body throws here, and the empty catch drops the whole response,
                        // so the premiums keep their previous values.
                        myList_City = getCity.item;
                        if (myList_City.size() != 0) {
                            for (int i = 0; i < myList_City.size(); i++) {
                                Get_City.Rate_Value item = myList_City.get(i);
                                // Later entries with the same ino overwrite earlier ones, so the
                                // last match wins.
                                if (item.getIno().equals("1") ) {
                                    strspot_gold = item.getPbadla();
                                    // Each premium is kept in its field for the rate code and also
                                    // saved under "strspot_gold" or "strspot_silver".
                                    editor.putString("strspot_gold", strspot_gold);
                                    editor.apply();
                                }else if (item.getIno().equals("2") ) {
                                    strspot_silver = item.getPbadla();
                                    editor.putString("strspot_silver", strspot_silver);
                                    editor.apply();
                                }
                            }
                        } else {
                            // An empty list resets both premiums to "0", which makes the spot
                            // views show "N/A" on the next rate update.
                            strspot_gold="0";strspot_silver="0";
                            editor.putString("strspot_gold", strspot_gold);editor.putString("strspot_silver", strspot_silver);
                            editor.apply();
                        }

                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onFailure(Call<Get_City> call, Throwable t) {
                    // A failed request shows the error text and leaves the premiums unchanged.
                    Toast.makeText(HomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Applies the per-symbol rules to a list of JSONObject rate entries, with the same colouring,
     * spot sum and saved keys as the receivers and a fixed "UP" status. An empty list shows "No
     * Record Found", and a JSONException is rethrown unchecked.
     */
    private void SetMcxDate(ArrayList<Object> list) {
        String symbol = null;
        String ltp = null;
        String ask = null;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    symbol = ((JSONObject)mcxList.get(0)).get("symbol").toString();
                    ltp = ((JSONObject)mcxList.get(0)).get("symbol").toString();
                    ask = ((JSONObject)mcxList.get(0)).get("symbol").toString();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (symbol.equals("gold")) {
                    String goldstatus = "";
                    Integer a_LastPrice = 0;
                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxgold", "");
                    if(old_rate_g==null){

                    }else {
                        if (old_rate_g.isEmpty() || old_rate_g.equals("null")) {

                        } else {
                            a_LastPrice = Integer.parseInt(old_rate_g);

                        }
                    }
                    // As in the receivers, the spot value is premium plus price, and a premium of
                    // "0" shows "N/A".
                    Integer a = Integer.parseInt(strspot_gold);
                    Integer v=Integer.parseInt(ltp);
                    Integer sum = a+v;
                    String totalrate = Integer.toString(sum);
                    if (a_LastPrice < Integer.parseInt(ltp)) {
                        txt_mcxgold.setTextColor(Color.parseColor("#FF044927"));
                        txtspotgold.setTextColor(Color.parseColor("#FF044927"));
                    }
                    if (a_LastPrice > Integer.parseInt(ltp)) {
                        txt_mcxgold.setTextColor(Color.parseColor("#F40000"));
                        txtspotgold.setTextColor(Color.parseColor("#F40000"));
                    }
                    if(strspot_gold.equals("0")){
                        txtspotgold.setText("N/A");
                    }else {
                        txtspotgold.setText(totalrate);
                    }
                    txt_mcxgold.setText(ltp);
                    goldstatus = "UP";
                    editor.putString("goldstatus", goldstatus);
                    editor.putString("mcxgold", txt_mcxgold.getText().toString());
                    editor.apply();

                } else if (symbol.equals("silver")) {
                    String silverstatus = "";
                    Integer a_LastPrice = 0;
                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxsilver", "");
                    if(old_rate_g==null){

                    }else {
                        if (old_rate_g.isEmpty() || old_rate_g.equals("null")) {

                        } else {
                            a_LastPrice = Integer.parseInt(old_rate_g);

                        }
                    }
                    txtmcxsilver.setText(ltp);
                    Integer a = Integer.parseInt(strspot_silver);
                    Integer v=Integer.parseInt(ltp);
                    Integer sum = a+v;
                    String totalrate = Integer.toString(sum);
                    if(strspot_silver.equals("0")){
                        txtspotsilver.setText("N/A");
                    }else {
                        txtspotsilver.setText(totalrate);
                    }
                    if (a_LastPrice < Integer.parseInt(ltp)) {
                        txtmcxsilver.setTextColor(Color.parseColor("#FF044927"));
                        txtspotsilver.setTextColor(Color.parseColor("#FF044927"));
                    }
                    if (a_LastPrice > Integer.parseInt(ltp)) {
                        txtmcxsilver.setTextColor(Color.parseColor("#F40000"));
                        txtspotsilver.setTextColor(Color.parseColor("#F40000"));
                    }
                    silverstatus = "UP";
                    editor.putString("silverstatus", silverstatus);
                    editor.putString("mcxsilver", txtmcxsilver.getText().toString());
                    editor.apply();
                }
                else if (symbol.equals("XAUUSD")) {
                    float a_LastPrice = 0;
                    txtcomexgold.setText(ask);
                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexgold", "");
                    if(old_rate_g==null){

                    }else {
                        if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                        } else {
                            a_LastPrice = Float.parseFloat(old_rate_g);

                        }
                    }
                    if (a_LastPrice < Float.parseFloat(ask)) {
                        txtcomexgold.setTextColor(Color.parseColor("#FF044927"));
                    }
                    if (a_LastPrice > Float.parseFloat(ask)) {
                        txtcomexgold.setTextColor(Color.parseColor("#F40000"));
                    }
                    editor.putString("comexgold", txtcomexgold.getText().toString());
                    editor.apply();
                } else if (symbol.equals("XAGUSD")) {
                    float a_LastPrice = 0;
                    txtcomexsilver.setText(ask);
                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexsilver", "");
                    if(old_rate_g==null){

                    }else {
                        if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                        } else {
                            a_LastPrice = Float.parseFloat(old_rate_g);

                        }

                    }
                    if (a_LastPrice < Float.parseFloat(ask)) {
                        txtcomexsilver.setTextColor(Color.parseColor("#FF044927"));
                    }
                    if (a_LastPrice > Float.parseFloat(ask)) {
                        txtcomexsilver.setTextColor(Color.parseColor("#F40000"));
                    }
                    editor.putString("comexsilver", txtcomexsilver.getText().toString());
                    editor.apply();
                }
            }
        } else {
            Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
        }
    }
    private void CurrentrateAPI() {
        // Fetches the current rates once from "mcxapi_rate.php" through the second API client and
        // applies the same rules as mMessageReceiver, without the colour-reset timer.
        myList = new ArrayList<>();
        try {
            aPiInterface_M = APIClient.getApiClient_M().create(APiInterface.class);
            Call<Get_Rate> call = aPiInterface_M.getUsers("mcxapi_rate.php");
            call.enqueue(new Callback<Get_Rate>() {
                @Override
                public void onResponse(Call<Get_Rate> call, Response<Get_Rate> response) {
                    Get_Rate getRate = response.body();
                    try {
                        // A null body or any parse failure lands in the empty catch below, so
                        // items after the failing one are not shown.
                        myList = getRate.item;
                        if (myList.size() != 0) {
                            for (int i = 0; i < myList.size(); i++) {
                                Get_Rate.Rate_Value item = myList.get(i);
                                String symbol = item.getSymbol();
                                if (symbol.equals("gold")) {
                                    String goldstatus = "";
                                    Integer a_LastPrice = 0;
                                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxgold", "");
                                    if (old_rate_g != null && !old_rate_g.isEmpty() && !old_rate_g.equals("null")) {
                                        a_LastPrice = Integer.parseInt(old_rate_g);
                                    }
                                    // strspot_gold holds whatever GetSPOT has set so far, and "0"
                                    // if its answer has not arrived, which gives "N/A".
                                    Integer a = Integer.parseInt(strspot_gold);
                                    Integer v=Integer.parseInt(item.getLTP());
                                    Integer sum = a+v;
                                    String totalrate = Integer.toString(sum);
                                    // The first launch has no saved "mcxgold", so the stored value
                                    // is 0 and the first price is coloured as a rise.
                                    if (a_LastPrice < Integer.parseInt(item.getLTP())) {
                                        txt_mcxgold.setTextColor(Color.parseColor("#FF044927"));
                                        txtspotgold.setTextColor(Color.parseColor("#FF044927"));
                                    }
                                    if (a_LastPrice > Integer.parseInt(item.getLTP())) {
                                        txt_mcxgold.setTextColor(Color.parseColor("#F40000"));
                                        txtspotgold.setTextColor(Color.parseColor("#F40000"));
                                    }
                                    if(strspot_gold.equals("0")){
                                        txtspotgold.setText("N/A");
                                    }else {
                                        txtspotgold.setText(totalrate);
                                    }

                                    txt_mcxgold.setText(item.getLTP());
                                    // The status saved under "goldstatus" is the item's AskStatus,
                                    // as in mMessageReceiver.
                                    goldstatus = item.getAskStatus();
                                    editor.putString("goldstatus", goldstatus);
                                    // Saved after the comparison, so the next broadcast compares
                                    // against this price.
                                    editor.putString("mcxgold", txt_mcxgold.getText().toString());
                                    editor.apply();

                                } else if (symbol.equals("silver")) {
                                    String silverstatus = "";
                                    Integer a_LastPrice = 0;
                                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("mcxsilver", "");
                                    if (old_rate_g != null && !old_rate_g.isEmpty() && !old_rate_g.equals("null")) {
                                        a_LastPrice = Integer.parseInt(old_rate_g);
                                    }
                                    txtmcxsilver.setText(item.getLTP());
                                    Integer a = Integer.parseInt(strspot_silver);
                                    Integer v=Integer.parseInt(item.getLTP());
                                    Integer sum = a+v;
                                    String totalrate = Integer.toString(sum);
                                    if(strspot_silver.equals("0")){
                                        txtspotsilver.setText("N/A");
                                    }else {
                                        txtspotsilver.setText(totalrate);
                                    }
                                    if (a_LastPrice < Integer.parseInt(item.getLTP())) {
                                        txtmcxsilver.setTextColor(Color.parseColor("#FF044927"));
                                        txtspotsilver.setTextColor(Color.parseColor("#FF044927"));
                                    }
                                    if (a_LastPrice > Integer.parseInt(item.getLTP())) {
                                        txtmcxsilver.setTextColor(Color.parseColor("#F40000"));
                                        txtspotsilver.setTextColor(Color.parseColor("#F40000"));
                                    }
                                    silverstatus = item.getAskStatus();
                                    editor.putString("silverstatus", silverstatus);
                                    editor.putString("mcxsilver", txtmcxsilver.getText().toString());
                                    editor.apply();
                                }
                                else if (symbol.equals("XAUUSD")) {
                                    float a_LastPrice = 0;
                                    // Comex gold is compared as a float against the saved
                                    // "comexgold" text, so decimal asks are accepted.
                                    txtcomexgold.setText(item.Ask);
                                    String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexgold", "");
                                    if(old_rate_g==null){

                                    }else {
                                        if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                                        } else {
                                            a_LastPrice = Float.parseFloat(old_rate_g);

                                        }
                                    }
                                    if (a_LastPrice < Float.parseFloat(item.getAsk())) {
                                        txtcomexgold.setTextColor(Color.parseColor("#FF044927"));
                                    }
                                    if (a_LastPrice > Float.parseFloat(item.getAsk())) {
                                        txtcomexgold.setTextColor(Color.parseColor("#F40000"));
                                    }
                                    editor.putString("comexgold", txtcomexgold.getText().toString());
                                    editor.apply();
                         } else if (symbol.equals("XAGUSD")) {
                             float a_LastPrice = 0;
                             txtcomexsilver.setText(item.getAsk());
                             String old_rate_g = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("comexsilver", "");
                             if(old_rate_g==null){

                             }else {
                                 if (old_rate_g.equals("") || old_rate_g.equals("null")) {

                                 } else {
                                     a_LastPrice = Float.parseFloat(old_rate_g);

                                 }
                             }
                             if (a_LastPrice < Float.parseFloat(item.getAsk())) {
                                 txtcomexsilver.setTextColor(Color.parseColor("#FF044927"));
                             }
                             if (a_LastPrice > Float.parseFloat(item.getAsk())) {
                                 txtcomexsilver.setTextColor(Color.parseColor("#F40000"));
                             }
                             editor.putString("comexsilver", txtcomexsilver.getText().toString());
                             editor.apply();
                         }
                                }
                        } else {
                            // An empty item list shows "No Record Found".
                            Toast.makeText(HomeActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception ex){

                    }
                }

                @Override
                public void onFailure(Call<Get_Rate> call, Throwable t) {
                    // Shows the Retrofit error message, and the rate views keep their previous
                    // text.
                    Toast.makeText(HomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){}
    }
    public void GET_GRPID(){
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Looks up the group record for the user's mobile number.
        Call<Getter_Login>call= aPiInterface.Get_Grpid(mobile);
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                // Any exception, such as a null body or a null empid, is swallowed, and every step
                // after the failure is skipped, including the version check.
                try {
                    String success;
                    success = response.body().getSuccess();
                    response.body().getMessage();
                    if (success.equals("1")) {
                        String admob = response.body().getAdmob();
                        // A selected software ID keeps priority over the server's group name, the
                        // same rule initView applies.
                        if (swid == null || swid.isEmpty() || swid.equals("null")) {
                            txtgroupname.setText(response.body().getGroupname());
                        } else {
                            txtgroupname.setText(swid);
                        }
                        // An empid other than "0" shows the dealer tile and stores the employee
                        // details. Empid "0" leaves any earlier stored employee values in place.
                        if (!response.body().getEmpid().equals("0")) {
                            img_dealer.setVisibility(View.VISIBLE);
                            editor.putString("empid", response.body().getEmpid());
                            editor.putString("exectype", response.body().getExectype());
                            editor.putString("empname", response.body().getEmpname());
                        }
                        // grpid and rateupdate stored here are read later by the member tile, the
                        // executive drawer item and the city-rates drawer item.
                        editor.putString("grpid", response.body().getGrpid());
                        editor.putString("admin", response.body().getAdmin());
                        editor.putString("rateupdate", response.body().getRateupdate());
                        editor.putString("groupname", response.body().getGroupname());
                        editor.putString("rateby", response.body().getRateby());
                        editor.putString("badlaby", response.body().getBadlaby());
                        editor.putString("goldbhav", response.body().getGoldbhav());
                        editor.putString("silverbhav", response.body().getSilverbhav());
                        editor.putString("heading", response.body().getHeading());
                        editor.putString("goldbadla", response.body().getGoldbadla());
                        editor.putString("silverbadla", response.body().getSilverbadla());
                        editor.putString("roundoff", response.body().getRoundoff());
                        editor.putString("admob", admob);
                        // Commits all the puts above in one apply, together with anything else
                        // pending on the shared editor.
                        editor.apply();
                        String c_version = response.body().getC_version();
                        String homead = response.body().getHomead();
                        // The version check runs after the save, so a forced-update prompt does
                        // not stop the fetched details from being kept.
                        check_c_version(c_version, homead);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
            }
        });
    }
    public void GET_SWID(){
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Asks for the software IDs linked to the user's mobile, passing an empty second argument.
        Call<Getter_Swid> s = aPiInterface.Get_Swid(mobile, "");
        s.enqueue(new Callback<Getter_Swid>() {
            @Override
            public void onResponse(Call<Getter_Swid> call, Response<Getter_Swid> response) {
                try {
                // A null body throws here, and the empty catch at the end ignores the response.
                String success= response.body().getSuccess();
                if (success.equals("1")) {
                    // This local swid hides the field, so the code writes HomeActivity.this.swid
                    // wherever the field is meant.
                    String swid = response.body().getSwid();
                    String mobileno=response.body().getMobileno();
                    String reg=response.body().getReg();
                    String email=response.body().getEmail();
                    String amcamount=response.body().getAmcamount();

                    String balance=response.body().getBalance();

                    String amcdue=response.body().getAmcdue();

                    String itemname=response.body().getItemname();
                    String ino=response.body().getIno();
                    String version=response.body().getVersion();
                    // An empty ID only disables the group-name view; the software sections keep
                    // their current visibility.
                    if (swid.isEmpty()){
                        txtgroupname.setEnabled(false);
                    }else {
                        // With at least one ID, the sections are shown and the adapter and
                        // parallel lists are rebuilt from scratch, so repeated onResume calls do
                        // not add duplicate rows.
                        l_soft1.setVisibility(View.VISIBLE);
                        img_licenceinfo.setVisibility(View.VISIBLE);
                        l_soft3.setVisibility(View.VISIBLE);
                            arrayAdapter_hname = new ArrayAdapter<String>(HomeActivity.this, android.R.layout.select_dialog_singlechoice);
                            hid = new ArrayList<>();
                            arraymobileno = new ArrayList<>();
                            arrayregmobileno = new ArrayList<>();
                            array_email=new ArrayList<>();
                            array_amcamount=new ArrayList<>();
                            array_balance=new ArrayList<>();
                            array_amcdue=new ArrayList<>();
                            array_itemname=new ArrayList<>();
                            array_ino=new ArrayList<>();
                            array_version=new ArrayList<>();
                            // Several IDs arrive as comma-separated strings with one position per
                            // ID in every field: swid "A1,B2" with mobileno "m1,m2" gives two
                            // rows. A field with fewer parts pushes the index out of bounds, and
                            // the outer catch drops the rest. String.split also drops trailing
                            // empty parts, so "x,," yields a single element.
                            if (swid.contains(",")) {
                                String[] strswid = swid.split(",");
                                String[] strmobileno = mobileno.split(",");
                                String[] strregmobno = reg.split(",");
                                String[] strswidemail = email.split(",");
                                String[] stramcamount = amcamount.split(",");
                                String[] strbalance = balance.split(",");
                                String[] stramcdue = amcdue.split(",");
                                String[] stritemname = itemname.split(",");
                                String[] strino = ino.split(",");
                                String[] strversion = version.split(",");
                                for (int i = 0; i < strswid.length; i++) {
                                    // The first ID is adopted and saved only when no software ID
                                    // is selected yet, so an earlier selection survives each
                                    // reload.
                                    if(i==0 && HomeActivity.this.swid.length()==0){
                                        txtgroupname.setText(strswid[i]);
                                        editor.putString("swidreg", strregmobno[i]);
                                        editor.putString("swidmobile", strmobileno[i]);
                                        editor.putString("softid", strswid[i]);
                                        editor.putString("swid", strswid[i]);
                                        HomeActivity.this.swid = strswid[i];
                                        editor.putString("swidemail", strswidemail[i]);
                                        editor.putString("amcamount", stramcamount[i]);
                                        editor.putString("balance", strbalance[i]);
                                        editor.putString("amcdue", stramcdue[i]);
                                        editor.putString("itemname", stritemname[i]);
                                        editor.putString("ino", strino[i]);
                                        editor.putString("version", strversion[i]);
                                        editor.apply();
                                    }
                                    // Every ID, including the first, is added to the adapter and
                                    // to each parallel list at the same index.
                                    arrayAdapter_hname.add(strswid[i]);
                                    hid.add(strswid[i]);
                                    arraymobileno.add(strmobileno[i]);
                                    arrayregmobileno.add(strregmobno[i]);
                                    array_email.add(strswidemail[i]);
                                    array_amcamount.add(stramcamount[i]);
                                    array_balance.add(strbalance[i]);
                                    array_amcdue.add(stramcdue[i]);
                                    array_itemname.add(stritemname[i]);
                                    array_ino.add(strino[i]);
                                    array_version.add(strversion[i]);
                                 }
                            }else {
                                // A single ID follows the same rule: it is adopted only when
                                // nothing is selected yet.
                                if(HomeActivity.this.swid.length()==0){
                                    editor.putString("swidreg", reg);
                                    editor.putString("swidmobile", mobileno);
                                    editor.putString("softid", swid);
                                    editor.putString("swid", swid);
                                    HomeActivity.this.swid = swid;
                                    editor.putString("swidemail", email);
                                    editor.putString("amcamount", amcamount);
                                    editor.putString("balance", balance);
                                    editor.putString("amcdue", amcdue);
                                    editor.putString("itemname", itemname);
                                    editor.putString("ino", ino);
                                    editor.putString("version", version);
                                    editor.apply();
                                    txtgroupname.setText(swid);
                                }

                                // A single ID still fills the adapter and lists, so the dialog
                                // offers one row.
                                arrayAdapter_hname.add(swid);
                                hid.add(swid);
                                arraymobileno.add(mobileno);
                                arrayregmobileno.add(reg);
                                array_email.add(email);
                                array_amcamount.add(amcamount);
                                array_balance.add(balance);
                                array_amcdue.add(amcdue);
                                array_itemname.add(itemname);
                                array_ino.add(ino);
                                array_version.add(version);
                                }
                            // The listener is attached again after each successful load. It reads
                            // the adapter and lists through the fields, so it always sees the
                            // latest rows.
                            txtgroupname.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    show_dialog();
                                }
                                // Built on each tap from the current adapter, so the dialog lists
                                // the IDs from the most recent GET_SWID.
                                private void show_dialog() {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this);
                                    builder.setIcon(R.drawable.appicon);
                                    builder.setTitle("Select Software ID :-");
                                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int position) {
                                            di.dismiss();
                                        }
                                    });
                                    builder.setAdapter(arrayAdapter_hname, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // Position i indexes every parallel list, so all
                                            // values read here belong to the tapped software ID.
                                            String strr = hid.get(i);
                                            final String swmobile = arrayAdapter_hname.getItem(i);
                                            final String strmobileno = arraymobileno.get(i);
                                            final String strregmobileno = arrayregmobileno.get(i);
                                            final String swemail = array_email.get(i);
                                            final String amcamount = array_amcamount.get(i);
                                            final String strbalance = array_balance.get(i);
                                            final String stramcdue = array_amcdue.get(i);
                                            final String stritemname = array_itemname.get(i);
                                            final String strino = array_ino.get(i);
                                            final String strversion = array_version.get(i);
                                            // The field must be set before AMCCHECK_API, because
                                            // that call sends the current swid; swapping the two
                                            // lines would check the previously selected ID.
                                            HomeActivity.this.swid = swmobile;
                                            AMCCHECK_API();
                                            txtgroupname.setText(swmobile);
                                            // Writes the same keys as the first-time adoption, so
                                            // any code reading these preferences sees the chosen
                                            // ID.
                                            editor.putString("swidreg", strregmobileno);
                                            editor.putString("swidmobile", strmobileno);
                                            editor.putString("softid", strr);
                                            editor.putString("swid", swmobile);
                                            editor.putString("swidemail", swemail);
                                            editor.putString("amcamount", amcamount);
                                            editor.putString("balance", strbalance);
                                            editor.putString("amcdue", stramcdue);
                                            editor.putString("itemname", stritemname);
                                            editor.putString("ino", strino);
                                            editor.putString("version", strversion);
                                            editor.apply();
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            });
                        }
                    }else {
                        // When the server does not answer "1", the stored software details are
                        // blanked and the software sections hidden.
                        editor.putString("swidreg", "");
                        editor.putString("swidmobile", "");
                        editor.putString("softid", "");
                        editor.putString("swid", "");
                        editor.putString("swidemail", "");
                        editor.putString("amcamount", "");
                        editor.putString("balance", "");
                        editor.putString("itemname", "");
                        editor.putString("ino", "");
                        editor.putString("version", "");
                        editor.apply();
                        l_soft1.setVisibility(View.GONE);
                        img_licenceinfo.setVisibility(View.GONE);
                        l_soft3.setVisibility(View.GONE);

                    }
                }catch (Exception e){}
            }
            // A failed request changes nothing, so the last loaded state stays.
            @Override
            public void onFailure(Call<Getter_Swid> call, Throwable t) { }
        });
    }
    public void AMCCHECK_API(){
        // Resets to the unblocked state before the request, so the tiles work normally until the
        // answer arrives, and stay unblocked if the request fails.
        msg_amc="";msg_surrendar="";
        img_surrendar.setClickable(true);
        img_complaint.setClickable(true);
        // The complaint icon goes back to the regular drawable; only the blocking branch below
        // swaps in the amc drawable.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.newcomplaint);
        img_compl.setImageBitmap(icon);
        aPiInterface =APIClient.getApiClient().create(APiInterface.class);
        // Sends the current swid field, which after a dialog pick is the newly selected ID.
        Call<Getter_Login> call2=aPiInterface.login_user(swid);
        call2.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                // A null body or a null field throws, and the empty catch keeps whatever flags
                // were set up to that point.
                try {
                    String message, success;
                    success=response.body().getSuccess();
                    message = response.body().getMessage();
                   // "0" clears both flags again; "2" and every other value are handled below.
                   if (success.equals("0")){
                        msg_amc="";msg_surrendar="";
                   }else if (success.equals("2")){
                       // For "2", amcduemsg is kept for the dialogs. Only day "0" blocks:
                       // complaints always, surrender only when surrender is "0". Any other day
                       // leaves both flags at "".
                       amcduemsg=response.body().getAmcduemsg();
                       String day=response.body().getDay();
                       if (day.equals("0")) {
                                       String sur_comp=response.body().getSurrender();
                                       if (sur_comp.equals("0")) {
                                           // Every path calls setClickable(true), so blocking
                                           // works only through the message flags that the click
                                           // handlers check.
                                           img_surrendar.setClickable(true);
                                           msg_surrendar = "block";
                                       } else {
                                           img_surrendar.setClickable(true);msg_surrendar = "";
                                       }
                                       img_complaint.setClickable(true);
                       Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.amc);
                       img_compl.setImageBitmap(icon);
                       msg_amc="block";
                   }
                   }else
                    {
                        // For any other value, complaint "0" sets msg_amc to "Service is blocked",
                        // which the complaint tile treats as blocked. Surrender "0" blocks
                        // surrender only together with complaint "0".
                        String sur_comp=response.body().getSurrender();
                        String comp=response.body().getComplaint();
                        amcduemsg=response.body().getAmcduemsg();
                        if (comp.equals("0")) {
                            msg_amc="Service is blocked";
                            if (sur_comp.equals("0")) {
                                img_surrendar.setClickable(true);msg_surrendar = "block";
                            }
                        }else if (sur_comp.equals("0")) {
                            img_surrendar.setClickable(true);
                        }

                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the toolbar's home button to open or close the drawer; other items
        // go to the default handling.
        if (toggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch handles one drawer item. Every path then closes the drawer and reports the
        // item as handled.
        int id= item.getItemId();
        if(id==R.id.nav_editprofile) {
            if(isOnline()) {
                Intent intent=new Intent(this, ProfileActivity.class);
                intent.putExtra("strmobile",mobile);
                startActivity(intent);
                // Same as the header info button: opens the profile and refreshes the group
                // details.
                GET_GRPID();}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_about){
            // The about page opens without a connectivity check.
            Intent intent=new Intent(HomeActivity.this, WebActivity.class);
            intent.putExtra("bravelia","http://www.vendor-site.example/about-us");
            startActivity(intent);
        }
        else if(id==R.id.nav_cityrates){
            if(isOnline()) {

                // Read fresh from preferences, where GET_GRPID stores it. Only "1" opens the
                // city-rates editor; anything else, including a missing key, shows the no-rights
                // dialog.
                String rateupdatecheck = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("rateupdate", "");
                if (rateupdatecheck.equals("1")) {
                    Intent intent2 = new Intent(HomeActivity.this, CityRateActivity.class);
                    startActivity(intent2);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Sorry! \nYou have no rights to feed badla.\nKindly contact to Support Team");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }else{Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_rates_reminder){
            if(isOnline()) { Intent intent=new Intent(HomeActivity.this, RatesReminderActivity.class);
                startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_screensetup){
            if(isOnline()) { Intent intent=new Intent(HomeActivity.this, ScreenSetupActivity.class);
                startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}

        }
        else if(id==R.id.nav_executive){
            if(isOnline()) {
                // The same grpid "0" gate as the member tile.
                String strgrpidcheck = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("grpid", "");
                if (strgrpidcheck.equals("0")) {
                    AlertDialog.Builder aDialog = new AlertDialog.Builder(HomeActivity.this);
                    aDialog.setTitle(null);
                    aDialog.setMessage("Sorry! your mobile number is not associated with any committee kindly contact your president to attach this number with respective society.");
                    aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    aDialog.show();
                } else {
                    Intent intent = new Intent(this, ExecutiveActivity.class);
                    startActivity(intent);
                }
            }else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_suggestion){
            if(isOnline()) {
                Intent intent=new Intent(HomeActivity.this, SuggestionActivity.class);
                startActivity(intent);}
            else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_share){
            if(isOnline()) {
                // Shares a plain-text message through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Jewel Konnect");
                share.putExtra(Intent.EXTRA_TEXT, "दिन भर सोना चाँदी के भाव पूछने के झंझट से मुक्ति \n" + "\n" + "Get live bhav of different cities\n" + "\n" + "Display bhav screen on showroom and control from your mobile\n" + "\n" + "Stay Connected to Your Jewellery Association\n" + "\n" + "Be Aware of Jewellery Trade around the world. \n" + "\n" + "Download JEWEL KONNECT\n" + "\n" + "Android:\n" + "https://play.google.com/store/apps/details?id=com.bravelia.jewelkonnect\n" + "\n" + "Iphone:\n" + "https://itunes.apple.com/us/app/jewel-konnect/id1450788782?ls=1");
                startActivity(Intent.createChooser(share, "Share via"));
            }
            else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_privacy){
            if(isOnline()) {  Intent intent=new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("bravelia","http://www.vendor-site.example/privacy-policy.php");
                startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_term){
            if(isOnline()) {     Intent intent=new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("bravelia","http://www.vendor-site.example/terms-conditions.php");
                startActivity(intent);}
                else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_refund){
            if(isOnline()) {
            Intent intent=new Intent(HomeActivity.this, WebActivity.class);
            intent.putExtra("bravelia","http://www.vendor-site.example/refund-cancellation-policy.php");
            startActivity(intent);}
            else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_contact){
            if(isOnline()) {
                Intent intent=new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("bravelia","http://www.vendor-site.example/contact-us");
                startActivity(intent);}
            else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();}
        }
        else if(id==R.id.nav_greview) {
            if (isOnline()) {
                // Without a software ID, the site opens in the browser package named on the
                // intent, or in WebActivity if that app is missing. With an ID, SAVE_GOOGLEREVIEW
                // records the review first.
                if (swid==null || swid.isEmpty() || swid.equals("null")) {
                    Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example"));
                    j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    j.setPackage("com.android.chrome");
                    try {
                        startActivity(j);
                    } catch (ActivityNotFoundException ex) {
                   Intent intent=new Intent(HomeActivity.this, WebActivity.class);
                        intent.putExtra("bravelia","http://www.vendor-site.example");
                        startActivity(intent);
                    }
                } else {
                    SAVE_GOOGLEREVIEW();
                }} else {Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
            }
        }
        // The drawer closes for every item, including those that only showed a toast or a dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Records a review request for swid and mobile, then opens the review page in Chrome, or in
     * WebActivity as a fallback. The progress dialog cannot be cancelled; onFailure dismisses it
     * and shows the error.
     */
    public void SAVE_GOOGLEREVIEW(){
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait....");
        pdialog.setCancelable(false);
        pdialog.show();
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Sends the current swid together with the user's mobile.
        Call<Getter_Login> call = aPiInterface.SAVE_GREVIEW(swid,mobile);
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try{
                    // The dialog is dismissed first, so a throw while reading the body cannot
                    // leave the non-cancellable dialog on screen.
                    pdialog.dismiss();
                    String message, success;
                    success=response.body().getSuccess();
                    message = response.body().getMessage();
                    // Only "1" opens the review link; any other value shows the server message in
                    // a dialog.
                    if (success.equals("1")) {
                        Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse("https://g.co/kgs/4ToqHV"));
                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        j.setPackage("com.android.chrome");
                        try {
                            startActivity(j);
                        } catch (ActivityNotFoundException ex) {
                            Intent intent=new Intent(HomeActivity.this, WebActivity.class);
                            intent.putExtra("bravelia","https://g.co/kgs/4ToqHV");
                            startActivity(intent);
                        }
                    } else {
                        AlertDialog.Builder aDialog = new AlertDialog.Builder(HomeActivity.this);
                        aDialog.setTitle(null);
                        aDialog.setMessage(message);
                        aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        aDialog.show();
                    }
                }catch (Exception e){pdialog.dismiss();}
            }
            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(HomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

/**
 * Shows a dialog with the image at imgurl, loaded by Picasso. The layout's progress bar is hidden
 * when the load succeeds or fails, and the cancel button dismisses the dialog.
 */
private void showImage(String imgurl){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater layoutInflater=getLayoutInflater();
    View view =layoutInflater.inflate(R.layout.image_layout,null);
    builder.setView(view);
    // builder.show() creates and shows the dialog, and the cancel button closes this instance.
    final AlertDialog dialog=builder.show();
    Button btncancel=view.findViewById(R.id.btncancel);
    final ProgressBar progressBar =view.findViewById(R.id.progressbar);
    ImageView img_activitybg =view.findViewById(R.id.img_top);
    btncancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });
                dialog.show();
                // Picasso loads asynchronously and calls back on the main thread, so the progress
                // bar can be changed directly.
                Picasso.get().load(imgurl).into(img_activitybg, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Exception e) {
                        // Logs the failure and hides the progress bar so the dialog does not look
                        // as if it were still loading.
                        Log.d("Error : ", e.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });
                builder.show();
    }

    /**
     * The drawer closes first. Otherwise the first back press asks for confirmation. A second
     * press within two seconds goes to the default back handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, and nothing else happens.
        if(drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else {
            // A second press inside the two-second window runs the default back handling without a
            // dialog.
            if (mPressedOnce) {
                super.onBackPressed();
                return;
            }
            mPressedOnce = true;
            androidx.appcompat.app.AlertDialog.Builder abuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            final androidx.appcompat.app.AlertDialog adialog = abuilder.create();
            adialog.setMessage("Do u want to exit the app?");
            adialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // finishAffinity finishes this activity and those below it in the task that
                    // share its affinity.
                    finishAffinity();
                }
            });
            adialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            adialog.show();
            // Clears the flag 2000 ms later on the main thread, which ends the window for a second
            // press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPressedOnce = false;
                }
            }, 2000);
        }
    }
    public void check_c_version(String c_version,String homead){
        // The dots are removed and the digits joined, so "1.3.3" becomes 133. A null or
        // non-numeric c_version throws, GET_GRPID's catch absorbs it, and neither the update
        // prompt nor the home image appears.
        final int serverVersion = Integer.parseInt(c_version.replace(".", ""));
        // 133 is the version of this build, without dots
        int appVersion = BuildConfig.VERSION_CODE;
        // Compared with the build's versionCode, so the server string must follow the same
        // numbering once its dots are removed: "1.4" gives 14, not a higher value.
        if (appVersion < serverVersion) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("New Update Come ... Please Update JewelKonnect App");
            // Not cancellable, so only OK closes it.
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    try {
                        // Launch the Google Play Store app for the user to download the update
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.bravelia.jewelkonnect"));
                        startActivity(intent);
                        // This screen finishes only after the store intent starts. If the launch
                        // throws, the toast is shown instead and the screen stays open.
                        finish();
                    } catch (Exception r) {
                        Toast.makeText(HomeActivity.this, "New update come ... Please Update JewelKonnect App", Toast.LENGTH_LONG).show();
                        r.printStackTrace();
                    }
                }
            });
            alertDialog.show();
            // Returning here skips the home image when an update is due.
            return;
        }
        // When the app is up to date, shows the image at homead in a dialog.
        showImage(homead);
    }
  }
