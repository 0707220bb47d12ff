/*
 * Opens a WebView on the URL passed in the "ad_url" extra and keeps any link the user follows
 * inside that WebView.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.R;

/**
 * Shows the advertisement page at the "ad_url" extra (the content_id of an A_AD_N notification).
 */
public class AdvertisementActivity extends AppCompatActivity {

    WebView adWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        adWebView = findViewById(R.id.adWebView);
        // Links on the page open in this screen, not in a browser.
        adWebView.setWebViewClient(new WebViewClient());
        // JavaScript is not enabled here, so the page runs with the WebView default of JavaScript
        // off.
        adWebView.loadUrl(getIntent().getStringExtra("ad_url"));
    }
}
