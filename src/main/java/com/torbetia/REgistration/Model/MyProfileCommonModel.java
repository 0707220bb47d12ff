/*
 * A flat, mutable holder with no logic: each setter overwrites its field without checks and each
 * getter returns the stored value. Whatever a parser writes is what a list row reads, including
 * null for anything it never set.
 */
package com.torbetia.REgistration.Model;

/**
 * One product in a profile list (selling, sold, favourites, transactions), with its first
 * image. Every field is a String and null until set.
 */
public class MyProfileCommonModel {

    /**
     * Kept as a String, so ids compare as text: "07" and "7" are different values here.
     */
    private String product_id;
    private String productTitle;
    private String productDesc;
    /**
     * Stored as text with no parsing, so a price has to be parsed before any arithmetic, and a
     * non-numeric string is kept as it is.
     */
    private String productPrice;
    private String categoryId;
    private String subCategoryId;
    private String userId;
    /**
     * Latitude and longitude are Strings too. Nothing here checks that they parse as numbers or
     * fall within -90..90 and -180..180, so a consumer has to handle bad or null values.
     */
    private String productLatitude;
    private String productLongitude;
    private String productLocation;
    private String model;
    private String productStatus;
    private String year;
    /**
     * imageId and imageName hold a single image. A product with several images still carries only
     * one pair here: whichever the caller set last.
     */
    private String imageId;
    private String imageName;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductLatitude() {
        return productLatitude;
    }

    public void setProductLatitude(String productLatitude) {
        this.productLatitude = productLatitude;
    }

    public String getProductLongitude() {
        return productLongitude;
    }

    public void setProductLongitude(String productLongitude) {
        this.productLongitude = productLongitude;
    }

    public String getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(String productLocation) {
        this.productLocation = productLocation;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
