/*
 * Lets the user type a message and posts it, with a group id read from shared preferences, to the
 * send-notification endpoint through Volley. The click handler rejects an empty field, then
 * SendNotification shows a progress dialog, builds a POST StringRequest whose form fields are
 * filled when Volley sends it, and queues it. A reply whose "success" is "1" toasts the server
 * message, opens HomeActivity and finishes this screen; any other value toasts the message and
 * stays. Network errors and JSON parse failures appear as toasts and close the dialog.
 */
package com.bravelia.jewelkonnect.SendMsgActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends AppCompatActivity {
    Button btn_feedback_send;
    EditText txt_feedback;
    /**
     * Group id read once in onCreate from "MyPref"; it is null when that key was never stored, and
     * goes into the request body unchanged.
     */
    String grpid;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    /**
     * Replaced on each send, so the callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    ProgressDialog pdialog;
    /**
     * Created on the first send and reused for later ones.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();
        grpid = sp.getString("grpid", null);
        txt_feedback = findViewById(R.id.txt_feedback);
        btn_feedback_send = findViewById(R.id.btn_feedback_send);
        btn_feedback_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected; a message made only of spaces passes and
                // is sent.
                if (txt_feedback.getText().length() == 0) {
                    txt_feedback.setError("Please enter message");
                } else {
                    SendNotification();
                }

            }

            // Each call builds a fresh dialog, so repeated taps can stack several requests and
            // dialogs; the request queue is made once and reused.
            private void SendNotification() {

                pdialog = new ProgressDialog(SendMsgActivity.this);
                // Cancelling the dialog with back only closes it; the queued request still runs
                // and its reply is still handled.
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.SEND_NOTIFICATION, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getString throws JSONException if "success" is absent, which skips
                            // the navigation and shows the error instead.
                            String success = jsonObj.getString("success");
                            // getString also turns a numeric 1 into "1", so either JSON form
                            // counts as success.
                            if (success.equals("1")) {
                                String message = jsonObj.getString("message");
                                Toast.makeText(SendMsgActivity.this, message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SendMsgActivity.this, HomeActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back from HomeActivity does
                                // not return to the sent message.
                                finish();


                            } else {
                                String message = jsonObj.getString("message");
                                Toast.makeText(SendMsgActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            pdialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Shows the exception text, for example when the body is not valid
                            // JSON.
                            Toast.makeText(SendMsgActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the normal path and the catch, so the dialog closes even
                        // when parsing fails.
                        pdialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pdialog.dismiss();
                        Toast.makeText(SendMsgActivity.this, "" + error, Toast.LENGTH_SHORT).show();


                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                        // Volley calls this while encoding the body, so the message is read from
                        // the field at send time, not when the request is built.
                        Map<String, String> data = new HashMap<>();
                        data.put("grpid", grpid);
                        data.put("msg", txt_feedback.getText().toString());
                        return data;
                    }
                };

                if (requestQueue == null) requestQueue = Volley.newRequestQueue(SendMsgActivity.this);
                // Each attempt times out after 10000 ms; the retry count and backoff use Volley's
                // defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);

            }
        });
    }
}
