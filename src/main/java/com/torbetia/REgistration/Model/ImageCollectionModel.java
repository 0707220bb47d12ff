/*
 * A plain data holder: each setter stores its argument without checks, each getter returns the
 * stored value, and every field is null until it is set. Only the four String fields take part in
 * Java serialization.
 */
package com.torbetia.REgistration.Model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One page of a product's image pager: an image, or the video entry whose image is the video
 * thumbnail. Serializable so the list can travel as an intent extra; the watermarked bitmap is
 * transient and does not travel with it.
 */
public class ImageCollectionModel implements Serializable {

    private String imageId;
    private String imageName;
    private String videoThumbUrl;
    private String videoUrl;
    /**
     * Because this is transient, a copy rebuilt from the serialized form has this null even when
     * the sender set it, and nothing in this class loads it again.
     */
    private transient Bitmap image_bitmap;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImage_bitmap(Bitmap image_bitmap) {
        this.image_bitmap = image_bitmap;
    }
}
