package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the user's password (to be written).
 */
public class ChangePassword extends AppCompatActivity {
}
