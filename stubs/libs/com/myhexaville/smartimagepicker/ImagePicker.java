// Stand-in for ImagePicker (com.myhexaville:smart-image-picker), written from the app's calls:
// asks for the permissions a pick needs and hands a picked image's Uri to the listener.
package com.myhexaville.smartimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /** Request code of the picker's own permission request. */
    public static final int PERMISSION_REQUEST_CODE = 300;
    /** Request code whose result carries the picked image. */
    public static final int PICK_REQUEST_CODE = 200;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;

    /**
     * With a fragment, the permission request goes through it, so its onRequestPermissionsResult
     * receives the answer; with null, the activity's does.
     */
    public ImagePicker(Activity activity, @Nullable Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Returns true when reading images (and, with {@code withCamera}, the camera) is already
     * allowed. Otherwise it requests the missing permissions with PERMISSION_REQUEST_CODE and
     * returns false. Android 13+ reads images with READ_MEDIA_IMAGES instead of
     * READ_EXTERNAL_STORAGE.
     */
    public boolean checkPermission(boolean withCamera) {
        List<String> missing = new ArrayList<>();
        if (withCamera && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        String read = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, read) != PackageManager.PERMISSION_GRANTED) {
            missing.add(read);
        }
        if (missing.isEmpty()) {
            return true;
        }
        String[] permissions = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    /**
     * Returns true only for the answer to the picker's own request with every permission granted;
     * other request codes return false.
     */
    public boolean handlePermission(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A RESULT_OK answer to PICK_REQUEST_CODE passes its data Uri to the listener; anything else
     * is ignored.
     */
    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        // Only an answer carrying a data Uri reaches the listener, unlike the library, which also
        // handles camera shots that come back without one.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_REQUEST_CODE && data != null) {
            listener.onImagePicked(data.getData());
        }
    }
}
