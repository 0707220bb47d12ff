/*
 * Each setter overwrites its field without checks and each getter returns it. A rating list
 * therefore shows exactly what the parser stored, and null for any field it skipped.
 */
package com.torbetia.REgistration.Model;

/**
 * One rating a user received: the rater's name and image, the rate and the review text. Every
 * field is a String and null until set.
 */
public class RateModel {

    private String id;
    private String userId;
    private String userName;
    private String profileImage;
    /**
     * The rate is text. A caller that needs a number has to parse it, and Float.parseFloat throws
     * on null or on a non-numeric value.
     */
    private String rate;
    private String cdnUpdate;
    private String rateByUserId;
    /**
     * Null until set; no length limit applies here.
     */
    private String review;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCdnUpdate(String cdnUpdate) {
        this.cdnUpdate = cdnUpdate;
    }

    public void setRateByUserId(String rateByUserId) {
        this.rateByUserId = rateByUserId;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
