/*
 * Shows a screen where the user sets gold and silver reminder rates. On start it reads the stored
 * user and market values from the "MyPref" preferences, loads an ad into a WebView and asks the
 * server for any rates already saved for this mobile, which fill the two bid fields. On submit it
 * sends the mobile, both stored market values and the entered rates, and if the server answers
 * with success it opens the home screen and finishes. All server calls are asynchronous Retrofit
 * calls. The load and the submit share one progress dialog field.
 */
package com.bravelia.jewelkonnect.RatesReminderActivity;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.Retrofit_Classes.Getter_Login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatesReminderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ad id from preferences, sent by INSERT_AD with the mobile when the ad is tapped.
     */
    String adid;
    SharedPreferences sp;
    /**
     * Mobile number from preferences, used to identify the user in all three server calls.
     */
    String mobile;
    Button btn_register;
    LinearLayout linear_contactus11, linear_contactus113;
    TextView txt_gask, txt_goldcredit, txt_silvercredit, txt_silvercash, txt_date, txt_goldcash, txt_sask;
    EditText txt_gbid, txt_sbid;
    String mem_id;
    /**
     * Stored silver market value, shown in txt_sask and sent with a new reminder.
     */
    String mcxsilver;
    /**
     * Stored gold market value, shown in txt_gask and sent with a new reminder.
     */
    String smcxgold;
    LinearLayout lll, llll, lll1;
    String grpid;
    String cityid;
    private APiInterface aPiInterface;
    String strino_g;
    TextView txtcityname;
    /**
     * Shared by GET_RATES_REMINDER and InserRateReminder: each creates a new dialog here before
     * its call, so a callback dismisses whichever dialog the field holds when it runs.
     */
    ProgressDialog pdialog;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates_reminder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // AdapterReference reads its mobile and grpid from this same "MyPref" store.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        final String adurl = sharedPreferences.getString("ad_url", null);
        final String website = sharedPreferences.getString("website", null);
        adid = sharedPreferences.getString("adid", null);
        String admob = sharedPreferences.getString("admob", null);
        final WebView webgif = findViewById(R.id.GifImageView);
        webgif.loadUrl(adurl);
        webgif.setBackgroundColor(Color.TRANSPARENT);
        webgif.getSettings().setLoadWithOverviewMode(true);
        webgif.getSettings().setUseWideViewPort(true);
        webgif.getSettings().setJavaScriptEnabled(true);
        // A tap on the ad (the finger lifted) opens the advertiser's website and records the click
        webgif.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                // Only the lift of the finger opens the site and records a click, so one tap gives
                // one browser intent rather than one per touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(website));
                    startActivity(in);
                    INSERT_AD();
                }
                // Returning false leaves the event unconsumed, so the WebView still gets the touch
                // as well.
                return false;
            }
        });
        // The ad is visible only when admob is exactly "0"; any other value hides the WebView,
        // though its URL has already been loaded.
        if (admob.equals("0")) {
            webgif.setVisibility(View.VISIBLE);
        } else {
            webgif.setVisibility(View.GONE);
        }
        smcxgold = sharedPreferences.getString("mcxgold", null);
        mcxsilver = sharedPreferences.getString("mcxsilver", null);
        grpid = sharedPreferences.getString("grpid", null);
        cityid = sharedPreferences.getString("cityid", null);
        mobile = sharedPreferences.getString("mobile", null);
        btn_register = findViewById(R.id.btn_register);
        txt_gbid = findViewById(R.id.txt_gbid);
        txt_gask = findViewById(R.id.txt_gask);


        txt_sbid = findViewById(R.id.txt_sbid);
        txt_sask = findViewById(R.id.txt_sask);

        // The ask fields show the stored market values, not rates from the server.
        txt_gask.setText(smcxgold);
        txt_sask.setText(mcxsilver);

        txtcityname = findViewById(R.id.txtcityname);
        txt_silvercredit = findViewById(R.id.txt_silvercredit);
        txt_silvercash = findViewById(R.id.txt_silvercash);
        txt_goldcredit = findViewById(R.id.txt_goldcredit);
        txt_goldcash = findViewById(R.id.txt_goldcash);
        txt_date = findViewById(R.id.txt_date);
        llll = findViewById(R.id.llll);
        lll = findViewById(R.id.lll);
        lll1 = findViewById(R.id.lll1);
        linear_contactus113 = findViewById(R.id.linear_contactus113);
        linear_contactus11 = findViewById(R.id.linear_contactus11);
        // Only starts the request; its callback later writes into txt_gbid, txt_sbid and txt_date,
        // all of which are assigned above.
        GET_RATES_REMINDER();

        // A tap on either bid field clears it, through onClick below.
        txt_gbid.setOnClickListener(this);
        txt_sbid.setOnClickListener(this);

        // This view clears only the gold bid field.
        linear_contactus11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_gbid.setText("");
            }
        });

        // This view clears only the silver bid field.
        linear_contactus113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_sbid.setText("");
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting is blocked only when both fields are empty; with gold "62000" and
                // silver "" the request goes out with an empty silver rate.
                if (txt_gbid.getText().toString().length() == 0 && txt_sbid.getText().toString().length() == 0) {
                    txt_gbid.setError("Please Enter Gold or silver Rate");
                    Toast.makeText(RatesReminderActivity.this, "Please Enter Gold or silver Rate", Toast.LENGTH_SHORT).show();
                } else {
                    InserRateReminder();
                }

            }

            // Shows the progress dialog, then posts the reminder. The result is handled on the
            // callback, not returned.
            public void InserRateReminder() {
                pdialog = new ProgressDialog(RatesReminderActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                aPiInterface = APIClient.getApiClient().create(APiInterface.class);
                // Argument order matters: mobile, silver market, gold market, then the silver bid
                // and the gold bid as typed.
                Call<Getter_Login> call = aPiInterface.InsertRateReminder(mobile, mcxsilver, smcxgold, txt_sbid.getText().toString(), txt_gbid.getText().toString());
                call.enqueue(new Callback<Getter_Login>() {
                    @Override
                    public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {


                        // The dialog is closed before the body is read; a missing body or success
                        // value throws into the catch, which closes it again and leaves the screen
                        // unchanged.
                        try {
                            pdialog.dismiss();
                            String success = response.body().getSuccess();
                            String message = response.body().getMessage();
                            // Only a success of "1" moves on to HomeActivity; any other value
                            // keeps the user here with no message.
                            if (success.equals("1")) {
                                Intent intent = new Intent(RatesReminderActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            pdialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<Getter_Login> call, Throwable t) {

                        // A network failure only closes the dialog; the entered rates stay in
                        // place.
                        pdialog.dismiss();
                    }
                });
            }
        });

    }


    /**
     * Records an ad click for adid and mobile without a dialog; the reply is read but changes
     * nothing on screen.
     */
    public void INSERT_AD() {
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<Getter_Login> call = aPiInterface.Insert_AdClick(adid, mobile);

        //finally performing the call
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                // A null body throws here and is caught, so a bad reply is silently ignored.
                try {
                    String success = response.body().getSuccess();
                    String message = response.body().getMessage();


                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Compares view identity to tell which bid field was tapped.
        if (view == txt_gbid) {
            txt_gbid.setText("");
        } else if (view == txt_sbid) {
            txt_sbid.setText("");
        }

    }

    /**
     * Loads the reminder rates saved for this mobile into the bid fields, and their date-time into
     * txt_date.
     */
    public void GET_RATES_REMINDER() {
        pdialog = new ProgressDialog(RatesReminderActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        // Asks only by mobile, so the reminder returned is the one saved for this user.
        Call<Getter_Login> call = aPiInterface.GET_RATES_REMINDER(mobile);

        //finally performing the call
        call.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    pdialog.dismiss();
                    String success = response.body().getSuccess();
                    String message = response.body().getMessage();
                    // Only success "1" fills the fields; otherwise they stay as they were, empty
                    // after onCreate.
                    if (success.equals("1")) {
                        String grate = response.body().getGrate();
                        String srate = response.body().getSrate();
                        String datetime = response.body().getDatetime();
                        // The server's gold rate fills the gold bid field and its silver rate the
                        // silver one.
                        txt_gbid.setText(grate);
                        txt_sbid.setText(srate);
                        txt_date.setText(datetime);

                    }
                } catch (Exception e) {
                    pdialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {

                // On failure the fields stay empty and no message is shown.
                pdialog.dismiss();
            }
        });

    }
}
