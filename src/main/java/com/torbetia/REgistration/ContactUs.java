package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Contact screen: sends the user's message to the app owner (to be written).
 */
public class ContactUs extends AppCompatActivity {
}
