/*
 * Menu screen for the dealer panel. It inflates three cards, and each click starts one screen:
 * Compaints, DemoUpdate or Buttonlog. No extras are put in these intents, and this screen makes no
 * network calls, so each target screen loads its own data. The card ids in
 * activity_dealer_dashboard must match the three findViewById calls, or a null card makes
 * setOnClickListener throw.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bravelia.jewelkonnect.R;

/**
 * Dealer panel home, opened from the home screen's dealer card (shown only to an employee): one
 * card each for the customer complaints, the demo updates and the button log.
 */
public class DealerDashboard extends AppCompatActivity {

    CardView card_complaints, card_demoupdate, card_buttonlog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        // Not visible, because title display is turned off two lines below; only the logo shows.
        getSupportActionBar().setTitle("Dealer Panel");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        card_complaints = findViewById(R.id.card_complaints);
        card_demoupdate = findViewById(R.id.card_demoupdate);
        card_buttonlog = findViewById(R.id.card_buttonlog);

        card_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes the target on top of this screen, so back returns to the dashboard.
                startActivity(new Intent(DealerDashboard.this, Compaints.class));
            }
        });
        card_demoupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DealerDashboard.this, DemoUpdate.class));
            }
        });
        card_buttonlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DealerDashboard.this, Buttonlog.class));
            }
        });
    }
}
