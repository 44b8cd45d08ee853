/*
 * Lists members in a ListView. onCreate checks connectivity, attaches an AdapterMemberlist over
 * the shared list and starts a Volley POST to WebServices.GET_OFFERS. The reply's "memberlist"
 * array is parsed into ModelMemberlist rows that are added to that list. Each adapter refresh
 * moves the logged-in member's rows to the top. A toolbar search view is installed, but its query
 * callbacks leave the list as it is.
 */
package com.bravelia.jewelkonnect.Memberlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    AlertDialog.Builder builder;
    AlertDialog show;
    SharedPreferences.Editor editor;

    ProgressDialog pdialog;
    String mobilenew, str_alert = "", category, strcategory;
    JSONObject jsonObject;
    JSONArray jsonArray;
    AdapterMemberlist adapter;
    private JSONArray result;

    private ListView listView;
    /**
     * Shared with the adapter, which reads and reorders this same list. It is cleared and refilled
     * in place rather than replaced.
     */
    private List<ModelMemberlist> list = new ArrayList<>();

    int mCartItemCount;
    TextView textCartItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mobilenew = sharedPreferences.getString("mobile", null);
        String loginid = sharedPreferences.getString("loginid", null);
        strcategory = sharedPreferences.getString("category", null);
        String grade = sharedPreferences.getString("grade", null);
        String rating = sharedPreferences.getString("rating", null);
        String karigar = sharedPreferences.getString("karigar", null);
        String staffcode = sharedPreferences.getString("staffcode", null);
        String username = sharedPreferences.getString("username", null);

        // A missing, empty or literal "null" category falls back to "0".
        if (strcategory != null && !strcategory.isEmpty() && !strcategory.equals("null")) {
            category = strcategory;
        } else {
            category = "0";
        }
         checkConnection();


    }

    /***********************************************NETWORK********************************/
    protected boolean isOnline() {
        // Counts a connecting network as online as well as a connected one. With no active
        // network, getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    public void checkConnection() {
        if (isOnline()) {
            // The adapter is attached before the request starts so the response handler can fill
            // list and notify it. Clearing first empties any rows left from an earlier call.
            listView = findViewById(R.id.list);
            adapter = new AdapterMemberlist(this, list);
            listView.setAdapter(adapter);
            list.clear();
            adapter.notifyDataSetChanged();

            CategoryAPI();
        } else {
            // Offline, only a toast is shown: no adapter is set and no request is made.
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /***********************************************memberlist API********************************/
    private void CategoryAPI() {
        // The dialog is cancelable, so the user can dismiss it while the request continues.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        final StringRequest req = new StringRequest(Request.Method.POST, WebServices.GET_OFFERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            jsonArray = new JSONObject(response).getJSONArray("memberlist");
                            // An empty array shows "No Record Found" and leaves the list as it
                            // was. Otherwise the list is cleared before parsing, so rows from an
                            // earlier load are not repeated.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(MemberListActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                pdialog.dismiss();
                            } else {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Each getString throws JSONException when its key is absent, which
                            // ends the loop. Rows already added stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMemberlist item = new ModelMemberlist();
                                jsonObject = jsonArray.getJSONObject(i);
                                item.setMemberid(jsonObject.getString("mem_id"));
                                item.setFirmname(jsonObject.getString("firmname"));
                                item.setImgurl(jsonObject.getString("imgurl"));
                                item.setMembername(jsonObject.getString("contact"));
                                item.setOfficeadd(jsonObject.getString("offadd"));
                                item.setMobile(jsonObject.getString("mobile"));


                                list.add(item);
                                pdialog.dismiss();

                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "memberlist", also lands
                            // here and only closes the dialog.
                            e.printStackTrace();
                            pdialog.dismiss();
                        }
                        // Runs after the try in every case, redrawing whatever was parsed. The
                        // adapter's override also lifts the logged-in member's rows to the top.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors show the Volley error message in an alert titled
                        // "Error!!!" and close the progress dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MemberListActivity.this);

                        builder.setMessage(error.getMessage()).setCancelable(
                                true);
                        AlertDialog alert = builder.create();
                        alert.setTitle("Error!!!");
                        alert.show();
                        pdialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The form body carries the single parameter category with the value "1".
                param.put("category", "1");
                return param;
            }
        };

        // A new Volley queue is created on each call. Each attempt waits up to 10,000 ms, with
        // Volley's default retry count and backoff.
        RequestQueue requestQueue = Volley.newRequestQueue(MemberListActivity.this);
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        requestQueue.add(req);

    }


    /***********************************************menu********************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        // The search view is wired to this activity, whose query callbacks follow below.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                // Return true to expand action view
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                return true;  // Return true to collapse action view

            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false lets the SearchView run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Returns true, marking the change as handled, without filtering, so typing leaves every
        // row shown.
        return true;
    }
}
