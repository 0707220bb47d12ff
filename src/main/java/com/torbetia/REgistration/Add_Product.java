package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.REgistration.Model.ImageArrayLIst;

import java.util.ArrayList;

/**
 * Post-an-ad screen: posts a product with the photos taken or picked on the home screen (to be
 * written).
 */
public class Add_Product extends AppCompatActivity {

    public static ArrayList<ImageArrayLIst> imageList1 = new ArrayList<>();
}
