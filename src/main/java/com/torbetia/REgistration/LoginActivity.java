package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Login screen: signs a user in and stores the session (to be written).
 */
public class LoginActivity extends AppCompatActivity {
}
