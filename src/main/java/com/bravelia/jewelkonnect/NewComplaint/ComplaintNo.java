/*
 * Shows a dialog-style screen with the text from the "message" extra. Its single button opens the
 * home screen, passing the received "swid" extra on unchanged.
 */
package com.bravelia.jewelkonnect.NewComplaint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;

public class ComplaintNo extends Activity {
    TextView tv;
    Button btn;
    String message,swid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the window will not close it, so a stray tap cannot dismiss it before
        // the button is used.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.complaint_no);

        final Intent intent = getIntent();
        message = intent.getStringExtra("message");
        swid = intent.getStringExtra("swid");

        tv = findViewById(R.id.text);
        tv.setText(message);

        btn = findViewById(R.id.button1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home=new Intent(ComplaintNo.this, HomeActivity.class);
                // If the caller set no "swid" extra, this forwards null.
                home.putExtra("swid", swid);
                startActivity(home);
                // finish removes this screen from the back stack, so pressing back from home does
                // not return here.
                finish();
            }
        });

    }
}
