/*
 * Lets a user enter an SWID and either look up its complaints or start a new complaint for it.
 * Search sends two independent Retrofit requests with the same SWID. GET_DEMo fills the
 * RecyclerView with complaint rows through AdapterComplaint, and GET_OTP fetches a message for
 * txt_otp using the employee name saved in the MyPref preferences. The two callbacks may arrive in
 * either order and touch different views, so neither depends on the other. The complaint button
 * instead passes the trimmed SWID to NewComplaint under the key swid_dp.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.NewComplaint.NewComplaint;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Login;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Compaints extends AppCompatActivity
{
    /**
     * Starts empty and is replaced by the server's list on each successful complaint lookup.
     */
    ArrayList<ModelComplaint.complaints> myList;
    RecyclerView recyclerView;

    AdapterComplaint reAdapter;

    TextView txt_otp;
    EditText txt_swid;
    Button complaint_btn;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compaints);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title is set, but title display is switched off below, so the toolbar shows only the
        // logo.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Demo Update");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        myList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is set before any adapter exists; each lookup later attaches a new
        // adapter.
        recyclerView.setHasFixedSize(true);

        Button btn_search = findViewById(R.id.btn_search);
        txt_otp  = findViewById(R.id.txt_otp);
        txt_swid = findViewById(R.id.txt_swid);
        complaint_btn = findViewById(R.id.complaint_btn);

        complaint_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty field, or one of only whitespace, is rejected; the SWID is sent trimmed.
                if (txt_swid.getText().toString().trim().isEmpty())
                {
                    txt_swid.setError("Please enter SWID !!");
                }
                else
                {
                    Intent intent = new Intent(Compaints.this, NewComplaint.class);
                    intent.putExtra("swid_dp",txt_swid.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only a completely empty field is rejected here. Text containing spaces is sent
                // exactly as typed, untrimmed, to both requests, unlike with the complaint button.
                if (txt_swid.getText().toString().isEmpty()) {
                    Toast.makeText(Compaints.this, "No Record Found", Toast.LENGTH_SHORT).show();
                } else {
                    // Both requests are queued at once and complete asynchronously; this click
                    // handler returns without waiting for them.
                    GET_DEMo(txt_swid.getText().toString());
                    GET_OTP(txt_swid.getText().toString());
                }
            }
        });

    }


    public void GET_DEMo(String swid)
    {
            APiInterface apiService = APIClient.getApiClient().create(APiInterface.class);
            Call<ModelComplaint> call = apiService.GET_Complaint(swid);

            call.enqueue(new Callback<ModelComplaint>()
            {
                @Override
                public void onResponse(Call<ModelComplaint> call, Response<ModelComplaint> response)
                {
                    try {
                        ModelComplaint pojoResponce = response.body();

                        // A null body makes the dereference throw. The catch below turns that, or
                        // a missing item list failing at the size check, into a Network issue
                        // toast instead of a crash.
                        myList = pojoResponce.item;

                        // A new adapter is built over the new list on every lookup rather than
                        // updating the old one, so earlier results are fully replaced.
                        reAdapter = new AdapterComplaint(myList, Compaints.this);

                        recyclerView.setAdapter(reAdapter);
                        reAdapter.notifyDataSetChanged();

                        // The empty-result toast comes after the adapter is set, so the list on
                        // screen is cleared as well.
                        if(myList.size()<=0)

                        {
                            Toast.makeText(Compaints.this, "No Record Found",Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e)
                    {
                        Toast.makeText(Compaints.this, "Network issue "+e,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelComplaint> call, Throwable t)
                {
                    // Transport failures, such as no connection, are also reported as no record
                    // found, and the request is not retried.
                    Toast.makeText(Compaints.this, "No record found ..",Toast.LENGTH_SHORT).show();
                }
            });

    }

    public void GET_OTP(String swid)
    {
        // Falls back to an empty name when none was stored, and the request is still sent.
        String empname = pref.getString("empname", "");

        APiInterface apiService =
                APIClient.getApiClient().create(APiInterface.class);

        // The message of an earlier SWID is cleared, so a failed request leaves nothing stale.
        txt_otp.setText("");
        Call<Getter_Login> call = apiService.GET_ADMINOTP(swid,empname);
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response)
            {
                // A null body is silently ignored, and txt_otp stays empty.
                try {
                    Getter_Login pojoResponce = response.body();

                    String message = pojoResponce.getMessage();
                    txt_otp.setText(message);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {

            }
        });
    }



}
