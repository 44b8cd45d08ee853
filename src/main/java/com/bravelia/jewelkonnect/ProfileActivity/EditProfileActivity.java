/*
 * onCreate fills eight checkboxes, the text fields and the profile image from Intent extras. The
 * update button requires a non-blank name and firm name before UpdateProfile runs. UpdateProfile
 * sends the trimmed fields and each checkbox state to the server with Volley. The toast always
 * shows the server's message. Only a success of "1" moves on to ProfileActivity, passing back the
 * same mobile.
 */
package com.bravelia.jewelkonnect.ProfileActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's own profile, prefilled from the extras ProfileActivity passes (the product
 * flags arrive as "YES"/"NO" and are sent back as "1"/"0"), saves it with insert_profile.php and
 * then reopens the profile so it shows the saved data.
 */
public class EditProfileActivity extends AppCompatActivity {
    EditText edit_name, edit_firmname, edit_office, edit_email, edit_resaddress, edit_gstin;
    TextView edit_mobile;
    CheckBox chk_goldjew, chk_silverjew, chk_kundan, chk_bullion, chk_loosedia, chk_gems, chk_wholesale, chk_diajew;
    ImageView profile;
    Button btn_update;
    ProgressDialog pdialog;
    String strmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Edit Profile");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        // This mobile keys the profile on the server and is sent back unchanged; edit_mobile is a
        // TextView, so the user cannot edit it.
        strmobile = intent.getStringExtra("mem_mobile");
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_name = findViewById(R.id.edit_name);
        edit_firmname = findViewById(R.id.edit_firmname);
        edit_office = findViewById(R.id.edit_office);
        edit_email = findViewById(R.id.edit_email);
        edit_resaddress = findViewById(R.id.edit_resaddress);
        edit_gstin = findViewById(R.id.edit_gstin);
        chk_goldjew = findViewById(R.id.chk_goldjew);
        chk_silverjew = findViewById(R.id.chk_silverjew);
        chk_kundan = findViewById(R.id.chk_kundan);
        chk_bullion = findViewById(R.id.chk_bullion);
        chk_loosedia = findViewById(R.id.chk_loosedia);
        chk_gems = findViewById(R.id.chk_gems);
        chk_wholesale = findViewById(R.id.chk_wholesale);
        chk_diajew = findViewById(R.id.chk_diajew);
        profile = findViewById(R.id.profile);
        btn_update = findViewById(R.id.btn_update);

        edit_mobile.setText(strmobile);
        edit_name.setText(intent.getStringExtra("mem_name"));
        edit_firmname.setText(intent.getStringExtra("mem_firmname"));
        edit_office.setText(intent.getStringExtra("mem_office"));
        edit_email.setText(intent.getStringExtra("mem_email"));
        edit_resaddress.setText(intent.getStringExtra("mem_resaddress"));
        edit_gstin.setText(intent.getStringExtra("mem_gstin"));
        // Putting the "YES" literal first keeps a missing extra from throwing and leaves the box
        // unchecked; the match is case-sensitive, so "yes" also stays unchecked.
        chk_goldjew.setChecked("YES".equals(intent.getStringExtra("mem_goldjew")));
        chk_silverjew.setChecked("YES".equals(intent.getStringExtra("mem_silverjew")));
        chk_kundan.setChecked("YES".equals(intent.getStringExtra("mem_kundan")));
        chk_bullion.setChecked("YES".equals(intent.getStringExtra("mem_bullion")));
        chk_loosedia.setChecked("YES".equals(intent.getStringExtra("mem_loosedia")));
        chk_gems.setChecked("YES".equals(intent.getStringExtra("mem_gems")));
        chk_wholesale.setChecked("YES".equals(intent.getStringExtra("mem_wholesale")));
        // The extra read here is "diajew", without the mem_ prefix the other extras carry.
        chk_diajew.setChecked("YES".equals(intent.getStringExtra("diajew")));
        String imgurl = intent.getStringExtra("mem_profile");
        // A null or empty URL skips Glide, leaving the image the layout already shows.
        if (imgurl != null && imgurl.length() != 0) {
            Glide.with(EditProfileActivity.this).load(imgurl).fitCenter().into(profile);
        }

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a name of only spaces counts as empty. The checks stop at
                // the first failing field, so only one error shows at a time.
                if (edit_name.getText().toString().trim().length() == 0) {
                    edit_name.setError("Please enter name");
                } else if (edit_firmname.getText().toString().trim().length() == 0) {
                    edit_firmname.setError("Please enter firm name");
                } else {
                    UpdateProfile();
                }
            }
        });
    }

    /**
     * Turns checkbox state into the "1"/"0" sent to the server; for example, a checked gold box
     * posts goldjew=1.
     */
    private static String flag(CheckBox box) {
        return box.isChecked() ? "1" : "0";
    }

    private void UpdateProfile() {
        // A new dialog is built per request; it is cancelable, so the user can close it without
        // stopping the request.
        pdialog = new ProgressDialog(EditProfileActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.INSERT_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read before the toast; if either is missing, the JSONException
                    // is only logged and nothing is shown or opened.
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("message");
                    Toast.makeText(EditProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (success.equals("1")) {
                        // Reopens the profile in place of the one below, which reloads it.
                        Intent intent = new Intent(EditProfileActivity.this, ProfileActivity.class);
                        intent.putExtra("strmobile", strmobile);
                        // If no ProfileActivity is in the task, CLEAR_TOP has nothing to clear and
                        // a new one simply starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the success branch as well; finish() does not end this method, so the
                // dialog is still closed.
                pdialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                // Every Volley failure, including a timeout or server error, shows this same
                // message.
                Toast.makeText(EditProfileActivity.this, "please check internet", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobile", strmobile);
                // The name goes out under "contact", the same key the login reply uses for the
                // contact name.
                param.put("contact", edit_name.getText().toString().trim());
                param.put("firmname", edit_firmname.getText().toString().trim());
                param.put("offadd", edit_office.getText().toString().trim());
                param.put("email", edit_email.getText().toString().trim());
                param.put("resadd", edit_resaddress.getText().toString().trim());
                param.put("gstin", edit_gstin.getText().toString().trim());
                // The eight product flags follow, each as "1" or "0" from flag.
                param.put("goldjew", flag(chk_goldjew));
                param.put("silverjew", flag(chk_silverjew));
                param.put("kundan", flag(chk_kundan));
                param.put("bullion", flag(chk_bullion));
                param.put("loosedia", flag(chk_loosedia));
                param.put("gems", flag(chk_gems));
                param.put("wholesale", flag(chk_wholesale));
                param.put("diajew", flag(chk_diajew));
                return param;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(EditProfileActivity.this);
        // 10 s initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
