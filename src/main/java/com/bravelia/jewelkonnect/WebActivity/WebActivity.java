package com.bravelia.jewelkonnect.WebActivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bravelia.jewelkonnect.R;

/**
 * Shows in a WebView the page whose URL comes in the String extra "bravelia" (about us, policies,
 * contact, the review page, tutorials). Links open inside the same view.
 */
public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webview);
        // Pages that need scripts to render depend on this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a tapped link would be handed to an outside browser instead of
        // loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("bravelia"));
    }
}
