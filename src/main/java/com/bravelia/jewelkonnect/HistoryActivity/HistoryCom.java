/*
 * Shows the complaint history for the stored software id. onCreate reads "swid" from the "MyPref"
 * preferences, binds an AdapterCom over the shared list to the RecyclerView, and then calls
 * ItemAPI. ItemAPI shows a progress dialog and POSTs swid to GET_HISTORY_COM through Volley. The
 * response listener turns each object of the "history" array into a ModelCom and appends it to the
 * same list the adapter holds. The list and adapter must exist before ItemAPI runs, because the
 * listener writes into both. Bad JSON ends in a toast, a network error ends in an alert, and the
 * progress dialog is dismissed on both paths.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCom extends AppCompatActivity {

    ProgressDialog pdialog;
    SharedPreferences pref;
    String swid, mobile;
    /**
     * The adapter holds this list. The response listener clears and refills this same instance
     * instead of replacing it.
     */
    ArrayList<ModelCom> list;
    RecyclerView recyclerView;
    AdapterCom adapter;

    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_com);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("Complaint");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing "swid" key yields the default, which is then posted as the request parameter.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        swid = pref.getString("swid", "");
        mobile = pref.getString("mobile", "");
        list = new ArrayList<>();
        // Any exception during view setup or while building and queueing the request is shown as a
        // toast. The activity stays open with no rows.
        try {
            recyclerView = findViewById(R.id.list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(HistoryCom.this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new AdapterCom(HistoryCom.this, list);
            recyclerView.setAdapter(adapter);
            ItemAPI();
        } catch (Exception ex) {
            Toast.makeText(HistoryCom.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one POST request per call and sends it on a new Volley queue. The progress dialog
     * field is replaced on each call.
     */
    private void ItemAPI() {
        pdialog = new ProgressDialog(HistoryCom.this);
        // Being cancelable, the dialog can be closed with back, but the request is not cancelled.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_HISTORY_COM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // below throws.
                        pdialog.dismiss();
                        JSONArray jsonArray;
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            jsonArray = jsonobject.getJSONArray("history");
                            // Clearing first means a repeated response replaces the rows instead
                            // of appending to them. An empty "history" array leaves the list
                            // empty.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelCom model = new ModelCom();
                                JSONObject row = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is absent or null.
                                // That ends the loop, but rows already added stay in the list.
                                model.setComp(row.getString("comp"));
                                model.setExe(row.getString("exe"));
                                model.setDate(row.getString("date"));
                                model.setProblem(row.getString("problem"));
                                model.setStatus(row.getString("status"));
                                model.setRemark(row.getString("remark"));
                                model.setCnt(row.getString("cnt"));

                                list.add(model);
                            }

                        } catch (JSONException e) {
                            // The parse failure is logged and its message is shown as a short
                            // toast.
                            e.printStackTrace();
                            Toast.makeText(HistoryCom.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        HistoryCom.this);
                // Volley's error message goes into a cancelable alert titled "Error!!!", and the
                // progress dialog is closed afterwards.
                builder.setMessage(error.getMessage()).setCancelable(true);
                AlertDialog alert = builder.create();
                alert.setTitle("Error!!!");
                alert.show();
                pdialog.dismiss();
            }
        }) {
            // Volley sends this map as the form-encoded POST body. Its only field is swid, trimmed
            // of surrounding whitespace.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("swid", swid.trim());

                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(HistoryCom.this);
        // The initial timeout is 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


}
