/*
 * Shows one listing's details, all taken from the launching intent's string extras: text fields, a
 * map marker at the listing's coordinates, a share button that sends the listing URL, and a price
 * label that switches between two price forms when tapped. onCreate reads the extras, fills the
 * views and parses the latitude and longitude strings into latdata and longidata. onMapReady runs
 * when the map is ready, reads those two fields and centres the marker on them. Location
 * permission is requested here, and a denial is reported in onRequestPermissionsResult. The map
 * still works without it, because onMapReady catches the SecurityException.
 */
package com.torbetia.REgistration.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torbetia.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hanks.htextview.base.HTextView;

import org.apache.commons.lang3.StringEscapeUtils;

public class MOreInfo_frag extends FragmentActivity implements OnMapReadyCallback {


    MapView mapView;
    TextView location, title, price, days, catMore, descMore;
    private GoogleMap mMap;
    Marker placeMarker;
    String TAG = "MOreInfo_frag";
    /**
     * The marker coordinates read by onMapReady. They stay 0.0, which puts the marker at latitude
     * 0 and longitude 0, unless onCreate parses both the lat and log extras.
     */
    Double latdata = 0.0, longidata = 0.0;
    ImageView crossMore;
    ImageView shareMore;
    String title_, description_, price_, create_on_, catName_;
    private String productUrl, productPrice, Symbol, CurrencyCode;
    /**
     * This code links the requestPermissions call to its answer in onRequestPermissionsResult,
     * which ignores any other request code.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 1;

    ScrollView scrollView;

    private HTextView tv_priceChange;
    private String priceWithS;
    private String priceWithoutS;
    private String RPrice;
    private String RSymbol;
    private String RCurrencyCode;
    private String RpriceWithS;
    private String RpriceWithoutS;

    String location_, latitude_, longitude_;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreinfo_act);
        // Sets the entry animation; onBackPressed sets the matching exit animation.
        overridePendingTransition(R.anim.enterytop_animation, R.anim.exittop_animation);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapViewMore);
        if (mapFragment != null) {
            // The map arrives later through onMapReady. If the fragment is absent from the layout,
            // no map callback happens and no marker is placed.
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

        tv_priceChange = findViewById(R.id.tv_priceChange);
        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(descMore, Linkify.ALL);

        location_ = getIntent().getStringExtra("loc");
        latitude_ = getIntent().getStringExtra("lat");
        longitude_ = getIntent().getStringExtra("log");
        title_ = getIntent().getStringExtra("title");
        description_ = getIntent().getStringExtra("desc");
        price_ = getIntent().getStringExtra("price");
        create_on_ = getIntent().getStringExtra("create_on");
        catName_ = getIntent().getStringExtra("catName");
        productUrl = getIntent().getStringExtra("productUrl");
        productPrice = getIntent().getStringExtra("productPrice");
        Symbol = getIntent().getStringExtra("Symbol");
        CurrencyCode= getIntent().getStringExtra("CurrencyCode");
        RPrice= getIntent().getStringExtra("RPrice");
        RSymbol= getIntent().getStringExtra("RSymbol");
        RCurrencyCode= getIntent().getStringExtra("RCurrencyCode");
        priceWithS= getIntent().getStringExtra("priceWithS");
        priceWithoutS= getIntent().getStringExtra("priceWithoutS");
        RpriceWithS= getIntent().getStringExtra("RpriceWithS");
        RpriceWithoutS= getIntent().getStringExtra("RpriceWithoutS");





        Log.d(TAG, "description_: " + description_);
        String description_UnicodeDecoded = StringEscapeUtils.unescapeJava(description_);
        String title_UnicodeDecoded = StringEscapeUtils.unescapeJava(title_);

        Log.d(TAG, "description_UnicodeDecoded: " + description_UnicodeDecoded);
        location.setText(location_);
        title.setText(title_UnicodeDecoded);
         price.setText(price_);
        days.setText(create_on_);
        descMore.setText(description_UnicodeDecoded);
        catMore.setText(catName_);

        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(descMore, Linkify.ALL);

        // Asks for permission only when neither fine nor coarse location has been granted, so a
        // user who granted coarse location alone is not asked again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)

        {

            // Only fine location is requested, so onRequestPermissionsResult has a single result
            // to check.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_REQ_CODE);
        }

        // Both strings must be non-empty before either is parsed, so a listing with no coordinates
        // keeps the 0.0 defaults. A non-numeric value such as "abc" makes parseDouble throw
        // NumberFormatException.
        if (!latitude_.equals("") && !longitude_.equals("")) {
            latdata = Double.parseDouble(latitude_);
            longidata = Double.parseDouble(longitude_);

        }


        crossMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onBackPressed, so it gets the same exit animation
                // as the system back key.
                onBackPressed();

            }
        });

        shareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Only the listing URL is shared, as plain text, through the system chooser.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // The label starts on the R price. If RSymbol contains "$" it shows RpriceWithS, otherwise
        // RpriceWithoutS.
        if (RSymbol.contains("$")) {
            tv_priceChange.setText(RpriceWithS);

        }
        else
            {
                tv_priceChange.setText(RpriceWithoutS);
        }

        // Toggles between the product's own price and the converted price.
        tv_priceChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the label currently shows either own-price string, it switches to the R
                // price; any other text switches it to the own price. For example, after a tap on
                // RpriceWithS the label shows priceWithS when Symbol contains "$". If an R string
                // equals an own-price string, the label always resolves to the R form.
                if (tv_priceChange.getText().toString().equals(priceWithS) || tv_priceChange.getText().toString().equals(priceWithoutS)) {
                    if (RSymbol.contains("$")) {
                        tv_priceChange.animateText(RpriceWithS);
                    } else {
                        tv_priceChange.animateText(RpriceWithoutS);
                    }
                } else {
                    if (Symbol.contains("$")) {
                        tv_priceChange.animateText(priceWithS);
                    } else {
                        tv_priceChange.animateText(priceWithoutS);
                    }


                }
            }
        });


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // To show my current location in the map.
        try {
            // This call throws SecurityException when location permission is missing. The catch
            // keeps the rest of the map setup running.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            // Location permission not granted; the map is shown without it.
        }

        mMap.setTrafficEnabled(true);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Uses whatever onCreate left in latdata and longidata.
        LatLng productLocation = new LatLng(latdata, longidata);
        placeMarker = mMap.addMarker(new MarkerOptions().position(productLocation));
        // The camera first jumps to the marker, then zooms to level 10 over 1000 ms, with no
        // completion callback.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(productLocation));
        // Map zoom effect.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10f), 1000, null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only index 0 is checked because one permission was requested. A cancelled request gives
        // an empty array, so no toast is shown.
        if (requestCode == REQUEST_PERMISSION_REQ_CODE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "" + getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed has finished the activity, so it
        // applies to that closing transition.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_center_to_top);
    }
}
