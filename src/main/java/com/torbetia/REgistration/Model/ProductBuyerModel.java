/*
 * Setters store their argument without checks and getters return it. Fields never set stay null,
 * so a row showing userName or profileImage has to cope with null; nothing here supplies a default
 * name or image.
 */
package com.torbetia.REgistration.Model;

/**
 * One user who asked to buy a product. Every field is a String and null until set.
 */
public class ProductBuyerModel {

    private String userId;
    private String userName;
    private String product_id;
    private String cdnUpdate;
    /**
     * Stored as given; nothing here builds a full address from it or checks that it is one.
     */
    private String profileImage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setCdnUpdate(String cdnUpdate) {
        this.cdnUpdate = cdnUpdate;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
