/*
 * Public-field shape of a profile update result: a message, a string status, and a nested Data
 * holding the user's fields.
 */
package com.torbetia.REgistration.Model;

public class UpdateProfileModel {

    /**
     * These are public fields with no accessors, so their names and types are the interface that
     * callers use.
     */
    public String Message;
    public String status;

    /**
     * Stays null until something assigns it.
     */
    public Data data;

    public static class Data {

        public int userId;
        public String userName;
        public String emailId;
        public String password;
        public String mobileNo;
        public String create_on;
        /**
         * This status is an int, while the outer status is a String.
         */
        public int status;
        public int admin_noti;
        public int app_noti;
        public int cdnUpdate;
        public String profileImage;
        public String token;
        public String otp;
        public int verifyStatus;
        public int preferedCurrencyID;
        public int deleted;
        /**
         * The coordinates are doubles that read as 0.0 when unset.
         */
        public double latitude;
        public double longitude;
        public String location;
        public int distance;
        public int ReferPersonId;
        public String sessionId;
        public int badgeCount;
    }
}
