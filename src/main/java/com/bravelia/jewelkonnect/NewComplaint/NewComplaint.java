/*
 * Runs the complaint screen for one swid: it shows the last complaint's status, registers a new
 * complaint or sends feedback on the last one, and lets the registered owner edit stored contact
 * details. onCreate either takes the swid from the intent and looks it up with GET_SWID, or reads
 * it from the "MyPref" preferences; call_init then runs, in the first case only after a successful
 * lookup. call_init binds views and handlers and starts ComplaintDetail, GET_PROBLEM and
 * get_SlotCaption, which fill the status labels, buttons and both spinners. Handlers share
 * caption_txt, csid_txt, complain_mobile and the status text, and a successful complaint or
 * feedback save opens ComplaintNo and finishes this activity.
 */
package com.bravelia.jewelkonnect.NewComplaint;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Login;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Swid;
import com.bravelia.jewelkonnect.WebServices;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class NewComplaint extends AppCompatActivity implements View.OnClickListener {

    /**
     * Problem spinner filled by GET_PROBLEM. Position 0 holds the "Select Problem" placeholder,
     * and SaveApi sends the selected item's text rather than its position.
     */
    Spinner sp1;
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Built by GET_PROBLEM from the "problem" array. problemlist is the list handed to sp1's
     * adapter, with the placeholder at index 0 and one entry per server row after it. Reassigning
     * either field later does not change the adapter, which keeps the list object it was given.
     */
    ArrayList<Problem> problems;
    ArrayList<String> problemlist;
    Button btn_complaint, btn_satiesfied, btn_unsatiesfied, btn_recomplaint, btn_report;
    private SimpleDateFormat dateFormatter;
    ProgressDialog pdialog;
    EditText txt_remark;
    EditText txt_date, txt_date2;
    /**
     * ComplaintDetail fills status and slot with a "->      " prefix, and the handlers then read
     * them back. Reg_mobile compares status with "->      Delivered", and btn_complaint compares
     * it with "->      UnAttended" and strips the prefix from slot. The prefix text must therefore
     * stay identical in all of those places.
     */
    TextView txdate, lastexe, status, lastcomp, slot, swid_txt, toolbar_title, txt_emailid, txt_number, txt_lline;
    /**
     * Slot spinner whose items are the caption list. Its selection listener in call_init sets
     * caption_txt and csid_txt.
     */
    Spinner txt_time;
    String mobile;
    /**
     * Feedback choice inside the Reg_mobile dialog. The radio group sets it to "1" or "2", and it
     * is reset to "2" every time that dialog opens.
     */
    String type = "1";
    /**
     * Contact number choices. rd_regmobile shows the registered number and rd_mobile3 to
     * rd_mobile7 show the extra ones, while rd_mobile2 stays hidden. Each click listener in
     * call_init unchecks the others by hand, and every submit handler takes the first checked
     * button in the order reg, 3, 4, 5, 6, 7.
     */
    RadioButton rd_regmobile, rd_mobile2, rd_mobile3, rd_mobile4, rd_mobile5, rd_mobile6, rd_mobile7, radioLater, radioCallNow;
    /**
     * Customer details from ComplaintDetail, used to prefill the contact popup. UpdateMobile
     * overwrites all of them except city after a successful save.
     */
    String gstin = "", add1 = "", add2 = "", add3 = "", city = "";
    LinearLayout linear2, linear3, linear4, linear_radio, linear_datetime;
    /**
     * Passed as the time argument of SAVE_COMPLAINT by SaveApi.
     */
    String txt_time_set = " ";
    /**
     * Selected slot's csid and caption. Both stay empty until the slot spinner first reports a
     * selection, and the submit checks treat an empty caption or "Select Slot" as no slot chosen.
     */
    String csid_txt = "";
    String caption_txt = "";
    /**
     * Parallel slot lists filled by get_SlotCaption. caption starts with the "Select Slot"
     * placeholder, so it has one more entry than csid, and spinner position p maps to csid.get(p -
     * 1). For example, position 3 gives csid.get(2).
     */
    ArrayList<String> csid;
    ArrayList<String> caption;
    private DatePickerDialog fromDatePickerDialog;
    private APiInterface aPiInterface;
    /**
     * swid from the intent extra "swid_dp". A null or empty value sends onCreate down the
     * preferences path.
     */
    private String swid_dp = "";

    JSONArray jaary;
    /**
     * swid is sent with every request this screen makes. adid is read from preferences, or cleared
     * by a successful GET_SWID.
     */
    String swid, swidemail, adid;
    ScrollView scroll;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Extra contact numbers split on single spaces. An empty string splits to one empty element,
     * and a leading space produces an empty first element.
     */
    String[] listsmobileno = new String[0];
    /**
     * Registered number, shown on rd_regmobile and compared with the logged-in mobile to decide
     * whether the contact popup may open. swidmobile is the space-separated string of extra
     * numbers.
     */
    String swidreg = "";
    String swidmobile = "";
    /**
     * strmobile is rebuilt by the popup's apply button and sent by UpdateMobile. complain_mobile
     * is copied from the checked radio button just before a save and passed to the save call.
     */
    String strmobile,complain_mobile;

    /**
     * Sets up the toolbar and preferences, then chooses where the swid and contact data come from.
     * The views used by the handlers are bound later in call_init, so swid_txt is the only view
     * looked up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_complaint);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        swid_dp = getIntent().getStringExtra("swid_dp");

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        swid_txt = findViewById(R.id.swid_txt);

        // Logged-in mobile. call_init compares it with swidreg, and GET_SWID stores it as
        // swidmobile.
        mobile = pref.getString("mobile", "");

        // When a swid is passed in the intent, call_init runs only after GET_SWID succeeds. If the
        // lookup fails, the views are never set up and the user is told why. Otherwise all data
        // comes from the saved preferences.
        if (swid_dp != null && !swid_dp.isEmpty()) {
            GET_SWID();
            // GET_SWID only enqueues the call, and its callback runs later on the main thread.
            // swid is therefore already set when call_init reads it from there.
            swid = swid_dp;
        } else {
            swid = pref.getString("swid", "");
            pref.getString("ad_url", "");
            pref.getString("website", "");
            adid = pref.getString("adid", "");
            pref.getString("admob", "");

            swidemail = pref.getString("swidemail", "");
            swidmobile = pref.getString("swidmobile", "");
            // Example: a stored value of " 111 222" splits to ["", "111", "222"]. The loop in
            // call_init then puts "" on the hidden rd_mobile2 and the two numbers on rd_mobile3
            // and rd_mobile4.
            listsmobileno = swidmobile.split(" ");
            swidreg = pref.getString("swidreg", "");
            call_init();
        }
    }

    /**
     * Binds every view, fills the contact radio buttons, wires all handlers and starts the three
     * loads. The caption and csid lists are created first because get_SlotCaption, called near the
     * end of this method, clears and refills them; without them that call would throw.
     */
    private void call_init() {

        csid = new ArrayList<>();
        caption = new ArrayList<>();

        linear2 = findViewById(R.id.linear2);
        linear3 = findViewById(R.id.linear3);
        linear4 = findViewById(R.id.linear4);
        toolbar_title = findViewById(R.id.toolbar_title);
        txt_emailid = findViewById(R.id.txt_emailid);
        txt_emailid.setText(swidemail);
        txt_date2 = findViewById(R.id.txt_date);
        txt_lline = findViewById(R.id.txt_lline);

        radioCallNow = findViewById(R.id.radioCallNow);
        radioLater = findViewById(R.id.radioLater);
        scroll = findViewById(R.id.scroll);
        rd_regmobile = findViewById(R.id.rd_regmobile);
        rd_mobile2 = findViewById(R.id.rd_mobile2);
        rd_mobile3 = findViewById(R.id.rd_mobile3);
        rd_mobile4 = findViewById(R.id.rd_mobile4);
        rd_mobile5 = findViewById(R.id.rd_mobile5);
        rd_mobile6 = findViewById(R.id.rd_mobile6);
        rd_mobile7 = findViewById(R.id.rd_mobile7);

        txt_time = findViewById(R.id.txt_time);

        // The date picker listener uses this to format the chosen day as dd-MM-yyyy, the same form
        // that get_SlotCaption and SaveApi send.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // findViewsById binds txt_date to R.id.txt_date, the same view as txt_date2. The date set
        // at the end of this method and any date picked later therefore land in the field that
        // SaveApi reads.
        findViewsById();

        // All extra numbers start hidden, and the loop below shows one button for each element
        // from index 1 on.
        rd_mobile2.setVisibility(View.GONE);
        rd_mobile3.setVisibility(View.GONE);
        rd_mobile4.setVisibility(View.GONE);
        rd_mobile5.setVisibility(View.GONE);
        rd_mobile6.setVisibility(View.GONE);
        rd_mobile7.setVisibility(View.GONE);

        rd_regmobile.setText(swidreg);

        // Element i goes to rd_mobile(i + 2) for i up to 5. Index 0 always lands on the hidden
        // rd_mobile2, and elements past index 5 get no button. With ["", "111", "222"], rd_mobile3
        // shows 111, rd_mobile4 shows 222 and the rest stay hidden.
        for (int i = 0; i < listsmobileno.length; i++) {
            if (i == 0) {
                rd_mobile2.setVisibility(View.GONE);
                rd_mobile2.setText(listsmobileno[i]);
            } else if (i == 1) {
                rd_mobile3.setVisibility(View.VISIBLE);
                rd_mobile3.setText(listsmobileno[i]);
            } else if (i == 2) {
                rd_mobile4.setVisibility(View.VISIBLE);
                rd_mobile4.setText(listsmobileno[i]);
            } else if (i == 3) {
                rd_mobile5.setVisibility(View.VISIBLE);
                rd_mobile5.setText(listsmobileno[i]);
            } else if (i == 4) {
                rd_mobile6.setVisibility(View.VISIBLE);
                rd_mobile6.setText(listsmobileno[i]);
            } else if (i == 5) {
                rd_mobile7.setVisibility(View.VISIBLE);
                rd_mobile7.setText(listsmobileno[i]);
            }
        }

        txt_number = findViewById(R.id.txt_number);

        // txt_number stays enabled only when the logged-in mobile equals the registered number. A
        // disabled view delivers no clicks, so only that user can open the contact popup below.
        if (mobile.equals(swidreg)) {
            txt_number.setEnabled(true);
        } else {
            txt_number.setEnabled(false);

        }
        txt_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertView();
            }

            // Opens a popup prefilled from the current screen state: the stored address fields,
            // the registered number, the numbers on rd_mobile3 to rd_mobile7, the email label and
            // the landline label. Apply closes it and sends everything through UpdateMobile, while
            // Cancel only closes it.
            private void AlertView() {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewComplaint.this);
                LayoutInflater inflater = NewComplaint.this.getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.popup_addmobile, null);
                dialogBuilder.setView(dialogView);
                final AlertDialog alert = dialogBuilder.create();

                final Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
                final Button applyButton = dialogView.findViewById(R.id.btn_apply);
                final TextView txt_mobile1 = dialogView.findViewById(R.id.txt_mobile1);
                final EditText txt_landline = dialogView.findViewById(R.id.txt_landline);
                // The first number is the registered one and cannot be edited here. Tapping it
                // only shows a notice.
                txt_mobile1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(NewComplaint.this);
                        builder1.setMessage("");
                        builder1.setTitle("Register mobile number can't be change");

                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder1.show();
                    }
                });
                final EditText txt_mobile2 = dialogView.findViewById(R.id.txt_mobile2);
                final EditText txt_mobile3 = dialogView.findViewById(R.id.txt_mobile3);
                final EditText txt_mobile4 = dialogView.findViewById(R.id.txt_mobile4);
                final EditText txt_mobile5 = dialogView.findViewById(R.id.txt_mobile5);
                final EditText txt_mobile6 = dialogView.findViewById(R.id.txt_mobile6);
                final EditText txt_email = dialogView.findViewById(R.id.txt_email);
                final EditText txt_gstin = dialogView.findViewById(R.id.txt_gstin);
                final EditText txt_billing = dialogView.findViewById(R.id.txt_billing);
                final EditText txt_add2 = dialogView.findViewById(R.id.txt_add2);
                final EditText txt_add3 = dialogView.findViewById(R.id.txt_add3);
                final EditText txt_city = dialogView.findViewById(R.id.txt_city);

                txt_gstin.setText(gstin);
                txt_billing.setText(add1);
                txt_add2.setText(add2);
                txt_add3.setText(add3);
                txt_city.setText(city);
                // Popup fields are offset by one from the radio buttons: txt_mobile2 takes
                // rd_mobile3, and so on up to txt_mobile6, which takes rd_mobile7. Buttons hidden
                // after an earlier save have empty text, so their fields start empty.
                txt_mobile1.setText(rd_regmobile.getText().toString());
                txt_mobile2.setText(rd_mobile3.getText().toString());
                txt_mobile3.setText(rd_mobile4.getText().toString());
                txt_mobile4.setText(rd_mobile5.getText().toString());
                txt_mobile5.setText(rd_mobile6.getText().toString());
                txt_mobile6.setText(rd_mobile7.getText().toString());

                if (txt_emailid.getText().toString().isEmpty()) {
                    txt_email.setText("");
                } else {
                    txt_email.setText(txt_emailid.getText().toString());
                }

                txt_landline.setText(txt_lline.getText().toString());
                alert.show();
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        // strmobile joins the non-empty extra numbers, each preceded by a space.
                        // Example: 111, empty, 222, empty, empty gives " 111 222", and all empty
                        // gives "". The leading space is what leaves index 0 of the later split
                        // empty.
                        strmobile = "";
                        if (txt_mobile2.getText().toString().length() != 0) {
                            strmobile = strmobile + " " + txt_mobile2.getText().toString();
                        }
                        if (txt_mobile3.getText().toString().length() != 0) {
                            strmobile = strmobile + " " + txt_mobile3.getText().toString();
                        }
                        if (txt_mobile4.getText().toString().length() != 0) {
                            strmobile = strmobile + " " + txt_mobile4.getText().toString();
                        }
                        if (txt_mobile5.getText().toString().length() != 0) {
                            strmobile = strmobile + " " + txt_mobile5.getText().toString();
                        }
                        if (txt_mobile6.getText().toString().length() != 0) {
                            strmobile = strmobile + " " + txt_mobile6.getText().toString();
                        }

                        UpdateMobile();
                    }

                    // Posts the edited contact details as form parameters with a 10 second initial
                    // timeout. On success "1" it brings the fields, preferences and radio buttons
                    // in line with what was sent. Any other success value only shows the server
                    // message. A malformed reply is printed, and the progress dialog is still
                    // dismissed.
                    private void UpdateMobile() {

                        pdialog = new ProgressDialog(NewComplaint.this);
                        pdialog.setCancelable(true);
                        pdialog.setMessage("Loading...");
                        pdialog.setIndeterminate(false);
                        pdialog.show();

                        StringRequest sr = new StringRequest(Request.Method.POST, WebServices.UPDATE_MOBILE_SWID, new
                                com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject object = new JSONObject(response);

                                            // getString throws JSONException when a key is
                                            // missing, which skips everything below. The dismiss
                                            // after the catch still closes the progress dialog.
                                            String success = object.getString("success");
                                            String message = object.getString("message");
                                            Toast.makeText(NewComplaint.this, message, Toast.LENGTH_SHORT).show();
                                            pdialog.dismiss();
                                            if (success.equals("1")) {
                                                // The edited addresses and GSTIN are copied back into
                                                // the fields; city is not sent and keeps the value
                                                // loaded by ComplaintDetail.
                                                add1 = txt_billing.getText().toString();
                                                gstin = txt_gstin.getText().toString();
                                                add2 = txt_add2.getText().toString();
                                                add3 = txt_add3.getText().toString();
                                                // Only email and the extra numbers go to
                                                // preferences. The landline lives only in its label
                                                // and the address values only in the fields.
                                                editor.putString("swidemail", txt_email.getText().toString());
                                                editor.putString("swidmobile", strmobile);
                                                editor.apply();
                                                // Each non-empty popup field txt_mobileN becomes the
                                                // text of rd_mobile(N + 1) and is shown. An empty
                                                // one hides its button and clears its text, so the
                                                // popup later starts that field empty.
                                                rd_mobile2.setVisibility(View.GONE);
                                                if (txt_mobile2.getText().toString().length() != 0) {
                                                    rd_mobile3.setText(txt_mobile2.getText().toString());
                                                    rd_mobile3.setVisibility(View.VISIBLE);
                                                } else {
                                                    rd_mobile3.setVisibility(View.GONE);
                                                    rd_mobile3.setText("");
                                                }
                                                if (txt_mobile3.getText().toString().length() != 0) {
                                                    rd_mobile4.setText(txt_mobile3.getText().toString());
                                                    rd_mobile4.setVisibility(View.VISIBLE);
                                                } else {
                                                    rd_mobile4.setVisibility(View.GONE);
                                                    rd_mobile4.setText("");
                                                }

                                                if (txt_mobile4.getText().toString().length() != 0) {
                                                    rd_mobile5.setText(txt_mobile4.getText().toString());
                                                    rd_mobile5.setVisibility(View.VISIBLE);
                                                } else {
                                                    rd_mobile5.setVisibility(View.GONE);
                                                    rd_mobile5.setText("");
                                                }

                                                if (txt_mobile5.getText().toString().length() != 0) {
                                                    rd_mobile6.setText(txt_mobile5.getText().toString());
                                                    rd_mobile6.setVisibility(View.VISIBLE);
                                                } else {
                                                    rd_mobile6.setVisibility(View.GONE);
                                                    rd_mobile6.setText("");
                                                }

                                                if (txt_mobile6.getText().toString().length() != 0) {
                                                    rd_mobile7.setText(txt_mobile6.getText().toString());
                                                    rd_mobile7.setVisibility(View.VISIBLE);
                                                } else {
                                                    rd_mobile7.setVisibility(View.GONE);
                                                    rd_mobile7.setText("");
                                                }

                                                txt_emailid.setText(txt_email.getText().toString());
                                                txt_lline.setText(txt_landline.getText().toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pdialog.dismiss();

                                    }
                                }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pdialog.dismiss();
                                // Shows the VolleyError's string form, so the user sees the error
                                // type and its message.
                                Toast.makeText(NewComplaint.this, "" + error, Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                //Creating parameters
                                Map<String, String> params = new HashMap<>();

                                params.put("mobile", strmobile);
                                params.put("swid", swid);
                                params.put("email", txt_email.getText().toString());
                                params.put("landline", txt_landline.getText().toString());
                                params.put("gstin", txt_gstin.getText().toString());
                                params.put("billing", txt_billing.getText().toString());
                                params.put("add2", txt_add2.getText().toString());
                                params.put("add3", txt_add3.getText().toString());
                                //returning parameters
                                return params;
                            }
                        };
                        // A new request queue is created for each call. The retry policy sets a 10
                        // second initial timeout and keeps Volley's default retry count and
                        // backoff.
                        RequestQueue requestQueue = Volley.newRequestQueue(NewComplaint.this);
                        sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        //adding request to queue
                        requestQueue.add(sr);
                    }
                });
            }
        });
        // When a number is checked, its listener unchecks the other five choices by hand. The five
        // listeners below follow the same pattern, and none of them includes rd_mobile2.
        rd_regmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rd_regmobile.isChecked()) {
                    rd_mobile3.setChecked(false);
                    rd_mobile4.setChecked(false);
                    rd_mobile5.setChecked(false);
                    rd_mobile6.setChecked(false);
                    rd_mobile7.setChecked(false);

                }
            }
        });
        rd_mobile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rd_mobile3.isChecked()) {
                    rd_mobile4.setChecked(false);
                    rd_mobile5.setChecked(false);
                    rd_mobile6.setChecked(false);
                    rd_regmobile.setChecked(false);
                    rd_mobile7.setChecked(false);
                }
            }
        });

        rd_mobile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rd_mobile4.isChecked()) {
                    rd_mobile3.setChecked(false);
                    rd_mobile5.setChecked(false);
                    rd_mobile6.setChecked(false);
                    rd_regmobile.setChecked(false);
                    rd_mobile7.setChecked(false);
                }
            }
        });

        rd_mobile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rd_mobile5.isChecked()) {
                    rd_mobile3.setChecked(false);
                    rd_mobile4.setChecked(false);
                    rd_mobile6.setChecked(false);
                    rd_regmobile.setChecked(false);
                    rd_mobile7.setChecked(false);
                }
            }
        });

        rd_mobile6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rd_mobile6.isChecked()) {
                    rd_mobile3.setChecked(false);
                    rd_mobile4.setChecked(false);
                    rd_mobile5.setChecked(false);
                    rd_regmobile.setChecked(false);
                    rd_mobile7.setChecked(false);
                }
            }
        });

        rd_mobile7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rd_mobile7.isChecked()) {
                    rd_mobile3.setChecked(false);
                    rd_mobile4.setChecked(false);
                    rd_mobile5.setChecked(false);
                    rd_mobile6.setChecked(false);
                    rd_regmobile.setChecked(false);
                }
            }
        });

        // lastcomp, status, lastexe and txdate show the comp, status, exe and date values that
        // ComplaintDetail reads. Their ids are fname, lname, email and uname.
        txt_remark = findViewById(R.id.txt_remark);
        lastcomp = findViewById(R.id.fname);
        status = findViewById(R.id.lname);
        txdate = findViewById(R.id.uname);
        lastexe = findViewById(R.id.email);
        slot = findViewById(R.id.slot);
        sp1 = findViewById(R.id.sp1);

        // ComplaintDetail sets which of these five buttons are visible, based on the last
        // complaint's status, minutes and flags.
        btn_complaint = findViewById(R.id.btn_complaint);
        btn_recomplaint = findViewById(R.id.btn_recomplaint);
        btn_report = findViewById(R.id.btn_report);
        btn_satiesfied = findViewById(R.id.btn_satiesfied);
        btn_unsatiesfied = findViewById(R.id.btn_unsatiesfied);


        // Passes the first checked number, in the order reg, 3, 4, 5, 6, 7, to Reg_mobile. With
        // none checked it asks the user to pick one and sends nothing.
        btn_unsatiesfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rd_regmobile.isChecked()) {
                    complain_mobile = rd_regmobile.getText().toString();

                    Reg_mobile(complain_mobile);

                } else if (rd_mobile3.isChecked()) {
                    complain_mobile = rd_mobile3.getText().toString();

                    Reg_mobile(complain_mobile);
                } else if (rd_mobile4.isChecked()) {
                    complain_mobile = rd_mobile4.getText().toString();

                    Reg_mobile(complain_mobile);
                } else if (rd_mobile5.isChecked()) {
                    complain_mobile = rd_mobile5.getText().toString();

                    Reg_mobile(complain_mobile);
                } else if (rd_mobile6.isChecked()) {
                    complain_mobile = rd_mobile6.getText().toString();

                    Reg_mobile(complain_mobile);
                } else if (rd_mobile7.isChecked()) {
                    complain_mobile = rd_mobile7.getText().toString();

                    Reg_mobile(complain_mobile);
                } else {
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                    builder5.setMessage("Please select any mobile no for contact");
                    builder5.setTitle("");

                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder5.show();
                }
            }

            // When the status is Delivered, a dialog lets the user choose type "1" or "2". Any
            // other status skips the dialog and sends type "3" with only the slot. Because the
            // status text comes from ComplaintDetail, an empty label also takes the second path,
            // for example when that request failed or has not answered yet.
            private void Reg_mobile(final String complain_mobile) {
                if (status.getText().toString().equals("->      Delivered")) {
                    final Dialog customDialog;
                    customDialog = new Dialog(NewComplaint.this);
                    customDialog.setContentView(R.layout.customalert);
                    final Window window = customDialog.getWindow();

                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);

                    final Button btnApply = customDialog.findViewById(R.id.btn_apply);
                    Button btnCancel = customDialog.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    RadioGroup radioGroup = customDialog.findViewById(R.id.genderRadioGroup);
                    final RadioButton radioSatisfied = customDialog.findViewById(R.id.maleSatisfied);
                    final RadioButton radioUnSatisfied = customDialog.findViewById(R.id.femaleUnSatisfied);

                    final EditText edt_remark = customDialog.findViewById(R.id.edt_remark);

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.maleSatisfied) {
                                type = "1";
                            } else if (checkedId == R.id.femaleUnSatisfied) {
                                type = "2";
                            }
                        }
                    });
                    // Set after the listener is attached, so each opening of the dialog starts
                    // from "2" whatever was chosen before. The radio group changes it only when
                    // its checked button changes.
                    type = "2";

                    edt_remark.setVisibility(View.VISIBLE);

                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Within this dialog type is always "1" or "2" here, because it is
                            // reset to "2" on opening and the radio group sets only those two
                            // values.
                            if (type.isEmpty()) {
                                Toast.makeText(NewComplaint.this, "Please Select feedback type", Toast.LENGTH_SHORT).show();

                            } else if (type.equals("2")) {
                                if (edt_remark.getText().toString().isEmpty()) {
                                    edt_remark.setError("Please Enter Remarks");
                                    edt_remark.requestFocus();
                                } else if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                    builder5.setMessage("Please Select Time Slot");
                                    builder5.setTitle("");
                                    builder5.setCancelable(false);
                                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            btn_complaint.setEnabled(true);
                                        }
                                    });
                                    builder5.show();
                                } else {
                                    SAVE_FFEDBACK("2", edt_remark.getText().toString(), complain_mobile, csid_txt);
                                }
                            } else {
                                // Type "1" checks the slot but sends an empty remark, number and
                                // slot, which is the same call btn_satiesfied makes.
                                if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                    builder5.setMessage("Please Select Time Slot");
                                    builder5.setTitle("");
                                    builder5.setCancelable(false);
                                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            btn_complaint.setEnabled(true);
                                        }
                                    });
                                    builder5.show();
                                } else {
                                    SAVE_FFEDBACK("1", "", "", "");
                                }
                            }

                            // The custom dialog closes only when the remark box has text,
                            // whichever branch ran above. With an empty remark it stays open.
                            if (edt_remark.getText().toString().isEmpty()) {


                            } else {
                                if (edt_remark.getText().toString().isEmpty()) {

                                } else {
                                    customDialog.dismiss();
                                }
                            }
                        }
                    });
                    customDialog.show();
                } else {
                    // The non-Delivered path requires a slot and sends only the slot id with type
                    // "3"; complain_mobile is not passed.
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", "", csid_txt);
                    }
                }
            }


        });


        // Uses the same number selection as btn_unsatiesfied. Each branch requires a slot, then
        // sends type "4" with the number and slot id and no remark. The six branches differ only
        // in which button supplies the number.
        btn_recomplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rd_regmobile.isChecked()) {
                    complain_mobile = rd_regmobile.getText().toString();

                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile3.isChecked()) {
                    complain_mobile = rd_mobile3.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile4.isChecked()) {
                    complain_mobile = rd_mobile4.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile5.isChecked()) {
                    complain_mobile = rd_mobile5.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile6.isChecked()) {
                    complain_mobile = rd_mobile6.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile7.isChecked()) {
                    complain_mobile = rd_mobile7.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("4", "", complain_mobile, csid_txt);
                    }
                } else {
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                    builder5.setMessage("Please select any mobile no for contact");
                    builder5.setTitle("");

                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder5.show();
                }

            }

        });


        // Sends type "1" at once, without checking a number or a slot.
        btn_satiesfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SAVE_FFEDBACK("1", "", "", "");
            }
        });

        // Works like btn_recomplaint but sends type "3" with the chosen number and slot id.
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rd_regmobile.isChecked()) {
                    complain_mobile = rd_regmobile.getText().toString();

                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile3.isChecked()) {
                    complain_mobile = rd_mobile3.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile4.isChecked()) {
                    complain_mobile = rd_mobile4.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile5.isChecked()) {
                    complain_mobile = rd_mobile5.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile6.isChecked()) {
                    complain_mobile = rd_mobile6.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else if (rd_mobile7.isChecked()) {
                    complain_mobile = rd_mobile7.getText().toString();
                    if (caption_txt.equals("Select Slot") || caption_txt.equals("") || csid_txt.equals("")) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please Select Time Slot");
                        builder5.setTitle("");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                btn_complaint.setEnabled(true);
                            }
                        });
                        builder5.show();
                    } else {
                        SAVE_FFEDBACK("3", "", complain_mobile, csid_txt);
                    }
                } else {
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                    builder5.setMessage("Please select any mobile no for contact");
                    builder5.setTitle("");

                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder5.show();
                }

            }
        });

        // Checks run in this order: an UnAttended status blocks a new complaint, then a problem
        // must be chosen, then a contact number, then a slot. SaveApi runs only after all four
        // pass.
        btn_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.getText().toString().equals("->      UnAttended")) {
                    // Example: a slot label "->      10:01 - 10:30" becomes "10:01 - 10:30" in the
                    // message.
                    String slot1 = slot.getText().toString().replace("->      ", "");
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                    builder5.setMessage("We have already a Complaint in Slot - " + slot1 + ".  Please wait for some time or Call on 5550100100");

                    builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder5.show();
                } else {
                    // Position 0 is the "Select Problem" placeholder added in GET_PROBLEM; -1 means
                    // the problem list never loaded.
                    if (sp1.getSelectedItemPosition() <= 0) {
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                        builder5.setMessage("Please select a Problem");
                        builder5.setTitle("");

                        builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        builder5.show();
                    } else {

                        if (rd_regmobile.isChecked()) {
                            complain_mobile = rd_regmobile.getText().toString();
                            // The button is disabled before validation to stop double submits. The
                            // slot dialog's Ok, a refused save's Ok and a failed save re-enable it.
                            // On a successful save the activity finishes, so it is never re-enabled.
                            btn_complaint.setEnabled(false);
                            // Unlike the feedback paths, this check does not test csid_txt. A
                            // caption other than the placeholder means a position above 0 was
                            // reported, and the spinner listener set csid_txt for that position.
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else if (rd_mobile3.isChecked()) {
                            complain_mobile = rd_mobile3.getText().toString();
                            btn_complaint.setEnabled(false);
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else if (rd_mobile4.isChecked()) {
                            complain_mobile = rd_mobile4.getText().toString();
                            btn_complaint.setEnabled(false);
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else if (rd_mobile5.isChecked()) {
                            complain_mobile = rd_mobile5.getText().toString();
                            btn_complaint.setEnabled(false);
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else if (rd_mobile6.isChecked()) {
                            complain_mobile = rd_mobile6.getText().toString();
                            btn_complaint.setEnabled(false);
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else if (rd_mobile7.isChecked()) {
                            complain_mobile = rd_mobile7.getText().toString();
                            btn_complaint.setEnabled(false);
                            if (caption_txt.equals("Select Slot") || caption_txt.equals("")) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setMessage("Please Select Time Slot");
                                builder5.setTitle("");
                                builder5.setCancelable(false);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();
                            } else {
                                SaveApi();
                            }
                        } else {
                            AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                            builder5.setMessage("Please select mobile no for contact");
                            builder5.setTitle("");

                            builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            builder5.show();
                        }
                    }
                }
            }

            // Sends the complaint with SAVE_COMPLAINT: the problem text from sp1, the remark,
            // swid, the chosen number, the literal "2", the date text, txt_time_set and the slot
            // id. The progress dialog cannot be cancelled, so the screen waits for the reply or
            // failure.
            public void SaveApi() {

                // Reassigning these fields does not affect sp1, whose adapter still holds the list
                // GET_PROBLEM gave it, so the selected item read below is unchanged.
                problems = new ArrayList<>();
                problemlist = new ArrayList<>();
                problemlist.add(0, "Select Problem");

                String problem = sp1.getSelectedItem().toString();


                String remark = txt_remark.getText().toString();
                // Holds dd-MM-yyyy text: either today's date, set at the end of call_init, or the
                // day picked in the date dialog.
                String date = txt_date.getText().toString();
                String time = txt_time_set;
                pdialog = new ProgressDialog(NewComplaint.this);
                pdialog.setMessage("Please Wait....");
                pdialog.setCancelable(false);
                pdialog.show();
                aPiInterface = APIClient.getApiClient().create(APiInterface.class);

                // The "2" argument and txt_time_set are passed as they stand. Problem, remark,
                // number, date and slot come from the user's input.
                aPiInterface.SAVE_COMPLAINT(problem, remark, swid, complain_mobile, "2", date, time, csid_txt).enqueue(new Callback<Getter_Login>() {
                    @Override
                    public void onResponse(Call<Getter_Login> call, retrofit2.Response<Getter_Login> response) {

                        try {
                            pdialog.dismiss();
                            // A null body throws here. The catch dismisses the progress dialog,
                            // enables the button again and reports the failure.
                            String success = response.body().getSuccess();
                            String message = response.body().getMessage();

                            if (success.equals("1")) {
                                Toast.makeText(NewComplaint.this, message, Toast.LENGTH_SHORT).show();
                                // ComplaintNo receives the trimmed server message and the swid.
                                Intent intent = new Intent(NewComplaint.this, ComplaintNo.class);
                                intent.putExtra("message", message.trim());
                                intent.putExtra("swid", swid);
                                startActivity(intent);
                                // Finishing after starting ComplaintNo removes this form from
                                // the back stack.
                                NewComplaint.this.finish();

                            } else {

                                AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                                builder5.setTitle("Warning");
                                builder5.setMessage(message);
                                builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        btn_complaint.setEnabled(true);
                                    }
                                });
                                builder5.show();


                            }


                        } catch (Exception ex) {
                            pdialog.dismiss();
                            btn_complaint.setEnabled(true);
                            Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Getter_Login> call, Throwable t) {
                        pdialog.dismiss();
                        btn_complaint.setEnabled(true);
                        Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        });


        // Status and problems load only when a network is active. The slot list below is requested
        // either way.
        checkConnection();

        Calendar myCalendar = Calendar.getInstance();

        // Todaydate is fixed when the screen is set up and is compared with the date field in the
        // slot listener. It uses the default locale, while dateFormatter uses Locale.US; both use
        // the dd-MM-yyyy pattern.
        final Format f = new SimpleDateFormat("dd-MM-yyyy");
        final String Todaydate = f.format(myCalendar.getTime());

        txt_date2.setText(f.format(myCalendar.getTime()));


        // Loads today's slots to match the date just shown.
        get_SlotCaption(txt_date2.getText().toString());

        txt_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A Spinner also reports the initial position 0 after each new adapter, so
                // caption_txt returns to "Select Slot" whenever get_SlotCaption reloads. csid_txt
                // is replaced only for positions above 0, so a stale csid_txt alone never passes
                // the submit checks, which test caption_txt as well.
                caption_txt = txt_time.getItemAtPosition(txt_time.getSelectedItemPosition()).toString();
                if (position > 0) {
                    csid_txt = csid.get(position - 1);

                    // This guard applies to today only: CheckTime compares the slot's end time
                    // with the current time. Example: at 14:40, a slot captioned "14:01 - 14:30"
                    // ends at 14:30, so CheckTime gives "false" and the notice appears. Ok
                    // restarts the activity with the same intent, which reloads everything and
                    // clears every selection.
                    if (CheckTime().equals("false")) {
                        if (txt_date2.getText().toString().equals(Todaydate)) {
                            AlertDialog.Builder builder5 = new AlertDialog.Builder(NewComplaint.this);
                            builder5.setMessage("Slot Not Available Please Select Another");
                            builder5.setTitle("");
                            builder5.setCancelable(false);
                            builder5.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    finish();
                                    startActivity(getIntent());
                                }
                            });
                            builder5.show();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        swid_txt.setText(swid);
    }

    /**
     * Looks up swid_dp. On success "1" it takes the extra numbers, email and registered number
     * from the response, then runs call_init. swidmobile is set to the logged-in mobile rather
     * than the response's numbers, and adid is cleared.
     */
    public void GET_SWID() {

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        aPiInterface.Get_Swid("", swid_dp).enqueue(new Callback<Getter_Swid>() {
            @Override
            public void onResponse(Call<Getter_Swid> call, retrofit2.Response<Getter_Swid> response) {
                try {
                    // A null body or missing field throws here. The catch shows the network toast
                    // and call_init never runs, as in onFailure.
                    String success = response.body().getSuccess();

                    if (success.equals("1")) {

                        adid = "";
                        // The response's numbers are split on spaces the same way as the stored
                        // value in onCreate, so element 0 goes to the hidden rd_mobile2.
                        listsmobileno = response.body().getMobileno().split(" ");

                        swidemail = response.body().getEmail();

                        swidreg = response.body().getReg();
                        swidmobile = mobile;
                        call_init();
                    } else {
                        // If the lookup is not successful, the stored swid details are cleared, so
                        // later screens do not reuse them, and the server's message is shown.
                        editor.putString("swidreg", "");
                        editor.putString("swidmobile", "");
                        editor.putString("softid", "");
                        editor.putString("swid", "");
                        editor.putString("swidemail", "");
                        editor.putString("amcamount", "");
                        editor.putString("balance", "");
                        editor.putString("itemname", "");
                        editor.putString("ino", "");
                        editor.apply();
                        Toast.makeText(NewComplaint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Swid> call, Throwable t) {
                Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

///+++++++++++date picker code+++++++++++++++++

    private void findViewsById() {

        // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through the
        // picker or through code.
        txt_date = findViewById(R.id.txt_date);
        txt_date.setInputType(InputType.TYPE_NULL);
        txt_date.requestFocus();

        setDateTimeField();
    }

    /**
     * Makes this activity txt_date's click handler and builds the date picker once. onClick shows
     * it on each tap.
     */
    private void setDateTimeField() {
        txt_date.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date. Choosing a day writes it to the field and reloads that
        // day's slots, which also resets the slot selection through the spinner listener.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_date.setText(dateFormatter.format(newDate.getTime()));
                get_SlotCaption(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        DatePicker datepicker = fromDatePickerDialog.getDatePicker();

        // The limit is one second before the current time, so any day before today is blocked and
        // today stays selectable.
        datepicker.setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Handles taps on txt_date, registered in setDateTimeField, by opening the prepared date
     * picker.
     */
    @Override
    public void onClick(View view) {
        // txt_time is a Spinner and never gets this listener in this class, so the first
        // branch is the active one.
        if (view == txt_date) {
            fromDatePickerDialog.show();
        } else if (view == txt_time) {

            // Process to get Current Time
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                }
            }, mHour, mMinute, true);

            timePickerDialog.setTitle("Select Your event date");
            timePickerDialog.show();
        }

    }
//+++++++++++++++++date picker code end++++++++++++++++++++++

    public void onRadioButtonClicked(View view) {
        ((RadioButton) view).isChecked();
        view.getId();
    }

    /**
     * Parameters are passed unchanged to SAVE_REVIEW. Callers use type "1" to "4", with empty
     * strings for values not sent. On success the screen is replaced by ComplaintNo.
     * Otherwise the server message is shown.
     */
    public void SAVE_FFEDBACK(String type, String remark, String complain_mobile, String csid) {
        pdialog = new ProgressDialog(NewComplaint.this);
        pdialog.setMessage("Please Wait....");
        pdialog.setCancelable(false);
        pdialog.show();

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        // SAVE_REVIEW takes swid, type, remark, number and slot id in that order.
        aPiInterface.SAVE_REVIEW(swid, type, remark, complain_mobile, csid).enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, retrofit2.Response<Getter_Login> response) {
                try {
                    pdialog.dismiss();
                    // A null body throws here and ends in the network toast. A reply other than
                    // "1" shows only the server message and leaves the screen as it is.
                    String success = response.body().getSuccess();
                    String message = response.body().getMessage();

                    if (success.equals("1")) {
                        Intent intent = new Intent(NewComplaint.this, ComplaintNo.class);
                        intent.putExtra("message", message.trim());
                        intent.putExtra("swid", swid);
                        startActivity(intent);
                        NewComplaint.this.finish();
                    } else {
                        Toast.makeText(NewComplaint.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                    pdialog.dismiss();
                    Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }

    ///+++++++++++++++ chaeck internet connection+++++++++++++++
    protected boolean isOnline() {
        // Counts a network that is connected or still connecting as online. With no active
        // network, getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Starts ComplaintDetail and GET_PROBLEM together. The two requests are independent, so they
     * may answer in either order.
     */
    public void checkConnection() {
        if (isOnline()) {

            ComplaintDetail();
            GET_PROBLEM();
        } else {
            Toast.makeText(NewComplaint.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }
    }
    ///+++++++++++++++++end+++++++++++++++++


    public void GET_PROBLEM() {
        // Rebuilds the problem lists from scratch with the placeholder at index 0, then posts the
        // sec_id parameter. Each element of the reply's "problem" array adds its "problem" text,
        // or an empty string when the key is missing. Spinner position i above 0 is therefore
        // array element i - 1.
        problems = new ArrayList<>();
        problemlist = new ArrayList<>();
        problemlist.add(0, "Select Problem");

        final String sec_id = "YOUR_SEC_ID";
        pdialog = new ProgressDialog(NewComplaint.this);
        pdialog.setMessage("Please Wait....");
        // This progress dialog keeps the default cancelable setting, unlike the ones in SaveApi
        // and SAVE_FFEDBACK.
        pdialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, WebServices.GET_PROBLEM, new
                com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley delivers this callback on the main thread, so the adapter below
                        // can be set directly.
                        pdialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A reply without a "problem" array throws JSONException. The catch
                            // shows the exception text, and sp1 is left without an adapter.
                            jsonarray = jobj.getJSONArray("problem");

                            for (int i = 0; i < jsonarray.length(); i++) {
                                jsonobject = new JSONObject();
                                Problem bean = new Problem();
                                jsonobject = (JSONObject) jsonarray.get(i);
                                bean.setproblem(jsonobject.optString("problem"));
                                problems.add(bean);
                                problemlist.add(jsonobject.optString("problem"));
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NewComplaint.this,
                                    android.R.layout.simple_spinner_dropdown_item, problemlist);

                            sp1.setAdapter(dataAdapter);
                            // The spinner's listeners take no action on selection. The selection
                            // is read only when btn_complaint is pressed.
                            sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    Toast.makeText(NewComplaint.this, "please", Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdialog.dismiss();
                            Toast.makeText(NewComplaint.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        pdialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(NewComplaint.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                HashMap<String, String> params = new HashMap<>();

                params.put("sec_id", sec_id);
                //returning parameters
                return params;
            }
        };
        // No retry policy is set, so Volley's default timeout and retries apply.
        RequestQueue requestQueue = Volley.newRequestQueue(NewComplaint.this);
        //adding request to queue
        requestQueue.add(sr);
    }

    /**
     * Posts the swid and reads the last complaint. Success "1" fills the labels and address fields
     * and decides which action buttons show. Success "2" shows the message and then opens
     * HomeActivity. Network errors are ignored, so the labels and buttons keep the state the
     * layout gives them.
     */
    private void ComplaintDetail() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.GET_COMPLAINT, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // All three keys are required. A missing one throws JSONException, which is
                    // only printed, so nothing on screen changes.
                    String success = object.getString("success");
                    String block_mgmt = object.getString("block_mgmt");
                    String message = object.getString("message");
                    if (success.equals("1")) {
                        // Any message other than "0" appears in a dialog that must be closed with
                        // Continue. The fields below are filled at once, without waiting for it.
                        if (!message.equals("0")) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(NewComplaint.this);
                            builder2.setTitle(null);
                            builder2.setMessage(message);
                            builder2.setCancelable(false);

                            builder2.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            builder2.show();
                        }
                        String comp = object.getString("comp");
                        String exe = object.getString("exe");

                        String status1 = object.getString("status");
                        String date = object.getString("date");
                        String priority = object.getString("priority");
                        String minutes = object.getString("minutes");
                        String todaydate = object.getString("todaydate");
                        String slotid = object.getString("slotid");
                        // Whole minutes taken from the reply; below they decide whether a
                        // Delivered complaint still shows the full set of feedback buttons.
                        int minutes2 = Integer.parseInt(minutes);
                        String phone = object.getString("phone");
                        // These five overwrite the fields that the contact popup prefills from, on
                        // every successful load.
                        gstin = object.getString("gstin");
                        add1 = object.getString("add1");
                        add2 = object.getString("add2");
                        add3 = object.getString("add3");
                        city = object.getString("city");

                        // phone fills the landline label, which the contact popup copies into its
                        // landline field.
                        txt_lline.setText(phone);

                        // ReUnAttended is shown and handled as UnAttended, so btn_complaint
                        // refuses a new complaint for either.
                        if (status1.equals("ReUnAttended")) {
                            status1 = "UnAttended";
                        }

                        if (status1.equals("Delivered")) {
                            // When Delivered within 60 minutes, all four feedback buttons show and
                            // btn_complaint hides. Example: minutes 45 takes this branch and
                            // minutes 90 takes the else. There, todaydate "1" shows the two
                            // satisfaction buttons and leaves btn_complaint as it was. Any other
                            // todaydate shows btn_complaint and btn_satiesfied and hides
                            // btn_unsatiesfied.
                            if (minutes2 <= 60) {
                                btn_recomplaint.setVisibility(View.VISIBLE);
                                btn_complaint.setVisibility(View.GONE);
                                btn_unsatiesfied.setVisibility(View.VISIBLE);
                                btn_satiesfied.setVisibility(View.VISIBLE);
                                btn_report.setVisibility(View.VISIBLE);
                            } else {
                                btn_recomplaint.setVisibility(View.GONE);
                                btn_report.setVisibility(View.GONE);

                                if (todaydate.equals("1")) {
                                    btn_unsatiesfied.setVisibility(View.VISIBLE);
                                    btn_satiesfied.setVisibility(View.VISIBLE);
                                } else {
                                    btn_unsatiesfied.setVisibility(View.GONE);
                                    btn_complaint.setVisibility(View.VISIBLE);
                                    btn_satiesfied.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (status1.equals("Call Waiting") || status1.equals("To Upgrade") || status1.equals("UnAttended") || status1.equals("Not Reachable") || status1.equals("Working") || status1.equals("For Upgrade")) {
                            // These six statuses leave only btn_complaint visible. Its handler
                            // still refuses when the status is UnAttended.
                            btn_report.setVisibility(View.GONE);
                            btn_satiesfied.setVisibility(View.GONE);
                            btn_unsatiesfied.setVisibility(View.GONE);
                            btn_recomplaint.setVisibility(View.GONE);
                            btn_complaint.setVisibility(View.VISIBLE);
                        } else {
                            // For any other status only btn_complaint is shown, whatever
                            // block_mgmt and priority hold.
                            if (block_mgmt.equals("1") || priority.equals("2")) {
                                btn_report.setVisibility(View.GONE);
                                btn_satiesfied.setVisibility(View.GONE);
                                btn_unsatiesfied.setVisibility(View.GONE);
                                btn_recomplaint.setVisibility(View.GONE);
                                btn_complaint.setVisibility(View.VISIBLE);
                            } else {
                                btn_report.setVisibility(View.GONE);
                                btn_complaint.setVisibility(View.VISIBLE);
                                btn_satiesfied.setVisibility(View.GONE);
                                btn_unsatiesfied.setVisibility(View.GONE);
                                btn_recomplaint.setVisibility(View.GONE);
                            }
                        }

                        // The button handlers rely on the prefix on status and slot. lastcomp's
                        // prefix has different spacing but is never compared.
                        lastcomp.setText("->       " + comp);
                        status.setText("->      " + status1);
                        lastexe.setText("->      " + exe);
                        txdate.setText("->      " + date);
                        // slotid arrives as text with a decimal part. Each listed value maps to a
                        // half-hour range; for example, "11.1" shows "13:31 - 14:00". Any other
                        // value is shown as received.
                        if (slotid.equals("1.0")) {
                            slot.setText("->      " + "08:00 - 08:30");
                        } else if (slotid.equals("2.0")) {
                            slot.setText("->      " + "08:31 - 09:00");
                        } else if (slotid.equals("3.0")) {
                            slot.setText("->      " + "09:01 - 09:30");
                        } else if (slotid.equals("4.0")) {
                            slot.setText("->      " + "09:31 - 10:00");
                        } else if (slotid.equals("5.0")) {
                            slot.setText("->      " + "10:01 - 10:30");
                        } else if (slotid.equals("6.0")) {
                            slot.setText("->      " + "10:31 - 11:00");
                        } else if (slotid.equals("7.0")) {
                            slot.setText("->      " + "11:01 - 11:30");
                        } else if (slotid.equals("8.0")) {
                            slot.setText("->      " + "11:31 - 12:00");
                        } else if (slotid.equals("9.0")) {
                            slot.setText("->      " + "12:01 - 12:30");
                        } else if (slotid.equals("10.0")) {
                            slot.setText("->      " + "12:31 - 13:00");
                        } else if (slotid.equals("11.0")) {
                            slot.setText("->      " + "13:01 - 13:30");
                        } else if (slotid.equals("11.1")) {
                            slot.setText("->      " + "13:31 - 14:00");
                        } else if (slotid.equals("11.2")) {
                            slot.setText("->      " + "14:01 - 14:30");
                        } else if (slotid.equals("12.0")) {
                            slot.setText("->      " + "14:31 - 15:00");
                        } else if (slotid.equals("13.0")) {
                            slot.setText("->      " + "15:01 - 15:30");
                        } else if (slotid.equals("14.0")) {
                            slot.setText("->      " + "15:31 - 16:00");
                        } else if (slotid.equals("17.0")) {
                            slot.setText("->      " + "16:01 - 16:30");
                        } else if (slotid.equals("18.0")) {
                            slot.setText("->      " + "16:31 - 17:00");
                        } else if (slotid.equals("19.0")) {
                            slot.setText("->      " + "17:01 - 17:30");
                        } else if (slotid.equals("20.0")) {
                            slot.setText("->      " + "17:31 - 18:00");
                        } else if (slotid.equals("21.0")) {
                            slot.setText("->      " + "18:01 - 18:30");
                        } else if (slotid.equals("22.0")) {
                            slot.setText("->      " + "18:31 - 19:00");
                        } else if (slotid.equals("23.0")) {
                            slot.setText("->      " + "19:01 - 19:30");
                        } else if (slotid.equals("24.0")) {
                            slot.setText("->      " + "19:31 - 20:00");
                        } else if (slotid.equals("25.0")) {
                            slot.setText("->      " + "20:01 - 20:30");
                        } else if (slotid.equals("26.0")) {
                            slot.setText("->      " + "20:31 - 21:00");
                        } else {
                            slot.setText("->      " + slotid);
                        }

                    } else if (success.equals("2")) {
                        // The message must be acknowledged before HomeActivity opens. With
                        // FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task, the
                        // activities above it are closed, this one included.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(NewComplaint.this);
                        builder2.setTitle(null);
                        builder2.setMessage(message);
                        builder2.setCancelable(false);

                        builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                Intent intent = new Intent(NewComplaint.this.getApplicationContext(), HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                startActivity(intent);
                            }
                        });
                        builder2.show();
                    } else if (block_mgmt.equals("1")) {
                        // For other success values, block_mgmt "1" hides the three feedback
                        // buttons and leaves the others as they were.
                        btn_report.setVisibility(View.GONE);
                        btn_satiesfied.setVisibility(View.GONE);
                        btn_unsatiesfied.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                params.put("swid", swid);

                //returning parameters
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding request to queue
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the slots for tdate, in dd-MM-yyyy form, and swid. The lists are reset at once, before
     * the reply arrives, and the spinner gets a new adapter only when the reply parses. Errors and
     * bad replies are only printed, so the previous adapter stays.
     */
    public void get_SlotCaption(final String tdate) {
        caption.clear();
        csid.clear();
        caption.add("Select Slot");

        // Uses the application context and a 30 second initial timeout, which is longer than the
        // other requests in this activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServices.GET_ALLCAPTION,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("slot_list");
                            // caption and csid are appended together from the same element, which
                            // keeps csid index i aligned with spinner position i + 1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj1 = jsonArray.getJSONObject(i);
                                String caption1 = obj1.getString("caption");
                                String csid1 = obj1.getString("csid");
                                caption.add(caption1);
                                csid.add(csid1);
                            }
                            // The new adapter makes the spinner report position 0, which resets
                            // caption_txt to the placeholder.
                            txt_time.setAdapter(new ArrayAdapter<String>(NewComplaint.this,
                                    android.R.layout.simple_spinner_dropdown_item, caption));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("tdate", tdate);
                params.put("swid", swid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Returns "true" when the selected slot's end time is later than the current time of day,
     * otherwise "false". The result is text, which the caller compares with equals.
     */
    public String CheckTime() {

        final Date date = new Date();
        Format formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(date);

        String edTime = caption_txt;
        // The caption's last five characters are taken as the end time, so "10:01 - 10:30" gives
        // "10:30". A caption of four characters or fewer is used whole.
        if (edTime.length() > 4 && !edTime.equals("Select Slot"))
            edTime = edTime.substring((edTime.length() - 5));

        long endTimeInMillis = 0;
        long currentTimeInMillis = 0;
        try {
            // Both values are parsed with only hours and minutes, so they fall on the same base
            // day in the default time zone, and their difference compares times of day. Example:
            // at 10:15 with an end of 10:30, diff is 900000 ms and the result is "true".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date2 = sdf.parse(dateString); // current time
            Date date1 = sdf.parse(edTime); // end of the selected slot

            currentTimeInMillis = date2.getTime();
            endTimeInMillis = date1.getTime();

        } catch (Exception e) {
            Log.d("Tag", "**********" + e);
        }

        // If either parse fails, neither assignment above runs, both values stay 0, diff is 0 and
        // the result is "false". An end time equal to the current minute also gives "false".
        long diff = endTimeInMillis - currentTimeInMillis;
        if (diff > 0) {
            return "true";
        } else {
            return "false";
        }
    }
}
