/*
 * Shows a payment result taken from string extras of the launching intent in six text views, with
 * one button that returns to HomeActivity.
 */
package com.bravelia.jewelkonnect.Licenceinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravelia.jewelkonnect.HomeActivity;
import com.bravelia.jewelkonnect.R;

public class PayStatusActivity extends AppCompatActivity {
    TextView txtswid,txt_id,txt_bank_id,txt_status,txt_amount,txt_datetime;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_status);

        intent= getIntent();
        // getStringExtra returns null for a missing key, and the plain views then show empty text,
        // but the SWID line is built by concatenation, so a missing swid reads "SWID - null".
        String swid=intent.getStringExtra("swid");
        String id=intent.getStringExtra("txn_id");
        String bank_id=intent.getStringExtra("banktxnid");
        String status=intent.getStringExtra("status");
        String amount=intent.getStringExtra("txn_amount");
        String datetime=intent.getStringExtra("txn_date");

        txtswid=findViewById(R.id.txtswid);
        txt_id=findViewById(R.id.txt_id);
        txt_bank_id=findViewById(R.id.txt_bank_id);
        txt_status=findViewById(R.id.txt_status);
        txt_amount=findViewById(R.id.txt_amount);
        txt_datetime=findViewById(R.id.txt_datetime);

        txtswid.setText("SWID - "+swid);
        txt_id.setText(id);
        txt_bank_id.setText(bank_id);
        txt_status.setText(status);
        txt_amount.setText(amount);
        txt_datetime.setText(datetime);

        Button home=findViewById(R.id.btn_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                // If HomeActivity is already in the task, CLEAR_TOP finishes every activity above
                // it, this one included, so Back from the home screen does not lead here again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
