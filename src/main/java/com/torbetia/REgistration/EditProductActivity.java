package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the caller's own product from the extras the detail screen passes (to be written).
 */
public class EditProductActivity extends AppCompatActivity {
}
