/*
 * Holds the data for one row of the chat list.
 */
package com.torbetia.REgistration.Model;

/**
 * One conversation of the chat list: the product talked about, both sides of the chat and
 * whether its last message is read. Every field is a String and null until set.
 */
public class ChatUserListModel {

    /**
     * The product fields describe the listing the conversation is about. The price is kept as
     * text, so any formatting is left to whoever shows it.
     */
    private String product_id;
    private String productTitle;
    private String productDesc;
    private String productPrice;
    /**
     * room_id has both a getter and a setter, so callers can both set and read it back.
     */
    private String room_id;
    /**
     * Receiver and sender are stored as given. Nothing here decides which of them is the signed-in
     * user.
     */
    private String receiver_id;
    private String sender_id;
    /**
     * date, cdnUpdate, productStatus, message, videoUrl, videoThumbUrl, productUrl, create_on and
     * imageId have setters but no getters, so no one outside can read them back through this
     * class.
     */
    private String date;
    /**
     * The seller's id and name travel together and can both be read back.
     */
    private String seller_id;
    private String sellerName;
    private String cdnUpdate;
    private String productStatus;
    private String message;
    private String videoUrl;
    private String videoThumbUrl;
    private String profileImage;
    private String productUrl;
    private String create_on;
    /**
     * buyerName has a getter, so a row can show the buyer's name as well as the seller's.
     */
    private String buyerName;
    /**
     * The read state is a String, not a boolean, so callers compare its text; null means it was
     * never set.
     */
    private String isRead;
    private String imageId;
    /**
     * imageName can be read but imageId cannot, so only the name is available to build the row
     * image.
     */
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

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setCdnUpdate(String cdnUpdate) {
        this.cdnUpdate = cdnUpdate;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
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
