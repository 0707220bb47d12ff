/*
 * Shared static helpers called from many screens. One static progress dialog is shown and hidden
 * across activities and tied to the activity that opened it. logoutSession wipes the session keys
 * in Prefrencess and restarts at HomeActivity. The image helpers rotate a bitmap and write it to a
 * cache file, returning a Uri that callers can pass on.
 */
package com.torbetia.REgistration.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.torbetia.REgistration.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Static helpers shared by the screens: one progress dialog, session end on a 401, and image
 * rotation and saving.
 */
public class Utility {

    /**
     * The one progress dialog of the app. A new show replaces it when it belongs to another
     * activity.
     */
    private static SweetAlertDialog progressDialog;

    /**
     * Shows only on a live Activity. Application contexts, null and finishing activities do
     * nothing, since a dialog needs an activity window.
     */
    public static void showProgressDialog(Context context) {
        // Checks for finishing and destroyed as well, since showing a dialog on a dead window
        // throws a BadTokenException.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        // The same activity asking again reuses its dialog. If activity A shows it twice, only one
        // dialog exists, and the second call just makes sure it is visible.
        if (progressDialog != null && progressDialog.getOwnerActivity() == context) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            return;
        }
        // A dialog owned by another activity is closed before the field is replaced, so it does
        // not stay on screen with nothing referencing it.
        disMissProgressDialog(context);
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        // The owner is what the reuse check above and the destroyed check in disMissProgressDialog
        // compare against.
        progressDialog.setOwnerActivity((Activity) context);
        progressDialog.setTitleText("");
        // It cannot be cancelled, so back and outside taps leave it up. Only disMissProgressDialog
        // closes it, which means every request path must call that on both success and error.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call any number of times and with any context, including null: it closes the shared
     * dialog if one is showing on a window that still exists.
     */
    public static void disMissProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()
                && !progressDialog.getOwnerActivity().isDestroyed()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so the next show always builds a new
        // dialog for the caller's activity.
        progressDialog = null;
    }

    /**
     * Ends the local session after the server answers 401: shows the message, clears the login
     * flag, user id and session token, and opens HomeActivity as a fresh task (so it works from an
     * application or service context).
     */
    public static void logoutSession(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // The three keys are cleared before HomeActivity starts, so the new screen already sees a
        // logged-out state.
        Prefrencess.savePreferencesBoolean(context, "is_login", false);
        Prefrencess.setuserID(context, "");
        Prefrencess.setSessionToken(context, "");
        Intent intent = new Intent(context, HomeActivity.class);
        // These are the same extras LoginActivity sends on a successful login, so HomeActivity
        // opens in the same mode either way.
        intent.putExtra("filterActive", "0");
        intent.putExtra("nearMeIntent", "1");
        // CLEAR_TASK removes the old back stack, so back cannot return to screens that still
        // assume a session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns a new bitmap turned clockwise by angle degrees.
     */
    public static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        // With no pivot given, the rotation turns about the origin. createBitmap shifts the result
        // back into place and makes the size fit it: a 400x300 bitmap turned 90 degrees comes back
        // 300x400.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns its file Uri, or null when
     * there is no bitmap or the file cannot be written.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        try {
            // The millisecond timestamp gives each call its own file name in the cache folder,
            // which the system may clear when storage runs low.
            File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90. Any alpha channel is lost, since JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class StringFormatter {

        /**
         * Encodes the text as UTF-8 bytes and decodes it back, so the text sent is valid UTF-8.
         */
        public static String convertStringToUTF8(String text) {
            return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        }
    }
}
