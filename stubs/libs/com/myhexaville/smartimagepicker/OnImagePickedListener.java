// Stand-in for OnImagePickedListener (com.myhexaville:smart-image-picker), written from the
// app's calls.
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {

    /**
     * Receives the content Uri of the picked image.
     */
    void onImagePicked(Uri imageUri);
}
