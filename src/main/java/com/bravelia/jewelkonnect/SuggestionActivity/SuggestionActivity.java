/*
 * Collects free-text feedback and posts it with the stored mobile number and swid through a
 * Retrofit call, opening HomeActivity when the server answers success "1". onCreate reads the
 * "MyPref" preferences into fields that the send button handler and INSERT_AD read later. A
 * WebView shows the stored ad URL only when the "admob" preference is "0". Releasing a touch on it
 * opens the stored website in a browser and reports the click through INSERT_AD.
 */
package com.bravelia.jewelkonnect.SuggestionActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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

public class SuggestionActivity extends AppCompatActivity {

    EditText txt_feedback;

    /**
     * adid and swid are read from preferences in onCreate; strswid is filled by the send button
     * just before SendAPI and is the swid value actually posted.
     */
    String adid,swid,strswid;
    ProgressDialog pdialog;

    /**
     * Stays null if the "mobile" preference is missing, and is sent with both the feedback and the
     * ad-click requests.
     */
    String mobile=null;

    SharedPreferences.Editor editor;

    /**
     * Rebuilt from APIClient on every feedback send and every ad click, so it holds whichever call
     * created it last.
     */
    private APiInterface aPiInterface;
    Button btn_feedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setLogo(R.drawable.toplogo);
        // The title text is hidden by setDisplayShowTitleEnabled(false) below, so only the logo
        // appears in the toolbar.
        getSupportActionBar().setTitle("MemberList");

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        editor = prefs.edit();
        // Each getString falls back to null when its key was never stored.
        mobile=prefs.getString("mobile", null);
        String ad_url=prefs.getString("ad_url",null);
        adid=prefs.getString("adid",null);
        swid=prefs.getString("swid",null);
        String admob=prefs.getString("admob",null);
        final String website=prefs.getString("website",null);

        WebView GifImageView = findViewById(R.id.GifImageView);
        GifImageView.loadUrl(ad_url);

        GifImageView.setBackgroundColor(Color.TRANSPARENT);
        // Overview mode plus a wide viewport scale the ad page to fit the view's width.
        GifImageView.getSettings().setLoadWithOverviewMode(true);
        GifImageView.getSettings().setUseWideViewPort(true);
        GifImageView.getSettings().setJavaScriptEnabled(true);

        GifImageView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ((WebView) v).getHitTestResult();

                // Only the release that ends a touch opens the stored website and records an ad
                // click, once per gesture. Uri.parse needs a non-null website.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                    startActivity(i);
                    INSERT_AD();
                }

                // Returning false leaves the event unconsumed, so the WebView still handles the
                // touch itself.
                return false;
            }
        });

        // "0" shows the ad; any other value uses GONE, so the view also takes no layout space.
        if (admob.equals("0"))
        {
            GifImageView.setVisibility(View.VISIBLE);

        }
        else
        {
            GifImageView.setVisibility(View.GONE);
        }

        txt_feedback=findViewById(R.id.txt_feedback);

        btn_feedback=findViewById(R.id.btn_feedback_send);

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only gets an error and nothing is sent; text of just spaces
                // passes, since length counts them.
                if(txt_feedback.getText().toString().length()==0)
                {
                    txt_feedback.setError("Please Enter Feedback");

                }

                else if(swid.length()!=0)
                {
                    // Either branch leaves strswid holding the same text as swid, with "" used
                    // when swid is empty.
                    strswid=swid;
                    SendAPI();

                }
                else
                {
                    strswid="";
                    SendAPI();
                }

            }

            // Shows a cancelable progress dialog, reads the text at send time, and enqueues
            // Insert_Feedback asynchronously; the callbacks below are what close the dialog.
            private void SendAPI() {

                pdialog = new ProgressDialog(SuggestionActivity.this);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                String feedback_data=txt_feedback.getText().toString();

                aPiInterface = APIClient.getApiClient().create(APiInterface.class);

                aPiInterface.Insert_Feedback(feedback_data,mobile,strswid).enqueue(new Callback<Getter_Login>() {
                    @Override
                    public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {

                        // A null body, such as on an error HTTP status, or a null success value
                        // throws here and is caught, so the dialog closes without any toast.
                        try {

                            pdialog.dismiss();

                            String success = response.body().getSuccess();
                            String message = response.body().getMessage();

                            Toast.makeText(SuggestionActivity.this,message,Toast.LENGTH_SHORT).show();

                            // Any value other than "1" only shows the server message and keeps the
                            // user on this screen; on "1" HomeActivity starts but this activity is
                            // not finished.
                            if (success.equals("1"))
                            {
                                Intent intent=new Intent(SuggestionActivity.this,HomeActivity.class);
                                startActivity(intent);

                            }

                        } catch (Exception ex) {

                            pdialog.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(Call<Getter_Login> call, Throwable t) {

                        // Network failures close the dialog silently.
                        pdialog.dismiss();
                    }
                });
            }


        });
    }

    /**
     * Reports an ad click with adid and mobile without waiting; the reply is read and discarded
     * and failures are ignored, so the user only sees the browser launch.
     */
    public void INSERT_AD()
    {
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);


        aPiInterface.Insert_AdClick(adid,mobile).enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {

                try {

                    response.body().getSuccess();
                    response.body().getMessage();

                } catch (Exception ex) {


                }


            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The activity is finished and the key is still passed on to the superclass.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
