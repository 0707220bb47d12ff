package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the subcategories of the "subCatArraylist" extra to filter by (to be written).
 */
public class FilterCategory extends AppCompatActivity {
}
