/*
 * Adds a member to the user's group by mobile number, or registers a new member when the search
 * finds none. The user types a 10-digit number and searches it through GET_ATTACHMENT. A found
 * member's details fill containeraa, and the save button shows only when that member has no group.
 * The save posts the member's mobile and this user's grpid to INSERT_GRPID. A failed search shows
 * container_save instead, already filled with the typed number, and its save posts to
 * INSERT_MEMBERS. Either save answering success "1" opens MemberActivity and closes this screen.
 * An ad page in a WebView opens the advertiser's site when tapped and reports the click to
 * INSERT_ADCLICK. All requests share one lazily made Volley queue.
 */
package com.bravelia.jewelkonnect.AttachmentActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravelia.jewelkonnect.MemberActivity.MemberActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentActivity extends AppCompatActivity  {
    /**
     * Filled once from "MyPref" in onCreate; grpid is the group the saves send, and mobile with
     * adid go with the ad click. The search reads its response's grpid and mobile into locals of
     * the same names, so it never changes these fields.
     */
    String grpid,mobile, adid;
    /**
     * Each request puts a new dialog here, and every callback dismisses whatever dialog this field
     * holds when it runs.
     */
    ProgressDialog pdialog;
    TextView txt_firmname,txt_contactname,txt_mobile,txt_grpname;
    ImageView profile;
    Button btn_save,btn_cancel,btn_search,btn_save_details;
    EditText mobileEdit;
    TextView mem_name,mem_mobile,mem_firmname,mem_office;
    /**
     * containeraa shows a found member and container_save holds the new-member form; each search
     * result makes one visible and hides the other.
     */
    RelativeLayout containeraa,container_save;
    private int mLoadedItems = 0;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    // One request queue for the screen's searches, saves and ad clicks, made on first use.
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        Toolbar actionbar = findViewById(R.id.toolbar);
        setSupportActionBar(actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("MemberList");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // These values are read only here, so later changes to the preferences are not seen until
        // the activity is created again.
        SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();
        grpid = prefs.getString("grpid", null);

        String ad_url = prefs.getString("ad_url", null);
        final String website = prefs.getString("website", null);
        mobile = prefs.getString("mobile", null);
        adid = prefs.getString("adid", null);

        final WebView view = findViewById(R.id.GifImageView);
        view.loadUrl(ad_url);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode with a wide viewport scales the ad page down to the view's width.
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);



        mem_name = findViewById(R.id.mem_name);
        mem_mobile = findViewById(R.id.mem_mobile);
        mem_firmname = findViewById(R.id.mem_firmname);
        containeraa = findViewById(R.id.containeraa);
        container_save = findViewById(R.id.container_save);

        view.getSettings().setJavaScriptEnabled(true);
        // Tapping the ad opens the advertiser's website and records the click once, on the lift
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only on the lift that ends a gesture, so one tap starts one launch and one
                // click report. Returning false leaves the event for the WebView to handle as
                // usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    WebView.HitTestResult result = ((WebView)view).getHitTestResult();
                    Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(i);
                    INSERT_AD();
                }
                return false;
            }
        });

        btn_cancel=findViewById(R.id.btn_cancel);
        btn_save=findViewById(R.id.btn_save);
        btn_search=findViewById(R.id.btn_search);
        btn_save_details=findViewById(R.id.btn_save_details);
        // Registers a member the search did not find, using the form that the not-found branch
        // shows.
        btn_save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDetailsAPI();
            }

            private void SaveDetailsAPI() {
                // The dialog is cancelable, so the user can close it while the request keeps
                // running.
                pdialog = new ProgressDialog(AttachmentActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                StringRequest sr = new StringRequest(Request.Method.POST, WebServices.INSERT_MEMBERS, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Expects a JSON object with string keys "success" and "message"; if
                            // either key is missing, getString throws, the catch below runs and no
                            // toast is shown.
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");

                            String msg = jsonObject.getString("message");

                            Toast.makeText(AttachmentActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            // Only the exact string "1" counts as success; any other value shows
                            // the server message and leaves the form as it is.
                            if (success.equals("1")) {
                                Intent intent = new Intent(AttachmentActivity.this,MemberActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from MemberActivity does
                                // not return to it.
                                finish();
                            }

                            pdialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch as well, so the dialog closes even when the
                        // response is not valid JSON.
                        pdialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(AttachmentActivity.this, "please check internet", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        // Sends the mobile from mem_mobile, which the not-found search branch
                        // filled with the typed number.
                        params.put("mobile", mem_mobile.getText().toString());
                        params.put("grpid", grpid);
                        params.put("contactname", mem_name.getText().toString());
                        params.put("firmname", mem_firmname.getText().toString());


                        return params;
                    }
                };
                // Whichever request runs first makes the queue; the saves, the search and the ad
                // click all share it afterwards.
                if (queue == null) queue = Volley.newRequestQueue(AttachmentActivity.this);
                // Volley's defaults are one retry with backoff 1, so the first try waits 10000 ms,
                // the retry 10000 + 10000 × 1 = 20000 ms, and the error listener can run about 30
                // s after the click.
                sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(sr);
            }
        });

        txt_contactname=findViewById(R.id.txt_contactname);
        txt_firmname=findViewById(R.id.txt_firmname);
        txt_mobile=findViewById(R.id.txt_mobile);
        txt_grpname=findViewById(R.id.txt_grpname);
        mobileEdit=findViewById(R.id.mobileEdit);
        profile=findViewById(R.id.thumbnail);
        profile.setVisibility(View.GONE);

        // Adds the searched member to this user's group, but only after a search has filled
        // txt_grpname.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the whole label; since a found member's label is "already in "
                // plus the group name, this matches only when that name is "another group". The
                // search also hides this button whenever the member has a group.
                if (txt_grpname.getText().toString().equals("already in another group")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AttachmentActivity.this);
                    dialog.setTitle(null);
                    dialog.setMessage("already in another group");
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    dialog.show();
                }else {
                    // An empty label means no member has been found since the last clear: the
                    // not-found branch and a successful save both clear it.
                    if (txt_grpname.getText().toString().length()==0)
                    {
                        Toast.makeText(AttachmentActivity.this, "Please search member", Toast.LENGTH_SHORT).show();
                        mobileEdit.setError("Please search member");
                    }else {
                        SaveAPI();
                    }
                }

            }

            // Posts the found member's mobile and this user's grpid to INSERT_GRPID.
            private void SaveAPI() {
                pdialog = new ProgressDialog(AttachmentActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                StringRequest sr = new StringRequest(Request.Method.POST, WebServices.INSERT_GRPID, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");

                            String msg = jsonObject.getString("message");

                            Toast.makeText(AttachmentActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            if (success.equals("1")) {
                                // Clears the found member's details and the search box before
                                // leaving the screen.
                                txt_firmname.setText("");
                                txt_mobile.setText("");
                                txt_contactname.setText("");
                                txt_grpname.setText("");
                                profile.setVisibility(View.GONE);
                                mobileEdit.setText("");

                                Intent intent = new Intent(AttachmentActivity.this,MemberActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            pdialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pdialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(AttachmentActivity.this, "please check internet", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        // Sends the mobile of the member the search found and shows, even if
                        // mobileEdit was edited afterwards.
                        params.put("mobile", txt_mobile.getText().toString());
                        // The grpid from "MyPref", so the member joins the logged-in user's group,
                        // not the group the search reported.
                        params.put("grpid", grpid);


                        return params;
                    }
                };
                if (queue == null) queue = Volley.newRequestQueue(AttachmentActivity.this);
                sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(sr);
            }
        });

        // Looks up the typed number and decides which panel the user sees next.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts characters only: "987654321" has 9 and is refused, while any 10
                // characters pass; which characters can be typed depends on the field's input
                // type.
                if (mobileEdit.getText().toString().length()!=10)
                {
                    mobileEdit.setError("Please enter 10 digit mobile number");
                }else {
                    SearchMember();
                }

            }

            private void SearchMember() {
                // Starts a new progress dialog and replaces any earlier one in pdialog.
                pdialog = new ProgressDialog(AttachmentActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                StringRequest sr = new StringRequest(Request.Method.POST, WebServices.GET_ATTACHMENT, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // "1" means a member exists for the number; any other value goes to
                            // the not-found branch.
                            if (success.equals("1")) {
                                containeraa.setVisibility(View.VISIBLE);
                                String firmname = jsonObject.getString("firmname");
                                txt_firmname.setText(firmname);
                                String mobile = jsonObject.getString("mobile");
                                txt_mobile.setText(mobile);
                                String contact = jsonObject.getString("contact");
                                txt_contactname.setText(contact);
                                String imgurl = jsonObject.getString("imgurl");
                                // These locals hide the fields of the same names; the response's
                                // grpid only decides the label and the buttons here.
                                String grpid = jsonObject.getString("grpid");
                                String group = jsonObject.getString("group");

                                // A grpid of "0" means the member has no group, so only then does
                                // the save button show; for example grpid "7" with group "Silver"
                                // gives "already in Silver" and hides it. The cancel button is
                                // hidden in both branches.
                                if ( grpid.equals("0"))
                                {
                                    txt_grpname.setText("Not in any group");
                                    btn_save.setVisibility(View.VISIBLE);
                                    btn_cancel.setVisibility(View.GONE);
                                }else
                                {
                                    txt_grpname.setText("already in "+group);
                                    btn_save.setVisibility(View.GONE);
                                    btn_cancel.setVisibility(View.GONE);
                                }



                                // The picture loads in the background, while the view is made
                                // visible at once.
                                Glide.with(AttachmentActivity.this)
                                        .load(imgurl)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .fitCenter()
                                        .into(profile);
                                profile.setVisibility(View.VISIBLE);
                                // Hides the new-member form, so it never shows next to a found
                                // member.
                                container_save.setVisibility(View.GONE);

                            } else {
                                // Clears the previous result. The empty txt_grpname then makes
                                // btn_save ask for a search.
                                txt_firmname.setText("");
                                txt_mobile.setText("");
                                txt_contactname.setText("");
                                txt_grpname.setText("");
                                containeraa.setVisibility(View.GONE);
                                container_save.setVisibility(View.VISIBLE);
                                // Copies the typed number into the new-member form, and
                                // SaveDetailsAPI sends it from there.
                                mem_mobile.setText(mobileEdit.getText().toString());
                            }

                            pdialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pdialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        Toast.makeText(AttachmentActivity.this, "please check internet", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        // Sends the number exactly as typed, with no trimming.
                        params.put("mobile", mobileEdit.getText().toString());

                        return params;
                    }
                };
                if (queue == null) queue = Volley.newRequestQueue(AttachmentActivity.this);
                sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(sr);
            }
        });
    }
    /**
     * Reports an ad tap to INSERT_ADCLICK with the ad id and the user's mobile. Nothing is shown
     * to the user on success, failure or an unreadable reply.
     */
    private void INSERT_AD() {
        StringRequest sr = new StringRequest(Request.Method.POST, WebServices.INSERT_ADCLICK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");

                    String msg = jsonObject.getString("message");



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // adid and mobile as read from "MyPref" in onCreate.
                params.put("ad_id", adid);
                params.put("mobile", mobile);


                return params;
            }
        };
        if (queue == null) queue = Volley.newRequestQueue(AttachmentActivity.this);
        sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }


}
