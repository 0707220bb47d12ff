/*
 * Pure data with a getter and a setter per field; setters overwrite without checks and getters
 * return the stored reference. Ids such as from_id, to_id, content_id, product_id and noti_id are
 * text, so comparing them needs equals, not ==.
 */
package com.torbetia.REgistration.Model;

/**
 * One notification: its text, read flag ("1" = read), sender, receiver and the type code
 * that decides which screen a tap opens. Every field is a String and null until set.
 */
public class NotificationModel {

    private String message;
    /**
     * Compared as text. A caller that tests equals("1") treats null, and any value other than "1",
     * as unread.
     */
    private String isRead;
    private String fromName;
    private String from_id;
    private String to_id;
    private String content_id;
    private String product_id;
    /**
     * Also a String. A caller that switches on it gets null when no type was set, and a Java
     * switch on a null String throws NullPointerException.
     */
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setNoti_type(String noti_type) {
        this.noti_type = noti_type;
    }

    public void setNoti_id(String noti_id) {
        this.noti_id = noti_id;
    }
}
