/*
 * A plain holder with no logic: setImageIDNAme stores the list reference it is given, and
 * getImageIDNAmeList returns that same list, so a change made through either side is seen by both.
 */
package com.torbetia.REgistration.Model;

import java.util.ArrayList;

/**
 * One loaded product detail. Holds the pager's image list (the video entry included) under one
 * field, whose setter and getter are named differently. The seller name has no setter, so it stays
 * null.
 */
public class DetailHomeModel {

    private ArrayList<ImageCollectionModel> imageIDNAme;
    private String sellerName;

    public void setImageIDNAme(ArrayList<ImageCollectionModel> imageIDNAme) {
        this.imageIDNAme = imageIDNAme;
    }

    public ArrayList<ImageCollectionModel> getImageIDNAmeList() {
        return imageIDNAme;
    }

    public String getSellerName() {
        return sellerName;
    }
}
