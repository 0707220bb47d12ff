/*
 * The class has setters only. Each setter overwrites its field without checks, and none validates
 * format, so an empty or malformed email or number is kept exactly as given.
 */
package com.torbetia.REgistration.Model;

/**
 * The account data returned by registration. Every field is a String and null until set.
 */
public class Login_model {

    private String userId;
    private String userName;
    private String emailId;
    private String mobileNo;
    private String password;
    /**
     * Kept as given; nothing here checks or refreshes it.
     */
    private String sessionId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
