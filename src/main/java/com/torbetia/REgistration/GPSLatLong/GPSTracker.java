/*
 * Wraps LocationManager for a single caller. The constructor checks which providers are on and, if
 * a location permission is granted, registers this object for updates from each enabled provider.
 * It then seeds the coordinates from the last known fix. After that, onLocationChanged keeps
 * latitude and longitude current, and callers read them through the getters.
 */
package com.torbetia.REgistration.GPSLatLong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Reads the last known fix from the GPS provider, else the network provider, and keeps it updated
 * while a provider is on. canGetLocation is true when either provider is enabled; latitude and
 * longitude stay 0 until some fix is known.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates come at most once per 60 * 1000 = 60000 ms and only after a move of at least 10
     * metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    /**
     * Used only to build the settings dialog and to start the settings screen. mContext serves
     * everything else.
     */
    private final Activity mActivity;
    private LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude, longitude;

    /**
     * All the work happens at construction, so a new instance is needed to pick up providers or
     * permissions that change later.
     */
    public GPSTracker(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Set before the permission check, so canGetLocation can be true while no location is
        // read. For example, with GPS on but both permissions denied, latitude and longitude stay
        // at 0.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        // Either the fine or the coarse permission is enough to continue. The method returns only
        // when both are missing.
        if (!canGetLocation
                || (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        Location location = null;
        if (isGPSEnabled) {
            // Each requestLocationUpdates call registers this same listener for its provider,
            // before that provider's cached fix is read.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isNetworkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            // A GPS fix takes priority. The network cache is read only when GPS gave none, such as
            // when GPS is off or has no cached fix.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location != null) {
            // The seed goes through the same callback as live updates, so both paths set the
            // fields the same way.
            onLocationChanged(location);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, opening the location settings on yes.
     */
    public void showSettingsAlert() {
        // Built on mActivity because an AlertDialog needs an activity window. Nothing here checks
        // the providers again after the user returns from settings.
        new AlertDialog.Builder(mActivity)
                .setTitle("GPS")
                .setMessage("Location is off. Open settings to turn it on?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both fields are overwritten on every fix, whichever provider sent it. The values come
        // from the latest callback, not necessarily the most accurate one.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Provider changes are ignored here, and canGetLocation keeps the value computed in the
     * constructor.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
