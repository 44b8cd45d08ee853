/*
 * Shows the images of one event in a three-column grid. onCreate reads the ev_id extra and stores
 * it under "ev_id" in the MyPref preferences so FullScreenViewActivity can read it later. It then
 * wires an Event_Desc_Adapter to an empty list and calls Members. Members POSTs the event id to
 * WebServices.EVENT_INFO with Volley, adds each string of the response's eventimages array to that
 * list as a Geter_Seter image, and tells the adapter to redraw. A progress dialog covers the wait
 * and is dismissed on success, on a parse failure or on a network error.
 */
package com.bravelia.jewelkonnect.Events;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.News_Room.Geter_Seter;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event_Desc extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * This is the same list object the adapter holds, so items added in the response callback
     * appear after notifyDataSetChanged.
     */
    ArrayList<Geter_Seter> list_members;
    RecyclerView.Adapter adapter;

    ProgressDialog pdialog;

    JSONArray jsonArray;
    JSONObject jsonObject;

    SharedPreferences.Editor editor;

    String ev_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event__desc);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        editor= getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE).edit();

        recyclerView = findViewById(R.id.recycler_view);

        list_members = new ArrayList<Geter_Seter>();
        adapter=new Event_Desc_Adapter(Event_Desc.this,list_members);
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(Event_Desc.this,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The id is stored before Members runs, so it is saved even if the request later fails.
        ev_id=getIntent().getStringExtra("ev_id");
        editor.putString("ev_id",ev_id);
        editor.apply();


        Members();

    }

    public void Members() {

        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,WebServices.EVENT_INFO,new
                Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // The response must be a JSON object holding an eventimages array of
                            // strings. Each string becomes one grid cell in array order, so a
                            // three-element array fills exactly one row.
                            jsonArray = new JSONObject(response).getJSONArray("eventimages");

                            for (int i = 0; i < jsonArray.length(); i++)
                            {

                                Geter_Seter gs=new Geter_Seter();

                                String image = jsonArray.getString(i);

                                gs.setImage(image);

                                list_members.add(gs);

                            }

                        } catch (JSONException e) {

                            // On a parse error the dialog is dismissed and the message is shown.
                            // Control then falls through to the lines after the catch, so the
                            // adapter is still notified and shows any items added before the
                            // failure.
                            e.printStackTrace();
                            pdialog.dismiss();
                            Toast.makeText(Event_Desc.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        pdialog.dismiss();
                        // reloading all the elements

                        adapter.notifyDataSetChanged();


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pdialog.dismiss();
                Toast.makeText(Event_Desc.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }

        ) {
            // Volley sends these as form fields of the POST body, and the event id comes from the
            // ev_id value set in onCreate.
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();
                params.put("sec_id", "YOUR_SEC_ID");
                params.put("eventid",ev_id);
                return params;
            }

        };

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(Event_Desc.this);
        requestQueue.add(stringRequest);

    }

    /**
     * The toolbar's home item closes this screen and returns to the previous one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);

    }
}
