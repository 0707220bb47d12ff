package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows and saves the user's own bank account details (to be written).
 */
public class BankAccDetail extends AppCompatActivity {
}
