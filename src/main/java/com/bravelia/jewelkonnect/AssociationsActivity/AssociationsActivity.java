/*
 * Shows a city's association member list with live search and an optional web banner ad. onCreate
 * reads the city id, ad settings and user's mobile from the "MyPref" preferences, sets up the
 * banner and list, then calls getOutstanding to fetch the list through Retrofit behind a progress
 * dialog. On success, the server list becomes myList and backs a new adapter. Search text is
 * filtered from myList into copies passed to setFilter, and collapsing the search restores myList.
 * Tapping the banner opens the stored website and logs the click through a separate Volley POST.
 */
package com.bravelia.jewelkonnect.AssociationsActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AssociationsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * The full, unfiltered list from the last successful load; every search filters from this
     * list, not from what the adapter currently shows.
     */
    ArrayList<ModelAssociations.Ledger_Value> myList;
    RecyclerView recyclerView;
    private APiInterface aPiInterface;
    AdapterAssociations reAdapter;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    String cityid;
    ProgressDialog pdialog;
    RequestQueue requestQueue;
    private int mLoadedItems = 0;
    String mobile,adid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associations);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // getString returns null for any key that was never stored; cityid is sent as-is with the
        // list request.
        cityid = sharedpreferences.getString("cityid", null);
        final String url= sharedpreferences.getString("ad_url", null);
        final String web= sharedpreferences.getString("website", null);
        mobile= sharedpreferences.getString("mobile", null);
        adid= sharedpreferences.getString("adid", null);

        WebView GifWebView = findViewById(R.id.GifImageView);

        // Loads the stored ad URL into the banner; overview mode with a wide viewport scales the
        // page to the view's width.
        GifWebView.loadUrl(url);
        GifWebView.setBackgroundColor(Color.TRANSPARENT);
        GifWebView.getSettings().setLoadWithOverviewMode(true);
        GifWebView.getSettings().setUseWideViewPort(true);
        GifWebView.getSettings().setJavaScriptEnabled(true);

        // Only the lift of a finger opens the website and logs an ad click, so one gesture fires
        // one request; returning false lets the WebView keep handling the event.
        GifWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((WebView)v).getHitTestResult();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                    startActivity(intent);
                    INSERT_AD();
                }

                return false;
            }
        });


        // A stored value of "0" shows the web banner and any other value hides it. The key must be
        // present, since equals is called on the value read.
        String admob= sharedpreferences.getString("admob", null);
        if (admob.equals("0")) {
            GifWebView.setVisibility(View.VISIBLE);
        } else{
            GifWebView.setVisibility(View.GONE);
        }

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets RecyclerView skip measuring the list view itself again when its
        // contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));

        getOutstanding();


    }
    /**
     * Posts an ad click to the server, sending the stored ad id and mobile number as form fields;
     * nothing is shown to the user either way.
     */
    private void INSERT_AD() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");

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

            // Volley calls this when it builds the request body, so adid and mobile are read at
            // send time.
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("ad_id", adid);
                params.put("mobile", mobile);


                return params;
            }
        };
        // One Volley queue, made on the first click, is shared across clicks.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Uses a 10000 ms first timeout with Volley's default retry count and backoff multiplier,
        // so a slow reply is retried with a longer timeout before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the association list for cityid. The dialog is cancelable, so the user can close it
     * while the call keeps running, and a late reply still fills the list.
     */
    private void getOutstanding() {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        Call<ModelAssociations> call = aPiInterface.getAssociation(cityid);
        call.enqueue(new Callback<ModelAssociations>() {
            @Override
            public void onResponse(Call<ModelAssociations> call, retrofit2.Response<ModelAssociations> response) {
                // The body is null on a non-2xx reply, which is reported as onFailure does.
                ModelAssociations listModel = response.body();
                pdialog.dismiss();
                if (listModel == null) {
                    Toast.makeText(AssociationsActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The new adapter shares this same list object until its first setFilter; after
                // that it works on copies.
                myList = listModel.item;
                reAdapter = new AdapterAssociations(myList, AssociationsActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ModelAssociations> call, Throwable t) {
                Toast.makeText(AssociationsActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();

            }

        });
    }
    /**
     * Sets up the toolbar search: text changes go to onQueryTextChange, the input text and hint
     * are drawn in black, and collapsing the search view restores the full list.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        MenuItem myActionMenuItem = menu.findItem( R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);

        searchView.setOnQueryTextListener(this);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setHintTextColor(getResources().getColor(R.color.black));

        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restores the full list when search closes; reAdapter is only set once loading
                // succeeds, so there is nothing to restore before then.
                if (reAdapter != null)
                    reAdapter.setFilter(myList);

                // Returning true lets the search action view collapse.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search action view expand.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Every keystroke rebuilds the result from the full myList, so deleting characters widens
        // the match again. An empty query matches every row, because any string contains the empty
        // string.
        newText=newText.toLowerCase();
        ArrayList<ModelAssociations.Ledger_Value> newList=new ArrayList<>();
        for(ModelAssociations.Ledger_Value listModel :filter(myList, newText)) {


            newList.add(listModel);

        }
        // Same null-adapter rule as collapse: typing before data arrives filters nothing.
        if (reAdapter != null)
            reAdapter.setFilter(newList);

        return true;
    }

    /**
     * Does a case-insensitive substring match on group, then contact person, then mobile. The
     * else-if chain adds a record once even when several fields match: for the query "raj", a
     * record with group "Rajkot Bullion" is added on the group match alone. Group, contact person
     * and mobile must be non-null for toLowerCase, and the result keeps the input order.
     */
    private ArrayList<ModelAssociations.Ledger_Value> filter(List<ModelAssociations.Ledger_Value> listModels, String newText) {
        newText=newText.toLowerCase();
        final ArrayList<ModelAssociations.Ledger_Value> filterListModel=new ArrayList<ModelAssociations.Ledger_Value> ();
        for (ModelAssociations.Ledger_Value model:listModels)
        {
            final String text=model.getGroup().toLowerCase();
            final String person=model.getContactperson().toLowerCase();
            final String mob=model.getMobile().toLowerCase();
            if (text.contains(newText))
            {
                filterListModel.add(model);
            }else
            if (person.contains(newText))
            {
                filterListModel.add(model);
            }else
            if (mob.contains(newText))
            {
                filterListModel.add(model);
            }

        }
        return filterListModel;
    }
}
