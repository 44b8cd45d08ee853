/*
 * Decides at launch whether a saved mobile number lets the user skip straight to HomeActivity, and
 * otherwise takes a 10-digit number and posts it to WebServices.CHECK_MOBILE. The server's
 * "success" code picks the next screen: PinConfirmActivity for "1", RegisterActivity pre-filled
 * with returned firm details for "2", and a bare RegisterActivity for anything else. When no
 * number is saved and the device is from one of five listed manufacturers, a dialog offers to open
 * a vendor settings screen. The progress dialog and request queue are fields shared by the click
 * handler and the Volley callbacks.
 */
package com.bravelia.jewelkonnect.MobileActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.bravelia.jewelkonnect.RegisterActivity.RegisterActivity;
import com.bravelia.jewelkonnect.WebServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends AppCompatActivity {
    Button btn_login;

    SharedPreferences.Editor editor;
    TextView link_signup;
    EditText input_mobile;

    /**
     * A new dialog is made for each login request, and both Volley callbacks dismiss whichever
     * instance this field holds when they run.
     */
    ProgressDialog pdialog;
    RequestQueue rQueue;
    /**
     * Sent with the ACCESS_NOTIFICATION_POLICY request in requestNotificationPermission, while the
     * POST_NOTIFICATIONS request in onCreate uses request code 1.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        // Only the "mobile" key decides whether login is skipped; loginid is read here but plays
        // no part in that choice.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp.edit();

        String mobile = sp.getString("mobile", "");
        String loginid = sp.getString("loginid", "");
        // This check runs on every launch, before the saved-login test, so the prompt can appear
        // even when the user is about to be sent on to HomeActivity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }

        requestNotificationPermission();

        // The text "null" counts the same as an empty value, so only a real stored number skips
        // login. finish() takes this screen off the back stack, so Back from HomeActivity does not
        // return here.
        if (mobile != null && !mobile.isEmpty() && !mobile.equals("null")) {
            Intent i = new Intent(MobileActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        } else {
            try {
                // The manufacturer match ignores case, so "XIAOMI" matches "xiaomi". Any other
                // manufacturer gets no dialog. An exception from the dialog is only logged, and
                // the login form below is still wired up.
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    showSettingsAlert();
                } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    showSettingsAlert();

                } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    showSettingsAlert();

                } else if ("Letv".equalsIgnoreCase(Build.MANUFACTURER)) {
                    showSettingsAlert();

                } else if ("Honor".equalsIgnoreCase(Build.MANUFACTURER)) {
                    showSettingsAlert();

                }


            } catch (Exception e) {
                Log.e("exc", String.valueOf(e));
            }
        }
        // The views are bound in both branches, including after finish() has been called for a
        // saved login.
        btn_login = findViewById(R.id.btn_login);
        input_mobile = findViewById(R.id.input_mobile);
        link_signup = findViewById(R.id.link_signup);
        // Opens RegisterActivity with no extras and, unlike the login paths, does not finish this
        // screen, so Back returns here.
        link_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MobileActivity.this, RegisterActivity.class);
                startActivity(i);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: exactly 10 characters sends the request, while 9 or
                // 11 shows the field error and sends nothing.
                if (input_mobile.getText().toString().length() == 10) {
                    LoginApi();
                } else {
                    input_mobile.setError("Please Enter 10 Digit Mobile Number");
                }

            }

            // Shows a progress dialog, then queues a POST whose only parameter is the typed mobile
            // number; the reply is handled on the main thread by the listener below.
            private void LoginApi() {
                pdialog = new ProgressDialog(MobileActivity.this);
                // Because it is cancelable, Back hides the dialog, but the request keeps running
                // and its callbacks still navigate.
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                StringRequest request = new StringRequest(Request.Method.POST, WebServices.CHECK_MOBILE,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // The reply must be a JSON object with "success" and
                                    // "message"; if either is missing, JSONException is printed,
                                    // no screen change happens, and the user stays on this form.
                                    JSONObject obj = new JSONObject(response);
                                    String success_status = obj.getString("success");
                                    String message = obj.getString("message");
                                    // The server's message is shown for every parsed outcome,
                                    // including successes that leave this screen.
                                    Toast.makeText(MobileActivity.this, message, Toast.LENGTH_SHORT).show();
                                    if (success_status.equals("1")) {
                                        getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        Intent i = new Intent(MobileActivity.this, PinConfirmActivity.class);
                                        // The number passed on is the text in the field, not a
                                        // value from the reply.
                                        i.putExtra("mobile", input_mobile.getText().toString());
                                        startActivity(i);
                                        finish();
                                    } else if (success_status.equals("2")) {
                                        // For code "2" all six keys must be present; a single
                                        // missing key throws before any navigation, so nothing is
                                        // opened.
                                        String firmname = obj.getString("firmname");
                                        String mobile = obj.getString("mobile");
                                        String contact = obj.getString("contact");
                                        String address = obj.getString("address");
                                        String city = obj.getString("city");
                                        String cityid = obj.getString("cityid");

                                        getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        Intent i = new Intent(MobileActivity.this, RegisterActivity.class);
                                        i.putExtra("firmname", firmname);
                                        i.putExtra("mobile", input_mobile.getText().toString());
                                        i.putExtra("contact", contact);
                                        i.putExtra("address", address);
                                        i.putExtra("city", city);
                                        i.putExtra("cityid", cityid);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        // Any other code, such as "0", opens registration with
                                        // only the typed number.
                                        Intent i = new Intent(MobileActivity.this, RegisterActivity.class);
                                        i.putExtra("mobile", input_mobile.getText().toString());
                                        startActivity(i);
                                        finish();
                                    }
                                    pdialog.dismiss();


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This second dismiss covers the JSONException path, where the
                                // call inside the try is skipped.
                                pdialog.dismiss();
                            }


                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pdialog.dismiss();
                                // The VolleyError's string form is shown as-is, for example a
                                // timeout error class name.
                                Toast.makeText(MobileActivity.this, error + "", Toast.LENGTH_SHORT).show();

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mobile", input_mobile.getText().toString());
                        return params;
                    }
                };

                // One RequestQueue is built on the first login tap and reused by later taps.
                if (rQueue == null) rQueue = Volley.newRequestQueue(MobileActivity.this);
                // The first attempt waits 10000 ms. The single retry waits 10000 + 10000 × 1.0 =
                // 20000 ms, so a dead server is reported after about 30 s.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        10000, 1, 1.0f));
                rQueue.add(request);

            }
        });
    }

    /**
     * Returns early when ACCESS_NOTIFICATION_POLICY is already granted; otherwise it asks for it
     * with NOTIFICATION_PERMISSION_CODE.
     */
    private void requestNotificationPermission() {
        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(MobileActivity.this, Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED) {
            return; // Permission already granted
        }

        ActivityCompat.shouldShowRequestPermissionRationale(MobileActivity.this, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        ActivityCompat.requestPermissions(MobileActivity.this,
                new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                NOTIFICATION_PERMISSION_CODE);
    }


    /**
     * "Yes" builds an intent aimed at a vendor settings activity chosen by the same manufacturer
     * test as onCreate, and opens it only if the package manager resolves it.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MobileActivity.this);
        alertDialog.setTitle("Notification is not Enabled!");
        alertDialog.setMessage("Enable Notification if you want get notification ");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    String manufacturer = Build.MANUFACTURER;
                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                    } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    }
                    // With MATCH_DEFAULT_ONLY, an empty result means this device has no such
                    // screen, so nothing opens and no error is shown.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    Log.e("exc", String.valueOf(e));
                }

            }
        });

        // "No" only closes the dialog and stores nothing, so it appears again on the next launch
        // without a saved number.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
