package com.torbetia.REgistration.BuildTrust;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Build-trust screen: links the user's Twitter or Instagram account (to be written).
 */
public class TwitterInstaLogin extends AppCompatActivity {
}
