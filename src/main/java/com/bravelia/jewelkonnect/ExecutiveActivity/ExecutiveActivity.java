/*
 * Shows the member list of the group stored in preferences. It fetches the list with Retrofit
 * using grpid, shows it through AdapterExecutive, and filters it by firm name from the toolbar
 * search. A WebView banner loaded from ad_url appears when the "admob" preference is "0". Tapping
 * the banner opens the stored website and logs the click to the ad-click endpoint with Volley.
 * Admin users, whose "admin" preference is "1", get a floating button that opens MemberActivity.
 * myList is the full, unfiltered source for search and for search reset, and the adapter removes
 * deleted entries from it directly.
 */
package com.bravelia.jewelkonnect.ExecutiveActivity;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravelia.jewelkonnect.MemberActivity.MemberActivity;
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

public class ExecutiveActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    private APiInterface aPiInterface;
    /**
     * Public so the adapter's delete callback can remove entries. It is replaced by the fetched
     * list on each load.
     */
    public ArrayList<ModelExecutive.Ledger_Value> myList;
    ProgressDialog pdialog;
    /**
     * Created lazily on the first ad click and reused after that.
     */
    RequestQueue requestQueue;
    AdapterExecutive reAdapter;
    FloatingActionButton fab;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String grpid, adid;
    String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Most keys here default to an empty string, so a missing grpid, mobile or adid is sent to
        // the server as "".
        sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();

        grpid = sp.getString("grpid", "");
        String ad_url = sp.getString("ad_url", "");
        mobile = sp.getString("mobile", "");
        adid = sp.getString("adid", "");
        String admin = sp.getString("admin", "");
        String website = sp.getString("website", "");
        final WebView gifImageView = findViewById(R.id.GifImageView);
        // JavaScript is enabled, and overview mode with a wide viewport scales the ad page to the
        // banner's width.
        gifImageView.loadUrl(ad_url);
        gifImageView.setBackgroundColor(Color.TRANSPARENT);
        gifImageView.getSettings().setLoadWithOverviewMode(true);
        gifImageView.getSettings().setUseWideViewPort(true);
        gifImageView.getSettings().setJavaScriptEnabled(true);
        gifImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts: it opens the stored website with ACTION_VIEW
                // and then records the click on the server.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    WebView webView = (WebView) v;
                    WebView.HitTestResult result = webView.getHitTestResult();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(intent);
                    INSERT_AD();
                }

                // Returning false leaves the touch to the WebView's own handling as well.
                return false;
            }
        });

            String admob= sp.getString("admob",null);

            // The banner is shown only when "admob" is "0"; any other value hides it.
            if (admob.equals("0")) {
                gifImageView.setVisibility(View.VISIBLE);
            } else {
                gifImageView.setVisibility(View.GONE);
            }
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        fab = findViewById(R.id.fab);
        // Only an "admin" value of "1" shows the add button; an empty or other value hides it.
        if (admin.equals("1")) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(ExecutiveActivity.this, MemberActivity.class);
                    startActivity(i);
                }
            });
        } else {
            fab.setVisibility(View.GONE);
        }
        // Called last, after the RecyclerView is set up, because the response callback attaches
        // the adapter to it.
        getOutstanding();

    }
    /**
     * Posts ad_id and mobile to record a banner click. The reply is parsed for "success" and
     * "message" but leaves the screen unchanged, and network errors are ignored.
     */
    private void INSERT_AD() {
        StringRequest request = new StringRequest(Request.Method.POST,
                WebServices.INSERT_ADCLICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);

                            String success = obj.getString("success");
                            String message = obj.getString("message");

                        } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<>();
                params.put("ad_id", adid);
                params.put("mobile", mobile);
                return params;
            }

        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);


        // Uses a 10000 ms timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the string request to request queue
        requestQueue.add(request);
    }
    /**
     * Shows a cancelable progress dialog, then requests the executives of grpid asynchronously. On
     * Android, Retrofit delivers the callback on the main thread, so it can update views directly.
     */
    private void getOutstanding() {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        Call<ModelExecutive> call = aPiInterface.getExecutive(grpid);
        call.enqueue(new Callback<ModelExecutive>() {
            @Override
            public void onResponse(Call<ModelExecutive> call, retrofit2.Response<ModelExecutive> response) {
                ModelExecutive modelExecutive = response.body();
                pdialog.dismiss();
                // A null body (an unsuccessful HTTP status or an empty reply) shows a toast and
                // keeps whatever list and adapter were already on screen.
                if (modelExecutive == null) {
                    Toast.makeText(ExecutiveActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "memberlist" array becomes the new full list. Each load builds a fresh
                // adapter that shares this same list object.
                myList = modelExecutive.item;
                reAdapter = new AdapterExecutive(myList, ExecutiveActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ModelExecutive> call, Throwable t) {
                // On a transport failure, such as no connection or a timeout, the user gets the
                // same toast and the dialog closes.
                Toast.makeText(ExecutiveActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // This activity receives query changes and filters on every keystroke.
        searchView.setOnQueryTextListener(this);
        // The search field is found by its appcompat id so that its text and hint can be drawn in
        // black.
        final EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.black));
        txtSearch.setHintTextColor(getResources().getColor(R.color.black));
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view gives the adapter a copy of the full list again,
                // which clears any filter.
                if (reAdapter != null)
                    reAdapter.setFilter(myList);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change filters the full list, not the rows on screen, so deleting characters widens
        // the results again.
        final ArrayList<ModelExecutive.Ledger_Value> filteredModelList = filter(myList, query);
        if (reAdapter != null)
            reAdapter.setFilter(filteredModelList);
        return true;
    }

    /**
     * Case-insensitive substring match on firm name only, using the default locale. For example,
     * the query "Gold" becomes "gold" and matches firm "Sri Gold House" through "sri gold house".
     * An empty query matches every entry, because any string contains "".
     */
    private ArrayList<ModelExecutive.Ledger_Value> filter(List<ModelExecutive.Ledger_Value> models, String query) {
        query = query.toLowerCase();
        final ArrayList<ModelExecutive.Ledger_Value> filteredModelList = new ArrayList<>();

        for (final ModelExecutive.Ledger_Value model : models) {
            final String text = model.getFirmname().toLowerCase();

            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
