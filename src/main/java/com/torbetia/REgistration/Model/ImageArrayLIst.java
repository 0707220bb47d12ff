/*
 * Serializable pair of image name and image id strings with plain accessors; the id field is
 * declared below its accessors, which works the same in Java.
 */
package com.torbetia.REgistration.Model;

import java.io.Serializable;

public class ImageArrayLIst implements Serializable {
  private String ImageName;

  public String getImageName() {
    return ImageName;
  }

  public void setImageName(String imageName) {
    ImageName = imageName;
  }

  public String getImageId() {
    return ImageId;
  }

  public void setImageId(String imageId) {
    ImageId = imageId;
  }

  private String ImageId;
}
