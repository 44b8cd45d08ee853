/*
 * Screen for adding a rate entry and listing the entries already saved. onCreate restores saved
 * settings from "MyPref" to fill the heading, round-off and mobile fields, and orders both
 * spinners so the saved choice comes first. It then loads the list through Get_ScreenSetup
 * (Retrofit) into an AdapterScreenSetup. The save button checks caption and percent, turns the
 * spinner choices into the codes rateby and badlaby, and posts the form with Volley. On success it
 * stores the settings, rebuilds both spinners with the saved choice first, clears the entry fields
 * and reloads the list. The radio buttons set metal, and the badlaby spinner shows the mobile
 * field only when "Mobile" is chosen.
 */
package com.bravelia.jewelkonnect.ScreenSetupActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class ScreenSetupActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    private Spinner spinner_badlaby, spinner2;
    EditText txt_caption, txt_Heading, txt_roundoff, txt_divide, txt_percent, txtmobile;
    Button btn_register;
    RadioButton rd_self, rd_mobile;
    LinearLayout linear_mobile;
    /**
     * rateby and badlaby are set from the spinners in the save handler and read again by the
     * response handler to reorder the spinners and store the settings. rateby is "1" for Self and
     * "2" for Server. badlaby is "1" for Self, or the typed mobile text.
     */
    String mobile,rateby;
    ArrayList<ModelScreenSetup.Ledger_Value> myList;
    String[] array_rateby;
    String strrateby;

    Spinner spinner_rateby;
    RecyclerView recyclerView;
    AdapterScreenSetup reAdapter;
    private APiInterface aPiInterface;
    ProgressDialog pdialog,pdialog1;
    RequestQueue requestQueue;
    String[] array_badlaby;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    /**
     * metal is "1" when the Self radio is chosen and "2" when Mobile is chosen. It is sent with
     * every save.
     */
    String metal, badlaby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_setup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // This local sp shadows the field. Only the editor is kept in a field, for the save
        // handler.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();

        String addurl=sp.getString("ad_url", "");
        String mobilewebsite=sp.getString("website","");
        // With "" as the default, an absent key reads as an empty string, which the checks below
        // treat the same as "null".
        mobile = sp.getString("mobile","");
        strrateby = sp.getString("rateby", "");
        String strbadlaby = sp.getString("badlaby","");
        String strroundoff = sp.getString("roundoff","");
        String strheading = sp.getString("heading","");

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize( true );
        recyclerView .addItemDecoration( new MyDividerItemDecoration( this, DividerItemDecoration. VERTICAL, 16 ) );
        spinner_rateby=findViewById(R.id.spinner_rateby);
        rd_self = findViewById(R.id.rd_self);
        rd_mobile = findViewById(R.id.rd_mobile);
        txtmobile = findViewById(R.id.txtmobile);
        txt_caption = findViewById(R.id.txt_caption);
        txt_percent = findViewById(R.id.txt_percent);
        txt_Heading = findViewById(R.id.txt_Heading);
        txt_roundoff = findViewById(R.id.txt_roundoff);
        txt_divide = findViewById(R.id.txt_divide);

        txt_Heading.setText(strheading);

        linear_mobile = findViewById(R.id.linear_mobile);

        // A stored round-off of "1" is shown as an empty field, and any other value is shown as it
        // is. For example, a stored "5" shows "5" and a stored "1" shows nothing.
        if (strroundoff.equals("1"))
        {
            txt_roundoff.setText("");
        }
        else
        {
            txt_roundoff.setText(strroundoff);
        }

        // The saved choice is put first so the spinner opens on it. A stored "1" puts Self first.
        // Any other non-empty value except the text "null" counts as a mobile value: it puts
        // Mobile first and is copied into txtmobile. An empty value or "null" falls back to Self
        // first.
        if (strbadlaby != null && strbadlaby.equals("null") == false
                && strbadlaby.isEmpty() == false) {

            if (strbadlaby.equals("1")) {

                array_badlaby = new String[]{
                        "Self", "Mobile"

                };
            } else {
                array_badlaby = new String[]{

                        "Mobile", "Self"
                };
                txtmobile.setText(strbadlaby);
            }
        } else {
            array_badlaby = new String[]{
                    "Self", "Mobile"
            };

        }

        // Same ordering for rateby. "1" puts Self first, any other non-empty value puts Server
        // first, and an empty value or "null" puts Self first.
        if (strrateby != null && strrateby.equals("null") == false
                && strrateby.isEmpty() == false) {

            if (strrateby.equals("1")) {

                array_rateby = new String[]{
                        "Self","Server"
                };
            } else {
                array_rateby = new String[]{
                        "Server","Self"
                };

            }
        } else {
            array_rateby = new String[]{
                    "Self","Server"
            };

        }
        // A new adapter selects position 0, which is the saved choice.
        spinner_rateby.setAdapter(new ArrayAdapter<String>(this,
                R.layout.spinner_center_item, array_rateby));

        // These two calls must come before the save button is used, since its handler reads
        // spinner_badlaby. They must also run after array_badlaby is built above.
        addListenerOnButton();
        addListenerOnSpinnerItemSelection();
        btn_register = findViewById(R.id.btn_register);

        // Self starts checked whatever was saved, matching metal set to "1" just below.
        rd_self.setChecked(true);
        rd_mobile.setChecked(false);
        metal = "1";

        rd_self.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The two radio buttons are kept exclusive by hand. Each click unchecks the other
                // button and sets metal.
                if (rd_mobile.isChecked()) {
                    rd_mobile.setChecked(false);
                }
                metal = "1";
            }
        });

        rd_mobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (rd_self.isChecked()) {
                    rd_self.setChecked(false);
                }
                metal = "2";
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only caption and percent are required. Heading, round-off, divide and mobile may
                // be left empty.
                if (txt_caption.getText().toString().isEmpty() || txt_percent.getText().toString().isEmpty())
                {
                    Toast.makeText(ScreenSetupActivity.this, "Enter value before Save", Toast.LENGTH_SHORT).show();
                }
               else {

                    // Maps spinner text to codes. Self becomes "1" and Server becomes "2".
                    if (spinner_rateby.getSelectedItem().toString().equals("Self")) {

                        rateby = "1";
                    }else if (spinner_rateby.getSelectedItem().toString().equals("Server"))
                    {

                        rateby = "2";
                    }
                    // For Mobile, badlaby becomes the typed text itself. An empty txtmobile
                    // therefore sends an empty badlaby.
                    if (spinner_badlaby.getSelectedItem().toString().equals("Self")) {

                        badlaby = "1";
                    }else if (spinner_badlaby.getSelectedItem().toString().equals("Mobile"))
                    {
                        badlaby = txtmobile.getText().toString();
                    }
                        INSERT_SCREENSETUP();

                    }
                }

                // Builds and queues the save request. The values it sends are read later, in
                // getParams.
                private void INSERT_SCREENSETUP() {

                    pdialog = new ProgressDialog(ScreenSetupActivity.this);
                    pdialog.setCancelable(true);
                    pdialog.setMessage("Loading...");
                    pdialog.setIndeterminate(false);
                    pdialog.show();


                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            WebServices.INSERT_SCREEN_SETUP,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // Dismissed before parsing, so it closes even when the reply
                                    // is not valid JSON.
                                    pdialog.dismiss();

                                    try {

                                        JSONObject jsonObject = new JSONObject(response);

                                        String success = jsonObject.getString("success");
                                        String message = jsonObject.getString("message");
                                        // The server's message is shown whether or not the save
                                        // succeeded.
                                        Toast.makeText(ScreenSetupActivity.this, message, Toast.LENGTH_SHORT).show();
                                        if (success.equals("1")) {

                                            // Rebuilds both spinner arrays so the choice just
                                            // saved comes first. A badlaby of "1" puts Self first,
                                            // and any typed mobile value puts Mobile first.
                                            if (badlaby.equals("1"))
                                            {
                                                array_badlaby = new String[]{
                                                        "Self", "Mobile"
                                                };
                                            }else
                                            {
                                                array_badlaby = new String[]{
                                                        "Mobile", "Self"
                                                };
                                            }

                                            if (rateby.equals("1")) {

                                                array_rateby = new String[]{
                                                        "Self","Server"
                                                };
                                            } else {
                                                array_rateby = new String[]{
                                                        "Server","Self"
                                                };

                                            }
                                                // Starts the list reload before the fields are
                                                // cleared. Get_ScreenSetup replaces the adapter when
                                                // its reply arrives.
                                                Get_ScreenSetup();
                                                txt_caption.setText("");
                                                txtmobile.setText("");
                                                txt_percent.setText("");
                                                rd_self.setChecked(true);
                                                rd_mobile.setChecked(false);
                                                // Settings are stored only after the server reports
                                                // success, so the next onCreate starts from the last
                                                // accepted values. divide is stored before its field
                                                // is cleared.
                                                editor.putString("roundoff", txt_roundoff.getText().toString());
                                                editor.putString("rateby", rateby);
                                                editor.putString("badlaby", badlaby);
                                                editor.putString("heading", txt_Heading.getText().toString());
                                                editor.putString("divide", txt_divide.getText().toString());
                                                editor.apply();
                                                txt_divide.setText("");
                                            // The new adapters reset both spinners to position 0,
                                            // which is the just-saved choice. Resetting
                                            // spinner_badlaby also fires its listener, which sets
                                            // the mobile field's visibility.
                                            spinner_rateby.setAdapter(new ArrayAdapter<String>(ScreenSetupActivity.this,
                                                    R.layout.spinner_center_item, array_rateby));

                                            spinner_badlaby.setAdapter(new ArrayAdapter<String>(ScreenSetupActivity.this,
                                                    R.layout.spinner_center_item, array_badlaby));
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
                                    // Shows the VolleyError's text form.
                                    Toast.makeText(ScreenSetupActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        // Volley calls this when it builds the body, after INSERT_SCREENSETUP has
                        // returned, so the field values used are those at send time.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("bhavcap", txt_caption.getText().toString());
                            params.put("percent", txt_percent.getText().toString());
                            params.put("heading", txt_Heading.getText().toString());
                            params.put("roundoff", txt_roundoff.getText().toString());
                            // an empty or non-numeric divide falls back to "1"
                            int divide;
                            try {
                                divide = Integer.parseInt(txt_divide.getText().toString());
                            } catch (NumberFormatException e) {
                                divide = 0;
                            }
                            // Only a divide of 1 or more is sent as typed. For example, "4" sends
                            // "4" and "04" sends "04", while "0", "-2" or an empty field sends
                            // "1".
                            if (divide>=1) {
                                params.put("divide", txt_divide.getText().toString());
                            }else
                            {
                                params.put("divide", "1");
                            }
                            params.put("metal", metal);
                            params.put("badlaby", badlaby);
                            // mobile comes from preferences and is "" if it was never stored.
                            params.put("mobile", mobile);
                            params.put("rateby", rateby);

                            return params;
                        }
                    };
                    // One queue, made on the first save, serves every save.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(ScreenSetupActivity.this);
                    // Each attempt gets a 10-second timeout, with Volley's default retry count and
                    // backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                }
        });

        // The first list load runs after all listeners are set up.
        Get_ScreenSetup();
    }
    /**
     * Fetches the entries for the stored mobile, with "" as the second argument, and calls back
     * asynchronously on the main thread. Each successful load replaces myList and the adapter.
     */
    private void Get_ScreenSetup() {



        pdialog1 = new ProgressDialog(this);
        pdialog1.setCancelable(true);
        pdialog1.setMessage("Loading...");
        pdialog1.setIndeterminate(false);
        pdialog1.show();


        Call<ModelScreenSetup> call = aPiInterface.getScreenSetup(mobile, "");
        call.enqueue(new Callback<ModelScreenSetup>() {
            @Override
            public void onResponse(Call<ModelScreenSetup> call, retrofit2.Response<ModelScreenSetup> response) {
                // body() is null for a non-2xx response, which is told as a failure is.
                ModelScreenSetup modelScreenSetup = response.body();
                pdialog1.dismiss();
                if (modelScreenSetup == null) {
                    Toast.makeText(ScreenSetupActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty "ratelist" gives an empty list, so the RecyclerView shows no rows.
                myList = modelScreenSetup.item;
                // A fresh adapter is made for each load, so any list copy an earlier adapter made
                // through setFilter is dropped.
                reAdapter = new AdapterScreenSetup(myList, ScreenSetupActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();

            }


            @Override
            public void onFailure(Call<ModelScreenSetup> call, Throwable t) {
                // Covers network failures and replies that could not be converted, and shows the
                // same text as a null body.
                Toast.makeText(ScreenSetupActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog1.dismiss();
            }
        });

    }

    /**
     * Gives spinner_badlaby its adapter over array_badlaby and its visibility listener. It must
     * run after array_badlaby has been built.
     */
    public void addListenerOnSpinnerItemSelection() {
        spinner_badlaby = findViewById(R.id.spinner_badlaby);
        spinner_badlaby.setAdapter(
                new ArrayAdapter<String>(this,
                        R.layout.spinner_center_item, array_badlaby));
        spinner_badlaby.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }

    /**
     * Only looks up spinner_badlaby, which addListenerOnSpinnerItemSelection looks up again.
     */
    public void addListenerOnButton() {

        spinner_badlaby = findViewById(R.id.spinner_badlaby);


    }

    /**
     * These activity-level callbacks do nothing. The only spinner listener set in this class is
     * CustomOnItemSelectedListener, on spinner_badlaby.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Shows linear_mobile only while "Mobile" is selected. Any other item sets it to GONE, so it
     * takes no space. The first selection after the adapter is set also fires this, so a saved
     * Mobile choice shows the field at once.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


            if (parent.getItemAtPosition(pos).toString().equals("Mobile")) {
                linear_mobile.setVisibility(View.VISIBLE);
            }
            else
            {
                linear_mobile.setVisibility(View.GONE);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

}
