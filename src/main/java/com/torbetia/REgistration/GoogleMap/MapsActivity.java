/*
 * Lets the user choose a search centre and radius on a map, and keeps both in Prefrencess.
 * onCreate restores the saved address and coordinates, wires the search box to the Places
 * autocomplete screen and the seek bar to the radius, and requests the map asynchronously.
 * onMapReady draws a marker and a circle at latdata and longidata. onActivityResult replaces them
 * with the picked place and saves that place's address and coordinates. The seek bar listener and
 * onActivityResult share mMap and circle, and they null-check them because the map may not be
 * ready yet.
 */
package com.torbetia.REgistration.GoogleMap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.torbetia.R;
import com.torbetia.REgistration.FilterPriceData;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.HomeActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private View mapView;
    /**
     * dlat and dlng start at 0.0 and are copied into latdata and longidata at the end of onCreate,
     * so the first map draw uses the saved coordinates or 0,0.
     */
    Double latdata, longidata, dlat = 0.0, dlng = 0.0;
    List<Place.Field> fields;
    String getData = "", location;
    /**
     * Matches the autocomplete launch in the search box listener to its result in
     * onActivityResult.
     */
    private static final int PLACE_PICKER_REQUEST = 999;  //Request
    EditText searchview;
    ImageView crossMapheader;
    Button crossSearch;
    SeekBar seekBarKM;
    RelativeLayout mapsearchRL, locationSet;
    TextView tenkm;
    String selectedKM;
    String changeAddress, changeAddress1;
    int getProgress;
    Circle circle;
    Marker placeMarker;
    int circledata;
    CircleOptions circleOptions = new CircleOptions();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);

        searchview = findViewById(R.id.searchView1);
        crossMapheader = findViewById(R.id.crossMapheader);
        crossSearch = findViewById(R.id.crossSearch);
        mapsearchRL = findViewById(R.id.mapSearchRL);
        seekBarKM = findViewById(R.id.seekbarKm);
        tenkm = findViewById(R.id.tenKM);
        locationSet = findViewById(R.id.locationSettingMAp);
        // This label is shown until the seek bar first moves.
        tenkm.setText("بدون تحديد");
        changeAddress = Prefrencess.getAddress(getApplicationContext());
        searchview.setText(changeAddress);
        changeAddress1 = searchview.getText().toString();

        crossMapheader.setOnClickListener(view -> finish());

        locationSet.setOnClickListener(view -> {
            // The value "0" goes straight to FilterPriceData without checking the address; any
            // other value requires a non-empty changeAddress before going to HomeActivity.
            if (getIntent().getStringExtra("IntentDataFilter").equals("0")) {
                Intent intent = new Intent(MapsActivity.this, FilterPriceData.class);
                startActivity(intent);
                finish();
            } else {
                // changeAddress holds the saved address from onCreate or the latest pick from
                // onActivityResult; clearing the box with crossSearch does not change it.
                if (changeAddress.equals("")) {
                    searchview.setError("Field can't be empty");
                } else {
                    Intent intent = new Intent(MapsActivity.this, HomeActivity.class);
                    // If HomeActivity is already in the back stack, the activities above it are
                    // finished rather than a new copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("filterActive", "0");
                    intent.putExtra("nearMeIntent", "0");
                    startActivity(intent);
                    finish();
                }
            }
        });
        String selAddress = Prefrencess.getAddress(getApplicationContext());
        if (!selAddress.equals("")) {
            searchview.setText(selAddress);
        }
        //Search location on Map using Google Places
        if (!Places.isInitialized()) {
            // Places is initialised at most once per process; the isInitialized check skips it
            // when this activity is opened again.
            Places.initialize(this, "YOUR_PLACES_API_KEY");
        }
        // The autocomplete result carries only these fields; onActivityResult reads NAME, ADDRESS
        // and LAT_LNG from them.
        fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        searchview.setOnClickListener(view -> {
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,
                    fields).build(MapsActivity.this);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        });
        crossSearch.setOnClickListener(view -> searchview.setText(""));
        // The seek bar runs from 0 to 50 kilometres.
        seekBarKM.setMax(50);
        seekBarKM.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getProgress = progress;
                // The raw kilometre count is stored.
                Prefrencess.setSendselectedmileskm(getApplicationContext(), "" + getProgress);
                // Mode "2" shows kilometres; any other mode converts, so progress 10 gives 10 *
                // 1000 * 0.000621371 = 6.21371 miles.
                if (Prefrencess.getDistaceMode(getApplicationContext()).equals("2")) {
                    tenkm.setText(getProgress + "كيلو");
                } else {
                    double distanceInMiles = getProgress * 1000 * 0.000621371;
                    tenkm.setText((float) distanceInMiles + " ميل ");
                }
                // Metres: progress 10 gives a radius of 10000. Before the map is ready there is
                // no circle yet.
                if (circle != null) {
                    circle.setRadius(getProgress * 1000);
                }
                // selectedKM keeps the label text as displayed, unit included.
                selectedKM = tenkm.getText().toString().trim();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        String setLat, setLog;
        setLat = Prefrencess.getLatitude(getApplicationContext());
        setLog = Prefrencess.getLongitude(getApplicationContext());
        // Both saved strings must be non-blank; otherwise dlat and dlng keep 0.0. A stored value
        // that is not a number makes parseDouble throw.
        if (!setLat.trim().isEmpty() && !setLog.trim().isEmpty()) {
            dlat = Double.parseDouble(setLat);
            dlng = Double.parseDouble(setLog);
        }
        latdata = dlat;
        longidata = dlng;
    }

    /**
     * The circle always starts at 10000 metres, whatever the seek bar shows, until the seek bar
     * next moves. Each call overwrites the circle field, and the previous circle stays drawn
     * unless mMap.clear() ran first; mMap must already be set.
     */
    public void createCircle(Double lat, Double lng) {
        circle = mMap.addCircle(new CircleOptions()
                .center(new LatLng(lat, lng))
                .radius(10000)
                .strokeColor(Color.BLUE)
                .fillColor(0x0087CEFA));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkPermissionOnActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
            // The result is handled only for RESULT_OK with this request code, so a cancelled
            // search leaves the map and the preferences unchanged.
            Place place = Autocomplete.getPlaceFromIntent(data);
            // requireNonNull throws if the place has no name or no address; the text is the name
            // and the address joined by one space.
            String placeText = Objects.requireNonNull(place.getName()).concat(" ").concat(Objects.requireNonNull(place.getAddress()));
            // Clearing first removes the previous marker and circle, so only the new pick is
            // shown. Before the map is ready, onMapReady draws the pick.
            if (mMap != null) {
                mMap.clear();
            }
            searchview.setText(placeText);
            changeAddress = searchview.getText().toString();
            double latSet = Objects.requireNonNull(place.getLatLng()).latitude;
            double longSet = place.getLatLng().longitude;
            latdata = latSet;
            longidata = longSet;
            // Coordinates are saved as decimal strings so that onCreate can parse them back on the
            // next launch.
            Prefrencess.setLatitude(getApplicationContext(), "" + latSet);
            Prefrencess.setLongitude(getApplicationContext(), "" + longSet);
            Prefrencess.setAddress(getApplicationContext(), placeText);
            if (mMap != null) {
                // The circle is redrawn at 10000 metres here, so the radius shown by the seek bar
                // no longer matches until the seek bar moves again.
                createCircle(latdata, longidata);
                LatLng currentLocation = new LatLng(latdata, longidata);
                placeMarker = mMap.addMarker(new MarkerOptions().position(currentLocation).title(location));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);
            }
        }
    }

    private void checkPermissionOnActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // latdata and longidata hold either the coordinates onCreate restored or a place picked
        // before the map was ready.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {
            // A SecurityException without location permission is swallowed, so the marker and
            // circle are still drawn.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException ignored) {
        }
        mMap.setTrafficEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng currentLocation = new LatLng(latdata, longidata);
        placeMarker = mMap.addMarker(new MarkerOptions().position(currentLocation).title(location));
        // Creating the circle here is what lets the seek bar listener resize it from now on.
        createCircle(latdata, longidata);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);
    }
}
