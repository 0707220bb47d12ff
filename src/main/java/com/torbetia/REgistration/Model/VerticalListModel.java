/*
 * A flat, mutable holder: a getter and a setter for every field and no other logic. Setters
 * overwrite without checks, getters return the stored reference, and anything a parser skips stays
 * null. Because every value is text, any number or flag here has to be parsed or compared by its
 * consumer.
 */
package com.torbetia.REgistration.Model;

/**
 * One product of the home grid and list, as read from the product list answer. All fields are
 * Strings and null until set.
 */
public class VerticalListModel {

    /**
     * All 21 fields are declared in this one statement. Adding a field means adding it here and
     * writing its getter and setter by hand, because nothing in this class maps JSON keys to
     * fields.
     */
    private String product_id, productTitle, productDesc, productPrice, categoryId, subCategoryId, userId,
            productLatitude, productLongitude, productLocation, model, productStatus, year, isViewed,
            symbol, RPrice, RSymbol, RCurrencyCode, currencyCode, imageId, imageName;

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

    /**
     * The price is text with no parsing, so "1,200" and "1200" are both kept as given, and only a
     * consumer decides how to read them.
     */
    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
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

    /**
     * The coordinates are text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on an empty string, so any map or distance step has to check the value
     * first.
     */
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * A String flag with no set of allowed values enforced, so a caller has to compare it with
     * equals against whatever value the answer uses.
     */
    public String getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * RPrice, RSymbol and RCurrencyCode are stored independently of productPrice, symbol and
     * currencyCode; setting one group never changes the other.
     */
    public String getRPrice() {
        return RPrice;
    }

    public void setRPrice(String RPrice) {
        this.RPrice = RPrice;
    }

    public String getRSymbol() {
        return RSymbol;
    }

    public void setRSymbol(String RSymbol) {
        this.RSymbol = RSymbol;
    }

    public String getRCurrencyCode() {
        return RCurrencyCode;
    }

    public void setRCurrencyCode(String RCurrencyCode) {
        this.RCurrencyCode = RCurrencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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
