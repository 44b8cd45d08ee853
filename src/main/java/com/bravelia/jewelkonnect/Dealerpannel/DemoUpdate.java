/*
 * Lists a dealer employee's demo enquiries, shows the log of an enquiry, and saves a demo update
 * for one. onCreate loads the list through GET_DEMOAPI with the "empid" kept in the "MyPref"
 * preferences. The adapter's button callback opens either the log popup, which Get_MeterLOG_DET
 * fills, or the update popup, which fills its status spinner through a Volley POST in
 * GET_STATUSApi. The chosen status id lives in the shared field str_estateid; SaveStatusApi sends
 * it with the popup's other values and reloads the list when the save succeeds. The toolbar search
 * filters the loaded list on the device, by mobile number or name.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.HistoryActivity.AdapterHisLog;
import com.bravelia.jewelkonnect.HistoryActivity.ModelHisLog;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Login;
import com.bravelia.jewelkonnect.SurrenderActivity.SurrenderActivity;
import com.bravelia.jewelkonnect.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoUpdate extends AppCompatActivity implements AdapterDemoUpdate.customButtonListener, View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Rebuilt by setDateTimeField each time the update popup opens, and shown by onClick when the
     * due-date field is tapped.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Assigned in AlertViewUpdate before the date picker can fire; the picker callback formats
     * with it as dd-MM-yyyy.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * rech_meterdet is the list inside the log popup, reassigned on every open; recyclerView is
     * the main enquiry list.
     */
    RecyclerView rech_meterdet, recyclerView;
    AdapterDemoUpdate reAdapter;
    ArrayList<ModelHisLog.Recharge_Value> myList1;
    /**
     * Holds the full result of the last load; the search filter always reads from it, so each
     * query narrows the whole server list and not the rows already shown.
     */
    ArrayList<ModelDemoupdate.demoupdates> myList;
    /**
     * Status id picked in the update popup's spinner; empty means no status chosen. The spinner
     * listener writes it, and the Update button and SaveStatusApi read it.
     */
    String str_estateid = "";
    /**
     * These are fields, not locals, because onClick and the status callback reach them outside the
     * popup method; they point at the views of the most recent popup.
     */
    EditText txt_duedate;
    Spinner sp_status;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demoupdate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Demo Update");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initialize SharedPreferences
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Starts empty so a search typed before the first response filters an empty list instead
        // of a null one.
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // An empty search string is sent here; the toolbar search never calls the server and
        // filters on the device instead.
        GET_DEMOAPI("");


    }

    @Override
    public void onButtonClickListner(String tid, String type, int position) {
        if (type.equals("Log")) {
            AlertView(tid);
        } else {
            AlertViewUpdate(tid);
        }
    }

    @Override
    public void onClick(View view) {
        // An identity check; only the due-date field of the latest update popup registers this
        // listener.
        if (view == txt_duedate) {
            fromDatePickerDialog.show();
        }
    }

    private void AlertViewUpdate(String enqid) {
        // Created here so it exists before the picker callback set up below formats a chosen date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DemoUpdate.this);
        View view = getLayoutInflater().inflate(R.layout.popup_demoupdate, null);
        builder.setView(view);
        AlertDialog alet_show = builder.show();
        final Button btn_update = view.findViewById(R.id.btn_update);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Spinner sp_demogiven = view.findViewById(R.id.sp_demogiven);
        Spinner sp_priority = view.findViewById(R.id.sp_priority);
        sp_status = view.findViewById(R.id.sp_status);
        txt_duedate = view.findViewById(R.id.txt_duedate);
        // TYPE_NULL keeps the soft keyboard away, so the due date can only come from the picker.
        txt_duedate.setInputType(InputType.TYPE_NULL);
        txt_duedate.requestFocus();

        final EditText txt_remarks = view.findViewById(R.id.txt_remarks);

        // Must run before the click listener is set, since onClick shows the dialog this builds.
        setDateTimeField();
        txt_duedate.setOnClickListener(this);
        // The status list arrives asynchronously; until it does the spinner is empty and
        // str_estateid stays "", so Update shows "Please select status".
        GET_STATUSApi();
        alet_show.show();


        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the status check, so when no status is chosen the values
                // typed into it are gone and the popup must be reopened.
                alet_show.dismiss();
                if (str_estateid.isEmpty()) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(DemoUpdate.this);
                    builder.setMessage("Please select status");
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                } else {
                    // The spinners pass their labels as text; SaveStatusApi turns them into the
                    // codes the server gets.
                    SaveStatusApi(enqid, sp_demogiven.getSelectedItem().toString(),
                            sp_priority.getSelectedItem().toString(), txt_duedate.getText().toString(), txt_remarks.getText().toString());
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alet_show.dismiss();
            }
        });
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // monthOfYear is zero-based and goes straight to Calendar.set; picking the fifth of
            // March arrives as 2, is read back as March, and the field shows 05-03 followed by the
            // year.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_duedate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    private void AlertView(String tid) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DemoUpdate.this);
        View view = getLayoutInflater().inflate(R.layout.popup_history, null);
        builder.setView(view);
        AlertDialog alet_show = builder.show();
        final Button btn_No = view.findViewById(R.id.btn_No);
        // Reassigned so that the asynchronous log response fills the list in the popup that is
        // open now.
        rech_meterdet = view.findViewById(R.id.rech_meterdet);
        rech_meterdet.setLayoutManager(new LinearLayoutManager(this));
        rech_meterdet.setHasFixedSize(true);
        Get_MeterLOG_DET(tid);
        alet_show.show();
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alet_show.dismiss();
            }
        });
    }

    public void Get_MeterLOG_DET(String tid) {
        APiInterface apiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<ModelHisLog> call = apiInterface.GET_ENQTRNAPI(tid);

        call.enqueue(new Callback<ModelHisLog>() {
            @Override
            public void onResponse(Call<ModelHisLog> call, Response<ModelHisLog> response) {
                // A null body, such as an error response, throws a NullPointerException here; it
                // is caught with no message, and the popup list stays empty.
                try {
                    ModelHisLog modelHisLog = response.body();
                    myList1 = modelHisLog.item;
                    AdapterHisLog hisAdapter = new AdapterHisLog(myList1, DemoUpdate.this);
                    rech_meterdet.setAdapter(hisAdapter);
                    hisAdapter.notifyDataSetChanged();

                } catch (NullPointerException e) {
                }

            }

            @Override
            public void onFailure(Call<ModelHisLog> call, Throwable t) {
                Toast.makeText(DemoUpdate.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches the status choices, fills sp_status with their labels, and keeps the chosen id in
     * str_estateid. Before the response arrives the spinner has no adapter.
     */
    public void GET_STATUSApi() {
        final ArrayList<String> array_estatid = new ArrayList<String>();
        final ArrayList<String> array_estatus = new ArrayList<String>();
        // Index 0 of both lists is a placeholder, so a spinner position indexes the id list and
        // the label list alike. The empty id marks "no status chosen", and each popup starts
        // from it, so a status picked in an earlier popup is never saved for this one.
        array_estatid.add(0, "");
        str_estateid = "";
        array_estatus.add(0, "Select Status");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_ESTATUS, new com.android.volley.Response.Listener<String>() {
            JSONArray array;

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The statuses are read from the "statelist" array; a missing key throws a
                    // JSONException and takes the catch path below.
                    array = jsonObject.getJSONArray("statelist");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonstatus = (JSONObject) array.get(i);
                        // optString gives "" for a missing key, so an entry with no estatid
                        // behaves like the placeholder and Update still asks for a status.
                        array_estatid.add(jsonstatus.optString("estatid"));
                        array_estatus.add(jsonstatus.optString("estatus"));
                    }
                    // Setting the adapter selects position 0, the "Select Status" placeholder, so
                    // the selection starts with an empty id.
                    sp_status.setAdapter(new ArrayAdapter(DemoUpdate.this, android.R.layout.simple_spinner_dropdown_item, array_estatus));
                    sp_status.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // The same position indexes both lists: position 2 picks the
                                    // second server entry's id and label, because index 0 holds
                                    // the placeholder in each.
                                    str_estateid = array_estatid.get(position).toString();
                                    String str_statename = array_estatus.get(position).toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    Toast.makeText(DemoUpdate.this, "please", Toast.LENGTH_LONG).show();
                                    str_estateid = "";
                                }
                            });

                } catch (JSONException e) {
                    // On a parse failure the selection is cleared, which blocks saving until a
                    // later popup loads the statuses.
                    e.printStackTrace();
                    str_estateid = "";
                    Toast.makeText(DemoUpdate.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DemoUpdate.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The POST carries a single fixed form field, sec_id.
                map.put("sec_id", "YOUR_SEC_ID");
                return map;
            }
        };
        // Each call builds a new request queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the employee's demo enquiries into a new adapter; the employee id comes from
     * preferences and is "" when none is stored.
     */
    public void GET_DEMOAPI(String search) {

        APiInterface apiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<ModelDemoupdate> call = apiInterface.GET_DEMOUPDATE(pref.getString("empid", ""), search);

        call.enqueue(new Callback<ModelDemoupdate>() {
            @Override
            public void onResponse(Call<ModelDemoupdate> call, @NonNull Response<ModelDemoupdate> response) {
                try {
                    ModelDemoupdate modelDemoupdate = response.body();
                    // The list is replaced and a new adapter built on every load, so text already
                    // in the search box is not applied again to fresh results.
                    myList = modelDemoupdate.item;

                    reAdapter = new AdapterDemoUpdate(myList, "DemoUpdate", DemoUpdate.this);
                    recyclerView.setAdapter(reAdapter);
                    reAdapter.notifyDataSetChanged();
                    // With the listener attached, row buttons lead back to onButtonClickListner.
                    reAdapter.setCustomButtonListner(DemoUpdate.this);
                    // A null body throws before this check; the catch below then shows "Network
                    // issue" with the exception text.
                    if (myList.size() <= 0) {
                        Toast.makeText(DemoUpdate.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(DemoUpdate.this, "Network issue " + e, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ModelDemoupdate> call, @NonNull Throwable t) {
                Toast.makeText(DemoUpdate.this, "No record found ..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the popup's spinner labels into server codes and saves the update for enquiry tid,
     * with the logged-in employee id sent as the last value.
     */
    private void SaveStatusApi(String tid, String demogiven, String priority, String duedate, String remarks) {

        String str_demo = "0", str_priority = "0";

        String str_solby = pref.getString("empid", "");
        // "Yes" gives "1"; any other label leaves "0".
        if (demogiven.equals("Yes")) {
            str_demo = "1";
        }
        // High gives 1, Medium 2 and Low 3; any other label, such as a prompt entry, stays "0".
        if (priority.equals("High")) {
            str_priority = "1";
        } else if (priority.equals("Medium")) {
            str_priority = "2";
        } else if (priority.equals("Low")) {
            str_priority = "3";
        }

        APiInterface apiInterface = APIClient.getApiClient().create(APiInterface.class);
        // str_estateid is read when the request is built, so it is the status chosen in the popup
        // that called this method.
        Call<Getter_Login> call = apiInterface.SAVE_ENQ(tid, str_demo, str_priority, str_estateid, duedate, remarks, str_solby);
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    // A null body throws here and is shown as "Network Issues" by the catch below.
                    String success = response.body().getSuccess();
                    String mess = response.body().getMessage();
                    // Only the success code "1" reloads the list. Any other code shows the
                    // server message instead.
                    if (success.equals("1")) {

                        String spoint = response.body().getSpoints();
                        String pass_ver = response.body().getVersion();
                        String ver_d = response.body().getVer_d();
                        String product = response.body().getProduct();
                        // The four values from the response are put on a SurrenderActivity intent
                        // that is not started: a saved enquiry shows the message and the new list.
                        Intent intent = new Intent(DemoUpdate.this, SurrenderActivity.class);
                        intent.putExtra("spoint", spoint);
                        intent.putExtra("version", pass_ver);
                        intent.putExtra("ver_d", ver_d);
                        intent.putExtra("product", product);
                        Toast.makeText(DemoUpdate.this, mess, Toast.LENGTH_SHORT).show();
                        GET_DEMOAPI("");
                    } else {
                        Toast.makeText(DemoUpdate.this, mess, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DemoUpdate.this, "Network Issues", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                Toast.makeText(DemoUpdate.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search widget is the action view of the menu's search item; its text changes come to
        // onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        // The query text and hint are colored black.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(getResources().getColor(R.color.black));
        searchPlate.setHintTextColor(getResources().getColor(R.color.black));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<ModelDemoupdate.demoupdates> filtered = filter(myList, newText);
        // Until a list has loaded there is no adapter to filter.
        if (reAdapter != null) reAdapter.setFilter(filtered);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to SearchView; all filtering happens as the
        // text changes.
        return false;
    }

    /**
     * Keeps each entry whose mobile1 or cname contains the query, ignoring case; an empty query
     * keeps every entry. The else-if adds each entry at most once even when both match: the query
     * "45" keeps an entry whose mobile1 contains "12345".
     */
    private ArrayList<ModelDemoupdate.demoupdates> filter(List<ModelDemoupdate.demoupdates> list, String query) {
        query = query.toLowerCase();
        final ArrayList<ModelDemoupdate.demoupdates> filteredModelList = new ArrayList<>();
        for (ModelDemoupdate.demoupdates model : list) {
            final String mobile = model.getMobile1().toLowerCase();
            final String text = model.getCname().toLowerCase();
            if (mobile.contains(query)) {
                filteredModelList.add(model);
            } else if (text.contains(query)) {
                filteredModelList.add(model);
            }

        }
        return filteredModelList;
    }


}
