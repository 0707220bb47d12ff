package com.torbetia.REgistration.Model;

/**
 * One notification: its text, read flag ("1" = read), sender, receiver and the type code
 * that decides which screen a tap opens. Every field is a String and null until set.
 */
public class NotificationModel {

    private String message;
    private String isRead;
    private String fromName;
    private String from_id;
    private String to_id;
    private String content_id;
    private String product_id;
    private String noti_type;
    private String noti_id;

    public String getMessage() {
        return message;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getNoti_type() {
        return noti_type;
    }

    public String getNoti_id() {
        return noti_id;
    }
}
