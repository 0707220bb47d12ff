/*
 * Holds the data of one chat message, filled through its setters.
 */
package com.torbetia.REgistration.Model;

/**
 * One chat message. Status "3" marks the load-more placeholder row, which the two-argument
 * constructor makes.
 */
public class ChatMOdel {

    private String msg_id;
    private String sender_id;
    private String receiver_id;
    private String room_id;
    private String message;
    private String create_on;
    private String status;
    /**
     * Has a setter but no getter here, so it cannot be read back through this class.
     */
    private boolean me;

    public ChatMOdel() {
    }

    /**
     * All other fields stay null and me stays false, so a placeholder row can be told apart only
     * by its status.
     */
    public ChatMOdel(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreate_on() {
        return create_on;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
