/*
 * Shows one news item in full, using only values from the launching intent, such as the intent the
 * news list adapter builds: title, image URL, two remark lines, story and writer. Nothing is
 * fetched from the server here. The texts are set as they were passed, and Glide loads the image
 * from the URL it is given.
 */
package com.bravelia.jewelkonnect.News_Room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bravelia.jewelkonnect.R;

public class NewsDetailsActivity extends AppCompatActivity {

    Intent intent;
    TextView txt_title, txt_rem1, txt_rem2, post_user, txt_stroy;
    ImageView post_image;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called. The
        // title set below stays hidden by setDisplayShowTitleEnabled(false), so only the logo
        // shows.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.menutop);
        getSupportActionBar().setTitle("Type");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        intent = getIntent();
        String title = intent.getStringExtra("title");
        String image = intent.getStringExtra("image");
        String rem1 = intent.getStringExtra("rem1");
        String rem2 = intent.getStringExtra("rem2");
        String stroy = intent.getStringExtra("story");
        String writer = intent.getStringExtra("writer");

        post_image = findViewById(R.id.post_image);
        // Loading is skipped when the extra is missing, empty or the literal text "null", which
        // leaves the ImageView as the layout defines it.
        if (image != null && !image.isEmpty() && !image.equals("null")) {
            // The current time as signature gives each load a new cache key, so Glide fetches the
            // image again rather than reusing a cached copy.
            Glide.with(this).load(image).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).fitCenter().into(post_image);
        }

        txt_title = findViewById(R.id.txt_title);
        txt_rem1 = findViewById(R.id.txt_rem1);
        txt_rem2 = findViewById(R.id.txt_rem2);
        txt_stroy = findViewById(R.id.txt_stroy);
        post_user = findViewById(R.id.post_user);

        // An absent extra arrives as null, and setText(null) leaves the view empty.
        txt_title.setText(title);
        txt_rem1.setText(rem1);
        txt_rem2.setText(rem2);
        txt_stroy.setText(stroy);
        post_user.setText(writer);

    }
}
