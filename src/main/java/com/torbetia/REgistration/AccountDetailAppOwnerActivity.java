package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app owner's bank details; "comingFrom" names the caller (to be written).
 */
public class AccountDetailAppOwnerActivity extends AppCompatActivity {
}
