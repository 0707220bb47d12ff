package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the advertisement at the "ad_url" extra (to be written).
 */
public class AdvertisementActivity extends AppCompatActivity {
}
