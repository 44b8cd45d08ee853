/*
 * Shows a member's points ledger. On each resume it fetches the member's entries through a
 * Retrofit call keyed by mem_id, totals their points into the toolbar title and lists them in a
 * RecyclerView through AdapterMPoint. The full response list in myList is the source for the
 * toolbar search, which hands filtered copies to the adapter and restores the full list when the
 * search collapses. An ad WebView is shown only when the stored admob flag is "0". Member id,
 * mobile, ad id and ad URLs all come from the "MyPref" preferences read in onCreate.
 */
package com.bravelia.jewelkonnect.MemberPoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.MemberActivity.EndlessRecyclerOnScrollListener;
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.ReferenceActivity.ReferenceList;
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
import retrofit2.Response;

public class MemberPoint extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private APiInterface aPiInterface;
    TextView toolbar_title;
    ProgressDialog pdialog;
    RequestQueue requestQueue;

    /**
     * Rows from the last successful response. The adapter shows this list or a filtered copy of
     * it, and search and collapse both start from it.
     */
    ArrayList<ModelMPoint.Ledger_Value> myList;
    /**
     * Raised by 21 on each delayed addDataToList run.
     */
    private int mLoadedItems = 0;
    RecyclerView recyclerView;
    AdapterMPoint reAdapter;

    SharedPreferences.Editor editor;
    SharedPreferences sp;
    /**
     * Read from "MyPref" in onCreate with "" as the default, so a missing key gives an empty
     * string rather than null.
     */
    String admin, grpid, adid, mobile, mem_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_point);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = findViewById(R.id.toolbar_title);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        grpid = sharedPreferences.getString("grpid", "");
        String ad_url = sharedPreferences.getString("ad_url", "");
        String website = sharedPreferences.getString("website", "");
        mobile = sharedPreferences.getString("mobile", "");
        adid = sharedPreferences.getString("adid", "");
        admin = sharedPreferences.getString("admin", "");
        mem_id = sharedPreferences.getString("mem_id", "");
        String admob = sharedPreferences.getString("admob", "");

         WebView GifWebView = findViewById(R.id.GifImageView);

        GifWebView.loadUrl(ad_url);
        GifWebView.setBackgroundColor(Color.TRANSPARENT);
        GifWebView.getSettings().setLoadWithOverviewMode(true);
        GifWebView.getSettings().setUseWideViewPort(true);
        // JavaScript is enabled so the page at ad_url can run its scripts. Wide viewport with
        // overview mode scales that page to fit the view.
        GifWebView.getSettings().setJavaScriptEnabled(true);
        // tapping the ad opens the advertiser's website and records the click once, on the lift
        GifWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    ((WebView) v).getHitTestResult();


                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(browserIntent);
                    INSERT_AD();
                }
                // Returning false leaves the touch unconsumed, so the WebView still handles the
                // event itself.
                return false;
            }
        });
        // Only the exact string "0" shows the ad. Any other value, including the "" default for a
        // missing key, removes the view from layout with GONE.
        if (admob.equals("0")) {
            GifWebView.setVisibility(View.VISIBLE);
        } else {
            GifWebView.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
         // Runs on every resume, including the first, so the ledger and total are fetched again
         // whenever the member comes back to this screen, for example from ReferenceList.
         myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(MemberPoint.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(MemberPoint.this, LinearLayoutManager.VERTICAL, 16));
        // Calls addDataToList whenever EndlessRecyclerOnScrollListener fires onLoadMore.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                addDataToList();
            }
        });
        // The Retrofit service must exist before getOutstanding, which uses it straight away.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        getOutstanding();

    }
    /**
     * Shows a cancelable progress dialog, then fetches the member's entries asynchronously. Both
     * callbacks dismiss the dialog.
     */
    private void getOutstanding() {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        Call<ModelMPoint> call = aPiInterface.Get_Memberpoint(mem_id);
        call.enqueue(new Callback<ModelMPoint>() {
            @Override
            public void onResponse(Call<ModelMPoint> call, Response<ModelMPoint> response) {
                ModelMPoint modelMPoint = response.body();
                pdialog.dismiss();
                // An error status gives no body; it is reported as onFailure does.
                if (modelMPoint == null) {
                    Toast.makeText(MemberPoint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The response list replaces myList, so search and collapse work on these rows
                // from now on.
                myList = modelMPoint.item;
                if (myList.size() != 0) {
                    // Points arrive as strings and each is parsed with Integer.parseInt, so every
                    // value must be a plain integer. The title is rewritten on each pass and ends
                    // with the full sum: entries with points "10" and "25" show "Total Points :
                    // 35".
                    int total = 0;
                    for (int i = 0; i < myList.size(); i++) {
                        int points = Integer.parseInt(myList.get(i).getPoints());
                        total = total + points;
                        toolbar_title.setText("Total Points : " + String.valueOf(total));
                    }
                } else {
                    // With no entries, the title keeps its previous text and a dialog shows the
                    // referral offer instead. Its OK button opens ReferenceList, passing the
                    // member's mobile as "strmobile".
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemberPoint.this);

                    builder.setTitle(null);
                    builder.setMessage("Earn 500 cashback on every software installation referred by you");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Intent intent = new Intent(MemberPoint.this, ReferenceList.class);

                            intent.putExtra("strmobile", mobile);startActivity(intent);
                        }
                    });
                    builder.show();
                }
                // The adapter is created only after a successful response. Until then reAdapter is
                // null, and the search and collapse callbacks leave the list alone.
                reAdapter = new AdapterMPoint(myList, MemberPoint.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ModelMPoint> call, Throwable t) {
                Toast.makeText(MemberPoint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();
            }
        });
    }

    /**
     * Waits 1.5 seconds on a Handler bound to the calling thread's looper. It then raises
     * mLoadedItems by 21, since i runs from 0 to 20 inclusive, and redraws the adapter's current
     * rows. Nothing is appended to myList here.
     */
    private void addDataToList() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i <= 20; i++) {
                    mLoadedItems++;

                }
                reAdapter.notifyDataSetChanged();
            }
        }, 1500);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        // The action view is the AndroidX SearchView declared for action_search in menu_toolbar.
        // This activity receives its query callbacks.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(this);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setHintTextColor(getResources().getColor(R.color.black));

        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                // Return true to expand action view
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                  // Collapsing the search restores the full list from the last response.
                  if (reAdapter != null)
                      reAdapter.setFilter(myList);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action. Filtering already
        // happens on every keystroke in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters from the full myList each time rather than from the previous result, so deleting
        // characters widens the list again.
        ArrayList<ModelMPoint.Ledger_Value> newList = filter(myList, newText);
        if (reAdapter != null)
            reAdapter.setFilter(newList);
        return true;
    }

    /**
     * Case-insensitive substring match on cname, mobile1 or dated. The else-if chain adds a row
     * once even when several fields match. An empty query is contained in every string, so it
     * returns all rows. The query "98" keeps a row whose mobile1 is "9876543210".
     */
    private ArrayList<ModelMPoint.Ledger_Value> filter(List<ModelMPoint.Ledger_Value> models, String query) {
        query = query.toLowerCase();

        final ArrayList<ModelMPoint.Ledger_Value> filteredModelList = new ArrayList<>();
        for (ModelMPoint.Ledger_Value model : models) {
            final String text = model.getCname().toLowerCase();
            final String mob = model.getMobile1().toLowerCase();
            final String dated = model.getDated().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            } else if (mob.contains(query)) {
                filteredModelList.add(model);
            } else if (dated.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    /**
     * Records an ad click with a form-encoded POST to WebServices.INSERT_ADCLICK carrying ad_id
     * and mobile. The reply's success and message are read but not shown. A reply that is not such
     * JSON only prints a stack trace, and a network error leaves the screen unchanged.
     */
    private void INSERT_AD() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK,
                new com.android.volley.Response.Listener<String>() {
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
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("ad_id", adid);
                map.put("mobile", mobile);
                return map;
            }
        };
        // One Volley queue, made on the first click, serves every click.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Each attempt waits up to 10,000 ms, and Volley's default retry count and backoff
        // multiplier apply on timeout.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

}
