/*
 * Lists the signed-in user's accountant requests and lets them add one. onCreate reads swid from
 * "MyPref", wires the add button to getPopupAccount, and loads the list through Retrofit in
 * getAccountant. The popup stores spinner picks and text in fields that insert_accountant's
 * getParams reads when Volley sends the POST to WebServices.INSERT_Accountant. A success reply
 * reloads the list from the server. Job type travels as "1" or "2", the codes Adapter_acct turns
 * back into labels.
 */
package com.bravelia.jewelkonnect.NeedAcct;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class need_acct extends AppCompatActivity {
    /**
     * These are reassigned each time the popup opens, so insert_accountant always reads the views
     * of the latest popup.
     */
    EditText exp_salary, mobile, remark;
    /**
     * Spinner picks live in these fields and are set only by selection listeners. Each new popup
     * clears the picks, so a popup left at its placeholders is refused.
     */
    String exp_salaryP = "", jobtypeP = "", remarkP = "", experienceP = "";
    /**
     * Read once in onCreate with "" as the default, and sent with both the list call and the
     * insert.
     */
    String swid;

    SharedPreferences pref;
    SharedPreferences.Editor editor; RecyclerView recyclerView;
    Adapter_acct reAdapter;
    AlertDialog alertDialog;
    MaterialSpinner experience, jobtype;
    ArrayList<Model_acct.acct_Value> myList;
    ProgressDialog pdialog;
    LinearLayoutManager mLayoutManager;
    private APiInterface aPiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_acct);
        // setDefaultNightMode applies across the whole app, not just this screen, and forces light
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Need Accountant");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // With title display off, only the logo shows; the "Need Accountant" title set above does
        // not appear.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        swid = pref.getString("swid", "");

        findViewById(R.id.add_acct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupAccount();
            }
        });

        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_acct);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        // The first load happens as soon as the screen is created.
        getAccountant();
    }


    /**
     * Builds and shows the add-request popup. It resets the spinner picks, attaches listeners that
     * record each choice, and validates on save before calling insert_accountant.
     */
    public void getPopupAccount() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.acct_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        builder.setCancelable(true);
        exp_salary = subView.findViewById(R.id.exp_salary);
        jobtype = subView.findViewById(R.id.job_type);
        remark = subView.findViewById(R.id.remark);
        experience = subView.findViewById(R.id.experience);
        mobile = subView.findViewById(R.id.mobile);
        // Pre-filled from the saved "mobile" value, but the user can edit it before saving.
        mobile.setText(pref.getString("mobile", ""));
        // The salary and remark fields are not reset here because save rereads them from the text
        // boxes.
        experienceP = ""; jobtypeP = "";
        experience.setItems("Any Experience", "1 Year", "2 Year", "3 Year", "4 Year", "5 Year", "6 Year", "7 Year",
                "8 Year", "9 Year", "10 Year", "Other");
        experience.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                experienceP = item;
            }
        });
        jobtype.setItems("Select Job Type", "Part Time", "Full Time");
        jobtype.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                jobtypeP = item;
            }
        });

        subView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exp_salaryP = exp_salary.getText().toString();
                remarkP = remark.getText().toString();

                // Checks run in order: salary, then experience, then job type, then mobile, and
                // only the first failure is reported. For example, an empty salary with no job
                // type shows only the salary message. The first item of each spinner counts as no
                // choice.
                if (exp_salary.getText().toString().isEmpty()) {
                    Toast.makeText(need_acct.this, "Please enter Expected Salary", Toast.LENGTH_SHORT).show();
                } else if (experienceP.equals("Any Experience") || experienceP.isEmpty()) {
                    Toast.makeText(need_acct.this, "Please Select Experience", Toast.LENGTH_SHORT).show();
                } else if (jobtypeP.equals("Select Job Type") || jobtypeP.isEmpty()) {
                    Toast.makeText(need_acct.this, "Please Select Job Type", Toast.LENGTH_SHORT).show();
                } else {
                    if (mobile.getText().toString().isEmpty()) {
                        mobile.setError("Please Enter Mobile Number");
                    } else {
                        // The popup closes as soon as the request is queued, before any reply, so
                        // it is gone whether or not the insert succeeds.
                        insert_accountant();
                        alertDialog.dismiss();
                    }
                }
            }
        });


        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Posts the popup's values with a progress dialog. On success it reloads the list; on any
     * other reply it shows the server message.
     */
    public void insert_accountant() {
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.INSERT_Accountant, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {



                // Dismissed before parsing, so the dialog closes even when the reply is not valid
                // JSON.
                pdialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    String success_status = obj.getString("success");
                    String message = obj.getString("message");
                    if (success_status.equals("1")) {
                        Toast.makeText(need_acct.this, message, Toast.LENGTH_SHORT).show();
                        // After a successful insert the whole list is fetched again, not added to
                        // locally.
                        getAccountant();
                    } else {
                        Toast.makeText(need_acct.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(need_acct.this, "please check internet", Toast.LENGTH_SHORT).show();
            }
        })
        {
            // Part Time maps to "1" and Full Time to "2". Any other label leaves out "jobtype",
            // which the save checks already prevent. Hashtable rejects null values, so every value
            // put here must be non-null.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("swid", swid);
                params.put("experience", experienceP);
                params.put("exp_salary", exp_salaryP);
                params.put("mobile", mobile.getText().toString());
                if (jobtypeP.equals("Part Time")) {
                    params.put("jobtype", "1");
                } else if (jobtypeP.equals("Full Time")) {
                    params.put("jobtype", "2");
                }
                params.put("remark", remarkP);
                return params;
            }
        };
        // A new queue is made for each insert. The retry policy matches the login screen: 10 s,
        // then one retry at 20 s.
        RequestQueue rQueue = Volley.newRequestQueue(need_acct.this);
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        rQueue.add(request);
    }

    /**
     * Retrofit delivers the callback on the main thread. Each reply replaces myList and installs a
     * new adapter, so earlier rows never linger.
     */
    public void getAccountant() {
        Call<Model_acct> call = aPiInterface.getAllacct(swid);
        call.enqueue(new Callback<Model_acct>() {
            @Override
            public void onResponse(Call<Model_acct> call, retrofit2.Response<Model_acct> response) {


                // For a non-2xx reply body() is null, and the NullPointerException on the next
                // line is caught and shown as "Network issue".
                Model_acct jsonResponse = response.body();
                try {
                    myList = jsonResponse.item_details;
                    reAdapter = new Adapter_acct(myList, need_acct.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                    // An empty list still installs the adapter, which clears old rows, and also
                    // shows a toast.
                    if (myList.size() <= 0) {
                        Toast.makeText(need_acct.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(need_acct.this, "Network issue" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Model_acct> call, Throwable t) {
                // Called when no usable reply arrives at all; the rows already shown stay as they
                // were.
                Toast.makeText(need_acct.this, "No record found ..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
