/*
 * Shows rate details for the one city whose id arrives in the "memratescityid" extra, which
 * AdapterMemrates sets when a city row is tapped. onCreate sets up the toolbar, loads the stored
 * ad URL into a WebView that opens the stored website on tap, and prepares the RecyclerView. It
 * then requests the details through the Retrofit interface. The response's item and item_details
 * lists become the two index-paired lists of a new AdapterMemratesDetail; a null body or a failed
 * call shows a network message instead.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemRatesDetailsActivity extends AppCompatActivity{


    Intent intent ;
    RecyclerView recyclerView;

    AutoCompleteTextView autoComplete_city1;
    AutoCompleteTextView autoComplete_city2;
    AutoCompleteTextView autoComplete_city3;
    AutoCompleteTextView autoComplete_city4;
    String cityid;
    String grpid;
    String mobile;
    String mem_id;
    String strcityid1;
    String strcityid2;
    String strcityid3;
    String strcityid4;
    /**
     * The city whose details are requested; it is taken from the launching intent in onCreate and
     * read by getOutstanding.
     */
    String memratescityid;

    SharedPreferences.Editor editor;
    SharedPreferences sp;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ProgressDialog pdialog1;
    Button btn_register;
    ProgressDialog pdialog;
    FloatingActionButton fab;
    private APiInterface aPiInterface;
    private List<ModelMemratesDetail> citylist = new ArrayList<>();
    AdapterMemratesDetail adapter_city;
    Timer timer;
    TimerTask timertask;
    final android.os.Handler handler = new android.os.Handler();
    TextView txtcityname;
    AdapterMemratesDetail reAdapter;
    ArrayList<ModelMemratesDetail.Ledger_Value> myList;
    ArrayList<ModelMemratesDetail.Ledger_Value> myList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_rates_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This local copy shadows the sp field; the group, city, member and mobile values are read
        // from it into fields.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();

        txtcityname=findViewById(R.id.txtcityname);
        grpid = sp.getString("grpid", null);
        cityid = sp.getString("cityid", null);
        mem_id = sp.getString("mem_id", null);
        mobile = sp.getString("mobile", null);
        // The ad page URL and the website opened when that ad is tapped, both from shared
        // preferences.
        String gif = sp.getString("ad_url", null);
        final String memwebsite = sp.getString("website", null);

        intent=getIntent();
        memratescityid=intent.getStringExtra("memratescityid");
        WebView webView = findViewById(R.id.GifImageView);
        webView.loadUrl(gif);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript is enabled for the loaded ad page, and the overview and wide-viewport
        // settings fit the page to the view's width.
        webView.getSettings().setJavaScriptEnabled(true);
        // A tap on the ad view (the finger lifted) opens the stored website with ACTION_VIEW.
        // Returning false lets the WebView still handle the event.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult hr = ((WebView)v).getHitTestResult();


                // ACTION_UP ends every gesture, so lifting a finger after scrolling the ad also
                // opens the website.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(memwebsite));
                    MemRatesDetailsActivity.this.startActivity(intent);
                }
                return false;
            }
        });

        aPiInterface= APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        myList2 = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not depend on its contents, so item changes skip
        // relayout of the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));

        // Called last so the RecyclerView is ready before the response callback attaches an
        // adapter to it.
        getOutstanding();

    }


    /**
     * Fetches the details for memratescityid, shows a cancelable progress dialog meanwhile, and
     * dismisses it in both callbacks.
     */
    private void getOutstanding() {

        pdialog1 = new ProgressDialog(this);
        pdialog1.setCancelable(true);
        pdialog1.setMessage("Loading...");
        pdialog1.setIndeterminate(false);
        // display a progressbar
        pdialog1.show();
        // The city id is the only argument to getmemratesdetails. The call runs in the background,
        // and Retrofit delivers its callbacks on the main thread, where the UI work below is done.
        aPiInterface.getmemratesdetails(memratescityid).enqueue(new Callback<ModelMemratesDetail>() {
            @Override

            public void onResponse(Call<ModelMemratesDetail> call, Response<ModelMemratesDetail> response) {

                // body() is null for non-2xx responses, which are told as a failure is. The lists
                // must also be non-null and index-aligned for the adapter.
                ModelMemratesDetail details = response.body();

                pdialog1.dismiss();
                if (details == null) {
                    Toast.makeText(MemRatesDetailsActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }


                // These lists replace the empty ones made in onCreate, and a fresh adapter is
                // built for each response rather than updating an existing one.
                myList = details.item;
                myList2 = details.item_details;
                reAdapter = new AdapterMemratesDetail(myList,myList2,MemRatesDetailsActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();


                // An empty list still gets an adapter, and the toast tells the user why nothing
                // shows.
                if (myList.size() == 0) {
                    Toast.makeText(MemRatesDetailsActivity.this, "There is no record found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelMemratesDetail> call, Throwable t) {
                // Reached on network errors or a body that cannot be converted; it shows the same
                // message as a null body.
                Toast.makeText(MemRatesDetailsActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog1.dismiss();
            }
        });
    }


}
