package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the user's profile, starting from the values the settings screen passes (to be written).
 */
public class EditProfile extends AppCompatActivity {
}
