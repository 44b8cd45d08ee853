/*
 * Runs sign-up in two steps on one screen. onCreate prefills the form from optional extras and
 * starts City_API, which fills the city autocomplete. The register and resend controls call post
 * with pin false to send the form; a "1" reveals the PIN section and disables registering. The
 * confirm button calls post with pin true to send the mobile and PIN; a "1" saves the login
 * through PinConfirmActivity.storeLogin and opens HomeActivity. strcityid is shared by the
 * prefill, the city picker and post.
 */
package com.bravelia.jewelkonnect.RegisterActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.PinconfirmActivity.PinConfirmActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-up of a new customer. Opened from MobileActivity with no extras, with the mobile alone, or
 * prefilled (firmname, mobile, contact, address, city, cityid) for a known lead. The form goes to
 * REGISTER, the PIN sent by SMS to ConfirmPin_REGISTER (RESEND_REGISTER sends it again); a
 * confirmed PIN stores the login as PinConfirmActivity does and opens HomeActivity.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText input_firmname, input_contact, input_mobile, input_address, input_pin;
    AutoCompleteTextView autoComplete_city;
    Button btn_register, btn_confirm;
    TextView txt_resend;
    LinearLayout layout_pin;
    ProgressDialog pdialog;
    Register_cityAdapter adapter_city;
    List<Register_cityObject> citylist = new ArrayList<>();
    /**
     * Empty until a city is picked from the list or supplied by a prefill; typing a city name
     * without picking one leaves it unchanged.
     */
    String strcityid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        input_firmname = findViewById(R.id.input_firmname);
        input_contact = findViewById(R.id.input_contact);
        input_mobile = findViewById(R.id.input_mobile);
        input_address = findViewById(R.id.input_address);
        autoComplete_city = findViewById(R.id.autoComplete_city);
        btn_register = findViewById(R.id.btn_register);
        layout_pin = findViewById(R.id.layout_pin);
        input_pin = findViewById(R.id.input_pin);
        btn_confirm = findViewById(R.id.btn_confirm);
        txt_resend = findViewById(R.id.txt_resend);

        Intent intent = getIntent();
        // Only a non-null extra is copied, so a plain launch leaves the field blank.
        if (intent.getStringExtra("mobile") != null) input_mobile.setText(intent.getStringExtra("mobile"));
        // A firmname extra marks a prefilled lead; contact, address, city and cityid are then
        // taken as given, so the city counts as picked without using the list.
        if (intent.getStringExtra("firmname") != null) {
            input_firmname.setText(intent.getStringExtra("firmname"));
            input_contact.setText(intent.getStringExtra("contact"));
            input_address.setText(intent.getStringExtra("address"));
            autoComplete_city.setText(intent.getStringExtra("city"));
            strcityid = intent.getStringExtra("cityid");
        }
        // Runs after the prefill; the city list arrives later and leaves the prefilled text and id
        // as they are.
        City_API();

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order and stop at the first failure; the mobile must be
                // exactly 10 characters.
                if (input_mobile.getText().toString().length() != 10) {
                    input_mobile.setError("Please Enter 10 Digit Mobile Number");
                } else if (input_firmname.getText().toString().isEmpty()) {
                    input_firmname.setError("Please Enter Firm Name");
                } else if (input_contact.getText().toString().isEmpty()) {
                    input_contact.setError("Please Enter Name");
                } else if (strcityid.isEmpty()) {
                    autoComplete_city.setError("Please Select City");
                } else {
                    // The form is sent with pin false; a "1" reply then shows the PIN section.
                    post(WebServices.REGISTER, false);
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input_pin.getText().toString().isEmpty()) {
                    input_pin.setError("Please Enter PIN");
                } else {
                    // Sends the mobile and PIN only; a "1" reply logs the user in.
                    post(WebServices.ConfirmPin_REGISTER, true);
                }
            }
        });
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend goes through the same pin-false path, so it posts the whole form again
                // without rerunning the field checks.
                post(WebServices.RESEND_REGISTER, false);
            }
        });
    }

    /** Loads every city into the city field; the picked one sets strcityid. */
    private void City_API() {
        // Posts with state_id empty and fills citylist from the reply's "city" array.
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.GET_CITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply without a "city" array throws and is only logged, leaving
                            // the field with no suggestions.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("city");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Register_cityObject city_obj = new Register_cityObject();
                                city_obj.setCityid(jsonObject.getString("cityid"));
                                city_obj.setCityname(jsonObject.getString("city"));
                                citylist.add(city_obj);
                            }
                            // The adapter is built only after the loop, so it starts with the
                            // complete list in the server's order.
                            adapter_city = new Register_cityAdapter(RegisterActivity.this, android.R.layout.select_dialog_item, citylist);
                            // Suggestions start after one typed character.
                            autoComplete_city.setThreshold(1);
                            autoComplete_city.setAdapter(adapter_city);
                            autoComplete_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped position is looked up through
                                    // adapter_city.getModifyList() rather than citylist.
                                    Register_cityObject city = adapter_city.getModifyList().get(position);
                                    strcityid = city.getCityid();
                                    autoComplete_city.setText(city.getCityname());
                                    // Clears the "Please Select City" error that a failed register
                                    // check may have set.
                                    autoComplete_city.setError(null);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(RegisterActivity.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("state_id", "");
                return params;
            }
        };
        Volley.newRequestQueue(RegisterActivity.this).add(request);
    }

    /**
     * Posts the form (REGISTER, RESEND_REGISTER) or the PIN (ConfirmPin_REGISTER). A "1" from
     * REGISTER or RESEND_REGISTER shows the PIN entry; a "1" from the PIN check logs in. Any other
     * answer shows the server's message.
     */
    private void post(String url, final boolean pin) {
        pdialog = new ProgressDialog(RegisterActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The server message is shown for success and failure alike; if
                            // "message" is missing, the throw comes before "success" is checked
                            // and nothing else happens.
                            Toast.makeText(RegisterActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            if (obj.getString("success").equals("1")) {
                                // pin decides what success means: logging in after the PIN check,
                                // or showing the PIN entry after register or resend.
                                if (pin) {
                                    // storeLogin throws if any login key is missing; the catch
                                    // then only logs it and the user stays on this screen.
                                    PinConfirmActivity.storeLogin(RegisterActivity.this, obj);
                                    startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                                    finish();
                                } else {
                                    // Success here only reveals the PIN section and disables the
                                    // register button.
                                    layout_pin.setVisibility(View.VISIBLE);
                                    btn_register.setEnabled(false);
                                }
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
                        Toast.makeText(RegisterActivity.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Each call sends the mobile as it is currently typed in the field.
                params.put("mobile", input_mobile.getText().toString());
                // The PIN call sends only mobile and pin; the form calls add the four form fields,
                // with an empty address allowed.
                if (pin) {
                    params.put("pin", input_pin.getText().toString());
                } else {
                    params.put("firmname", input_firmname.getText().toString());
                    params.put("contact", input_contact.getText().toString());
                    params.put("address", input_address.getText().toString());
                    params.put("cityid", strcityid);
                }
                return params;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(RegisterActivity.this);
        // 10 s timeout with one retry; backoff 1.0 raises the retry's timeout to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        rQueue.add(request);
    }
}
