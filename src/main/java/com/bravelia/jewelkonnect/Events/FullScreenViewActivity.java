/*
 * Shows one event's images full screen in a ViewPager, opening at the index tapped in Event_Desc.
 * onCreate reads the event id that Event_Desc saved under ev_id in the MyPref preferences and the
 * position extra from the intent, then calls Members. Members POSTs the id to
 * WebServices.EVENT_INFO and collects the eventimages strings into list_members. Only after that
 * does it call init, which attaches a FullScreenImageAdapter and jumps to the saved position.
 * Because init waits for the response, the adapter starts with the full list and setCurrentItem
 * can reach the saved index.
 */
package com.bravelia.jewelkonnect.Events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenViewActivity extends AppCompatActivity {

    private ViewPager mPager;
    private static int currentPage;

    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    private static final Integer[] IMAGES= {R.drawable.appicon,R.drawable.appicon,R.drawable.appicon,R.drawable.appicon};
    private static int NUM_PAGES =0;

    ArrayList<String> list_members;

    JSONArray jsonArray;
    JSONObject jsonObject;

    ProgressDialog pdialog;

    SharedPreferences.Editor editor;

    /**
     * The id is read from preferences rather than the intent, so it stays null if Event_Desc has
     * not stored one in MyPref.
     */
    String ev_id= null;

    int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);

        editor=sharedPreferences.edit();

        ev_id = (sharedPreferences.getString("ev_id", null));

        list_members = new ArrayList<String>();

        Intent i = getIntent();

        // The position defaults to 0, the first image, when no position extra is sent.
        position = i.getIntExtra("position", 0);

        Members();

    }

    private void init() {

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new FullScreenImageAdapter(FullScreenViewActivity.this,list_members));
        // ViewPager clamps an index beyond the list to its last page, so a position past the end
        // shows the final image.
        mPager.setCurrentItem(position);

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

                            jsonArray = new JSONObject(response).getJSONArray("eventimages");

                            // The strings are kept as they are here, whereas Event_Desc wraps each
                            // one in a Geter_Seter.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {

                                String image = jsonArray.getString(i);



                                list_members.add(image);

                            }

                        } catch (JSONException e) {

                            // After a parse error the code falls through, so init still runs with
                            // whatever strings were added before the failure.
                            e.printStackTrace();
                            pdialog.dismiss();
                            Toast.makeText(FullScreenViewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        pdialog.dismiss();

                        init();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error init is never called, so no adapter is set on the pager.
                pdialog.dismiss();
                Toast.makeText(FullScreenViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }

        ) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();
                params.put("sec_id", "YOUR_SEC_ID");
                params.put("eventid",ev_id);
                return params;
            }

        };

        // Each call builds its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(FullScreenViewActivity.this);
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);

    }

}
