/*
 * Shows the member's referrals and adds new ones. onCreate reads mem_id from MyPref and the
 * referrer's mobile from the Intent. It then sets up a vertical list with dividers and the add
 * button, and getReference fetches the list through the Retrofit interface, installing a fresh
 * AdapterReference each time. The add button opens a popup whose save button checks the name and a
 * 10-character mobile before SaveReference posts them with Volley. A success of "1" closes the
 * popup and calls getReference again so the new entry appears.
 */
package com.bravelia.jewelkonnect.ReferenceActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The member's software referrals (name, mobile, date, dial button) for the stored "mem_id", and a
 * popup that saves a new one. The referrer's mobile comes in the "strmobile" extra.
 */
public class ReferenceList extends AppCompatActivity {

    RecyclerView recyclerView;
    AdapterReference reAdapter;
    ArrayList<ModelReference.Ledger_Value> myList;
    ProgressDialog pdialog;
    AlertDialog alertDialog;
    EditText txt_name, txt_mobile;
    String mem_id, strmobile;
    private APiInterface aPiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Defaults to an empty string when no login is stored, and that empty id is then sent to
        // both calls.
        mem_id = prefs.getString("mem_id", "");
        strmobile = getIntent().getStringExtra("strmobile");

        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Inset of 16 dp on the left of each divider.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));

        findViewById(R.id.add_reference).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupReference();
            }
        });

        // The Retrofit interface must exist before getReference, which uses it at once and again
        // after each save.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        getReference();
    }

    private void getReference() {
        // The call is asynchronous; on Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so views can be touched there.
        Call<ModelReference> call = aPiInterface.Get_Reference(mem_id);
        call.enqueue(new Callback<ModelReference>() {
            @Override
            public void onResponse(Call<ModelReference> call, retrofit2.Response<ModelReference> response) {
                try {
                    // body() is null for a non-2xx reply, and item may be null; either makes the
                    // next lines throw, which the catch turns into a toast.
                    myList = response.body().item;
                    reAdapter = new AdapterReference(myList, ReferenceList.this);
                    recyclerView.setAdapter(reAdapter);
                    // An empty list still gets its own adapter, so any earlier list is cleared
                    // before the toast shows.
                    if (myList.size() == 0) {
                        Toast.makeText(ReferenceList.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The exception's text is appended to the toast.
                    Toast.makeText(ReferenceList.this, "Network issue" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelReference> call, Throwable t) {
                // Called for I/O failures or a body that cannot be converted; the current list
                // stays as it was.
                Toast.makeText(ReferenceList.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getPopupReference() {
        // Inflated with no parent because the dialog hosts the view; the root layout's own layout
        // params are not applied.
        View subView = LayoutInflater.from(this).inflate(R.layout.popup_reference, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        // Cancelable, so back or a tap outside closes the popup without saving.
        builder.setCancelable(true);
        txt_name = subView.findViewById(R.id.txt_name);
        txt_mobile = subView.findViewById(R.id.txt_mobile);

        // The save button is part of the layout rather than a dialog button, so the popup stays
        // open while validation errors show.
        subView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_name.getText().toString().trim().isEmpty()) {
                    txt_name.setError("Please Enter Name");
                } else if (txt_mobile.getText().toString().trim().length() != 10) {
                    txt_mobile.setError("Please Enter 10 digit Mobile Number");
                } else {
                    SaveReference();
                }
            }
        });

        // Each tap builds a new popup and overwrites alertDialog, txt_name and txt_mobile, so
        // SaveReference reads the popup shown most recently.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void SaveReference() {
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.SAVE_REFERENCE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before parsing, so a malformed reply can't leave it
                        // open.
                        pdialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            Toast.makeText(ReferenceList.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (success.equals("1")) {
                                // Only on success is the popup closed and the list reloaded;
                                // otherwise it stays open with the values entered, for correction.
                                alertDialog.dismiss();
                                getReference();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(ReferenceList.this, "please check internet", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // memid comes from MyPref, mobile is the referrer's own number, and mobile1 is the
                // new referral's number.
                params.put("memid", mem_id);
                params.put("mobile", strmobile);
                params.put("cname", txt_name.getText().toString().trim());
                params.put("mobile1", txt_mobile.getText().toString().trim());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 10 s initial timeout with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
