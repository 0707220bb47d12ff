/*
 * Shows one location, passed in by the launching intent, as a marker on a map. onCreate reads the
 * "latt" and "lang" string extras, asks for location permission when needed, and parses the
 * strings into latdata and longidata. The map fragment then calls onMapReady, which sets up the
 * map and drops a marker at those coordinates. When the extras are absent or empty, the
 * coordinates stay 0.0 and the marker lands at latitude 0, longitude 0.
 */
package com.torbetia.REgistration.GoogleMap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torbetia.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    Marker placeMarker;
    String longitude_, latitude_;
    /**
     * These default to 0.0 so that onMapReady always has numbers to build a LatLng from, even when
     * no extras arrive.
     */
    Double latdata = 0.0, longidata = 0.0;
    private final static int REQUEST_PERMISSION_REQ_CODE = 1;//Permission

    MapView mapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "lang" is read only when "latt" is present; if "latt" is absent, both strings stay
            // null and the parse step below is skipped.
            if (extras.containsKey("latt")) {
                latitude_ = extras.getString("latt");
                longitude_ = extras.getString("lang");
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapViewMore);
        if (mapFragment != null) {
            // Registers this activity for onMapReady; when no fragment has this id, the map is
            // never set up.
            mapFragment.getMapAsync(this);
        }
        // Ask for location permission if neither fine nor coarse is granted
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only fine location is requested, and only when neither fine nor coarse location is
            // already granted.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_REQ_CODE);
        }
        if (latitude_ != null && longitude_ != null
                && !latitude_.equals("") && !longitude_.equals("")) {
            // Both strings must be non-null and non-empty to reach here; a non-numeric value makes
            // parseDouble throw NumberFormatException.
            latdata = Double.parseDouble(latitude_);
            longidata = Double.parseDouble(longitude_);
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {
            // This throws SecurityException when no location permission is granted; catching it
            // lets the rest of the setup run without the my-location layer.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException ignored) {
        }
        mMap.setTrafficEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        //Location Markers Map
        LatLng productLocation = new LatLng(latdata, longidata);
        placeMarker = mMap.addMarker(new MarkerOptions().position(productLocation));
        // The camera is centred first at the current zoom, then animated to zoom level 10 over
        // 1000 ms with no completion callback.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(productLocation));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);
    }
}
