/*
 * Lets the user pick which type of surrender to request, asks the server to send an OTP for the
 * stored swid, then opens ConfirmOTP with a numeric comtype code. onCreate builds the list of
 * types from intent extras, always starting with "General". onItemSelected stores the spinner's
 * choice in strcomtype, and SendOtp's response handler maps that name to the code. When General is
 * the only type, the spinner is hidden and the OTP request starts at once without confirmation.
 * Otherwise the surrender button checks connectivity and asks for confirmation first. The request
 * is a Volley form POST.
 */
package com.bravelia.jewelkonnect.SurrenderActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.ConfirmOTP.ConfirmOTP;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurrenderActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SharedPreferences.Editor editor;

    ProgressDialog pdialog;
    /**
     * Read from preferences and sent as the only parameter of the OTP request.
     */
    String swid;

    /**
     * Its order fixes the spinner positions, and its size decides whether the user chooses a type
     * or the OTP is sent straight away.
     */
    ArrayList<String> mylist = new ArrayList<String>();
    /**
     * Set only by onItemSelected and read when the OTP response arrives; it is not used when the
     * list holds just "General".
     */
    String strcomtype;

    /**
     * Intent extras that decide which surrender types are offered.
     */
    String spoint,product,version,ver_d;

    Button btn_surrender;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surrender);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        editor = prefs.edit();

        swid=prefs.getString("swid", null);

        Spinner spinner = this.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        intent=getIntent();
        spoint =intent.getStringExtra("spoint");
        version =intent.getStringExtra("version");
        ver_d =intent.getStringExtra("ver_d");
        product=intent.getStringExtra("product");
        // "General" is always the first entry, so the list never has fewer than one item.
        mylist.add("General");

        // Example: ver_d "D", version "13" and spoint "0" give [General, Daily, Book], so the
        // spinner is shown.
        if(ver_d.equals("D"))
        {
            mylist.add("Daily");

        }
        // Only these exact two-character version strings add "Book"; for example "9" without the
        // leading zero does not match.
        if(version.equals("09")||version.equals("13")||version.equals("14")||version.equals("22")
                ||version.equals("24")||version.equals("31")||version.equals("32")||version.equals("33"))
        {
            mylist.add("Book");

        }

        // Any spoint other than the exact string "0" adds "SPoint".
        if(!spoint.equals("0"))
        {
            mylist.add("SPoint");
        }

        // With one type there is nothing to choose, so the OTP request starts from onCreate. It
        // runs asynchronously, so the adapter and button setup below still run.
        if(mylist.size()==1)
        {
            spinner.setVisibility(View.GONE);
            SendOtp();

        }
        else
        {
            spinner.setVisibility(View.VISIBLE);
        }

        // The adapter wraps mylist itself, so a spinner position is also an index into mylist.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_center_item_latest, mylist);

        adapter.setDropDownViewResource(R.layout.spinner_center_item_latest);
        spinner.setAdapter(adapter);

        btn_surrender=findViewById(R.id.btn_surrender);

        btn_surrender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, only a toast is shown and no dialog or request is made.
                if (isOnline())
                {

                    android.app.AlertDialog.Builder builder;
                    // From Lollipop on, the dialog uses the platform Material alert theme; older
                    // versions use the default builder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        builder = new android.app.AlertDialog.Builder(SurrenderActivity.this, android.R.style.Theme_Material_Dialog_Alert);

                    } else
                    {
                        builder = new android.app.AlertDialog.Builder(SurrenderActivity.this);

                    }

                    // Only the positive button sends the OTP; the negative one just closes the
                    // dialog.
                    builder.setTitle(null)
                            .setMessage("Are you sure to Surrender?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    SendOtp();


                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
                else
                {
                    Toast.makeText(SurrenderActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * Shows a progress dialog and posts swid to WebServices.SEND_OTP. On success "1" it shows the
     * server message, starts ConfirmOTP with a comtype extra and finishes this activity, so back
     * does not return here.
     */
    private void SendOtp() {

        pdialog = new ProgressDialog(SurrenderActivity.this);
        pdialog.setMessage("Please Wait....");
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.SEND_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pdialog.dismiss();
                            // A reply that is not JSON or lacks "success" or "message" throws
                            // JSONException, which is only printed; the user sees no message.
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            jsonObject.getString("message");

                            if (success.equals("1")) {
                                Toast.makeText(SurrenderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();


                                // A single-type list always sends comtype "1" and never reads
                                // strcomtype.
                                if(mylist.size()==1)
                                {
                                    strcomtype="";
                                    Intent intent=new Intent(SurrenderActivity.this, ConfirmOTP.class);
                                    intent.putExtra("comtype","1");
                                    startActivity(intent);
                                    SurrenderActivity.this.finish();

                                }
                                else
                                {
                                    Intent intent=new Intent(SurrenderActivity.this, ConfirmOTP.class);


                                    // Maps the chosen name to a code: General "1", Daily "2", Book
                                    // "3", SPoint "4", anything else "". For example, choosing
                                    // "Book" sends "3".
                                    if(strcomtype.equals("General"))
                                    {
                                        intent.putExtra("comtype","1");
                                    }
                                    else if(strcomtype.equals("Daily"))
                                    {
                                        intent.putExtra("comtype","2");
                                    }
                                    else if(strcomtype.equals("Book"))
                                    {
                                        intent.putExtra("comtype","3");
                                    }
                                    else if(strcomtype.equals("SPoint"))
                                    {
                                        intent.putExtra("comtype","4");
                                    }
                                    else {

                                        intent.putExtra("comtype","");
                                    }

                                    startActivity(intent);
                                    SurrenderActivity.this.finish();

                                }

                            } else {

                                Toast.makeText(SurrenderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success path and the JSONException path; the dialog
                        // was already dismissed above, and dismissing it again has no effect.
                        pdialog.dismiss();
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for Volley errors such as timeouts, no connection or error HTTP
                        // statuses.
                        pdialog.dismiss();
                        Toast.makeText(SurrenderActivity.this, "please check internet", Toast.LENGTH_SHORT).show();
                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form-encoded POST body with the single key "swid".
                Map<String, String> params = new HashMap<String, String>();
                params.put("swid", swid);

                return params;

            }
        };
        // A new request queue is created for every OTP request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A 500000 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Also fires for the spinner's initial selection, so strcomtype normally holds a name
        // before the button is pressed.
        strcomtype=mylist.get(position);

    }

    /**
     * strcomtype keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * True when an active network exists and is connected or connecting; no active network gives
     * null and false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Shows the offline toast but returns nothing to the caller.
     */
    public void checkConnection(){
        if(!isOnline()){
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }


}
