/*
 * Lists the events of the user's group. onCreate reads "grpid" from "MyPref", gives Event_Adapter
 * the empty list_members, and calls getEvents once. getEvents fetches the group's events through
 * Retrofit, copies each into a Geter_Seter, adds it to that same list and notifies the adapter.
 * The toolbar's home button closes the screen.
 */
package com.bravelia.jewelkonnect.EventActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.Events.Event_Adapter;
import com.bravelia.jewelkonnect.News_Room.Geter_Seter;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lists the events of the user's group (MyPref "grpid"); a card opens Event_Desc with its photos.
 */
public class EventActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The same list instance is handed to Event_Adapter. getEvents adds to it in place, so
     * replacing the reference would leave the adapter showing the old list.
     */
    ArrayList<Geter_Seter> list_members;
    RecyclerView.Adapter adapter;
    ProgressDialog pdialog;
    String grpid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("Events");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key gives "", and that empty id is still sent to the server.
        grpid = sharedpreferences.getString("grpid", "");

        recyclerView = findViewById(R.id.recycler_view);
        list_members = new ArrayList<Geter_Seter>();
        adapter = new Event_Adapter(EventActivity.this, list_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(EventActivity.this));
        recyclerView.setAdapter(adapter);

        // Called only from onCreate, so the list loads once per creation of the activity.
        getEvents();
    }

    /**
     * Loads the group's events into list_members: the event id goes in newsid (Event_Adapter sends
     * it as "ev_id") and the venue in writer (shown as the venue).
     */
    private void getEvents() {
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        // Retrofit delivers onResponse and onFailure on the main thread, so the callbacks can
        // touch the views and the adapter directly.
        Call<ModelEvent> call = APIClient.getApiClient().create(APiInterface.class).getEvent(grpid);
        call.enqueue(new Callback<ModelEvent>() {
            @Override
            public void onResponse(Call<ModelEvent> call, retrofit2.Response<ModelEvent> response) {
                pdialog.dismiss();
                // A non-2xx status skips the copy loop, leaving the list empty, and then the "No
                // Event Found" toast below fires instead of an error.
                if (response.isSuccessful()) {
                    for (ModelEvent.Event_Value event : response.body().item) {
                        Geter_Seter gs = new Geter_Seter();
                        gs.setNewsid(event.getEventid());
                        gs.setTitle(event.getTitle());
                        gs.setImage(event.getImage());
                        gs.setDated(event.getDated());
                        gs.setNtime(event.getNtime());
                        gs.setWriter(event.getVenue());
                        list_members.add(gs);
                    }
                    // One full refresh after all rows are added, instead of a refresh per item.
                    adapter.notifyDataSetChanged();
                }
                // Checked after both branches. An empty "eventlist" and a failed HTTP status both
                // end here with the same toast.
                if (list_members.isEmpty()) {
                    Toast.makeText(EventActivity.this, "No Event Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelEvent> call, Throwable t) {
                pdialog.dismiss();
                // Reached on I/O errors and on bodies Gson cannot parse; the list stays empty and
                // no "No Event Found" toast appears.
                Toast.makeText(EventActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen, returning to whatever opened it. The
        // super call still runs and gives the result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
