/*
 * Full-screen dialog showing a product's location, title, price, posting date, category and
 * description, with a map marker at its coordinates and a share action for its URL. The second
 * constructor stores the values. onCreate fills the views, parses the coordinates into latdata and
 * longidata, and gets the map fragment from the host DetailHome_Actvity's fragment manager; its
 * onMapReady callback places the marker. onStart hides the map overlay, and onStop shows it again
 * and removes the map fragment from the activity.
 */
package com.torbetia.REgistration.Dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torbetia.R;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.commons.lang3.StringEscapeUtils;

public class MoreDetailUpdate extends Dialog implements
        View.OnClickListener,
        OnMapReadyCallback {

    Context context;
    ImageView crossMore;
    ImageView shareMore;
    TextView location, title, price, days, catMore, descMore;
    String TAG = "MOreInfo_frag";
    /**
     * Map coordinates; they stay 0.0 when either string is empty, which puts the marker at
     * latitude 0, longitude 0.
     */
    Double latdata = 0.0, longidata = 0.0;
    GoogleMap mMap;
    Marker placeMarker;
    String latitude_, longitude_, title_, description_, price_, location_, create_on_, catName_;
    private static final int REQUEST_PERMISSION_REQ_CODE = 1;
    SupportMapFragment mapFragment;
    MapView mapView;
    ScrollView scrollView;
    private LinearLayout lin_mapOverlay;
    private String productUrl;


    public MoreDetailUpdate(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context must be a DetailHome_Actvity, because onCreate and onStop cast it to reach the
     * support fragment manager.
     */
    public MoreDetailUpdate(Context context, String description, String location, String latitude, String longitude, String title, String price, String create_on, String catName, String productUrl) {
        super(context);
        this.context = context;
        location_ = location;
        latitude_ = latitude;
        longitude_ = longitude;
        title_ = title;
        description_ = description;
        price_ = price;
        create_on_ = create_on;
        catName_ = catName;
        this.productUrl = productUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transprent);
        setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_more_info, null));
        WindowManager.LayoutParams lParam = getWindow().getAttributes();
        lParam.windowAnimations = R.style.dialogue_error;
        lParam.gravity = Gravity.CENTER;
        lParam.dimAmount = 0.8f;
        lParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        lParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        setTitle(null);
        setCanceledOnTouchOutside(false);
        if (mapFragment == null) {
            // The map fragment is looked up in the activity's fragment manager under
            // R.id.mapViewMore.
            mapFragment = (SupportMapFragment) ((DetailHome_Actvity) context).getSupportFragmentManager().findFragmentById(R.id.mapViewMore);
        }
        if (mapFragment != null) {
            // onMapReady is delivered later on the main thread, after the rest of onCreate has
            // parsed the coordinates.
            mapFragment.getMapAsync(this);
        }
        location = findViewById(R.id.locationMoreInfo);
        title = findViewById(R.id.productNamemore);
        price = findViewById(R.id.priceMore);
        days = findViewById(R.id.postDateMore);
        crossMore = findViewById(R.id.crossMore);
        shareMore = findViewById(R.id.shareMore);
        catMore = findViewById(R.id.catMore);
        descMore = findViewById(R.id.descMore);
        scrollView = findViewById(R.id.scrollview);
        lin_mapOverlay = findViewById(R.id.lin_mapOverlay);
        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(descMore, Linkify.ALL);
        Log.d(TAG, "description_: " + description_);
        // Turns Java escape sequences in the text, such as a backslash-u code, into the characters
        // they stand for before display.
        String description = StringEscapeUtils.unescapeJava(description_);
        String title = StringEscapeUtils.unescapeJava(title_);
        Log.d(TAG, "description_UnicodeDecoded: " + description);
        location.setText(location_);
        this.title.setText(title);
        price.setText(price_);
        days.setText(create_on_);
        descMore.setText(description);
        catMore.setText(catName_);
        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(descMore, Linkify.ALL);
        /**
         * request location permission for the map
         */
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSION_REQ_CODE);
            }
        }

        /**
         * get lat&long and set
         */
        if (!latitude_.equals("") && !longitude_.equals("")) {
            latdata = Double.parseDouble(latitude_);
            longidata = Double.parseDouble(longitude_);
        }

        crossMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDetailUpdate.this.dismiss();
            }
        });
        shareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
                // The chooser lets the user pick which app receives the product URL as plain text.
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {
            // Without location permission this throws SecurityException, which is swallowed, so
            // the map shows without the my-location layer.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException ignore) {

        }
        mMap.setTrafficEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng latLng = new LatLng(latdata, longidata);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        placeMarker = mMap.addMarker(markerOptions);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Centres on the marker first, then animates to zoom level 10 over 1000 ms.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Hides the overlay while the dialog is showing, so the map underneath can be seen.
        lin_mapOverlay.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lin_mapOverlay.setVisibility(View.VISIBLE);
        ((DetailHome_Actvity) context).getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
    }
}
