package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Filter screen: lists the categories of the "catSubcatArraylist" extra to filter by (to be written).
 */
public class FilterActivity extends AppCompatActivity {
}
