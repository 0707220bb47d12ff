package com.torbetia.REgistration.extra;

/**
 * Keys shared between screens.
 */
public class Constants {

    /**
     * Intent key for the ArrayList of picked image paths handed to Add_Product.
     */
    public static final String selectedImage = "selectedImage";
}
