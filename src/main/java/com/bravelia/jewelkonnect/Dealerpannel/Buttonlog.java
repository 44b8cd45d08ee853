/*
 * Shows the button log screen with a toolbar as its action bar. The toolbar shows the home
 * affordance and the menutop logo; the title text is set but its display is turned off, so only
 * the logo appears.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravelia.jewelkonnect.R;

public class Buttonlog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buttonlog);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Demo Update");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
