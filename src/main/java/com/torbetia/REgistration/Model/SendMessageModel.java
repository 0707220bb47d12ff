/*
 * Every field has a setter and none has a getter. Each setter overwrites its value without checks,
 * so calling one twice keeps only the second value.
 */
package com.torbetia.REgistration.Model;

/**
 * A message as the server returns it after sending. Every field is a String and null until set.
 */
public class SendMessageModel {

    private String message;
    /**
     * Kept as the server's text with no parsing into a date, so its format is whatever the setter
     * was given.
     */
    private String create_on;
    private String msg_id;
    private String receiver_id;
    private String room_id;
    private String sender_id;
    /**
     * Also text; no set of allowed status values is enforced here.
     */
    private String status;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
