/*
 * Three independent static helpers with no shared state; each needs a live Context and does its
 * work on the calling thread.
 */
package com.torbetia.REgistration.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Network state, device id and a ready-shown progress dialog.
 */
public class Util {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, so this returns false instead of throwing. A
        // connected network counts even if it cannot actually reach the internet.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The ANDROID_ID of this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Creates and shows a progress dialog; the caller only has to dismiss it.
     */
    public static SweetAlertDialog getProgressDialog(Context context) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("");
        // It is not cancelable, so back does not close it; the caller has to dismiss it or the
        // screen stays blocked.
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }
}
