/*
 * Shows one member's profile, chosen by the mobile number passed in the "strmobile" intent extra.
 * It fetches the record from the server and fills the text views, turning each "1"/other business
 * flag into YES or NO. The number is compared with the "mobile" value stored in the "MyPref"
 * preferences to decide whether the frame is shown. The floating button forwards the displayed
 * values to EditProfileActivity. The delete button leads through two dialogs to clearing all
 * stored preferences and opening MobileActivity. The views and strmobile must be set before the
 * fetch starts, because its response handler writes into them and its parameters read strmobile.
 */
package com.bravelia.jewelkonnect.ProfileActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravelia.jewelkonnect.MobileActivity.MobileActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Each view is filled from a same-purpose JSON key in the profile response; the eight
     * business-type views hold "YES" or "NO" rather than the raw flag.
     */
    TextView mem_name,mem_mobile,mem_firmname,mem_office,mem_email,mem_resaddress,mem_goldjewel,mem_silverjewel,mem_kundanpolki,mem_bullion,mem_loosediamond,mem_gemstones;
    TextView mem_wholesale,mem_gstin,mem_diajewel;
    /**
     * Filled only when the profile response arrives, so it stays null until then.
     */
    String imgurl;
    ProgressDialog pdialog;
    ImageView profile;
    FloatingActionButton fb;
    /**
     * mobile is the number saved in preferences, while strmobile is the profile being viewed; the
     * two are compared to choose the frame's visibility.
     */
    String mobile,strmobile;
    Intent intent;
    Button btn_deleteprofile;
    /**
     * The editor and pref both point at the private "MyPref" file; the editor is used only to wipe
     * it after deletion is confirmed.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    FrameLayout frame;
    @Override
    protected void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        intent=getIntent();
         // Identifies whose profile is fetched and is sent as the request's "mobile" parameter.
         strmobile=intent.getStringExtra("strmobile");
        pref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        editor = pref.edit();
        // Returns null when nothing is stored, in which case the comparison below is false and the
        // frame is hidden.
        mobile=pref.getString("mobile",null);
        mem_name=findViewById(R.id.mem_name);
        mem_mobile=findViewById(R.id.mem_mobile);
        mem_firmname=findViewById(R.id.mem_firmname);
        mem_office=findViewById(R.id.mem_office);
        mem_email=findViewById(R.id.mem_email);
        mem_resaddress=findViewById(R.id.mem_resaddress);
        mem_goldjewel=findViewById(R.id.mem_goldjewel);
        mem_silverjewel=findViewById(R.id.mem_silverjewel);
        mem_kundanpolki=findViewById(R.id.mem_kundanpolki);
        mem_bullion=findViewById(R.id.mem_bullion);
        mem_loosediamond=findViewById(R.id.mem_loosediamond);
        mem_gemstones=findViewById(R.id.mem_gemstones);
        mem_wholesale=findViewById(R.id.mem_wholesale);
        mem_gstin=findViewById(R.id.mem_gstin);
        mem_diajewel=findViewById(R.id.mem_diajewel);
        profile=findViewById(R.id.profile);
        fb=findViewById(R.id.fb);
        frame=findViewById(R.id.frame);
        // Editing controls are only shown for the logged-in user's own profile
        if (strmobile.equals(mobile))
        {
            frame.setVisibility(View.VISIBLE);
        }
        else
        {
            frame.setVisibility(View.GONE);
        }
        // Sends the text as currently displayed, so business flags arrive as "YES"/"NO" strings
        // rather than "1"/"0"; tapping before the response arrives sends the layout's initial
        // text.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                intent.putExtra("mem_name",mem_name.getText().toString());
                intent.putExtra("mem_mobile",mem_mobile.getText().toString());
                intent.putExtra("mem_firmname",mem_firmname.getText().toString());
                intent.putExtra("mem_office",mem_office.getText().toString());
                intent.putExtra("mem_email",mem_email.getText().toString());
                intent.putExtra("mem_resaddress",mem_resaddress.getText().toString());
                // Null if the profile response has not arrived yet.
                intent.putExtra("mem_profile",imgurl);
                intent.putExtra("mem_goldjew",mem_goldjewel.getText().toString());
                intent.putExtra("mem_silverjew",mem_silverjewel.getText().toString());
                intent.putExtra("mem_kundan",mem_kundanpolki.getText().toString());
                intent.putExtra("mem_bullion",mem_bullion.getText().toString());
                intent.putExtra("mem_loosedia",mem_loosediamond.getText().toString());
                intent.putExtra("mem_gems",mem_gemstones.getText().toString());
                intent.putExtra("mem_wholesale",mem_wholesale.getText().toString());
                intent.putExtra("mem_gstin",mem_gstin.getText().toString());
                // This extra's key is "diajew", without the "mem_" prefix the other extras use.
                intent.putExtra("diajew",mem_diajewel.getText().toString());
                startActivity(intent);
            }
        });
        // Runs only after every view is bound and strmobile is read, since the response writes
        // into those views and the request parameters read strmobile.
        Members_Description();
        btn_deleteprofile=findViewById(R.id.btn_deleteprofile);
        btn_deleteprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(ProfileActivity.this);
                builder.setMessage("Do you want to delete this profile?");
                // Confirming only closes this dialog and opens the second message dialog; the
                // actual reset happens when that dialog's Ok is pressed.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showmess();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Second step of the delete flow: shows the deletion notice, and its Ok button is the only
     * path here that clears the stored preferences.
     */
    private void showmess(){
        AlertDialog.Builder builder=new AlertDialog.Builder(ProfileActivity.this);
        builder.setMessage("Your account will be deleted successfully in 90 days. You can cancel the deletion process within this time. ");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(ProfileActivity.this,MobileActivity.class);
                startActivity(intent);
                // clear() removes every key in "MyPref", including "mobile"; apply() writes the
                // change in the background instead of blocking the click handler.
                editor.clear();
                editor.apply();
            }
        });
        builder.show();
    }

    /**
     * Shows a spinner, posts the viewed number to the profile endpoint, and fills the views from
     * the JSON reply; the spinner closes on success, on a parse failure, or on a network error.
     */
    private void Members_Description() {
        pdialog=new ProgressDialog(ProfileActivity.this);
        // The user can dismiss the spinner with back, but the request keeps running and will still
        // fill the views.
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        // The body is form-encoded from getParams below, so the server receives
        // mobile=<strmobile>.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, WebServices.GETPROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each getString throws JSONException when its key is missing, which skips to
                    // the catch and leaves later views unchanged.
                    JSONObject jsonObject=new JSONObject(response);
                    mem_firmname.setText(jsonObject.getString("firmname"));
                    mem_office.setText(jsonObject.getString("offadd"));
                    mem_mobile.setText(jsonObject.getString("mobile"));
                    mem_email.setText(jsonObject.getString("email"));
                    mem_name.setText(jsonObject.getString("contact"));
                    mem_resaddress.setText(jsonObject.getString("resadd"));
                    // Only the exact string "1" maps to YES; any other value, such as "0", "" or
                    // "true", shows NO. The same rule repeats for each flag below.
                    if(jsonObject.getString("goldjew").equals("1")){
                        mem_goldjewel.setText("YES");
                    }
                    else {
                        mem_goldjewel.setText("NO");
                    }
                    if (jsonObject.getString("silverjew").equals("1"))
                    {
                        mem_silverjewel.setText("YES");
                    }
                    else {
                        mem_silverjewel.setText("NO");
                    }
                    if (jsonObject.getString("kundan").equals("1"))
                    {
                        mem_kundanpolki.setText("YES");
                    }
                    else {
                        mem_kundanpolki.setText("NO");
                    }
                    if (jsonObject.getString("bullion").equals("1"))
                    {
                        mem_bullion.setText("YES");
                    }
                    else {
                        mem_bullion.setText("NO");
                    }
                    if (jsonObject.getString("loosedia").equals("1"))
                    {
                        mem_loosediamond.setText("YES");
                    }
                    else {
                        mem_loosediamond.setText("NO");
                    }
                    if (jsonObject.getString("gems").equals("1"))
                    {
                        mem_gemstones.setText("YES");
                    }
                    else {
                        mem_gemstones.setText("NO");
                    }
                    if (jsonObject.getString("wholesale").equals("1"))
                    {
                        mem_wholesale.setText("YES");
                    }
                    else {
                        mem_wholesale.setText("NO");
                    }
                    if (jsonObject.getString("diajew").equals("1"))
                    {
                        mem_diajewel.setText("YES");
                    }
                    else {
                        mem_diajewel.setText("NO");
                    }
                    mem_gstin.setText(jsonObject.getString("gstin"));
                    // An empty string skips Glide, leaving the ImageView with whatever the layout
                    // set.
                    imgurl=jsonObject.getString("imgurl");
                    if (imgurl.length()!=0){
                        Glide.with(ProfileActivity.this).load(imgurl).fitCenter().into(profile);
                        // A second, separate load that only warms Glide's cache for this URL and
                        // does not touch any view.
                        Glide.with(ProfileActivity.this).load(imgurl).preload();
                    }
                    pdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both the normal path and the catch, so the spinner also closes
                // when the JSON cannot be parsed.
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether a timeout, no connection or an error HTTP status,
                // ends up here and shows the same message.
                pdialog.dismiss();
                Toast.makeText(ProfileActivity.this, "please check internet", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley calls this when building the POST body; a new map is built for each
                // attempt, including retries.
                Map<String,String> param=new HashMap<String, String>();
                param.put("mobile",strmobile);
                return param;
            }
        };
        // A new queue is created on each call rather than shared across the activity.
        RequestQueue requestQueue=Volley.newRequestQueue(ProfileActivity.this);
        // With Volley's default retry count of one and backoff multiplier of one, the first
        // attempt waits 10000 ms and the retry waits 10000 + 10000 × 1 = 20000 ms before the error
        // listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
